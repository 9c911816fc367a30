/*
 * Shows a list of equipment rows read from a SQLite database, filtered by the code passed in the
 * keycodagen extra, and lets the user view, add, edit, delete, sort, share and export them.
 * onCreate copies the intent extras into fields, opens the database and calls Carica. Carica
 * builds the cursor and adapter that onStart, the delete handler and onActivityResult later
 * refresh through updateListView. Adding and editing go through EditGearActivity with
 * startActivityForResult, and the returned Gear parcel is written back as an insert or an update
 * chosen by the request code. The static ORDINA clause sets the order for the list query, the edit
 * lookup and the shared text alike.
 */
package dev.frank.techmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

public class MainActivity extends ListActivity {

    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them to choose
     * between insert and update.
     */
    private final static int CREATE_ACTIVITY_RESULT = 1;
    private final static int UPDATE_ACTIVITY_RESULT = 2;

    /**
     * Context menu item ids; onCreateContextMenu adds them and onContextItemSelected switches on
     * them, so they must stay distinct.
     */
    private final static int DELETE_MENU_OPTION = Menu.FIRST;
    private final static int UPDATE_MENU_OPTION = Menu.FIRST+1;

    private final static String TAG_LOG = "TeamManagerActivity";

    /**
     * Opened in onCreate and closed in onDestroy; cursor belongs to Carica, which closes the
     * previous one before replacing it.
     */
    private SQLiteDatabase db;
    private Cursor cursor;
    /**
     * Used only inside MyShare, where it is opened and closed in the same call.
     */
    private Cursor cursor_d;
    private CursorAdapter adapter;

    /**
     * Static, so a value set by the sort dialog is shared across instances in the process;
     * onCreate resets it to "codtipo" on every creation.
     */
    public static String ORDINA = "codtipo";
    private TextView ragSoci;
    private TextView codAgen;
    private TextView desNome;
    private String Linea;
    private ImageButton MenuButton;

    /**
     * Paired with TOS by index: column i is shown in view i, so both arrays must keep the same
     * length and order (DESTIPO goes to My_DesTipo).
     */
    private String[] FROMS = { Gear.GearMetaData.CODTIPO, Gear.GearMetaData.DESTIPO,
                               Gear.GearMetaData.CODUBIC, Gear.GearMetaData.IIPNUME,
                               Gear.GearMetaData.IIPPORT, Gear.GearMetaData.IIPSUBN,
                               Gear.GearMetaData.CODUSER, Gear.GearMetaData.PASWORD,
                               Gear.GearMetaData.CODNOTE
                             };

    private int[] TOS = { R.id.cRowRagSoci, R.id.My_DesTipo, R.id.My_CodUbic,
                          R.id.My_IIpNume, R.id.My_IipPort, R.id.My_IipSubn,
                          R.id.My_CodUser, R.id.My_PasWord, R.id.My_CodNote
                        };

    /**
     * MyShare sets this to true before its loop, and a password line is added to the shared text
     * only while it is true.
     */
    boolean    lSharePass = false;

    /**
     * These defaults stay in place only when the intent carries no extras; otherwise each one is
     * overwritten with the matching extra, which is null if that key is absent.
     */
    String     cCodAgen = "";
    String     cCodAgenReal = "";

    String     cRagSoci = "";
    String     cDesNome = "";
    String     cRifIndi = "";
    String     cRifAvvi = "";
    String     cRifCitt = "";
    String     cRifProv = "";

