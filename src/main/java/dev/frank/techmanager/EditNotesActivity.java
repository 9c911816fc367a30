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
 * Edits one Notes record and returns it under the "notes" extra, the same key it reads on entry.
 */
public class EditNotesActivity extends Activity {
	
    //MENU'
    private static final int SAVE_MENU_OPTION = 0;
    private static final int CANCEL_MENU_OPTION = 1;

// fields for dataEntry
    private EditText desNote;
    private EditText notNote;
    private Notes notes;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        setContentView(R.layout.notes_layout);
         
        //Imposto il titolo della toolbar con testo bianco
		final Toolbar toolbar = findViewById(R.id.toolbarMain);
		toolbar.setTitle("Tech Manager (" + getResources().getString(R.string.text_start_notes).trim() + ")");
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
        desNote = findViewById(R.id.DescrizioneNoteEdit);
        notNote = findViewById(R.id.NoteNoteEdit);
        
        // get the notes passed to this Activity and use them to set the detail fields
        Bundle notesBundle = getIntent().getBundleExtra("notes");
		if (notesBundle != null) {
			notes = notesBundle.getParcelable("notes");
			// The desNote field holds CODNOTE and notNote holds DESNOTE; Salva writes them back
			// the same way, so the mapping must change in both places together.
			desNote.setText(notes.CODNOTE);
			notNote.setText(notes.DESNOTE);
			desNote.requestFocus();
		} else {
			// no notes were passed to this Activity - create new notes
			notes = new Notes();
			desNote.requestFocus();
		}
        
    }
 
	// return the edited notes to the caller
	public void Salva() {
		Intent data = new Intent();
		Bundle notesBundle = new Bundle();
		// A blank title becomes "Note Empty", so the returned CODNOTE is never empty; the body may
		// be.
		if (desNote.getText().toString().isEmpty())
			desNote.setText("Note Empty");
		notes.CODNOTE = desNote.getText().toString();
		notes.DESNOTE = notNote.getText().toString();
		notesBundle.putParcelable("notes", notes);
		data.putExtra("notes", notesBundle);
		setResult(RESULT_OK, data);
		finish();
	}
}
