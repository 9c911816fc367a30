/*
 * Serves as the app's start screen. It opens four SQLite databases (clients, gear, items, notes)
 * through anonymous SQLiteOpenHelper fields, which create each table on first use and, when
 * upgrading the clients and gear databases from version 1, fill a codagen code for every row.
 * onCreate registers a screen on/off receiver, opens all four databases, wires the section buttons
 * and shows the usage conditions on first run. Every section except help goes through ChiediPIN,
 * which may ask for a stored PIN before dispatching by name to an Avvia method. onResume shows row
 * counts through Conta. onDestroy releases the receiver and the database handles.
 */
package dev.frank.techmanager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class StartActivity extends AppCompatActivity {

    private Button cmdContattiStart;
    private Button cmdItemsStart;
    private Button cmdNotesStart;
    private Button cmdStrumenti;
    private Button cmdCloudStart;
    private Button cmdHelpStart;
    /**
     * Shared by the upgrade callbacks and Conta; each query reassigns it and the code closes it
     * before the next query reuses the field.
     */
    private Cursor cursor;
    private BroadcastReceiver mReceiver;
    /**
     * These four handles are opened in onCreate and closed in onDestroy, so they are valid only
     * between those two callbacks.
     */
    private SQLiteDatabase db_CLIENTIDB;
    private SQLiteDatabase db_GEARDB;
    private SQLiteDatabase db_ITEMSDB;
    private SQLiteDatabase db_NOTESDB;
    private SQLiteDatabase db;
    private TextView mRowMainTotal;
    private TextView mRowMainTotalNotes;
    private TextView mRowMainTotalItems;
    private TableRow tableRowLock;
    /**
     * onResume resets this to 0; onBackPressed turns the first press into a warning and the second
     * into a jump to the home screen.
     */
    private int backButtonCount = 0;
    String MyPin = "";
    /**
     * Set to false when the PIN dialog opens and to true after a correct entry; this class does
     * not read it.
     */
    boolean PassPin = false;
    /**
     * Used as a boolean key inside the "FirstStart" preferences file, not as a preferences file
     * name.
     */
    public static final String PREFS_NAME = "MySilentModeCond";

////XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX Creazione Database CLIENTI XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX
    private final SQLiteOpenHelper dbHelper_CLIENTIDB = new SQLiteOpenHelper(this, "CLIENTIDB", null, CommonUtilities.DB_VERSION) {

        // Runs only when CLIENTIDB has no schema yet; _id autoincrements and every other column is
        // untyped-constraint TEXT, so any field may be null.
        @Override
        public void onCreate(SQLiteDatabase db) {

            StringBuilder createQuery = new StringBuilder();

            createQuery.append("CREATE TABLE \"CLIENTIDB\" (");

            createQuery.append("\t    \"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,");
            createQuery.append("\t    \"codagen\" TEXT  ,");
            createQuery.append("\t    \"ragsoci\" TEXT  ,"); //Ragione sociale
            createQuery.append("\t    \"rifindi\" TEXT  ,"); //Indirizzo
            createQuery.append("\t    \"desnome\" TEXT  ,"); //Descrizione nome
            createQuery.append("\t    \"rifavvi\" TEXT  ,");
            createQuery.append("\t    \"rifcitt\" TEXT  ,"); //Citta
            createQuery.append("\t    \"rifprov\" TEXT  ,"); //Provincia
            createQuery.append("\t    \"partiva\" TEXT  ,"); //Partita Iva
            createQuery.append("\t    \"codfisc\" TEXT  ,"); //Codice Fiscale
            createQuery.append("\t    \"telnume\" TEXT  ,"); //Telefono
            createQuery.append("\t    \"telnfax\" TEXT  ,"); //FAX
            createQuery.append("\t    \"telncel\" TEXT  ,"); //Cellulare 1
            createQuery.append("\t    \"rifiweb\" TEXT  ,"); //Sito web
            createQuery.append("\t    \"rifmail\" TEXT  ,"); //Email
            createQuery.append("\t    \"cntnome\" TEXT  ,"); //Contatto telefonico
            createQuery.append("\t    \"rifnote\" TEXT  ");  //Note


            createQuery.append(")");
            db.execSQL(createQuery.toString());
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Only an upgrade from version 1 migrates data; from any other old version the method
            // just shows the toast below.
            if (oldVersion == 1) {

                Log.e("----------", "---------------------------------------");

                int MyIDMax = 0;

                // The version 1 table is expected to lack codagen; SQLite rejects ADD COLUMN if a
                // column with that name already exists, which would abort the upgrade.
                db.execSQL("ALTER TABLE " + Clienti.ClientiMetaData.TABLE_NAME + " ADD COLUMN codagen TEXT");

                cursor = db.query(Clienti.ClientiMetaData.TABLE_NAME, Clienti.ClientiMetaData.COLUMNS,
                        null, null, null, null, "");

                // One ContentValues is reused: each put replaces the single codagen entry, so each
                // update writes only the current row's code.
                ContentValues values = new ContentValues();

                while (cursor.moveToNext()) {

                    String MyID = cursor.getString(cursor.getColumnIndex("_id"));
                    // The highest _id seen is kept so the counter saved below can continue after
                    // the existing codes.
                    MyIDMax = Math.max(MyIDMax, cursor.getInt(cursor.getColumnIndex("_id")));

                    // Left-pads the id to five digits, e.g. _id 42 gives "0000042", the last five
                    // characters "00042", and the code "M00042"; an id of 123456 keeps only
                    // "23456".
                    String TempProgUpdate = "00000" + MyID;
                    String RealProgUpdate = TempProgUpdate.substring(TempProgUpdate.length() - 5);

                    String NewCodAgenUpdate = "M" + RealProgUpdate;

                    values.put(Clienti.ClientiMetaData.CODAGEN, NewCodAgenUpdate);
                    Log.e("Rag_Soci:", NewCodAgenUpdate);

                    db.update(Clienti.ClientiMetaData.TABLE_NAME, values, "_id=" + MyID, null);

                }
                cursor.close();

                //Reimposta contatore
                Log.e("NewCounter:", String.valueOf(MyIDMax));

                // Saves the highest _id as pro_last in the "ProgressivoMemo" preferences; with an
                // empty table it is stored as 0. commit writes synchronously before the toast
                // appears.
                SharedPreferences appSettings = getSharedPreferences("ProgressivoMemo", MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = appSettings.edit();
                prefEditor.putLong("pro_last", MyIDMax);
                prefEditor.commit();

            }

            // getApplicationContext is usable here because the helper only opens inside the
            // activity's onCreate.
            Toast.makeText(getApplicationContext(), "Updated (A) !", Toast.LENGTH_SHORT).show();

        }
    };

////XXXXXXXXXXXXXXXXXXXXXXXXXXXXX Creazione Database STRUMENTI XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX
    private final SQLiteOpenHelper dbHelper_GEARDB = new SQLiteOpenHelper(this, "GEARDB", null, CommonUtilities.DB_VERSION) {
        @Override
        public void onCreate(SQLiteDatabase db) {


            StringBuilder createQuery = new StringBuilder();

            createQuery.append("CREATE TABLE \"GEARDB\" (");

            createQuery.append("\t    \"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,");
            createQuery.append("\t    \"codagen\" TEXT ," );
            createQuery.append("\t    \"codtipo\" TEXT ," );  //Cod.Tipo vedi in Pickup
            createQuery.append("\t    \"codnote\" TEXT ," );  //Cod.Note vedi in Pickup
            createQuery.append("\t    \"destipo\" TEXT ," );  //Descrizione brand
            createQuery.append("\t    \"codubic\" TEXT ," );  //Cod.UBICAZIONE ex stringa hex 6 caratteri, ora INVENTARIO
            createQuery.append("\t    \"iipnume\" TEXT ," );  //Num.IP
            createQuery.append("\t    \"iipport\" TEXT ," );  //Porta
            createQuery.append("\t    \"iipsubn\" TEXT ," );  //SubNet
            createQuery.append("\t    \"coduser\" TEXT ," );  //Username
            createQuery.append("\t    \"pasword\" TEXT ," );  //Password
            createQuery.append("\t    \"datlast\" TEXT ," );  //Data ultimo cambiamento
            createQuery.append("\t    \"codgrup\" TEXT ," );
            createQuery.append("\t    \"tag1\" TEXT ," );
            createQuery.append("\t    \"tag2\" TEXT ," );
            createQuery.append("\t    \"tag3\" TEXT ," );
            createQuery.append("\t    \"tag4\" TEXT "  );

            createQuery.append(")");
            db.execSQL(createQuery.toString());
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Same code scheme as the clients upgrade, e.g. _id 7 becomes "M00007", but no column
            // is added, so codagen must already exist in the version 1 GEARDB table, and no
            // counter is saved.
            if (oldVersion == 1) {

                Log.e("----------", "---------------------------------------");
                cursor = db.query(Gear.GearMetaData.TABLE_NAME, Gear.GearMetaData.COLUMNS,
                        null, null, null, null, "");

                ContentValues values = new ContentValues();

                while (cursor.moveToNext()) {

                    String MyID = cursor.getString(cursor.getColumnIndex("_id"));

                    String TempProgUpdate = "00000" + MyID;
                    String RealProgUpdate = TempProgUpdate.substring(TempProgUpdate.length() - 5);

                    String NewCodAgenUpdate = "M" + RealProgUpdate;

                    values.put(Gear.GearMetaData.CODAGEN,NewCodAgenUpdate);
                    Log.e("NewCodAgenUpdate:", NewCodAgenUpdate);
                    db.update(Gear.GearMetaData.TABLE_NAME, values, "_id=" + MyID, null);

                }
                cursor.close();

            }

            Toast.makeText(getApplicationContext(), "Updated (B) !", Toast.LENGTH_SHORT).show();

        }
    };

////XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX Creazione Database ITEMS XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX
    private final SQLiteOpenHelper dbHelper_ITEMSDB = new SQLiteOpenHelper(this, "ITEMSDB", null, CommonUtilities.DB_VERSION) {

        @Override
        public void onCreate(SQLiteDatabase db) {

            StringBuilder createQuery = new StringBuilder();

            createQuery.append("CREATE TABLE \"ITEMSDB\" (");

            createQuery.append("\t    \"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,");
            createQuery.append("\t    \"coditem\" TEXT  ,");
            createQuery.append("\t    \"desitem\" TEXT  ,");
            createQuery.append("\t    \"desnote\" TEXT  ");

            createQuery.append(")");
            db.execSQL(createQuery.toString());
        }


        // The items schema is unchanged across versions; an upgrade only shows a toast.
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Toast.makeText(getApplicationContext(), "Updated (C) !", Toast.LENGTH_SHORT).show();

        }
    };

////XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX Creazione Database NOTES XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX
    private final SQLiteOpenHelper dbHelper_NOTESDB = new SQLiteOpenHelper(this, "NOTESDB", null, CommonUtilities.DB_VERSION) {

        @Override
        public void onCreate(SQLiteDatabase db) {

            StringBuilder createQuery = new StringBuilder();

            createQuery.append("CREATE TABLE \"NOTESDB\" (");

            createQuery.append("\t    \"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,");
            createQuery.append("\t    \"codnote\" TEXT  ,");
            createQuery.append("\t    \"desnote\" TEXT  ,");
            createQuery.append("\t    \"tag1\" TEXT  ,");
            createQuery.append("\t    \"tag2\" TEXT  ,");
            createQuery.append("\t    \"tag3\" TEXT  ,");
            createQuery.append("\t    \"tag4\" TEXT  ");

            createQuery.append(")");
            db.execSQL(createQuery.toString());
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Shows the same "(C)" text as the items helper, so the two upgrades cannot be told
            // apart by the toast.
            Toast.makeText(getApplicationContext(), "Updated (C) !", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

////Screen basic para Start

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        // Registered before super.onCreate and unregistered in onDestroy; the pair must stay
        // balanced or unregisterReceiver throws.
        registerReceiver(mReceiver, filter);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The helpers were built at field initialisation but open the file lazily; these calls run
        // each helper's onCreate or onUpgrade now, on the main thread, so upgrade toasts appear
        // during startup.
        db_CLIENTIDB = dbHelper_CLIENTIDB.getWritableDatabase();
        db_GEARDB = dbHelper_GEARDB.getWritableDatabase();
        db_ITEMSDB = dbHelper_ITEMSDB.getWritableDatabase();
        db_NOTESDB = dbHelper_NOTESDB.getWritableDatabase();

        mRowMainTotal = findViewById(R.id.mRowMainTotal);
        mRowMainTotalNotes = findViewById(R.id.mRowMainTotalNotes);
        mRowMainTotalItems = findViewById(R.id.mRowMainTotalItems);

////////     CONTATTI       //////////////////////////////////////////////////

        cmdContattiStart = findViewById(R.id.cmdContattiStartX);
        cmdContattiStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                 // The string must match one of the names ChiediPIN tests exactly; any other value
                 // launches nothing.
                 ChiediPIN ("AvviaClienti");

            }
        });

////////     ITEMS          //////////////////////////////////////////////////

        cmdItemsStart = findViewById(R.id.cmdItemsStartX);
        cmdItemsStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                 ChiediPIN ("AvviaItems");

            }
        });

