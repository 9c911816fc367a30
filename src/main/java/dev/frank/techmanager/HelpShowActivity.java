/*
 * Shows one help page, picked by the int extra "indice" that HelpActivity sends. onCreate reads
 * the index, with 0 as the default, and then calls the matching AvviaHelpN method. That method
 * titles the toolbar from app_help_array and joins seven string resources into the TextView. The
 * toolbar and MyHelp fields must be set in onCreate before the dispatch, because every AvviaHelpN
 * method uses them.
 */
package dev.frank.techmanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

public class HelpShowActivity extends Activity{

	TextView MyHelp;
	int     nIndex=0;
	Toolbar toolbar = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_show);

		// Carico la Toolbar
		toolbar = findViewById(R.id.toolbarMain);
		// The toolbar is kept in a field because AvviaHelp0 to AvviaHelp4 set its title later.
		toolbar.setTitleTextColor(Color.WHITE);

        MyHelp = findViewById(R.id.textViewHelp);
        // This single space stays on screen when the index matches no case.
        MyHelp.setText(" ");
        nIndex = 0;
        // the Activity called from a button gets the extras Bundle
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	// getInt returns 0 when the key is missing, so an intent without "indice" opens page
	    	// 0.
	    	nIndex = extras.getInt("indice");
		}
	    
        // Only the activity title is set here; the visible toolbar title comes from the AvviaHelpN
        // method that runs next.
        setTitle(getString(R.string.app_help_1));
        
        switch (nIndex)
        {
        case 0:
        	
        	AvviaHelp0();
        	break;
        case 1:
        	
        	AvviaHelp1();
        	break;
        case 2:
        	
        	AvviaHelp2();
        	break;
        case 3:
        	
        	AvviaHelp3();
        	break;
        case 4:
        	
        	AvviaHelp4();
        	break;
        	
        // Any index outside 0 to 4 leaves the text as " " and gives the toolbar no title.
        default:
        	break;
        
        }

    }
    
	public void AvviaHelp0(){

		// The array must have at least five entries, or indexing here and in AvviaHelp4 throws
		// ArrayIndexOutOfBoundsException.
		String HelpTitle = getResources().getStringArray(R.array.app_help_array)[0];
		toolbar.setTitle("Tech Manager (" + HelpTitle.trim() + ")");

		String cMessageHelp="";
		// Each paragraph ends with a blank line except the last, which ends with one newline, so
		// seven strings give six blank-line gaps.
		cMessageHelp = cMessageHelp + getString(R.string.app_help_1)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_2)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_3)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_4)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_5)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_6)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_7)+ "\n"; 
		MyHelp.setText(cMessageHelp);

		return;
		
	}

	public void AvviaHelp1(){

		// Same layout as page 0, built from the A strings and array entry 1.
		String HelpTitle = getResources().getStringArray(R.array.app_help_array)[1];
		toolbar.setTitle("Tech Manager (" + HelpTitle.trim() + ")");

		String cMessageHelp="";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_A_1)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_A_2)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_A_3)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_A_4)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_A_5)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_A_6)+ "\n\n"; 
		cMessageHelp = cMessageHelp + getString(R.string.app_help_A_7)+ "\n"; 
		MyHelp.setText(cMessageHelp);

		return;
		
	}

	public void AvviaHelp2(){

		// Page 2 uses the B strings and array entry 2.
		String HelpTitle = getResources().getStringArray(R.array.app_help_array)[2];
		toolbar.setTitle("Tech Manager (" + HelpTitle.trim() + ")");

		String cMessageHelp="";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_B_1)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_B_2)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_B_3)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_B_4)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_B_5)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_B_6)+ "\n\n"; 
		cMessageHelp = cMessageHelp + getString(R.string.app_help_B_7)+ "\n"; 
		MyHelp.setText(cMessageHelp);

		return;
		
	}

	public void AvviaHelp3(){

		// Page 3 uses the C strings and array entry 3.
		String HelpTitle = getResources().getStringArray(R.array.app_help_array)[3];
		toolbar.setTitle("Tech Manager (" + HelpTitle.trim() + ")");

		String cMessageHelp="";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_C_1)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_C_2)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_C_3)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_C_4)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_C_5)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_C_6)+ "\n\n"; 
		cMessageHelp = cMessageHelp + getString(R.string.app_help_C_7)+ "\n"; 
		MyHelp.setText(cMessageHelp);

		return;
		
	}

	public void AvviaHelp4(){

		String HelpTitle = getResources().getStringArray(R.array.app_help_array)[4];
		toolbar.setTitle("Tech Manager (" + HelpTitle.trim() + ")");

		String cMessageHelp="";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_D_1)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_D_2)+ "\n\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_D_3)+ "\n\n";
		// Unlike the other pages, D_4 to D_7 end with a single newline, so these four appear as
		// adjacent lines after the first three spaced paragraphs.
		cMessageHelp = cMessageHelp + getString(R.string.app_help_D_4)+ "\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_D_5)+ "\n";
		cMessageHelp = cMessageHelp + getString(R.string.app_help_D_6)+ "\n"; 
		cMessageHelp = cMessageHelp + getString(R.string.app_help_D_7)+ "\n";  
		MyHelp.setText(cMessageHelp);

		return;
		
	}


	
}
