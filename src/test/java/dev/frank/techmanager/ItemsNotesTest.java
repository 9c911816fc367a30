/*
 * Tests the gear-type and note screens: adding, showing, editing and deleting through each list,
 * its editor and a detail dialog, checking the rows shown and, for notes, the NOTESDB contents.
 * The items test also checks that the types left in ITEMSDB are exactly what the gear editor
 * offers.
 */
package dev.frank.techmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ItemsNotesTest extends AppTest {

    private static final int DELETE = Menu.FIRST;
    private static final int UPDATE = Menu.FIRST + 1;

    /**
     * Opens an empty editor with the list's fab, fills it through edit, and saves.
     */
    private static <T extends Activity> void add(ActivityController<? extends Activity> list, Class<T> editorClass, int[] ids, String... values) {
        list.get().findViewById(R.id.fab).performClick();
        edit(list, launched(list.get(), editorClass).get(), ids, values);
    }

    private static void edit(ActivityController<? extends Activity> list, Activity editor, int[] ids, String... values) {
        // ids and values are paired by index, so values needs at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) {
            setText(editor, ids[i], values[i]);
        }
        save(list, editor);
    }

    @Test
    public void itemsAreAddedShownEditedDeletedAndOfferedAsGearTypes() {
        startApp();
        ActivityController<ItemsActivity> items = click(start, R.id.cmdItemsStartX, ItemsActivity.class);
        int[] form = {R.id.CodiceItemEdit, R.id.DescrizioneItemEdit, R.id.NoteItemEdit};
        // An item with every field blank is listed as 'Item Empty'.
        add(items, EditItemsActivity.class, form, "", "", "");
        add(items, EditItemsActivity.class, form, "R1", "Router", "Di rete");
        assertEquals(Arrays.asList("Item Empty", "Router"), column(items.get(), R.id.cRowDesItem));

        // Tapping a row shows that item's fields in a dialog.
        clickRow(items.get(), 1);
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("R1", text(shown, R.id.CodiceItemEdit));
        assertEquals("Di rete", text(shown, R.id.NoteItemEdit));

        contextItem(items.get(), UPDATE, 1);
        Activity editor = launched(items.get(), EditItemsActivity.class).get();
        assertEquals("Router", text(editor, R.id.DescrizioneItemEdit));
        edit(items, editor, new int[]{R.id.DescrizioneItemEdit}, "Router Wi-Fi");
        assertEquals(Arrays.asList("Item Empty", "Router Wi-Fi"), column(items.get(), R.id.cRowDesItem));

        contextItem(items.get(), DELETE, 0);
        // The delete confirmation is titled with the item's description.
        assertEquals("Item Empty", shadowOf(confirm()).getTitle());
        assertEquals(Arrays.asList("Router Wi-Fi"), column(items.get(), R.id.cRowDesItem));

        // A client is added only to reach a gear editor, whose type list must now hold just
        // 'Router Wi-Fi'.
        exec("CLIENTIDB", "INSERT INTO CLIENTIDB (codagen, ragsoci, desnome) VALUES ('M00001', 'Rossi', '')");
        ActivityController<ClientiActivity> clients = click(start, R.id.cmdContattiStartX, ClientiActivity.class);
        clickRow(clients.get(), 0);
        MainActivity gear = launched(clients.get(), MainActivity.class).get();
        gear.findViewById(R.id.fab).performClick();
        launched(gear, EditGearActivity.class);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Router Wi-Fi"), Arrays.asList(shadowOf(types).getItems()));
    }

    @Test
    public void notesAreAddedShownSharedEditedAndDeleted() {
        startApp();
        ActivityController<NotesActivity> notes = click(start, R.id.cmdNotesStartX, NotesActivity.class);
        int[] form = {R.id.DescrizioneNoteEdit, R.id.NoteNoteEdit};
        // A note with both fields blank is listed as 'Note Empty' in the code column.
        add(notes, EditNotesActivity.class, form, "", "");
        add(notes, EditNotesActivity.class, form, "Spesa", "Toner nero ");
        assertEquals(Arrays.asList("Note Empty", "Spesa"), column(notes.get(), R.id.cRowCodNote));

        clickRow(notes.get(), 1);
        Dialog shown = ShadowDialog.getLatestDialog();
        // The dialog shows the note followed by two newlines, while share sends the text trimmed,
        // with the subject 'Tech Manager-' plus the title.
        assertEquals("Toner nero \n\n", text(shown.getWindow().getDecorView(), R.id.NoteNoteEdit));
        shown.findViewById(R.id.fab_note_share).performClick();
        Intent send = shadowOf(notes.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Toner nero", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Tech Manager-Spesa", send.getStringExtra(Intent.EXTRA_SUBJECT));

        contextItem(notes.get(), UPDATE, 1);
        Activity editor = launched(notes.get(), EditNotesActivity.class).get();
        assertEquals("Spesa", text(editor, R.id.DescrizioneNoteEdit));
        edit(notes, editor, new int[]{R.id.NoteNoteEdit}, "Toner blu");
        // The blank note's description column is empty, and row 1 shows the edited text.
        assertEquals(Arrays.asList("", "Toner blu"), column(notes.get(), R.id.cRowDesNote));

        contextItem(notes.get(), DELETE, 0);
        confirm();
        assertEquals(Arrays.asList("Spesa"), column(notes.get(), R.id.cRowCodNote));
        // Only the edited note remains in NOTESDB.
        assertEquals(Arrays.asList("Spesa Toner blu"), query("NOTESDB", "SELECT codnote || ' ' || desnote FROM NOTESDB"));
    }
}