////////     NOTES          //////////////////////////////////////////////////

        cmdNotesStart = findViewById(R.id.cmdNotesStartX);
        cmdNotesStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                 ChiediPIN ("AvviaNotes");

            }
        });

////////     STRUMENTI      //////////////////////////////////////////////////////

        cmdStrumenti = findViewById(R.id.cmdStrumentiStartX);
        cmdStrumenti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                 ChiediPIN ("AvviaStrumenti");

            }
        });


////////     CLOUD /////////////////////////////////////////////////////

        cmdCloudStart = findViewById(R.id.cmdCloudStartX);
        cmdCloudStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                 ChiediPIN ("AvviaCloud");

            }
        });


////////     HELP /////////////////////////////////////////////////////

        cmdHelpStart = findViewById(R.id.cmdHelpStartX);
        cmdHelpStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Help opens directly and never asks for the PIN.
                AvviaHelp();

            }
        });

////    LEGGE LE CONDIZIONI D'USO DELL'APP IN MANIERA SILENZIOSA ALLA PRIMA PARTENZA    ///////////

        SharedPreferences appSettings = getSharedPreferences("FirstStart", MODE_PRIVATE);
        // The flag defaults to false, so the conditions dialog appears only on the first start; it
        // is saved before the dialog shows, so closing the app early does not bring it back.
        boolean silent = appSettings.getBoolean(PREFS_NAME, false);
        if (!silent) {
            // Set preference
            SharedPreferences.Editor prefEditor = appSettings.edit();
            prefEditor.putBoolean(PREFS_NAME, true);
            prefEditor.commit();

            AvviaCondizioni();

        }

}//fine onCreate


