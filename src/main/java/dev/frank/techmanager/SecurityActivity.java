/*
 * Lets the user switch a PIN on or off, show or mask it while typing, and save it in the "pincode"
 * preferences file under the key "pincode". onCreate reads the stored value; when it is non-empty,
 * onCreate opens the PIN panel, checks the switch and fills the field with it. Salva writes an
 * empty string when the switch is off. When the switch is on, it writes the trimmed field only if
 * that has exactly five characters, then closes the screen.
 */
package dev.frank.techmanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

// Visualizzo settagio security
public class SecurityActivity extends AppCompatActivity {
	
	public static final String PREFS_NAME = "CloudLink";	
	private Switch  pinSwitch;
	private LinearLayout pinPanel;
	private EditText pinCode;
	private Switch  pinSwitchView;


	// Quando attivo la classe
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.security);
      setTitle(getResources().getString(R.string.app_title_security).trim());
        

      pinCode = findViewById(R.id.pin_code);
      // Per leggere il PIN precedente
      SharedPreferences appSettingsPIN = getSharedPreferences ("pincode", MODE_PRIVATE);
      // An empty default means no PIN is stored; any non-empty value is treated as enabled below.
      final String MyPin = appSettingsPIN.getString("pincode", "");
      
      pinPanel = findViewById(R.id.pin_panel);
      pinSwitch  = findViewById(R.id.pin_switch);
      // Registered before the stored state is applied below, so setChecked(true) also runs this
      // listener, which shows the panel and focuses the field.
      pinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

          	if (isChecked) {
          		pinPanel.setVisibility(View.VISIBLE);
          		pinCode.requestFocus();
          	} else {
          		pinPanel.setVisibility(View.GONE);
          	}
          }});            

      // Se ho un PIN
      if (MyPin.length() > 0) { 
    	  pinPanel.setVisibility(View.VISIBLE);
    	  pinSwitch.setChecked(true);
      } else {
    	  pinPanel.setVisibility(View.GONE);
    	  pinSwitch.setChecked(false);
      }
      
      // Mostro il PIN memorizzato
      pinCode.setText(MyPin.trim());
      
      
	    pinSwitchView  = findViewById(R.id.pin_switch_view);
      pinSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          	if (isChecked) {
          		// Shows the typed characters; the other branch restores masked password text.
          		pinCode.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          		pinCode.requestFocus();
          	} else {
          		pinCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          	}
          	// Changing the input type can move the cursor, so the selection is set to the text
          	// length to keep the cursor at the end.
          	pinCode.setSelection(pinCode.length());
          }});            

      
      // Listener per il salvataggio del PIN
      FloatingActionButton fab = findViewById(R.id.fab);
      fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      		Salva();
      	}
      });
      
    }
	
    // - Aggiunge PWD protezione
  	public void Salva() {

  		// Se il PIN e' stato disattivato
  		if (pinSwitch.isChecked() == false) {
  			// Cancello il PIN
  			pinCode.setText("");
  			// Clearing the field first makes the save below write an empty string, which onCreate
  			// reads as no PIN.
  			Global.richiediPIN = 0;
  		} else {
  			// Checks only the trimmed length: "12345" passes, while "1234" or "123456" shows the
  			// snackbar and returns before anything is saved or the screen closes.
  			if (pinCode.getText().toString().trim().length() != 5) {
  		      	// Visualizza la snackbar
  				Snackbar.make(findViewById(R.id.snackbarPosition), "Mettere un PIN di 5 cifre !", Snackbar.LENGTH_SHORT).setAction("Action", null).show();  						 				 
  				return;
			} else {	
		      	Global.richiediPIN = 0;    
			}
  		}
  		
        // Memorizzo sul telefono il PIN inserito
  		SharedPreferences appSettingsPIN = getSharedPreferences ("pincode", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor	= appSettingsPIN.edit();
  		prefEditor.putString("pincode", pinCode.getText().toString().trim());
  		// commit writes synchronously, so the value is stored before finish closes the activity.
  		prefEditor.commit();
  		
        finish();
    }	
	
}
