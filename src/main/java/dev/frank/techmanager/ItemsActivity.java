/*
 * Lists the rows of the items table from a local SQLite database and lets the user view, add, edit
 * and delete them. onCreate opens a writable database and calls Carica, which queries every row
 * into a cursor bound to the list through a SimpleCursorAdapter. Tapping a row shows its values in
 * a dialog. A long press remembers the row's description and opens a context menu: delete asks for
 * confirmation, and edit starts EditItemsActivity with the row parcelled. The floating button
 * starts the same activity for a new row, and onActivityResult inserts or updates, then requeries
 * the shared cursor so the list redraws.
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
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class ItemsActivity extends ListActivity {

    /**
     * Passed to the query as its ORDER BY clause. Being static, it is shared by every instance of
     * this activity, and it is read only when Carica builds the cursor.
     */
    public static String ORDINA = "";
    public static String FILTRO = "";
    /**
     * Set on each long press to the pressed row's description and used as the title of the delete
     * confirmation. It relies on the long-click listener running before the context menu appears.
     */
    public static String ItemSelezionato = "";

    private Cursor cursor;
    private SQLiteDatabase db;
    private CursorAdapter adapter;

    /**
     * Cursor columns copied into the row layout. Entry i goes to the view at TOS[i], so both
     * arrays must keep the same length and order.
     */
    private String[] FROMS = {Items.ItemsMetaData.CODITEM,
            Items.ItemsMetaData.DESITEM,
            Items.ItemsMetaData.DESNOTE,
            Items.ItemsMetaData.ID};

    private int[] TOS = {R.id.cCodItem,
            R.id.cRowDesItem,
            R.id.cRowDesNoteItems,
            R.id.cItemIDItems};

    /**
     * Request codes for startActivityForResult, together with UPDATE_ACTIVITY_RESULT, telling
     * onActivityResult whether to insert or update. They are a separate namespace from the menu
     * item ids, which also use 1 and 2.
     */
    private final static int CREATE_ACTIVITY_RESULT = 1;
    /**
     * Context menu item ids, matched in onContextItemSelected.
     */
    private final static int DELETE_MENU_OPTION = 1;
    private final static int UPDATE_MENU_OPTION = 2;
    private final static int MAP_MENU_OPTION = 3;
    private final static int UPDATE_ACTIVITY_RESULT = 2;

    /**
     * Both callbacks are empty, so opening ITEMSDB neither creates nor migrates the items table.
     */
    private final SQLiteOpenHelper dbHelper = new SQLiteOpenHelper(this,
            "ITEMSDB",
            null,
            CommonUtilities.DB_VERSION){

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.items_main);

        Toolbar toolbar = findViewById(R.id.toolbarMain);
        String title = "Tech Manager (" + getResources().getString(R.string.text_start_voci).trim() + ")";
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        setTitle(R.string.app_title_items);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Aggiungi();
            }
        });

        // The single database handle kept for the activity's life. Carica must run after this line
        // because it queries db.
        db = dbHelper.getWritableDatabase();

        Carica();

    }

    public void Carica() {

        // Crea il cursore
        cursor = db.query(Items.ItemsMetaData.TABLE_NAME,
                Items.ItemsMetaData.COLUMNS,
                null, null, null, null,
                ORDINA);

        // Crea l'adapter da utilizzare
        adapter = new SimpleCursorAdapter(this, R.layout.row_layout_items, cursor,
                FROMS, TOS);

        // Collega l'adapter con la Lista
        getListView().setAdapter(adapter);

        // Registra il context menu (tasto destro over-ride)
        registerForContextMenu(getListView());

        getListView().setTextFilterEnabled(true);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Values are read from the row's displayed views rather than from the cursor, so
                // the dialog shows exactly what the list shows.
                TextView aCode = view.findViewById(R.id.cCodItem);
                String item_Code = aCode.getText().toString();

                TextView aDesChar = view.findViewById(R.id.cRowDesItem);
                String item_Desc = aDesChar.getText().toString();

                TextView aNota = view.findViewById(R.id.cRowDesNoteItems);
                String item_Note = aNota.getText().toString();

                AvviaScheda(item_Code, item_Desc, item_Note);
            }

        });

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                TextView aDesChar = view.findViewById(R.id.cRowDesItem);
                ItemSelezionato = aDesChar.getText().toString();

                // Returning false leaves the long press unconsumed, so the list goes on to open
                // the context menu registered in Carica.
                return false;
            }

        });

    }

    /**
     * Fills three text fields of a new dialog with the tapped row's values. Nothing reads the
     * fields back, so edits made there are not stored.
     */
    public void AvviaScheda(String cItem_Code, String cItem_Desc, String cItem_Note) {

        final Dialog dialogOpzioni = new Dialog(this);
        dialogOpzioni.setContentView(R.layout.items_item_show);
        dialogOpzioni.setTitle(getResources().getString(R.string.text_start_voci).trim());

        dialogOpzioni.show();

        final EditText testoCode=dialogOpzioni.findViewById(R.id.CodiceItemEdit);
        testoCode.setText(cItem_Code);

        final EditText testoDesc=dialogOpzioni.findViewById(R.id.DescrizioneItemEdit);
        testoDesc.setText(cItem_Desc);

        final EditText testoNote=dialogOpzioni.findViewById(R.id.NoteItemEdit);
        testoNote.setText(cItem_Note);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Update is listed first by its order value 1, and delete second.
        int group = 1;

        menu.add(group, UPDATE_MENU_OPTION, 1,
                R.string.update_option_item);

        menu.add(group, DELETE_MENU_OPTION, 2,
                R.string.delete_option_item);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();

        // With a cursor adapter this id is the row's _id value, which the query, delete and update
        // below all use as their key.
        long rowId = menuInfo.id;
        boolean result = false;
        //query the database
        Cursor aCursor = db.query(Items.ItemsMetaData.TABLE_NAME,
                Items.ItemsMetaData.COLUMNS, "_id=" + rowId,
                null, null, null, null);

        Intent editIntent = null;

        switch (item.getItemId()) {
            case DELETE_MENU_OPTION:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(ItemSelezionato);
                alertDialog.setMessage(R.string.app_question_item);

                alertDialog.setPositiveButton(R.string.app_question_si, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on the positive button. It deletes the row by the rowId
                        // captured when the menu item was chosen, then requeries so the row leaves
                        // the list.
                        db = dbHelper.getWritableDatabase();
                        db.delete(Items.ItemsMetaData.TABLE_NAME, "_id=" + rowId, null);
                        updateListView();
                        dialog.dismiss();
                    }
                });

                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        updateListView();
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = alertDialog.create();
                alert.show();
                result = true;

                break;
            case UPDATE_MENU_OPTION:

                // If no row matches rowId, no activity starts, but the option is still reported as
                // handled.
                if (aCursor.moveToNext()) {
                    editIntent = new Intent(this, EditItemsActivity.class);
                    Bundle itemsBundle = new Bundle();
                    Items items = new Items();
                    items.id = rowId;
                    items.CODITEM = aCursor.getString(aCursor
                            .getColumnIndex(Items.ItemsMetaData.CODITEM));
                    items.DESITEM = aCursor.getString(aCursor
                            .getColumnIndex(Items.ItemsMetaData.DESITEM));
                    items.DESNOTE = aCursor.getString(aCursor
                            .getColumnIndex(Items.ItemsMetaData.DESNOTE));
                    // The row travels as a Parcelable under key items, inside a Bundle also stored
                    // under items. onActivityResult unpacks it with the same two keys.
                    itemsBundle.putParcelable("items", items);

                    editIntent.putExtra("items", itemsBundle);
                    startActivityForResult(editIntent, UPDATE_ACTIVITY_RESULT);

                }
                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }
        // The lookup cursor is opened for every option, including delete, and is closed here once
        // the switch ends.
        aCursor.close();

        return result;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results change nothing; data is read only when resultCode is RESULT_OK.
        if (resultCode == RESULT_OK) {
            Items items = data.getBundleExtra("items").getParcelable(
                    "items");
            ContentValues values = new ContentValues();
            values.put(Items.ItemsMetaData.CODITEM, items.CODITEM);
            values.put(Items.ItemsMetaData.DESITEM, items.DESITEM);
            values.put(Items.ItemsMetaData.DESNOTE, items.DESNOTE);
            db = dbHelper.getWritableDatabase();
            switch (requestCode) {
                case CREATE_ACTIVITY_RESULT:
                    // SQLite assigns the new row its _id. The id carried in the returned parcel is
                    // used only by the update branch.
                    db.insert(Items.ItemsMetaData.TABLE_NAME, "web_site",
                            values);
                    break;
                case UPDATE_ACTIVITY_RESULT:
                    // Example: editing row 7 returns items.id 7, so the update targets _id=7 with
                    // the three edited columns.
                    db.update(Items.ItemsMetaData.TABLE_NAME, values,
                            "_id=" + items.id, null);
                    break;

            }
            // The result arrives after onStart, so the list is requeried here.
            updateListView();
        }

    }

    /**
     * Reruns the cursor's original query, including the order it was built with, and tells the
     * adapter to redraw.
     */
    private void updateListView() {

        cursor.requery();
        adapter.notifyDataSetChanged();

    }

    /**
     * Starts the editor without extras. The CREATE request code makes onActivityResult insert the
     * returned row.
     */
    public void Aggiungi() {

        Intent createIntent = new Intent(this, EditItemsActivity.class);
        startActivityForResult(createIntent, CREATE_ACTIVITY_RESULT);

    }

    @Override
    protected void onStart() {

        super.onStart();
        // Requery reactivates the cursor that onStop deactivated, so the list is current each time
        // the activity becomes visible.
        updateListView();

    }

    @Override
    protected void onStop() {

        super.onStop();

        // Releases the cursor's data while the activity is hidden without closing it, so onStart
        // can requery it.
        cursor.deactivate();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The cursor is closed before the database that produced it.
        cursor.close();
        db.close();

    }

}