/**
 * Reads the PIN from the "pincode" preferences. A dialog appears only when the trimmed PIN is
 * exactly five characters and Global.richiediPIN is 0; with no PIN stored ("" has length 0) or
 * once richiediPIN is 1, the section opens at once.
 */
public void ChiediPIN (final String Lancia)
{

    // This local hides the MyPin field, which stays empty.
    String MyPin = getSharedPreferences("pincode", MODE_PRIVATE).getString("pincode", "");

    final View coordinatorLayoutView = findViewById(R.id.snackbarPosition);

    if (MyPin.trim().length() == 5 && Global.richiediPIN == 0)
    {

        PassPin = false;

        LayoutInflater li = LayoutInflater.from(this);
        View promptView = li.inflate(R.layout.pin_layout, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptView);

        final EditText input = promptView.findViewById(R.id.pin_code);

        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Re-read at click time so the comparison uses the value stored when OK is
                        // pressed.
                        String MyPin = getSharedPreferences("pincode", MODE_PRIVATE).getString("pincode", "");

                        // Both sides are trimmed, e.g. stored "12345" matches typed " 12345 ".
                        if (MyPin.trim().equals(input.getText().toString().trim()))
                        {
                            PassPin = true;
                            // As long as it stays 1, later ChiediPIN calls skip the dialog and
                            // open sections directly.
                            Global.richiediPIN = 1;

                            if (Lancia.equals("AvviaClienti")) {AvviaClienti();}
                            if (Lancia.equals("AvviaItems"))    {AvviaItems();}
                            if (Lancia.equals("AvviaNotes"))    {AvviaNotes();}
                            if (Lancia.equals("AvviaStrumenti")) {AvviaStrumenti();}
                            if (Lancia.equals("AvviaCloud"))    {AvviaCloud();}

                        }else {
                            // The dialog closes after OK even on a wrong PIN, so the user must tap
                            // the section button again to retry.
                            Snackbar.make(coordinatorLayoutView, "PIN Errato !", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();

        alertD.show();

    }else {

        // Same dispatch as the OK handler; the five tests are independent, so exactly one matches
        // for the names used by the buttons.
        if (Lancia.equals("AvviaClienti")) {AvviaClienti();}
        if (Lancia.equals("AvviaItems"))    {AvviaItems();}
        if (Lancia.equals("AvviaNotes"))    {AvviaNotes();}
        if (Lancia.equals("AvviaStrumenti")) {AvviaStrumenti();}
        if (Lancia.equals("AvviaCloud"))    {AvviaCloud();}

    }

}

public void AvviaClienti() {

    Intent myIntent = new Intent(this, ClientiActivity.class);
    startActivity(myIntent);

}

public void AvviaItems() {

    Intent myIntentItems = new Intent(this, ItemsActivity.class);
    startActivity(myIntentItems);
}

public void AvviaNotes() {

    Intent myIntentNotes = new Intent(this, NotesActivity.class);
    startActivity(myIntentNotes);
}

/**
 * The tools ("Strumenti") button opens SecurityActivity.
 */
public void AvviaStrumenti() {

    Intent myIntent = new Intent(this, SecurityActivity.class);
    startActivity(myIntent);

}

public void AvviaCloud() {

    Intent myIntent = new Intent(this, CloudActivity.class);
    startActivity(myIntent);

}

public void AvviaHelp() {

    Intent myIntent = new Intent(this, HelpActivity.class);
    startActivity(myIntent);

}

//XXXXXXXXXXXXXXXXXXXXXXX TOP Menù XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating a menu resource, so the toolbar shows no options items.
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
}
//XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX FINE TOP Menù XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX

//XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX onStart XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX

@Override

protected void onStart() {

    super.onStart();
  }

//XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX onResume XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX

@Override
public void onResume() {
    super.onResume();

    // Resetting here means returning from a section needs two back presses again before leaving.
    backButtonCount = 0;

    // Recounting on every resume keeps the totals current after a section has added or removed
    // rows.
    Conta();

}

@Override
protected void onDestroy() {
    super.onDestroy();
    // Databases are closed after the receiver is released; no query may run on them after this
    // point.
    unregisterReceiver(mReceiver);
    db_CLIENTIDB.close();
    db_GEARDB.close();
    db_ITEMSDB.close();
    db_NOTESDB.close();
}

//LOCK
public void Lock() {
    // Get preferences
    SharedPreferences appSettingsLock = getSharedPreferences("lock", MODE_PRIVATE);
    // Set preference
    SharedPreferences.Editor lockEditor = appSettingsLock.edit();
    // Stores the string "1", not a boolean, under the "lock" key of the "lock" preferences file.
    lockEditor.putString("lock", "1");
    lockEditor.commit();

}

public void UnLock() {

}

/**
 * Counts rows of the clients, notes and items tables by stepping through a full query; the gear
 * table is not counted. An empty table shows "0".
 */
public void Conta() {

    int nCount;

    cursor = db_CLIENTIDB.query(Clienti.ClientiMetaData.TABLE_NAME, Clienti.ClientiMetaData.COLUMNS,
            null, null, null, null, "");

    nCount = 0;
    while (cursor.moveToNext()) {
        nCount++;
    }
    // Closing before the next assignment matters because the same cursor field is reused for the
    // following table.
    cursor.close();
    mRowMainTotal.setText(Integer.toString(nCount));


    cursor = db_NOTESDB.query(Notes.NotesMetaData.TABLE_NAME, Notes.NotesMetaData.COLUMNS,
            null, null, null,null, "");

    nCount = 0;
    while (cursor.moveToNext()) {
        nCount++;
    }
    cursor.close();
    mRowMainTotalNotes.setText(Integer.toString(nCount));


    cursor = db_ITEMSDB.query(Items.ItemsMetaData.TABLE_NAME, Items.ItemsMetaData.COLUMNS,
            null, null, null,null, "");

    nCount = 0;
    while (cursor.moveToNext()) {
        nCount++;
    }
    cursor.close();
    mRowMainTotalItems.setText(Integer.toString(nCount));

}

@Override
/////Setta pulsante indietro inibito
public void onBackPressed() {

    // The second press sends the user to the home screen through a new-task home intent; the
    // activity is not finished, and the counter stays at 1 until onResume resets it.
    if (backButtonCount >= 1) {

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    } else {

        Snackbar.make(findViewById(R.id.snackbarPosition),
                R.string.app_question_exit, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
        // Only the first press reaches here; the Snackbar text asks to press again to exit.
        backButtonCount++;
    }

}

///VISUALIZZA MESSAGGIO CON HELP PRIME INFO

public void AvviaCondizioni() {

    // The four condition strings are joined with a blank line only after the first; the others run
    // together unless their resources end in a newline.
    String cMessageHelp = "";
    cMessageHelp += getString(R.string.app_condizioni_1) + "\n\n";
    cMessageHelp += getString(R.string.app_condizioni_2);
    cMessageHelp += getString(R.string.app_condizioni_3);
    cMessageHelp += getString(R.string.app_condizioni_4);
    cMessageHelp += "\n";

    AlertDialog ad = new AlertDialog.Builder(this).create();
    // Not cancelable, so the user must press OK to dismiss the conditions.
    ad.setCancelable(false);
    ad.setMessage(cMessageHelp);
    ad.setButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    });
    ad.show();
}

}
