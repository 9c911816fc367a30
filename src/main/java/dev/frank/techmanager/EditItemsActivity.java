package dev.frank.techmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

/**
 * Edits one Items record and returns it under the "items" extra; a missing "items" Bundle means a
 * new, empty record.
 */
public class EditItemsActivity extends Activity {
	
    //MENU'
    private static final int SAVE_MENU_OPTION = 0;
    private static final int CANCEL_MENU_OPTION = 1;

// fields for dataEntry
    private EditText codItem;
    private EditText desItem;
    private EditText desNote;
    private Items items;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        setContentView(R.layout.items_layout);
         
        //Imposto il titolo della toolbar con testo bianco
		final Toolbar toolbar = findViewById(R.id.toolbarMain);
		toolbar.setTitle("Tech Manager (" + getResources().getString(R.string.text_start_voci).trim() + ")");
		toolbar.setTitleTextColor(Color.WHITE);

        setTitle(R.string.app_title_items);
        // get the references to the fields
        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Salva();
            }
        });

        codItem = findViewById(R.id.CodiceItemEdit);
        desItem = findViewById(R.id.DescrizioneItemEdit);
        desNote = findViewById(R.id.NoteItemEdit);
        
        // get the items passed to this Activity and use it to set the detail fields
        Bundle itemsBundle = getIntent().getBundleExtra("items");
		if (itemsBundle != null) {
			// The Parcelable is read under the same "items" key that Salva writes, so a returned
			// result can be passed straight back in.
			items = itemsBundle.getParcelable("items");
			codItem.setText(items.CODITEM);
			desItem.setText(items.DESITEM);
			desNote.setText(items.DESNOTE);
	        desItem.requestFocus();
		} else {
			// no items was passed to this Activity - create new items
			items = new Items();
	        desItem.requestFocus();
		}
        
    }
 
     // return the edited items to the caller
     public void Salva() {
         Intent data = new Intent();
         Bundle itemsBundle = new Bundle();
         // An empty description is replaced with "Item Empty" before copying, so the returned
         // DESITEM is never empty; code and note may still be blank.
         if (desItem.getText().toString().isEmpty()) desItem.setText("Item Empty");
         items.CODITEM = codItem.getText().toString();
         items.DESITEM = desItem.getText().toString(); 
         items.DESNOTE = desNote.getText().toString();           
         itemsBundle.putParcelable("items", items);
         data.putExtra("items", itemsBundle);
         setResult(RESULT_OK, data);
         finish();
 	}
 }