    /**
     * Both callbacks are empty, so the helper neither creates nor alters tables; opening "GEARDB"
     * relies on the schema already being there at CommonUtilities.DB_VERSION.
     */
    private final SQLiteOpenHelper dbHelper = new SQLiteOpenHelper(this, "GEARDB", null, CommonUtilities.DB_VERSION) {
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbarMain);
        toolbar.setTitleTextColor(Color.WHITE);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aggiungi();
            }
        });

        FloatingActionButton fab_2 = findViewById(R.id.fab_2);
        fab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPopOpzioni();
            }
        });

        // The extras must be read before the title views are filled and before Carica runs,
        // because Carica filters on cCodAgenReal.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.cCodAgen     = extras.getString("key");
            this.cCodAgenReal = extras.getString("keycodagen");
            this.cRagSoci     = extras.getString("keyragsoci");
            this.cDesNome     = extras.getString("keydesnome");
            this.cRifIndi     = extras.getString("keyrifindi");
            this.cRifAvvi     = extras.getString("keyrifavvi");
            this.cRifCitt     = extras.getString("keyrifcitt");
            this.cRifProv     = extras.getString("keyrifprov");
        }

        ragSoci = findViewById(R.id.cRagSociTitolo);
        ragSoci.setText(cRagSoci);

        codAgen = findViewById(R.id.cCodAgenTitolo);
        codAgen.setText(cCodAgenReal);

        desNome = findViewById(R.id.cRowDesNome);
        desNome.setText(cDesNome);

        toolbar.setTitle(cRagSoci);

        // Each new activity starts with type-code order, whatever a previous instance chose.
        ORDINA = "codtipo";

        // The database must be open before Carica queries it.
        db = dbHelper.getWritableDatabase();

        Carica();

    }

    /**
     * Rebuilds the list: it closes the old cursor, selects the rows whose codagen matches
     * cCodAgenReal in ORDINA order, and attaches a fresh adapter with its listeners. LIKE with no
     * wildcard behaves as an equality test that ignores ASCII case. A null code becomes the text
     * "null" through the string concatenation. Because cursor and adapter are replaced together,
     * updateListView always requeries the pair that is on screen.
     */
    public void Carica() {
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = this.db.query(Gear.GearMetaData.TABLE_NAME, Gear.GearMetaData.COLUMNS, "codagen LIKE ?", new String[] { ""+cCodAgenReal }, null, null, ORDINA);
        this.adapter = new SimpleCursorAdapter(this, R.layout.row_layout, cursor, FROMS, TOS);

        this.getListView().setAdapter(adapter);
        // Long presses on list rows then open the menu built in onCreateContextMenu.
        this.registerForContextMenu(this.getListView());

        getListView().setTextFilterEnabled(true);

        // Values are read back from the row's views, not from the cursor, so the dialog receives
        // the text exactly as the adapter displayed it.
        this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView itemText = view.findViewById(R.id.cRowRagSoci);
                String item_Text = itemText.getText().toString();

                TextView itemDesc = view.findViewById(R.id.My_DesTipo);
                String item_Desc = itemDesc.getText().toString();

                TextView itemUbic = view.findViewById(R.id.My_CodUbic);
                String item_Ubic = itemUbic.getText().toString();

                TextView itemIip = view.findViewById(R.id.My_IIpNume);
                String item_IIp = itemIip.getText().toString();

                TextView itemPort = view.findViewById(R.id.My_IipPort);
                String item_Port = itemPort.getText().toString();

                TextView itemSubn = view.findViewById(R.id.My_IipSubn);
                String item_Subn = itemSubn.getText().toString();

                TextView itemUser = view.findViewById(R.id.My_CodUser);
                String item_User = itemUser.getText().toString();

                TextView itemPass = view.findViewById(R.id.My_PasWord);
                String item_Pass = itemPass.getText().toString();

                TextView itemNote = view.findViewById(R.id.My_CodNote);
                String item_Note = itemNote.getText().toString();

                AvviaScheda(item_Text, item_Desc, item_Ubic, item_IIp, item_Port, item_Subn, item_User, item_Pass, item_Note);
            }
        });

    }

    /**
     * Opens a dialog titled with the row's type code and fills its edit fields, one for each
     * remaining column shown in the row.
     */
    public void AvviaScheda(String cItem_Text, String cItem_Desc, String cItem_Ubic, String cItem_IIp, String cItem_Port, String cItem_Subn, String cItem_User, String cItem_Pass, String cItem_Note) {
        // custom dialog
        final Dialog dialogOpzioni = new Dialog(this);
        dialogOpzioni.setContentView(R.layout.edit_layout_content_view);
        dialogOpzioni.setTitle(cItem_Text);

        EditText xItem_DesTipo = dialogOpzioni.findViewById(R.id.DesTipo);
        xItem_DesTipo.setText(cItem_Desc);

        EditText xItem_CodUbic = dialogOpzioni.findViewById(R.id.CodUbic);
        xItem_CodUbic.setText(cItem_Ubic);

        EditText xItem_IipNume = dialogOpzioni.findViewById(R.id.IipNume);
        xItem_IipNume.setText(cItem_IIp);

        EditText xItem_IipPort = dialogOpzioni.findViewById(R.id.IipPort);
        xItem_IipPort.setText(cItem_Port);

        EditText xItem_IipSubn = dialogOpzioni.findViewById(R.id.IipSubn);
        xItem_IipSubn.setText(cItem_Subn);

        EditText xItem_CodUser = dialogOpzioni.findViewById(R.id.CodUser);
        xItem_CodUser.setText(cItem_User);

        EditText xItem_PasWord = dialogOpzioni.findViewById(R.id.PasWord);
        xItem_PasWord.setText(cItem_Pass);

        EditText xItem_CodNote = dialogOpzioni.findViewById(R.id.CodNote);
        xItem_CodNote.setText(cItem_Note);

        dialogOpzioni.show();
    }

    public void Avvia_C() {
    }

    /**
     * The activity requeries on every start so rows changed while it was stopped appear; Carica
     * has already created cursor and adapter in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateListView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The requery in updateListView during the next onStart reactivates the cursor.
        cursor.deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Only the displayed name is passed along; the new record comes back through onActivityResult
     * under CREATE_ACTIVITY_RESULT.
     */
    public void aggiungi() {
        Intent createIntent = new Intent(this, EditGearActivity.class);
        createIntent.putExtra("keyragsoci", ragSoci.getText() );
        startActivityForResult(createIntent, CREATE_ACTIVITY_RESULT);
    }

    /**
     * Builds the options dialog with five labelled buttons. Each handler dismisses the dialog
     * first, then runs its action: close only, sort, calendar event, share or map.
     */
    public void MyPopOpzioni() {

        /** custom dialog **/
        final Dialog dialogOpzioni = new Dialog(this);
        dialogOpzioni.setContentView(R.layout.cliente_custom_options);
        dialogOpzioni.setTitle("Opzioni Scheda");

        TextView oSchedaContatti = dialogOpzioni.findViewById(R.id.textSchedaContatti);
        oSchedaContatti.setText(R.string.app_visualizza_scheda);

        ImageButton btnSchedaContatti = dialogOpzioni.findViewById(R.id.imageSchedaContatti);
        btnSchedaContatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogOpzioni.dismiss();

            }
        });
        /** Fine pulsante Scheda Contatti **/

        TextView oOrdinaGear = dialogOpzioni.findViewById(R.id.textOrdinaGear);
        oOrdinaGear.setText(R.string.menu_ordina);

        ImageButton btnOrdinaGear = dialogOpzioni.findViewById(R.id.imageOrdinaGear);
        btnOrdinaGear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogOpzioni.dismiss();
                MyPopUpOrdina();

            }
        });
        /** Fine pulsante Ordina Gear **/

        TextView oGearCalendar = dialogOpzioni.findViewById(R.id.textGearCalendar);
        oGearCalendar.setText(R.string.menu_evento);

        ImageButton btnGearCalendar = dialogOpzioni.findViewById(R.id.imageGearCalendar);
        btnGearCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogOpzioni.dismiss();
                //Initiating Calendar instance
                Calendar cal = Calendar.getInstance();

                // Opens the calendar's edit screen for a new all-day event starting now.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", cal.getTimeInMillis());
                intent.putExtra("allDay", true);

                //Adding an hour same as current time to the end time
                intent.putExtra("endTime", cal.getTimeInMillis() + 60 * 60 * 1000);
                // The title is cRagSoci, then " -", then cDesNome with its surrounding spaces
                // trimmed.
                intent.putExtra("title", cRagSoci + " -" + cDesNome.trim() );
                startActivity(intent);

            }
        });
        /** Fine pulsante Gear Calendar **/

        TextView oGearShare = dialogOpzioni.findViewById(R.id.textGearShare);
        oGearShare.setText(R.string.menu_share);

        ImageButton btnGearShare = dialogOpzioni.findViewById(R.id.imageGearShare);
        btnGearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogOpzioni.dismiss();
                MyShare();

            }
        });
        /** Fine pulsante Gear Share **/

        TextView oGearMap = dialogOpzioni.findViewById(R.id.textGearMap);
        oGearMap.setText(R.string.navigate_option_memo);

        ImageButton btnGearMap = dialogOpzioni.findViewById(R.id.imageGearMap);
        btnGearMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogOpzioni.dismiss();
                MyNaviga();

            }
        });
        /** Fine pulsante Gear Map **/

        dialogOpzioni.show();

    }

    /**
     * The four address fields are joined, each followed by a space, and appended to the maps query
     * base. Uri.parse does not encode, so the spaces stay as raw characters in the URI.
     */
    public void MyNaviga() {
        final String cImp_KEY_BASE= "http://maps.google.it/maps?hl=it&output=embed&q=";
        String cImp_KEY_MAPS = "";
        cImp_KEY_MAPS += cRifIndi + " ";
        cImp_KEY_MAPS += cRifAvvi+ " ";
        cImp_KEY_MAPS += cRifCitt + " ";
        cImp_KEY_MAPS += cRifProv + " ";

        Uri uriUrl = Uri.parse(cImp_KEY_BASE + cImp_KEY_MAPS);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }
    /**
     * Runs the same query and order as the list on its own cursor and builds one text block per
     * row. The type line is always present. The other fields appear only when they are not empty,
     * and a blank line ends each block.
     */
    public void MyShare() {

        String Dettaglio ="";
        cursor_d = this.db.query(Gear.GearMetaData.TABLE_NAME, Gear.GearMetaData.COLUMNS, "codagen LIKE ?", new String[] { ""+cCodAgenReal }, null, null, ORDINA);
        lSharePass = true;

        while (cursor_d.moveToNext()) {
           String cDesc = cursor_d.getString(cursor_d.getColumnIndex("destipo")).toString();
           String cUbic = cursor_d.getString(cursor_d.getColumnIndex("codubic")).toString();
           String cIp   = cursor_d.getString(cursor_d.getColumnIndex("iipnume")).toString();
           String cPort = cursor_d.getString(cursor_d.getColumnIndex("iipport")).toString();
           String cSub  = cursor_d.getString(cursor_d.getColumnIndex("iipsubn")).toString();
           String cUser = cursor_d.getString(cursor_d.getColumnIndex("coduser")).toString();
           String cPass = cursor_d.getString(cursor_d.getColumnIndex("pasword")).toString();
           String cNote = cursor_d.getString(cursor_d.getColumnIndex("codnote")).toString();

           Dettaglio+="Tipo: "+cursor_d.getString(cursor_d.getColumnIndex("codtipo"))+ "\n";
           if (!cDesc.isEmpty()){ Dettaglio+="Desc.: "+cDesc+ "\n";}
           if (!cUbic.isEmpty()){ Dettaglio+="Position: "+cUbic+ "\n";}
           if (!cIp.isEmpty())  { Dettaglio+="IP: "+cIp+ "\n";}
           if (!cPort.isEmpty()){ Dettaglio+="Porta: "+cPort+ "\n";}
           if (!cSub.isEmpty()) { Dettaglio+="Subnet: "+cSub+ "\n";}
           if (!cUser.isEmpty()){ Dettaglio+="User: "+cUser+ "\n";}
           if (!cPass.isEmpty() && lSharePass){ Dettaglio+="Pass: "+cPass+ "\n";}
           if (!cNote.isEmpty()){ Dettaglio+="Note: "+cNote+ "\n";}
            Dettaglio+=  "\n" ;
        }
        cursor_d.close();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Header lines: the app name, the name with the trimmed description, the street, then town
        // and province in parentheses, followed by the row details.
        String shareBody = "Tech Manager \n"+this.cRagSoci+" -"+this.cDesNome.trim()+"\n"+this.cRifIndi+"\n"+this.cRifAvvi+" "+this.cRifCitt+" ("+this.cRifProv+")\n\n" + Dettaglio;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tech Manager-"+this.cRagSoci.trim());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Condividi Scheda"));

    }

    /**
     * Builds the context menu shown on a long press of a list item
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Both items are in group 1, and order values 1 and 2 put Update above Delete.
        menu.add(1,UPDATE_MENU_OPTION,1,R.string.update_option);
        menu.add(1,DELETE_MENU_OPTION,2,R.string.delete_option);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // For a CursorAdapter this id is the row's _id column value, which both branches use as
        // the key.
        final long rowId = info.id;

        switch(item.getItemId()) {
            case UPDATE_MENU_OPTION:
                // rowId is a long, so the concatenated selection is a plain number such as
                // "_id=42".
                Cursor tmpCursor = this.db.query(Gear.GearMetaData.TABLE_NAME, Gear.GearMetaData.COLUMNS, "_id=" + rowId, null, null, null, ORDINA);

                // When no row matches, nothing is launched, but the temporary cursor is still
                // closed and the event is still reported as handled.
                if (tmpCursor.moveToNext()) {
                    Intent updateIntent = new Intent(this, EditGearActivity.class);
                    Bundle gearBundle = new Bundle();
                    Gear gear = new Gear();
                    gear.id = rowId;
                    // The agent code comes from this activity, not from the cursor.
                    gear.CODAGEN = this.cCodAgenReal;
                    gear.CODTIPO = tmpCursor.getString(tmpCursor.getColumnIndex(Gear.GearMetaData.CODTIPO));
                    gear.DESTIPO = tmpCursor.getString(tmpCursor.getColumnIndex(Gear.GearMetaData.DESTIPO));
                    gear.CODUBIC = tmpCursor.getString(tmpCursor.getColumnIndex(Gear.GearMetaData.CODUBIC));
                    gear.IIPNUME = tmpCursor.getString(tmpCursor.getColumnIndex(Gear.GearMetaData.IIPNUME));
                    gear.IIPPORT = tmpCursor.getString(tmpCursor.getColumnIndex(Gear.GearMetaData.IIPPORT));
                    gear.IIPSUBN = tmpCursor.getString(tmpCursor.getColumnIndex(Gear.GearMetaData.IIPSUBN));
                    gear.CODUSER = tmpCursor.getString(tmpCursor.getColumnIndex(Gear.GearMetaData.CODUSER));
                    gear.PASWORD = tmpCursor.getString(tmpCursor.getColumnIndex(Gear.GearMetaData.PASWORD));
                    gear.CODNOTE = tmpCursor.getString(tmpCursor.getColumnIndex(Gear.GearMetaData.CODNOTE));

                    // The Gear is wrapped in a Bundle under "gear" and stored in the extra "gear";
                    // onActivityResult unwraps the same two levels, so the edit screen must return
                    // this shape.
                    gearBundle.putParcelable("gear", gear);
                    updateIntent.putExtra("gear", gearBundle);
                    updateIntent.putExtra("keyragsoci", ragSoci.getText());
                    startActivityForResult(updateIntent, UPDATE_ACTIVITY_RESULT);
                }
                tmpCursor.close();
                return true;
            case DELETE_MENU_OPTION:
                // Hago la Popup di conferma
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.app_question_item);
                // The delete runs only in the positive callback; rowId is final so the listener
                // can capture it.
                builder.setPositiveButton(R.string.app_question_si,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // SQLiteOpenHelper hands back its cached database while it is
                                // still open.
                                db = dbHelper.getWritableDatabase();
                                // The row is removed by _id, and the list is requeried at once so
                                // it disappears from view.
                                db.delete("GEARDB", "_id=" + rowId, null);
                                updateListView();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The framework calls this method when the activity launched with startActivityForResult(Intent, int) returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result code, such as a cancel, leaves the database
        // untouched.
        switch (resultCode) {
            case RESULT_OK:
                Bundle gearBundle = data.getBundleExtra("gear");
                Gear gear = gearBundle.getParcelable("gear");

                ContentValues values = new ContentValues();

                values.put(Gear.GearMetaData.CODTIPO, gear.CODTIPO);
                values.put(Gear.GearMetaData.DESTIPO, gear.DESTIPO);
                // The agent code is always taken from this activity, so saved rows stay under the
                // current filter.
                values.put(Gear.GearMetaData.CODAGEN, this.cCodAgenReal);
                values.put(Gear.GearMetaData.CODUBIC, gear.CODUBIC);
                values.put(Gear.GearMetaData.IIPNUME, gear.IIPNUME);
                values.put(Gear.GearMetaData.IIPPORT, gear.IIPPORT);
                values.put(Gear.GearMetaData.IIPSUBN, gear.IIPSUBN);
                values.put(Gear.GearMetaData.CODUSER, gear.CODUSER);
                values.put(Gear.GearMetaData.PASWORD, gear.PASWORD);
                values.put(Gear.GearMetaData.CODNOTE, gear.CODNOTE);

                db = dbHelper.getWritableDatabase();

                switch (requestCode) {
                    case CREATE_ACTIVITY_RESULT:
                        // The nullColumnHack argument matters only for empty values, and here ten
                        // keys are always put.
                        db.insert("GEARDB", "web_site", values);
                        break;
                    case UPDATE_ACTIVITY_RESULT:
                        // gear.id is the rowId placed in the parcel by the update branch of
                        // onContextItemSelected.
                        db.update("GEARDB", values, "_id=" + gear.id, null);
                        break;
                    default:
                        break;
                }
                // The result arrives after onStart, so the list is requeried here.
                updateListView();
                break;
        }
    }

    public void MyPopUp() {
    }

    /**
     * Refreshes the current cursor in place and tells the adapter to redraw; it depends on Carica
     * having created both.
     */
    private void updateListView() {
        this.cursor.requery();
        this.adapter.notifyDataSetChanged();
    }

    public void MyPopUpOrdina() {

        // Only the first three entries are used, so the array resource needs at least three items.
        String[] OrderSel = getResources().getStringArray(R.array.app_search_array_sort_gear);
        final CharSequence[] items = { OrderSel[0], OrderSel[1], OrderSel[2] };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_search_sort );
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                // Index 0 sorts newest _id first, 1 oldest first, and 2 by type code; Carica then
                // rebuilds the list in the new order.
                if (item == 0 ) {
                    ORDINA="_id DESC";
                }
                if (item == 1 ) {
                    ORDINA="_id";
                }
                if (item == 2 ) {
                    ORDINA="codtipo";
                }

                Carica();

            }
        });
        AlertDialog alert =  builder.create();
        alert.show();

    }
}
