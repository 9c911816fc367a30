/*
 * Drives the start screen and the sections it opens through Robolectric, using the inherited start
 * activity that the helpers read after startApp. Rows are written with exec and read back with
 * query, and stored settings are read from the app's SharedPreferences files. Dialogs are checked
 * through ShadowAlertDialog, which keeps the latest dialog shown, so a test resets it before
 * asserting that no prompt appeared.
 */
package dev.frank.techmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartActivityTest extends AppTest {

    /**
     * Opens the named preference file through Robolectric's application, so assertions see exactly
     * what the activities stored under that name.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Joins the three totals as clients/notes/items; for example, two clients, one note and three
     * items give "2/1/3".
     */
    private String counts() {
        return text(start, R.id.mRowMainTotal) + "/" + text(start, R.id.mRowMainTotalNotes) + "/" + text(start, R.id.mRowMainTotalItems);
    }

    @Test
    public void startScreenCountsRowsShowsConditionsOnceAndLeavesOnSecondBack() {
        ActivityController<StartActivity> controller = startApp();
        assertEquals("0/0/0", counts());
        // The count query succeeds on a fresh install, which shows that starting the app creates
        // GEARDB even though it stays empty.
        assertEquals(Arrays.asList("0"), query("GEARDB", "SELECT count(*) FROM GEARDB"));
        AlertDialog conditions = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(conditions).getMessage().toString().startsWith(start.getString(R.string.app_condizioni_1) + "\n\n"));
        // The conditions dialog opens on first start and cannot be cancelled, so the back key
        // cannot dismiss it.
        assertFalse(shadowOf(conditions).isCancelable());

        exec("CLIENTIDB", "INSERT INTO CLIENTIDB (codagen, ragsoci) VALUES ('M00001', 'Rossi'), ('M00002', 'Bianchi')");
        exec("NOTESDB", "INSERT INTO NOTESDB (codnote) VALUES ('Nota')");
        exec("ITEMSDB", "INSERT INTO ITEMSDB (desitem) VALUES ('Router'), ('NAS'), ('Switch')");
        // The totals are read again on resume: rows inserted after creation only show as 2/1/3
        // once the activity is paused and resumed.
        controller.pause().resume();
        assertEquals("2/1/3", counts());

        // The first back press only asks whether to exit and starts nothing; the second one starts
        // the home screen with ACTION_MAIN and CATEGORY_HOME.
        start.onBackPressed();
        idle();
        assertTrue(shows(start, start.getString(R.string.app_question_exit)));
        assertNull(shadowOf(start).getNextStartedActivity());
        start.onBackPressed();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // Clearing the latest dialog lets the second start prove that the conditions are shown
        // only once.
        ShadowAlertDialog.reset();
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startUpgradesVersionOneDatabases() {
        // Builds version-one tables by hand: CLIENTIDB has no codagen column, and the GEARDB rows
        // leave codagen empty.
        exec("CLIENTIDB", "CREATE TABLE CLIENTIDB (_id INTEGER PRIMARY KEY AUTOINCREMENT, ragsoci TEXT, rifindi TEXT,"
                + " desnome TEXT, rifavvi TEXT, rifcitt TEXT, rifprov TEXT, partiva TEXT, codfisc TEXT, telnume TEXT,"
                + " telnfax TEXT, telncel TEXT, rifiweb TEXT, rifmail TEXT, cntnome TEXT, rifnote TEXT)");
        exec("CLIENTIDB", "INSERT INTO CLIENTIDB (_id, ragsoci) VALUES (3, 'Rossi'), (42, 'Bianchi')");
        // Setting user_version to 1 marks each file as version one, so opening it at start runs
        // the upgrade.
        exec("CLIENTIDB", "PRAGMA user_version = 1");
        exec("GEARDB", "CREATE TABLE GEARDB (_id INTEGER PRIMARY KEY AUTOINCREMENT, codagen TEXT, codtipo TEXT, codnote TEXT,"
                + " destipo TEXT, codubic TEXT, iipnume TEXT, iipport TEXT, iipsubn TEXT, coduser TEXT, pasword TEXT,"
                + " datlast TEXT, codgrup TEXT, tag1 TEXT, tag2 TEXT, tag3 TEXT, tag4 TEXT)");
        exec("GEARDB", "INSERT INTO GEARDB (_id, codtipo) VALUES (7, 'Router')");
        exec("GEARDB", "PRAGMA user_version = 1");

        startApp();

        // The upgrade derives codagen from _id as "M" plus five digits: 3 gives M00003, 42 gives
        // M00042 and gear row 7 gives M00007. pro_last is then 42, the highest upgraded _id.
        assertEquals(Arrays.asList("3 M00003", "42 M00042"), query("CLIENTIDB", "SELECT _id || ' ' || codagen FROM CLIENTIDB ORDER BY _id"));
        assertEquals(Arrays.asList("M00007"), query("GEARDB", "SELECT codagen FROM GEARDB"));
        assertEquals(42L, prefs("ProgressivoMemo").getLong("pro_last", 0));
        assertEquals("2/0/0", counts());
    }

    /** Presses one key for each character, as a keyboard does. */
    private static void typeKeys(EditText field, String keys) {
        // getEvents yields a down and an up event for each character. It returns null for
        // characters the virtual keyboard map cannot produce, so the typed text must stay within
        // that map.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(keys.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    /**
     * Fails unless the latest dialog is still showing, so it must follow the click that raises the
     * PIN prompt.
     */
    private void typePin(String pin) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        typeKeys((EditText) dialog.findViewById(R.id.pin_code), pin);
        confirm();
    }

    @Test
    public void pinLockGuardsSectionsUntilTheScreenGoesOff() {
        startApp();
        SecurityActivity security = click(start, R.id.cmdStrumentiStartX, SecurityActivity.class).get();
        ((Switch) security.findViewById(R.id.pin_switch)).setChecked(true);
        typeKeys((EditText) security.findViewById(R.id.pin_code), "a1b2c");
        security.findViewById(R.id.fab).performClick();
        assertEquals("a1b2c", prefs("pincode").getString("pincode", ""));

        // Once a PIN is stored, a guarded button opens the prompt instead of the section; a wrong
        // PIN starts nothing and shows the error text.
        start.findViewById(R.id.cmdContattiStartX).performClick();
        typePin("a1b2d");
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(shows(start, "PIN Errato !"));

        start.findViewById(R.id.cmdContattiStartX).performClick();
        typePin("a1b2c");
        launched(start, ClientiActivity.class);

        // After one correct PIN the other guarded sections open without a prompt.
        ShadowAlertDialog.reset();
        click(start, R.id.cmdItemsStartX, ItemsActivity.class);
        click(start, R.id.cmdStrumentiStartX, SecurityActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The screen-off broadcast locks the app again; idle lets it be delivered before the next
        // click.
        start.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        start.findViewById(R.id.cmdNotesStartX).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
        typePin("a1b2c");
        launched(start, NotesActivity.class);

        start.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        ShadowAlertDialog.reset();
        // Help stays open while locked, but Cloud still asks for the PIN.
        click(start, R.id.cmdHelpStartX, HelpActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start.findViewById(R.id.cmdCloudStartX).performClick();
        typePin("a1b2c");
        launched(start, CloudActivity.class);
    }

    @Test
    public void securitySavesAFiveCharacterPinAndClearsItWhenSwitchedOff() {
        startApp();
        SecurityActivity security = click(start, R.id.cmdStrumentiStartX, SecurityActivity.class).get();
        Switch pinSwitch = (Switch) security.findViewById(R.id.pin_switch);
        EditText pin = (EditText) security.findViewById(R.id.pin_code);
        assertFalse(pinSwitch.isChecked());

        pinSwitch.setChecked(true);
        assertEquals(android.view.View.VISIBLE, security.findViewById(R.id.pin_panel).getVisibility());
        pin.setText("123");
        security.findViewById(R.id.fab).performClick();
        idle();
        // A three-character PIN is rejected: nothing is stored and the screen stays open.
        assertTrue(shows(security, "Mettere un PIN di 5 cifre !"));
        assertFalse(prefs("pincode").contains("pincode"));
        assertFalse(security.isFinishing());

        Switch eye = (Switch) security.findViewById(R.id.pin_switch_view);
        eye.setChecked(true);
        // The eye switch swaps the input type; 129 is TYPE_CLASS_TEXT plus
        // TYPE_TEXT_VARIATION_PASSWORD (1 + 128), which hides the characters again.
        assertEquals(144, pin.getInputType());
        eye.setChecked(false);
        assertEquals(129, pin.getInputType());

        pin.setText("54321");
        security.findViewById(R.id.fab).performClick();
        assertEquals("54321", prefs("pincode").getString("pincode", ""));
        assertTrue(security.isFinishing());

        // The tools section is guarded too, so reopening it needs the PIN that was just saved.
        start.findViewById(R.id.cmdStrumentiStartX).performClick();
        typePin("54321");
        security = launched(start, SecurityActivity.class).get();
        pinSwitch = (Switch) security.findViewById(R.id.pin_switch);
        assertTrue(pinSwitch.isChecked());
        assertEquals("54321", text(security, R.id.pin_code));
        pinSwitch.setChecked(false);
        security.findViewById(R.id.fab).performClick();
        // Switching the PIN off stores an empty string rather than removing the key, so the null
        // default is never returned.
        assertEquals("", prefs("pincode").getString("pincode", null));
    }

    @Test
    public void helpListsTheTopicsAndOpensEachPage() {
        startApp();
        HelpActivity help = click(start, R.id.cmdHelpStartX, HelpActivity.class).get();
        ListView topics = (ListView) help.findViewById(R.id.help_list);
        String[] titles = help.getResources().getStringArray(R.array.app_help_array);
        assertEquals(5, topics.getAdapter().getCount());
        // firstLine is matched by position to the five titles of app_help_array, so both must keep
        // the same length and order.
        int[] firstLine = {R.string.app_help_1, R.string.app_help_A_1, R.string.app_help_B_1, R.string.app_help_C_1, R.string.app_help_D_1};
        for (int i = 0; i < titles.length; i++) {
            // Clicks row i with no view and id i; each click starts a page whose body opens with
            // that topic's first line and whose toolbar shows the topic title.
            topics.performItemClick(null, i, i);
            Activity page = launched(help, HelpShowActivity.class).get();
            String body = ((TextView) page.findViewById(R.id.textViewHelp)).getText().toString();
            assertTrue(body.startsWith(help.getString(firstLine[i]) + "\n\n"));
            assertEquals("Tech Manager (" + titles[i] + ")", ((android.support.v7.widget.Toolbar) page.findViewById(R.id.toolbarMain)).getTitle());
        }
    }
}
