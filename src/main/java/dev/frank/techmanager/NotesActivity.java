/*
 * Lists notes from a SQLite table and lets the user view, share, add, edit and delete them. Carica
 * queries the table into a cursor that a SimpleCursorAdapter binds to the list rows. A tap opens a
 * dialog with the row's text, and a long press stores the row text and opens a context menu for
 * update or delete. Adding and editing start EditNotesActivity for a result, and onActivityResult
 * writes the returned note with an insert or update chosen by the request code. Each change, and
 * each onStart, ends in updateListView, which requeries the shared cursor and refreshes the
 * adapter.
 */
package dev.frank.techmanager;

import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class NotesActivity extends ListActivity {

    // Variabili globali
    public static String ORDINA = "";               // Ordinamento dei record
    public static String FILTRO = "";               // Filtro dei record
    /**
     * Set by the long-click listener just before the context menu opens, then read as the delete
     * dialog title; it holds the text of the row's cRowDesNote view.
     */
    public static String ItemSelezionato = "";	    // Descrizione dell'item selezionato

    // Costanti
    private static final int CREATE_ACTIVITY_RESULT = 1;
    /**
     * Request codes given to startActivityForResult; onActivityResult uses them to choose an
     * insert (1) or an update (2).
     */
    private static final int UPDATE_ACTIVITY_RESULT = 2;
    private static final int DELETE_MENU_OPTION = Menu.FIRST;
    /**
     * Item ids that onContextItemSelected switches on; the context menu adds only the update and
     * delete items.
     */
    private static final int UPDATE_MENU_OPTION = Menu.FIRST + 1;
    private static final int MAP_MENU_OPTION = Menu.FIRST + 2;

    /**
     * Created in Carica and reused by updateListView, deactivated in onStop and closed in
     * onDestroy; db is reassigned from dbHelper before each write.
     */
    private Cursor cursor;
    private SQLiteDatabase db;
    private CursorAdapter adapter;
    
	// Per inizializzare la form con i campi della tabella
    private String[] FROMS = {Notes.NotesMetaData.CODNOTE,
    		Notes.NotesMetaData.DESNOTE,
    		Notes.NotesMetaData.ID};
    /**
     * Parallel to FROMS, so the column at index i fills the view at index i: CODNOTE goes to
     * cRowCodNote, DESNOTE to cRowDesNote and ID to cItemID. Both arrays must keep the same length
     * and order.
     */
    private int[] TOS = {R.id.cRowCodNote,
    		R.id.cRowDesNote,
    		R.id.cItemID};
    
    
    /**
     * Opens the "NOTESDB" database at CommonUtilities.DB_VERSION. onCreate and onUpgrade do
     * nothing, so the notes table has to exist in that file already for the queries below to work.
     */
    private final SQLiteOpenHelper dbHelper = new SQLiteOpenHelper(this, "NOTESDB", null, CommonUtilities.DB_VERSION) {
        @Override
        public void onCreate(SQLiteDatabase db) { }

        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i1) { }
    };
    
    
	// Quando attivo la classe
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.notes_main);
      
      Toolbar toolbar = findViewById(R.id.toolbarMain);
      toolbar.setTitle("Tech Manager (" + getResources().getString(R.string.text_start_notes).trim() + ")");
      toolbar.setTitleTextColor(Color.WHITE);
      
      // Imposto il titolo della scheda
      setTitle(R.string.app_title_notes);

		// Listener per l'aggiunta di una nuova nota
	    FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
				Aggiungi();
			}
		});
        
      // Recupero il database
      db = dbHelper.getWritableDatabase();
      // Carica queries through db, so it must run after db is set on the line above.
      Carica();	
    }

    public void Carica() {
        // Reads every row with the columns in Notes.NotesMetaData.COLUMNS and uses ORDINA as the
        // ORDER BY clause. CursorAdapter needs a column named _id in the cursor, so COLUMNS has to
        // include it.
        cursor = db.query(Notes.NotesMetaData.TABLE_NAME,
        		Notes.NotesMetaData.COLUMNS,  
        		null,
        		null,
        		null, null, ORDINA);
        
        adapter = new SimpleCursorAdapter(this, R.layout.row_layout_notes, cursor, FROMS, TOS);
        getListView().setAdapter(adapter);

	    // Attivo il long-click sull'item
	    registerForContextMenu(getListView()); 
	    
	    // Popup filtro ricerca
	    getListView().setTextFilterEnabled(true);

    	// Takes the code and the text from the tapped row's views rather than from the cursor, so
    	// the dialog shows exactly what the row displays.
    	getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	    	
               	// Seleziono la descrizione della nota
    	        TextView itemDesc = view.findViewById(R.id.cRowCodNote);
    	        String item_Desc = itemDesc.getText().toString(); 
    	        
               	// Seleziono il testo della nota
    	        TextView itemNote = view.findViewById(R.id.cRowDesNote);
    	        String item_Note = itemNote.getText().toString(); 
    	        AvviaScheda(item_Desc,item_Note);
    	    	
    	    }
    	}); 
    	
    	
	    // Click lungo sopra un item
    	getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	        @Override
	        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {	  
	        	// Legge la descrizione del record
	        	TextView itemID = view.findViewById(R.id.cRowDesNote);
	        	NotesActivity.ItemSelezionato = itemID.getText().toString(); 
	        	// Returning false leaves the long press unconsumed, so the context menu registered
	        	// above still opens after this listener has stored the row text.
	        	return false;
	        } 
	    });
    } 
    
    
	    // - Mostra note selezionata
	  	public void AvviaScheda(final String cItem_Desc, final String cItem_Note) {

	  		// The dialog is shown before its fields are looked up; setContentView has already
	  		// inflated them, so findViewById on the dialog finds them.
	  		final Dialog dialogOpzioni = new Dialog(NotesActivity.this);
	  		dialogOpzioni.setContentView(R.layout.notes_item_show);
	  		dialogOpzioni.setTitle(getResources().getString(R.string.text_start_notes).trim());
	  		dialogOpzioni.show();
	  		
	  		EditText textDesc = dialogOpzioni.findViewById(R.id.DescrizioneNoteEdit);
	  		textDesc.setText(cItem_Desc);
	  		
	  		EditText textNote = dialogOpzioni.findViewById(R.id.NoteNoteEdit);
	  		// Two newlines are added only to the text in the edit box. Sharing uses the cItem_Note
	  		// argument, so edits typed into the dialog are not shared.
	  		textNote.setText(cItem_Note + "\n\n");

	  		// Listener per la condivisione della nota
	  		FloatingActionButton fabNoteShare = dialogOpzioni.findViewById(R.id.fab_note_share);
	  		fabNoteShare.setOnClickListener(new View.OnClickListener() {
	  		@Override
	  		public void onClick(View view) {

	  			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	  			sharingIntent.setType("text/plain");
	  			String shareBody = cItem_Note.trim();
	  			// For example, a description of " Router " gives the subject "Tech
	  			// Manager-Router".
	  			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tech Manager-" + cItem_Desc.trim());
	  			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	  			startActivity(Intent.createChooser(sharingIntent, "Condividi Nota")); 

	  		  }
	  		});
	  	}	



	    
	  	// Creo context menu
	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	   	// Group Id | Item Id | Order
	   	menu.add(1, UPDATE_MENU_OPTION, 1,  R.string.update_option_item);
	   	// Both items are in group 1, and the order values 1 and 2 place update above delete.
	   	menu.add(1, DELETE_MENU_OPTION, 2, R.string.delete_option_item);
	   }



	   // Menu item selected
	   @Override
	   public boolean onContextItemSelected(MenuItem item) {
	   boolean result = true;
	   // info.id is the adapter's row id, which is the _id of the long-pressed row. It is used
	   // both to fetch the row and in the WHERE clauses.
	   AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	   final long rowId = info.id;	
	   // Fetches the single row that the update case needs. The query runs for every menu item and
	   // is closed after the switch, including for delete and default.
	   final Cursor tmpCursor = db.query(Notes.NotesMetaData.TABLE_NAME,
   		   Notes.NotesMetaData.COLUMNS,  
   		   "_id=" + rowId, 
  		   null,
  		   null, null, null);		    
	   switch (item.getItemId()) {
	   case DELETE_MENU_OPTION:
	   				// Chiede conferma per la cancellazione del record
	   				AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   				// Shows the row text that the long-click listener stored before this menu
	   				// opened.
	   				builder.setTitle(ItemSelezionato);
	   				builder.setMessage(R.string.app_question_item);
	   				builder.setPositiveButton(R.string.app_question_si, new DialogInterface.OnClickListener() {
	   					public void onClick(DialogInterface dialog, int which) {
	   							// Cancella il record corrente
	   							db = dbHelper.getWritableDatabase();
	   							// Runs only on the positive button. rowId is final and captured,
	   							// so the callback deletes the pressed row after this method has
	   							// returned. The list is then requeried.
	   							db.delete(Notes.NotesMetaData.TABLE_NAME, "_id=" + rowId, null);
	   							updateListView();
	   							dialog.dismiss();
	   						}
	   					});
	   				builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {     
	   					public void onClick(DialogInterface dialog, int which) {  
	   						updateListView();
	   						dialog.dismiss();  
	   					}
	   				});
	   				AlertDialog alert = builder.create();
	   				alert.show();

	   				break;			    	
	   		   case UPDATE_MENU_OPTION:
					   // moveToNext moves from before the first row to the only matching row. If
					   // that row no longer exists it returns false and no editor opens.
					   if(tmpCursor.moveToNext()) {
						   // Apro la maschera per modificare il record corrente
						   Intent updateIntent = new Intent(this, EditNotesActivity.class);
						   Bundle notesBundle = new Bundle();
						   Notes notes = new Notes();			
						   notes.id = rowId;
						   notes.CODNOTE = tmpCursor.getString(tmpCursor.getColumnIndex(Notes.NotesMetaData.CODNOTE));
						   notes.DESNOTE = tmpCursor.getString(tmpCursor.getColumnIndex(Notes.NotesMetaData.DESNOTE));
						   // The Notes parcel is put in an inner bundle under "notes", and that
						   // bundle goes into the intent under the same key; onActivityResult
						   // expects the reply in the same two-level form.
						   notesBundle.putParcelable("notes", notes);				
						   updateIntent.putExtra("notes", notesBundle);
						   startActivityForResult(updateIntent, UPDATE_ACTIVITY_RESULT);
						}
			            break; 			    	
			    default:
	     result = super.onContextItemSelected(item);
       }
       tmpCursor.close();
       return result;
	   }    
	    
	    // On activity result
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only RESULT_OK writes to the table; a cancel or any other code leaves it unchanged.
      switch (resultCode) {
        case Activity.RESULT_OK :
     			   // Recupera i dati immessi dall'utente
        	     Bundle notesBundle = data.getBundleExtra("notes");
        	     Notes notes = notesBundle.getParcelable("notes");			    
        	     ContentValues values = new ContentValues();
        	     values.put(Notes.NotesMetaData.CODNOTE, notes.CODNOTE);
        	     values.put(Notes.NotesMetaData.DESNOTE, notes.DESNOTE);

        	     // Inserisce o aggiorna il database
	    	     db = dbHelper.getWritableDatabase();	                    
	     		 switch(requestCode) {
		    		case CREATE_ACTIVITY_RESULT:
     			 db.insert(Notes.NotesMetaData.TABLE_NAME, "web_site", values);
     			 break;
         		case UPDATE_ACTIVITY_RESULT:
         		// Uses the id carried in the returned Notes, which the update path set from rowId
         		// before it started the editor.
         		db.update(Notes.NotesMetaData.TABLE_NAME, values, "_id=" + notes.id, null);
     	          break;
              }
              // The result arrives after onStart, so the list is requeried here.
              updateListView();																 
              break;
        default:
              break;
	    }
	  }				

		// Aggiorna contenuto della lista
		private void updateListView() {
			    // requery re-runs Carica's query on the same cursor, so new rows and ORDINA's
			    // order appear without a new adapter. It needs the cursor and adapter that Carica
			    // set.
			    cursor.requery();
			    adapter.notifyDataSetChanged();
		 }


	    // Aggiungi una nuova nota
	    public void Aggiungi() {
	     Intent createIntent = new Intent(this, EditNotesActivity.class);
	     startActivityForResult(createIntent, CREATE_ACTIVITY_RESULT);
	   }
 

	   @Override
	   protected void onStart() {
	     super.onStart();
	     // Reactivates the cursor that onStop deactivated and picks up changes made while the
	     // activity was stopped.
	     updateListView();
	   }

	   @Override
	   protected void onStop() {
	     super.onStop();
	     cursor.deactivate();
	   }

	   @Override
	   protected void onDestroy() {
	     super.onDestroy();
	     // The cursor is closed before the database, so no open cursor outlives its connection.
	     cursor.close();
	     db.close();
	   }
	}
