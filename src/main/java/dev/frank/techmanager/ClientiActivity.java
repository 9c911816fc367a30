/*
 * Shows the client rows of the CLIENTIDB SQLite database in a list and lets the user search, sort,
 * add, edit and delete them. Carica rebuilds the cursor and adapter from two static settings,
 * FILTRO (a substring search on ragsoci or desnome) and ORDINA (the ORDER BY clause), while
 * updateListView only requeries the current cursor. Adds and edits go through EditClientiActivity,
 * and onActivityResult writes its returned Clienti parcel back, giving each new row a code from
 * GetCodagen. Deleting a client also removes the rows in the separate GEARDB database that share
 * its codagen, and tapping a row opens MainActivity with that row's displayed fields.
 */
package dev.frank.techmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.Log;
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

public class ClientiActivity extends ListActivity {

    /**
     * Context-menu item ids built on Menu.FIRST; onContextItemSelected switches on them.
     */
    private static final int DELETE_MENU_OPTION = Menu.FIRST;
    private static final int UPDATE_MENU_OPTION = Menu.FIRST+1;
    private static final int MAP_MENU_OPTION = Menu.FIRST+2;
    /**
     * Request codes given to startActivityForResult so that onActivityResult can tell an insert
     * from an update.
     */
    private static final int CREATE_ACTIVITY_RESULT = 1;
    private static final int UPDATE_ACTIVITY_RESULT = 2;
    public static final int PICK_CONTACT = 1;

    private ImageButton MenuButton;
    private ImageButton cmdScheda;

    private CursorAdapter adapter;
    private Cursor cursor;
    private SQLiteDatabase db;
    private SQLiteDatabase db_GEARDB;

    /**
     * Static, so the chosen order and filter belong to the class and are shared by every instance
     * of this activity rather than kept per instance.
     */
    public static String ORDINA = "ragsoci";
    /**
     * An empty string means Carica queries with no WHERE clause.
     */
    public static String FILTRO = "";
    /**
     * Set by the long-click listener and used as the title of the delete confirmation dialog.
     */
    public static String ContattoSelezionato = "";

    private Cursor cursor_seek;

    /**
     * FROMS and TOS are parallel arrays: the column at index i fills the view at index i in each
     * row. For example, _id at index 2 fills R.id.cItemID, which the click listener later reads
     * back.
     */
    private String[] FROMS = {
            Clienti.ClientiMetaData.CODAGEN,
            Clienti.ClientiMetaData.RAGSOCI,
            Clienti.ClientiMetaData.ID,
            Clienti.ClientiMetaData.DESNOME,
            Clienti.ClientiMetaData.RIFINDI,
            Clienti.ClientiMetaData.RIFAVVI,
            Clienti.ClientiMetaData.RIFCITT,
            Clienti.ClientiMetaData.RIFPROV  };
    private int[] TOS = {
            R.id.cCodAgen,
            R.id.cRowRagSoci,
            R.id.cItemID,
            R.id.cRowDesNome,
            R.id.xRifIndi,
            R.id.xRifAvvi,
            R.id.xRifCitt,
            R.id.xRifProv  };

    /**
     * Opened with the table name as the database file name. Its onCreate and onUpgrade are empty,
     * so it creates no schema, and the table must already exist in that file for the queries to
     * succeed.
     */
    private final SQLiteOpenHelper dbHelper = new SQLiteOpenHelper(this, Clienti.ClientiMetaData.TABLE_NAME, null, CommonUtilities.DB_VERSION) {
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    };

