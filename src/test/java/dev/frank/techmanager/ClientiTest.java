/*
 * Tests for the client screens: searching and sorting the list, adding clients with generated
 * codes, editing and deleting a client together with its gear, filling a client from the phone
 * contacts, and the per-client gear screen with its detail, sort, add, edit, delete, share,
 * calendar and map options. Each test seeds CLIENTIDB and GEARDB with SQL, drives the screens
 * through the AppTest helpers, and checks both the rows on screen and the database.
 */
package dev.frank.techmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Menu;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ClientiTest extends AppTest {

    /**
     * Context-menu item ids the list screens handle: delete is Menu.FIRST and edit is the next id.
     */
    private static final int DELETE = Menu.FIRST;
    private static final int UPDATE = Menu.FIRST + 1;

    /**
     * Kept in a field so addClient and save can drive the client list's lifecycle.
     */
    private ActivityController<ClientiActivity> clients;

    private ClientiActivity openClients() {
        startApp();
        clients = click(start, R.id.cmdContattiStartX, ClientiActivity.class);
        return clients.get();
    }

    private void seedClients() {
        startApp();
        // Fixed _id values make the id-based sorts predictable. 'Magazzino rossi' puts the search
        // word only in Bianchi's desnome, and 'Casa' can be matched only through Verdi's
        // description.
        exec("CLIENTIDB", "INSERT INTO CLIENTIDB (_id, codagen, ragsoci, desnome, rifindi, rifavvi, rifcitt, rifprov) VALUES"
                + " (1, 'M00001', 'Rossi Srl', 'Ufficio', 'Via Roma', '1', 'Milano', 'MI'),"
                + " (2, 'M00002', 'Bianchi', 'Magazzino rossi', '', '', '', ''),"
                + " (3, 'M00003', 'Verdi', 'Casa', '', '', '', '')");
        // Two gear rows for M00001, one for M00002 and none for M00003 (Verdi), which the gear-add
        // test relies on.
        exec("GEARDB", "INSERT INTO GEARDB (codagen, codtipo, destipo, codubic, iipnume, iipport, iipsubn, coduser, pasword, codnote) VALUES"
                + " ('M00001', 'Router', 'Sala', '', '10.0.0.1', '80', '', 'admin', 'segreta', ''),"
                + " ('M00001', 'NAS', 'Archivio', 'INV9', '', '', '', '', '', 'Backup'),"
                + " ('M00002', 'Printer', '', '', '', '', '', '', '', '')");
    }

    /**
     * Opens the options dialog, presses its sort button, then picks entry number choice from the
     * sort list that appears.
     */
    private static void sortBy(Activity a, int optionsFab, int sortButton, int choice) {
        a.findViewById(optionsFab).performClick();
        ShadowDialog.getLatestDialog().findViewById(sortButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        idle();
    }

    private static void search(ClientiActivity a, String text) {
        a.findViewById(R.id.fab).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        confirm();
    }

    @Test
    public void clientsListSearchesOnNameOrDescriptionSortsAndShowsAll() {
        seedClients();
        ClientiActivity a = openClients();
        // With ORDINA at 'ragsoci', rows come in ascending name order.
        assertEquals(Arrays.asList("Bianchi", "Rossi Srl", "Verdi"), column(a, R.id.cRowRagSoci));

        // 'rossi' matches Rossi Srl by name and Bianchi through desnome 'Magazzino rossi',
        // ignoring case.
        search(a, "rossi");
        assertEquals(Arrays.asList("Bianchi", "Rossi Srl"), column(a, R.id.cRowRagSoci));

        // Choice 1 lists by descending _id, so Bianchi (2) stays before Rossi Srl (1) and the
        // filter is kept.
        sortBy(a, R.id.fabOpzioni, R.id.imageOrdinaContatti, 1);
        assertEquals(Arrays.asList("Bianchi", "Rossi Srl"), column(a, R.id.cRowRagSoci));
        a.findViewById(R.id.fabOpzioni).performClick();
        // Show-all drops the filter but keeps sort choice 1, which gives Verdi 3, Bianchi 2, Rossi
        // Srl 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageVisualizzaContatti).performClick();
        idle();
        assertEquals(Arrays.asList("Verdi", "Bianchi", "Rossi Srl"), column(a, R.id.cRowRagSoci));
        // Choice 2 gives ascending _id (1, 2, 3); choice 0 goes back to name order.
        sortBy(a, R.id.fabOpzioni, R.id.imageOrdinaContatti, 2);
        assertEquals(Arrays.asList("Rossi Srl", "Bianchi", "Verdi"), column(a, R.id.cRowRagSoci));
        sortBy(a, R.id.fabOpzioni, R.id.imageOrdinaContatti, 0);
        assertEquals(Arrays.asList("Bianchi", "Rossi Srl", "Verdi"), column(a, R.id.cRowRagSoci));

        // A new search replaces the previous filter instead of narrowing it; 'casa' matches only
        // Verdi's description.
        search(a, "casa");
        assertEquals(Arrays.asList("Verdi"), column(a, R.id.cRowRagSoci));
        search(a, "nessuno");
        // A search that matches nothing leaves the adapter with zero rows.
        assertEquals(0, list(a).getAdapter().getCount());
    }

    /**
     * Opens a blank editor through fabAdd, sets only the name and the city, and saves through the
     * host's result order.
     */
    private void addClient(String name) {
        clients.get().findViewById(R.id.fabAdd).performClick();
        Activity editor = launched(clients.get(), EditClientiActivity.class).get();
        setText(editor, R.id.RagSoci, name);
        setText(editor, R.id.RifCitt, "Torino");
        save(clients, editor);
    }

    @Test
    public void addedClientsGetTheNextFreeCodeAndANameWhenBlank() {
        openClients();
        // The first, blank-named client is expected to be saved as 'Contatto Indefinito' with
        // M00001, and the second, Neri, with M00002; the list shows Neri above it.
        addClient("");
        addClient("Neri");
        assertEquals(Arrays.asList("Neri", "Contatto Indefinito"), column(clients.get(), R.id.cRowRagSoci));
        assertEquals(Arrays.asList("M00002", "M00001"), column(clients.get(), R.id.cCodAgen));
        assertEquals(Arrays.asList("Torino", "Torino"), column(clients.get(), R.id.xRifCitt));
    }

    @Test
    public void codeGenerationSkipsCodesAlreadyInUse() {
        // Seeding M00001 and M00003 leaves a gap: the first new client fills M00002, and the
        // second skips the taken M00003 and gets M00004.
        startApp();
        exec("CLIENTIDB", "INSERT INTO CLIENTIDB (codagen, ragsoci) VALUES ('M00001', 'Importato'), ('M00003', 'Altro')");
        openClients();
        addClient("Primo");
        addClient("Secondo");
        assertEquals(Arrays.asList("M00002", "M00004"),
                query("CLIENTIDB", "SELECT codagen FROM CLIENTIDB WHERE ragsoci IN ('Primo', 'Secondo') ORDER BY _id"));
    }

    @Test
    public void editRewritesAClientAndDeleteRemovesOnlyItsGear() {
        seedClients();
        ClientiActivity a = openClients();
        // Row 1 in name order is Rossi Srl (_id 1); the editor opens filled with that row's
        // fields.
        contextItem(a, UPDATE, 1);
        Activity editor = launched(a, EditClientiActivity.class).get();
        assertEquals("Rossi Srl", text(editor, R.id.RagSoci));
        assertEquals("Via Roma", text(editor, R.id.RifIndi));
        setText(editor, R.id.RagSoci, "Rossi Spa");
        save(clients, editor);
        assertEquals(Arrays.asList("Bianchi", "Rossi Spa", "Verdi"), column(a, R.id.cRowRagSoci));
        // The edit changes only the name, in place on _id 1; the code and the city stay.
        assertEquals(Arrays.asList("M00001 Rossi Spa Milano"),
                query("CLIENTIDB", "SELECT codagen || ' ' || ragsoci || ' ' || rifcitt FROM CLIENTIDB WHERE _id = 1"));

        // Delete asks first, with the client's name as the dialog title. Confirming removes the
        // client and every GEARDB row with its code, leaving only M00002's printer.
        contextItem(a, DELETE, 1);
        AlertDialog question = confirm();
        assertEquals("Rossi Spa", shadowOf(question).getTitle());
        assertEquals(Arrays.asList("Bianchi", "Verdi"), column(a, R.id.cRowRagSoci));
        assertEquals(Arrays.asList("M00002"), query("GEARDB", "SELECT codagen FROM GEARDB"));
    }

    /** Stands in for the phone's contacts: one contact with a mobile, a work number and an e-mail. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c;
            if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
                c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.DATA});
                c.addRow(new Object[]{"anna@example.org"});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // Built from the caller's projection, so the cursor has whatever phone column the
                // editor asked for.
                c = new MatrixCursor(projection);
                // The two phone queries differ only in how the selection ends: '= TYPE_MOBILE'
                // yields the mobile number, anything else the work number.
                boolean mobile = selection.endsWith(" = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                c.addRow(new Object[]{mobile ? "333 1234567" : "011 7654321"});
            } else {
                c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[]{uri.getLastPathSegment(), "Anna Gialli"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPhoneContactFillsTheForm() {
        // Registered under the contacts authority, so the editor's contacts queries reach this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        openClients();
        clients.get().findViewById(R.id.fabAdd).performClick();
        EditClientiActivity editor = launched(clients.get(), EditClientiActivity.class).get();
        editor.findViewById(R.id.cmdPick).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick button must start ACTION_PICK on Contacts.CONTENT_URI; the test then returns
        // contact 7 as the picked result.
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Handling that result makes the editor query the name, the mobile and work numbers, and
        // the e-mail, filling four fields.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("Anna Gialli", text(editor, R.id.RagSoci));
        assertEquals("333 1234567", text(editor, R.id.TelNcel));
        assertEquals("011 7654321", text(editor, R.id.TelNume));
        assertEquals("anna@example.org", text(editor, R.id.RifMail));
    }

    /**
     * Tapping a client row is expected to open MainActivity, the gear list for that client.
     */
    private ActivityController<MainActivity> openGear(int position) {
        ClientiActivity a = openClients();
        clickRow(a, position);
        return launched(a, MainActivity.class);
    }

    @Test
    public void clientGearListsOnlyItsRowsShowsDetailAndSorts() {
        seedClients();
        // Position 1 in name order is Rossi Srl, code M00001; its two gear rows are listed by
        // type, NAS before Router.
        MainActivity gear = openGear(1).get();
        assertEquals("Rossi Srl", text(gear, R.id.cRagSociTitolo));
        assertEquals("M00001", text(gear, R.id.cCodAgenTitolo));
        assertEquals(Arrays.asList("NAS", "Router"), column(gear, R.id.cRowRagSoci));

        // Tapping a gear row opens a detail dialog titled with the type that shows the IP and the
        // password.
        clickRow(gear, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Router", shadowOf(detail).getTitle());
        assertEquals("10.0.0.1", text(detail.getWindow().getDecorView(), R.id.IipNume));
        assertEquals("segreta", text(detail.getWindow().getDecorView(), R.id.PasWord));

        // Expected orders: choice 1 gives Router then NAS, choice 0 goes back to NAS then Router,
        // and choice 2 also gives NAS then Router.
        sortBy(gear, R.id.fab_2, R.id.imageOrdinaGear, 1);
        assertEquals(Arrays.asList("Router", "NAS"), column(gear, R.id.cRowRagSoci));
        sortBy(gear, R.id.fab_2, R.id.imageOrdinaGear, 0);
        assertEquals(Arrays.asList("NAS", "Router"), column(gear, R.id.cRowRagSoci));
        sortBy(gear, R.id.fab_2, R.id.imageOrdinaGear, 2);
        assertEquals(Arrays.asList("NAS", "Router"), column(gear, R.id.cRowRagSoci));
    }

    @Test
    public void gearIsAddedWithTheClientCodeEditedAndDeleted() {
        seedClients();
        // Position 2 is Verdi (M00003), which has no gear yet.
        ActivityController<MainActivity> main = openGear(2);
        main.get().findViewById(R.id.fab).performClick();
        EditGearActivity editor = launched(main.get(), EditGearActivity.class).get();
        assertEquals("Verdi", text(editor, R.id.cRagSociTitolo));
        // The gear editor shows the type list as soon as it opens; with ITEMSDB empty the list has
        // 24 entries and entry 5 is 'IP-Cam'.
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(24, shadowOf(types).getItems().length);
        shadowOf(types).clickOnItem(5);
        assertEquals("IP-Cam", text(editor, R.id.CodTipo));
        setText(editor, R.id.IipNume, "10.0.0.9");
        // The saved row takes the client's code M00003, as the GEARDB check below confirms.
        save(main, editor);
        assertEquals(Arrays.asList("IP-Cam"), column(main.get(), R.id.cRowRagSoci));
        assertEquals(Arrays.asList("M00003 10.0.0.9"), query("GEARDB", "SELECT codagen || ' ' || iipnume FROM GEARDB WHERE codtipo = 'IP-Cam'"));

        // Edit reopens the editor filled from the row; the new port shows in the My_IipPort
        // column.
        contextItem(main.get(), UPDATE, 0);
        editor = launched(main.get(), EditGearActivity.class).get();
        assertEquals("10.0.0.9", text(editor, R.id.IipNume));
        setText(editor, R.id.IipPort, "554");
        save(main, editor);
        assertEquals(Arrays.asList("554"), column(main.get(), R.id.My_IipPort));

        // The confirmed delete removes only this row, and the seeded gear of M00001 and M00002
        // remains.
        contextItem(main.get(), DELETE, 0);
        confirm();
        assertEquals(0, list(main.get()).getAdapter().getCount());
        assertEquals(Arrays.asList("M00001", "M00001", "M00002"), query("GEARDB", "SELECT codagen FROM GEARDB ORDER BY codagen"));
    }

    /**
     * Taps one button of the gear options dialog and returns the Intent it started, or null if it
     * started none.
     */
    private static Intent option(MainActivity gear, int button) {
        gear.findViewById(R.id.fab_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(gear).getNextStartedActivity();
    }

    @Test
    public void gearOptionsShareTheSheetAndOpenCalendarAndMap() {
        seedClients();
        MainActivity gear = openGear(1).get();

        // Share wraps ACTION_SEND in a chooser. The text has a header with name, description,
        // address and city with province, then one block per gear row in list order; blank fields
        // are left out, such as IP, port, user and password for NAS and position and note for
        // Router.
        Intent chooser = option(gear, R.id.imageGearShare);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Tech Manager \nRossi Srl -Ufficio\nVia Roma\n1 Milano (MI)\n\n"
                + "Tipo: NAS\nDesc.: Archivio\nPosition: INV9\nNote: Backup\n\n"
                + "Tipo: Router\nDesc.: Sala\nIP: 10.0.0.1\nPorta: 80\nUser: admin\nPass: segreta\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Calendar starts ACTION_EDIT titled 'name -description'.
        Intent event = option(gear, R.id.imageGearCalendar);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Rossi Srl -Ufficio", event.getStringExtra("title"));

        // Map starts ACTION_VIEW whose q parameter is address, number, city and province, each
        // followed by one space.
        Intent map = option(gear, R.id.imageGearMap);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("Via Roma 1 Milano MI ", map.getData().getQueryParameter("q"));
    }
}
