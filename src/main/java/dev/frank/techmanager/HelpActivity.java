package dev.frank.techmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

/**
 * Lists help topics from R.array.app_help_array; tapping one opens HelpShowActivity on that topic.
 */
public class HelpActivity extends Activity {
    private ListView helpListView;    
    private ArrayAdapter arrayAdapter;
    private ImageButton cmdHelp1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
        //Imposto il titolo della toolbar con testo bianco
		final Toolbar toolbar = findViewById(R.id.toolbarMain);
		toolbar.setTitle("Tech Manager (" + getResources().getString(R.string.text_start_help).trim() + ")");
		toolbar.setTitleTextColor(Color.WHITE);
        // get a reference to the ListView and label the data it will display 
        helpListView = findViewById(R.id.help_list);
        arrayAdapter = new ArrayAdapter(
                this, 
                android.R.layout.simple_list_item_1, 
                getResources().getStringArray(R.array.app_help_array));
        helpListView.setAdapter(arrayAdapter);


        // add a item click listener for the list
        helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// clicking a help topic opens its page
				// The position is an index into app_help_array; HelpShowActivity has pages only
				// for indices 0 to 4, so a later entry opens with blank text.
				AvviaHelp(position);
			}
		});

    }
    
    
    public void AvviaHelp(int MyIndex){
    	
		Intent createIntent = new Intent(this, HelpShowActivity.class);
		// La SottoClasse di HELP utilizza l'indice di Help da aprire
		createIntent.putExtra("indice", MyIndex);
		this.startActivity(createIntent);

    	
    }
    

}