    /**
     * Same pattern for the GEARDB database, which the delete path uses to remove rows linked by
     * codagen.
     */
    private final SQLiteOpenHelper dbHelper_GEARDB = new SQLiteOpenHelper(this, "GEARDB", null, CommonUtilities.DB_VERSION) {
        @Override
        public void onCreate(SQLiteDatabase db_GEARDB) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db_GEARDB, int oldVersion, int newVersion) {

        }
    };


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clienti_main);

        Toolbar toolbar = findViewById(R.id.toolbarMain);
        toolbar.setTitle("Tech Manager" + " (" +  getResources().getString(R.string.text_start_contatti).trim() + ")");
        toolbar.setTitleTextColor(Color.WHITE);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       MyPopUpCerca();
                                   }
                               });

        FloatingActionButton fabOpzioni = findViewById(R.id.fabOpzioni);
        fabOpzioni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPopUpOpzioni();
            }
        });

        FloatingActionButton fabAdd = findViewById(R.id.fabAdd);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPopUpAdd();
            }
        });

        // Both databases must be open before Carica runs, because Carica queries db straight away.
        db = dbHelper.getWritableDatabase(); //Apertura DB clienti
        db_GEARDB = dbHelper_GEARDB.getWritableDatabase(); //Apertura DB GEARDB

        //Carica tutto in lista
        Carica();
    }

    /**
     * startActivityForResult returns at once, so Carica runs before the new row exists. The new
     * row appears when onActivityResult calls updateListView, which requeries with the
     * newest-first order set here and so puts the row at the top.
     */
    public void MyPopUpAdd() {

        Intent createIntent = new Intent(ClientiActivity.this, EditClientiActivity.class);
        startActivityForResult(createIntent, CREATE_ACTIVITY_RESULT);

        ORDINA = Clienti.ClientiMetaData.ID + " DESC";
        Carica();
    }

    /**
     * Each call closes the old cursor, queries with or without the filter, builds a new adapter
     * and sets the listeners again. For example, FILTRO "ROSSI" binds "%ROSSI%" to both
     * placeholders and matches rows whose ragsoci or desnome contains that text. SQLite LIKE
     * ignores ASCII case, so the upper-casing in MyPopUpCerca still matches lower-case names.
     */
    public void Carica() {
        /*Recupero e visualizzo i dati*/
        if (cursor != null) {
            // The old cursor can be closed here because the adapter that holds it is replaced
            // further down.
            cursor.close();
        }
        if (FILTRO.isEmpty() == true) {
            cursor =  db.query(Clienti.ClientiMetaData.TABLE_NAME,
                    Clienti.ClientiMetaData.COLUMNS,
                    null,
                    null,
                    null,
                    null,
                    ORDINA);
        } else {
            // The filter text is bound through selectionArgs, so any quotes in it are not parsed
            // as SQL.
            cursor =  db.query(Clienti.ClientiMetaData.TABLE_NAME,
                    Clienti.ClientiMetaData.COLUMNS,
                    Clienti.ClientiMetaData.RAGSOCI + " LIKE ? or " + Clienti.ClientiMetaData.DESNOME + " LIKE ?",
                    new String[]{"%" + FILTRO + "%", "%" + FILTRO + "%"},
                    null,
                    null,
                    ORDINA);
        }

        adapter = new SimpleCursorAdapter(this, R.layout.row_layout_clienti, cursor, FROMS, TOS);
        getListView().setAdapter(adapter);

        // Without this registration, long-pressing a row would not call onCreateContextMenu.
        registerForContextMenu(getListView());

        getListView().setTextFilterEnabled(true);

		/* Listens for user clicks */
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The values come back from the row's TextViews rather than from the cursor, so they
            // are the displayed strings; the row key reaches AvviaScheda as text taken from
            // cItemID.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView identifier = view.findViewById(R.id.cItemID);
                String text_id = identifier.getText().toString();

                TextView clienteCod = view.findViewById(R.id.cCodAgen);
                String text_codagen = clienteCod.getText().toString();

                TextView clienteID = view.findViewById(R.id.cRowRagSoci);
                String text_ragsoci = clienteID.getText().toString();

                TextView clienteDesc = view.findViewById(R.id.cRowDesNome);
                String text_desnome = clienteDesc.getText().toString();

                TextView clienteIndi = view.findViewById(R.id.xRifIndi);
                String text_rifindi = clienteIndi.getText().toString();

                TextView clienteAvvi = view.findViewById(R.id.xRifAvvi);
                String text_rifavvi = clienteAvvi.getText().toString();

                TextView clienteCitt = view.findViewById(R.id.xRifCitt);
                String text_rifcitt = clienteCitt.getText().toString();

                TextView clienteProv = view.findViewById(R.id.xRifProv);
                String text_rifprov = clienteProv.getText().toString();

                AvviaScheda(text_id, text_ragsoci, text_desnome, text_codagen, text_rifindi, text_rifavvi, text_rifcitt, text_rifprov);
            }
        });

        // Returning false lets the long press go on to open the context menu. The name is stored
        // first because the delete dialog uses it as its title.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                TextView clienteID = view.findViewById(R.id.cRowRagSoci);
                ContattoSelezionato = clienteID.getText().toString();
                return false;
            }
        });
    }

    /**
     * Every value is passed as a String extra; "key" carries the _id as text, and the other keys
     * carry the matching columns.
     */
    public void AvviaScheda(final String text_id,final String text_ragsoci, String text_desnome, String text_codagen, String text_rifindi, String text_rifavvi, String text_rifcitt, String text_rifprov) {

        final Intent myIntent = new Intent(ClientiActivity.this, MainActivity.class);
        myIntent.putExtra("key", text_id);
        myIntent.putExtra("keycodagen", text_codagen);
        myIntent.putExtra("keyragsoci", text_ragsoci);
        myIntent.putExtra("keydesnome", text_desnome);
        myIntent.putExtra("keyrifindi", text_rifindi);
        myIntent.putExtra("keyrifavvi", text_rifavvi);
        myIntent.putExtra("keyrifcitt", text_rifcitt);
        myIntent.putExtra("keyrifprov", text_rifprov);
        ClientiActivity.this.startActivity(myIntent);

    }

	/**
	 * Called when the activity is about to start interacting with the user.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// On the first start, onCreate has already run Carica, so the cursor and adapter exist.
		// Later starts only refresh the data, keeping the current filter and order.
		updateListView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The cursor is deactivated while the activity is hidden, and the requery in onStart
		// brings it back.
		cursor.deactivate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it reads from, and then both databases are
		// closed.
		cursor.close();
		db.close();
		db_GEARDB.close();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        int id = item.getItemId();

        // Menu.FIRST+1 opens the sort dialog and Menu.FIRST+2 clears the filter and reloads every
        // row. Any other id returns false so that default handling can go on.
        switch (id) /* Ci permette di controllare gli input dell'utente */ {
            case Menu.FIRST + 1:
                MyPopUpOrdina();
                break;
            case Menu.FIRST + 2:
                FILTRO = "";
                Carica();
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // voci del menu contestuale: modifica ed elimina
        menu.add(1, UPDATE_MENU_OPTION, 1, R.string.update_option_memo);
        // Both items are in group 1, and the order values 1 and 2 put Update above Delete.
        menu.add(1, DELETE_MENU_OPTION, 2, R.string.delete_option_memo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // check for selected option
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // For a cursor-backed list this is the _id of the long-pressed row. It is put straight
        // into the WHERE text, for example "_id=42".
        final long rowId = info.id;
        Cursor tmpCursor =  db.query(Clienti.ClientiMetaData.TABLE_NAME,
                Clienti.ClientiMetaData.COLUMNS,
                Clienti.ClientiMetaData.ID + "=" + rowId,
                null,
                null,
                null,
                null);

        boolean result = true;
        switch (item.getItemId()) {
            // The deletion itself runs later, in the positive-button callback, after this method
            // has returned and closed tmpCursor. That is why the callback runs its own query.
            case DELETE_MENU_OPTION: {

                // ask for confirmation, then remove the contact and its GEARDB rows
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(ContattoSelezionato);
                builder.setMessage(R.string.app_question_deletecontact);

                builder.setPositiveButton(R.string.app_question_si, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        db =  dbHelper.getWritableDatabase();

                        // CODAGEN must be read before the delete below, because the GEARDB rows
                        // are matched on it rather than on _id. This assumes the row with rowId
                        // still exists.
                        cursor_seek = db.query(
                                Clienti.ClientiMetaData.TABLE_NAME,
                                Clienti.ClientiMetaData.COLUMNS,
                                Clienti.ClientiMetaData.ID + "=" + rowId,
                                null,
                                null,
                                null,
                                "");
                        // Moves onto the single matching row so that getString can read its
                        // codagen.
                        cursor_seek.moveToNext();

                        String MyCodAgen = cursor_seek.getString(cursor_seek.getColumnIndex(Clienti.ClientiMetaData.CODAGEN));
                        cursor_seek.close();

                        Log.e(">>Selezione:<<", MyCodAgen);

                        db.delete(Clienti.ClientiMetaData.TABLE_NAME, Clienti.ClientiMetaData.ID + "=" + rowId, null);
                        // The GEARDB rows are deleted by codagen, with the code bound as an
                        // argument. The requery that follows drops the removed client from the
                        // list.
                        db_GEARDB.delete("GEARDB", "codagen=?", new String[]{MyCodAgen});
                        updateListView();

                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is deleted; the list is only refreshed.
                        updateListView();
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            } break;

            case UPDATE_MENU_OPTION: {

                // id contiene l'identificativo del contatto da modificare
                if (tmpCursor.moveToNext()) {
                    Intent updateIntent = new Intent(ClientiActivity.this, EditClientiActivity.class);
                    Bundle clientiBundle = new Bundle();
                    // Only ten columns and the id are copied into the parcel. The other string
                    // fields stay null when it reaches EditClientiActivity.
                    Clienti clienti = new Clienti();
                    clienti.id = rowId;
                    clienti.CODAGEN = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.CODAGEN));
                    clienti.RAGSOCI = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.RAGSOCI));
                    clienti.DESNOME = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.DESNOME));
                    clienti.RIFINDI = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.RIFINDI));
                    clienti.RIFCITT = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.RIFCITT));
                    clienti.RIFPROV = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.RIFPROV));
                    clienti.RIFAVVI = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.RIFAVVI));
                    clienti.TELNUME = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.TELNUME));
                    clienti.TELNCEL = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.TELNCEL));
                    clienti.RIFMAIL = tmpCursor.getString(tmpCursor.getColumnIndex(Clienti.ClientiMetaData.RIFMAIL));
                    // The parcel goes into a Bundle under "clienti", and the Bundle goes into the
                    // intent under the same key; onActivityResult unpacks those same two keys.
                    clientiBundle.putParcelable("clienti", clienti);
                    updateIntent.putExtra("clienti", clientiBundle);
                    startActivityForResult(updateIntent, UPDATE_ACTIVITY_RESULT);
                }

            } break;

            // Any other item goes to the default handler.
            default: {
                // Can return false to allow normal menu processing to
                // proceed, true to consume it here.
                result = super.onContextItemSelected(item);
            }
        }
        // The cursor is closed after the switch, on every path.
        tmpCursor.close();

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled editor leaves the database unchanged. The
        // requestCode then picks insert or update.
        switch (resultCode) {
            case RESULT_OK:
                Bundle clientiBundle = data.getBundleExtra("clienti");
                Clienti clienti = clientiBundle.getParcelable("clienti");
                ContentValues values = new ContentValues();

                // Every column except _id is put into values, so an update rewrites all sixteen
                // columns with the parcel's values, null ones included.
                values.put(Clienti.ClientiMetaData.CODAGEN, clienti.CODAGEN);
                values.put(Clienti.ClientiMetaData.RAGSOCI, clienti.RAGSOCI);
                values.put(Clienti.ClientiMetaData.DESNOME, clienti.DESNOME);
                values.put(Clienti.ClientiMetaData.RIFINDI, clienti.RIFINDI);
                values.put(Clienti.ClientiMetaData.RIFAVVI, clienti.RIFAVVI);
                values.put(Clienti.ClientiMetaData.RIFCITT, clienti.RIFCITT);
                values.put(Clienti.ClientiMetaData.RIFPROV, clienti.RIFPROV);
                values.put(Clienti.ClientiMetaData.PARTIVA, clienti.PARTIVA);
                values.put(Clienti.ClientiMetaData.CODFISC, clienti.CODFISC);
                values.put(Clienti.ClientiMetaData.TELNUME, clienti.TELNUME);
                values.put(Clienti.ClientiMetaData.TELNFAX, clienti.TELNFAX);
                values.put(Clienti.ClientiMetaData.TELNCEL, clienti.TELNCEL);
                values.put(Clienti.ClientiMetaData.RIFIWEB, clienti.RIFIWEB);
                values.put(Clienti.ClientiMetaData.RIFMAIL, clienti.RIFMAIL);
                values.put(Clienti.ClientiMetaData.CNTNOME, clienti.CNTNOME);
                values.put(Clienti.ClientiMetaData.RIFNOTE, clienti.RIFNOTE);

                db = dbHelper.getWritableDatabase();

                switch (requestCode) {
                    case CREATE_ACTIVITY_RESULT:

                        // Genero il n° progressivo
                        String NewCodAgen = GetCodagen();
                        Log.e(">>NewCodAgen B<<", NewCodAgen);

                        // On create, any codagen typed in the editor is replaced by the generated
                        // one.
                        values.put(Clienti.ClientiMetaData.CODAGEN, NewCodAgen);
                        db.insert(Clienti.ClientiMetaData.TABLE_NAME, "web_site", values);
                        break;

                    case UPDATE_ACTIVITY_RESULT:
                        // The row is matched on clienti.id, which the update branch set to the
                        // long-pressed rowId.
                        db.update(Clienti.ClientiMetaData.TABLE_NAME, values, Clienti.ClientiMetaData.ID + "=" + clienti.id, null);
                        break;
                }
                // The result arrives after onStart, so the list is requeried here.
                updateListView();

                break;
        }
    }

    /**
     * Reads the last counter saved under "pro_last" (0 if none), then raises it one step at a time
     * until the code it builds is found in no row. It saves that counter and returns the code. For
     * example, a stored 41 gives MyPro 42, TempProg "0000042", RealProg "00042" and code "M00042";
     * if M00042 is already taken, it tries M00043.
     */
    public String GetCodagen() {
        //Genero il CodAgen
        SharedPreferences appSettings = getSharedPreferences("ProgressivoMemo", MODE_PRIVATE);
        long MyPro = appSettings.getLong("pro_last", 0);
        boolean lNume = false;
        String NewCodAgen = "";

        while (!lNume) {
            MyPro += 1;

            String TempProg = "00000" + Long.toString(MyPro);
            // Only the last five digits are kept, so the code wraps after 99999. For example,
            // 100000 gives "00000100000", then "00000", then "M00000".
            String RealProg = TempProg.substring(TempProg.length() - 5);
            NewCodAgen = "M" + RealProg;

            //Verifico se il cod.age. è già utilizzato
            cursor_seek = db.query(
                    Clienti.ClientiMetaData.TABLE_NAME,
                    Clienti.ClientiMetaData.COLUMNS,
                    Clienti.ClientiMetaData.CODAGEN + " LIKE ? ",
                    new String[]{"%" + NewCodAgen + "%"},
                    null,
                    null,
                    "");

            long nCount = 0;
            Log.e(">>NewCodAgen A<<", NewCodAgen);

            while (cursor_seek.moveToNext()) {

                nCount += 1;

                Log.e(">>test<<", NewCodAgen + "-" +  Long.toString(nCount));
            }

            // Only whether the count is zero matters; the loop ends at the first candidate that no
            // row contains.
            if(nCount == 0) {
                lNume = true;
            }
            cursor_seek.close();
        }

        // Memorizzo l'ultimo progressivo
        SharedPreferences.Editor prefEditor = appSettings.edit();
        prefEditor.putLong("pro_last", MyPro);
        // commit writes the counter at once, so the next call starts after the code just handed
        // out.
        prefEditor.commit();

        return NewCodAgen;
    }

    public void MyPopUp() {

    }

	/**
	 * Method for updating data in list view
	 */
	private void updateListView() {
		// requery repeats the cursor's own query, so the current filter and order stay as they
		// are. Carica must have run first, because the cursor and adapter are null until then.
		cursor.requery();
		adapter.notifyDataSetChanged();
	}

    public void MyPopUpOrdina() {

        final String[] MyOrder = getResources().getStringArray(R.array.app_search_array_sort_contacts);

        // Only the first three entries of the array are offered. Choice 0 sorts by name, 1 shows
        // the newest _id first, and 2 shows the oldest first.
        CharSequence[] items = {MyOrder[0], MyOrder[1], MyOrder[2]};

        AlertDialog.Builder builder = new AlertDialog.Builder(ClientiActivity.this);
        builder.setTitle(R.string.app_search_sort);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int item) {

                if (item == 0) {
                    ORDINA = Clienti.ClientiMetaData.RAGSOCI;
                }
                if (item == 1) {
                    ORDINA = Clienti.ClientiMetaData.ID + " DESC";
                }
                if (item == 2) {
                    ORDINA = Clienti.ClientiMetaData.ID;
                }

                Carica();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void MyPopUpCerca() {

        AlertDialog.Builder alert = new AlertDialog.Builder(ClientiActivity.this);

        alert.setTitle(R.string.app_search);
        alert.setMessage(R.string.app_search_contatto);

        // Set an EditText view to get user input
        final EditText input = new EditText(ClientiActivity.this);
        input.setLines(1);
        input.setSingleLine();

        // Trimmed only for display; the stored filter is not trimmed.
        input.setText(FILTRO.trim());

        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                Editable value = input.getText();
                // The text is upper-cased but not trimmed, so input made only of spaces becomes a
                // filter on spaces. Empty input leaves FILTRO empty, so Carica shows every row.
                FILTRO = value.toString().toUpperCase();
                Carica();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Cancel clears any filter and reloads the full list.
                FILTRO = "";
                Carica();
            }
        });

        alert.show();
    }

    public void MyPopUpOpzioni() {
        // An options dialog built from a custom layout with two actions. Sort closes it and opens
        // MyPopUpOrdina, and show-all clears the filter and reloads every row.
        final Dialog dialogOpzioni = new Dialog(ClientiActivity.this);
        dialogOpzioni.setContentView(R.layout.clienti_custom_options);
        dialogOpzioni.setTitle("Opzioni Contatti");

        TextView xOrdofOrdina = dialogOpzioni.findViewById(R.id.textOrdinaContatti);
        xOrdofOrdina.setText(R.string.menu_ordina);
        ImageButton imageOrdinaCont = dialogOpzioni.findViewById(R.id.imageOrdinaContatti);
        imageOrdinaCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpzioni.dismiss();
                MyPopUpOrdina();
            }
        });

        TextView xOrdofVisualizza = dialogOpzioni.findViewById(R.id.textVisualizzaContatti);
        xOrdofVisualizza.setText(R.string.menu_clienti_tutti);
        ImageButton imageVisualizzaContatti = dialogOpzioni.findViewById(R.id.imageVisualizzaContatti);
        imageVisualizzaContatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpzioni.dismiss();
                FILTRO = "";
                Carica();
            }
        });

        dialogOpzioni.show();
    }

}
