package dev.frank.techmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Edits one Gear and hands it back to the caller as a Parcelable inside a Bundle under the "gear"
 * extra, with RESULT_OK.
 */
public class EditGearActivity extends Activity {
	
    //MENU'
    private static final int SAVE_MENU_OPTION = 0;
    private static final int CANCEL_MENU_OPTION = 1;
    
    // fields for data entry
    private EditText codTipo;
    private EditText desTipo;
    private EditText codUbic;
    private EditText iipNume;
    private EditText iipPort;
    private EditText iipSubn;
    private EditText codUser;
    private EditText pasWord;
    private EditText codNote;
    private TextView ragSoci;
    private ImageButton cmdAnnulla;
    private ImageButton cmdSalva;
    
    // for database operations
    private SQLiteDatabase db;
    private Cursor cursor;
    private CursorAdapter adapter;
    private ImageButton cmdTipo,cmdContatto;
    private Gear gear;
	/**
	 * Built-in gear types, shown only when the ITEMSDB items table has no rows; otherwise onCreate
	 * replaces the whole array with the table's descriptions.
	 */
	CharSequence[] items = {"APC", "Client (Generic)", "Client Terminal",
			                "Client VPN", "Firewall","IP-Cam", "NAS", 
			                "Notebook", "Operative System", "PC", 
			                "Plotter", "Printer", "Ruoter", 
			                "Server", "Software", "Switch",
			                "Tablet", "Voip-Phone", "Voip-Server",
			                "Web Site", "IPCam Client", "IPCam Server",
			                "Note", "Other"}	; 
    String cRagSoci="";
    private static final int CONTACT_PICKER_RESULT = 1001;
    // Date Picker Options
    static final int ID_DATEPICKER = 0;
  //Time Picker Options
    static final int ID_TIMEPICKER = 1;
    // Flag start/End Date
    static int MyStartEnd=0;
    // variabili di lavoro per Date Picker
    private int myYear ;
    private int myMonth ;
    private int myDay;
 
    //variabili di lavoro per Time Picker
    private int myHour;
    private int myMinute;

    int count;
 
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_layout);
        
		final Toolbar toolbar = findViewById(R.id.toolbarMain);

        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Salva();
            }
        });
        
        // load the gear types from the items database, if any
        db = dbHelper.getWritableDatabase();
        cursor = db.query(Items.ItemsMetaData.TABLE_NAME,
					       Items.ItemsMetaData.COLUMNS,
					       null,null,null,null,"desitem");
        // Rows come back ordered by desitem. The array is sized from getCount and index starts at
        // -1, so the first row lands at index 0 and the last at MaxItems - 1.
        int MaxItems = cursor.getCount();
        int index = -1;
        if (MaxItems > 0){
        	items = new String[MaxItems];
			while (cursor.moveToNext()) {
				index = index + 1;
				items[index] = cursor.getString(cursor
							.getColumnIndex("desitem"));

			}
		}
        cursor.close();
        db.close();
        
        codTipo = findViewById(R.id.CodTipo);
        desTipo = findViewById(R.id.DesTipo);
        codUbic = findViewById(R.id.CodUbic);
        iipNume = findViewById(R.id.IipNume);
        iipPort = findViewById(R.id.IipPort);
        iipSubn = findViewById(R.id.IipSubn);
        codUser = findViewById(R.id.CodUser);
        pasWord = findViewById(R.id.PasWord);
        codNote = findViewById(R.id.CodNote);
        codNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@SuppressWarnings("unused")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
					FloatingActionButton button = findViewById(R.id.fab);
				}
			});
      
        // the Activity called from a button gets the extras Bundle
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	cRagSoci = extras.getString("keyragsoci");
        }
        // show the company name for this activity
        ragSoci = findViewById(R.id.cRagSociTitolo);
        ragSoci.setText(cRagSoci);
        
        // get the Gear passed to this Activity and use it to set the detail
        // fields
        Bundle gearBundle = getIntent().getBundleExtra("gear");
        // A "gear" Bundle means an existing record is edited; without one a blank Gear is created
        // and the type picker opens at once.
        if (gearBundle != null) {
            gear = gearBundle.getParcelable("gear");
            codTipo.setText(gear.CODTIPO);
            desTipo.setText(gear.DESTIPO);
            codUbic.setText(gear.CODUBIC);
            iipNume.setText(gear.IIPNUME);
            iipPort.setText(gear.IIPPORT);
            iipSubn.setText(gear.IIPSUBN);
            codUser.setText(gear.CODUSER);
            pasWord.setText(gear.PASWORD);
            codNote.setText(gear.CODNOTE);

        } else {
            // no gear was passed to this Activity - create new gear
            gear = new Gear();
            // codTipo must already be bound above, because SelezionaTipo writes to it.
            this.SelezionaTipo();
        }
	    
	    // buttons
		cmdTipo = findViewById(R.id.cmdTipo);
		cmdTipo.setOnClickListener(new View.OnClickListener() {
		 
			@Override
			public void onClick(View v) {
				SelezionaTipo();
			   
			}
		});	
 		    
    }
    
   // helper for the items database
    private final SQLiteOpenHelper dbHelper = new SQLiteOpenHelper(this, "ITEMSDB", null, CommonUtilities.DB_VERSION ) {
		@Override
		public void onCreate(SQLiteDatabase db) {
			// no operations
		}
     
 		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// no operations
		}
    };

    // return the edited gear to the caller
    public void Salva() {
        Intent data = new Intent();
        Bundle gearBundle = new Bundle();        
        gear.CODTIPO = codTipo.getText().toString();
        gear.DESTIPO = desTipo.getText().toString();
        gear.CODUBIC = codUbic.getText().toString();
        gear.IIPNUME = iipNume.getText().toString();
        gear.IIPPORT = iipPort.getText().toString();
        gear.IIPSUBN = iipSubn.getText().toString();
        gear.CODUSER = codUser.getText().toString();
        gear.PASWORD = pasWord.getText().toString();
        gear.CODNOTE = codNote.getText().toString();
        gearBundle.putParcelable("gear", gear);
        data.putExtra("gear", gearBundle);
        setResult(RESULT_OK, data);
        finish();
	}
    
    public void SelezionaContatto(){
    	
    }
    
    /**
     * Sets "..." before the dialog opens; if the dialog is dismissed without a choice, "..." stays
     * and replaces the previous type. The click index maps straight into items, the same array
     * given to setItems.
     */
    public void SelezionaTipo(){
    	
        codTipo.setText("...");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_gear_type);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				codTipo.setText(items[item]);
			}
		}).show();
    	
    	
    }
}
