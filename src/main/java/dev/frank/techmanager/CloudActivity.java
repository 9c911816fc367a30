/*
 * Downloads client and device records as XML from a link the user enters, and on request writes
 * them into the local CLIENTIDB and GEARDB SQLite databases. The download button saves the link to
 * preferences and starts DownloadTask, which parses clients into itemList. Only if that succeeds
 * does DownloadTask start DownloadTask_GEARDB on the same link with a suffix; that task fills
 * itemList_GEARDB and enables the import button when it finishes without error. Importing walks
 * itemList first, replacing each client and deleting its devices, then inserts every device from
 * itemList_GEARDB. Both databases stay open from onCreate until onDestroy.
 */
package dev.frank.techmanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import dev.frank.techmanager.Clienti.ClientiMetaData;
import dev.frank.techmanager.Gear.GearMetaData;

public class CloudActivity extends AppCompatActivity {
    /**
     * This is the key under which the last link is stored inside the "cloudlink" preferences file,
     * not the name of the file.
     */
    public static final String PREFS_NAME = "CloudLink";
    private EditText DownLoadLink,TestContact;
    protected Object HttpConnection;
    private LinearLayout MyTestPanel;
	private Context context;
	private  ProgressDialog pd;
	private SQLiteDatabase db_CLIENTIDB,db_GEARDB;
	private Cursor cursor;
	/**
	 * Clients parsed by DownloadTask. It is replaced with a fresh list on each download click and
	 * read by the import handler.
	 */
	private ArrayList<MapItem> itemList;
    /**
     * Devices parsed by DownloadTask_GEARDB. It is replaced just before that task starts, so
     * devices from an earlier run are not imported again.
     */
    private  ArrayList<MapItem_GEARDB> itemList_GEARDB;
    private Button cmdDownload,cmdImportali;

    // external entities in the downloaded XML are never resolved
    private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // An empty source makes the parser read any referenced external entity as empty text
            // instead of opening its system id.
            return new InputSource(new StringReader(""));
        }
    };

	// crea database
	private final SQLiteOpenHelper dbHelper_CLIENTIDB = new SQLiteOpenHelper(this,
            "CLIENTIDB", null, CommonUtilities.DB_VERSION) {
		// Both callbacks are empty, so this helper creates and migrates nothing; the CLIENTIDB
		// table it writes to must already exist at CommonUtilities.DB_VERSION.
		@Override
		public void onCreate(SQLiteDatabase db_CLIENTIDB) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {

		}
	};

    // crea database
    private final SQLiteOpenHelper dbHelper_GEARDB = new SQLiteOpenHelper(this, "GEARDB", null,
            CommonUtilities.DB_VERSION) {
        // As with the client helper, nothing is created or migrated here; the GEARDB table must
        // already exist.
        @Override
        public void onCreate(SQLiteDatabase db_GEARDB) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

        }
    };
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.clientifromweb);
        Toolbar toolbar = findViewById(R.id.toolbarMainCloud);
        toolbar.setTitle("Tech Manager ("+getResources().getString(R.string.text_start_cloud).trim()+")");
        toolbar.setTitleTextColor(Color.WHITE);

        // These handles stay open until onDestroy closes the helpers. Aggiungi and Aggiungi_GEARDB
        // write through them on the main thread.
        db_CLIENTIDB = dbHelper_CLIENTIDB.getWritableDatabase();
        db_GEARDB = dbHelper_GEARDB.getWritableDatabase();

        SharedPreferences appSettings = getSharedPreferences("cloudlink", MODE_PRIVATE);
        DownLoadLink = findViewById(R.id.SitoWebXml);


        // An empty default leaves the field blank on first launch.
        DownLoadLink.setText(appSettings.getString(PREFS_NAME,""));
        MyTestPanel = findViewById(R.id.PannelloImportaXML);
        MyTestPanel.setVisibility(View.GONE);
        TestContact = findViewById(R.id.XMLContactTest);
        // The preview field only shows the name of the last parsed client, so it is read-only.
        TestContact.setEnabled(false);
        // The context is kept so the inner task classes can build dialogs and toasts.
        context = this;
        itemList = new ArrayList<MapItem>();
        itemList_GEARDB = new ArrayList<MapItem_GEARDB>();

        cmdDownload = findViewById(R.id.cmdDownload);
        cmdDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences appSettings = getSharedPreferences("cloudlink",MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = appSettings.edit();
                // commit writes synchronously, so the link is stored even if the download that
                // follows fails.
                prefEditor.putString(PREFS_NAME,DownLoadLink.getText().toString());
                prefEditor.commit();

                MyTestPanel.setVisibility(View.GONE);
                // The list is replaced before the task starts because the task hands it to the
                // parser, so clients from a previous download are not kept.
                itemList = new ArrayList<MapItem>();
                TestContact.setText("");
                DownloadTask task = new DownloadTask();
                task.execute(new String[] { DownLoadLink.getText().toString() });
            }
        });

        cmdImportali = findViewById(R.id.cmdImportali);
        cmdImportali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nCount = 0;
                // Clients must go first. Each Aggiungi deletes that client's devices, and the
                // device loop below refills them: a client code with two stored devices loses both
                // here, then gets back whatever rows for that code the device list holds.
                for (MapItem i : itemList) {
                    nCount++;
                    Aggiungi(i.COD_AGEN,i.RAG_SOCI,i.RIF_INDI,i.RIF_CITT,i.RIF_PROV,
                            i.RIF_AVVI,i.TEL_NUME,i.RIF_MAIL,i.DES_IMPI);
                }
                MyTestPanel.setVisibility(View.GONE);
                // The dialog reports only the client count. show() does not block, so the device
                // loop below runs before OK can be pressed and the activity finishes.
                Aggiunti(nCount);

                // For GEARDB
                for (MapItem_GEARDB s : itemList_GEARDB) {
                    nCount++;
                    Aggiungi_GEARDB(s.COD_AGEN,s.COD_ARTI,s.DES_ARTI);
                }
            }
        });
    }
 
    /**
     * Replaces one client keyed by its code. It deletes the GEARDB and CLIENTIDB rows whose
     * codagen equals cCOD_AGEN, then inserts the new row. Two items with the same code leave only
     * the later one, with no devices until the device loop runs.
     */
    public void Aggiungi(String cCOD_AGEN,String cRAG_SOCI,String cRIF_INDI,String cRIF_CITT,String cRIF_PROV,
                         String cRIF_AVVI,String cTEL_NUME,String cRIF_MAIL,String cDES_IMPI) {
        String myDelete;
        ContentValues values = new ContentValues();
        values.put(ClientiMetaData.CODAGEN, cCOD_AGEN);
        values.put(ClientiMetaData.RAGSOCI, cRAG_SOCI);
        values.put(ClientiMetaData.RIFINDI, cRIF_INDI);
        values.put(ClientiMetaData.RIFCITT, cRIF_CITT);
        values.put(ClientiMetaData.RIFPROV, cRIF_PROV);
        values.put(ClientiMetaData.RIFAVVI, cRIF_AVVI);
        values.put(ClientiMetaData.TELNUME, cTEL_NUME);
        values.put(ClientiMetaData.RIFMAIL, cRIF_MAIL);
        values.put(ClientiMetaData.DESNOME, cDES_IMPI);
        // The code is read back out of values, so a null cCOD_AGEN throws here, before either
        // delete runs.
        myDelete = values.get(ClientiMetaData.CODAGEN).toString();
        // Cancello da GEARDB
        db_GEARDB.delete("GEARDB", "codagen=?", new String[]{myDelete});
        //Cancello
        db_CLIENTIDB.delete("CLIENTIDB", "codagen=?", new String[]{myDelete});
        // The second argument is the nullColumnHack, which SQLite uses only when values is empty,
        // and it never is here.
        db_CLIENTIDB.insert("CLIENTIDB", "web_site", values);
    }

    /**
     * Shows a summary with the count passed in. Pressing OK both dismisses it and closes this
     * activity.
     */
    public  void Aggiunti(int nCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Import XML");
        builder.setMessage("Contacts Updated: "+Integer.toString(nCount));
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Inserts without deleting first. Duplicates are avoided only because Aggiungi already removed
     * rows for the same client code, so a device whose code matches no imported client is added
     * again on every import. Every field other than code, type and description is stored as an
     * empty string.
     */
    public void Aggiungi_GEARDB(String cCOD_AGEN,String cCOD_ARTI,String cDES_ARTI){
        ContentValues values = new ContentValues();
        values.put(GearMetaData.CODAGEN, cCOD_AGEN);
        values.put(GearMetaData.CODTIPO, cCOD_ARTI);
        values.put(GearMetaData.DESTIPO, cDES_ARTI);
        values.put(GearMetaData.CODNOTE, "");
        values.put(GearMetaData.CODUBIC, "");
        values.put(GearMetaData.IIPNUME, "");
        values.put(GearMetaData.IIPPORT, "");
        values.put(GearMetaData.IIPSUBN, "");
        values.put(GearMetaData.CODUSER, "");
        values.put(GearMetaData.PASWORD, "");
        values.put(GearMetaData.TAG1, "");
        values.put(GearMetaData.TAG2, "");
        values.put(GearMetaData.TAG3, "");
        values.put(GearMetaData.TAG4, "");
        db_GEARDB.insert("GEARDB", "web_site", values);
    }
    
    @Override
    protected void onDestroy() {
    	// pd may still be showing if the activity ends while a task runs, so it is dismissed here.
    	if (pd!=null) {
            pd.dismiss();
        }
        // Closing the helpers also closes the two databases opened in onCreate.
        dbHelper_CLIENTIDB.close();
        dbHelper_GEARDB.close();
        super.onDestroy();
	}

    /**
     * Second phase, started from DownloadTask.onPostExecute. It fills itemList_GEARDB for the import
     * button.
     */
    private class DownloadTask_GEARDB extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            // Import stays off until every device is read: it deletes each client's devices
            // before they are added back from this list.
            cmdImportali.setEnabled(false);
            // This replaces pd, which DownloadTask dismissed in its onPostExecute just before
            // starting this task.
            pd = new ProgressDialog(context);
            pd.setTitle("Processing... (B)");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            try {
                // Setup the parser
                URL url = new URL(urls[0]);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser saxparser = factory.newSAXParser();
                XMLReader xmlReader = saxparser.getXMLReader();
                xmlReader.setEntityResolver(NO_EXTERNAL_ENTITIES);

                // The parser appends into itemList_GEARDB, the same list the import button reads.
                Parser_GEARDB parser_GEARDB = new Parser_GEARDB(itemList_GEARDB);
                xmlReader.setContentHandler(parser_GEARDB);
                // try-with-resources closes the stream whether parsing completes or throws.
                try (InputStream stream = url.openStream()) {
                    InputSource is = new InputSource(stream);
                    xmlReader.parse(is);
                }
                for (MapItem_GEARDB geardb : itemList_GEARDB) {
                    Log.e("MyArti:", geardb.COD_ARTI);
                }
            } catch (Exception e) {
                // A network or parse failure is returned, so the import stays off and the
                // partial list is never imported.
                response = String.valueOf(e);
                Log.e("Errore", response);
            }
            // An empty string means success, and onPostExecute relies on that.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // The button is enabled only when the device list parsed without error.
            cmdImportali.setEnabled(result.isEmpty());
            if (!result.isEmpty()) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * First phase: parses client records into itemList, then, if that succeeded, chains the device
     * download.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
		
		protected void onPreExecute() {
            // pd is shared by both tasks and onDestroy, so it always refers to the most recently
            // shown dialog.
            pd = new ProgressDialog(context);
            pd.setTitle("Processing...");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            pd.show();
        }

		@Override
        protected String doInBackground(String... urls) {
			String response = "";
            try {
            	// Setup the parser
            	URL url = new URL(urls[0]);
            	SAXParserFactory factory = SAXParserFactory.newInstance();
            	SAXParser saxparser = factory.newSAXParser();
            	XMLReader xmlReader = saxparser.getXMLReader();
            	xmlReader.setEntityResolver(NO_EXTERNAL_ENTITIES);

            	// The parser appends clients straight into itemList, which the click handler
            	// replaced with an empty list just before this task started.
            	Parser parser = new Parser(itemList);
            	xmlReader.setContentHandler(parser);
            	try (InputStream stream = url.openStream()) {
            	    InputSource is = new InputSource(stream);
            	    xmlReader.parse(is);
            	}
            }

            catch (Exception e) {
            	// Clients parsed before the failure are dropped, so none of them is shown or imported.
            	itemList.clear();
            	response = String.valueOf(e);
            	Log.e("Errore",response);
            }
			return response;
		}
            @Override
            protected void onPostExecute(String result) {
            // Counts the parsed clients while leaving the preview on the last one's name: three
            // clients give totCount 3 and show the third's RAG_SOCI.
            int totCount = 0;
            for (MapItem i : itemList) {
                totCount++;
                TestContact.setText(i.RAG_SOCI);
            }

            // The panel appears only when at least one client was read. After an error the list
            // was cleared, so the panel stays hidden.
            if (totCount>0) {
                MyTestPanel.setVisibility(View.VISIBLE);
            }

            if (totCount==0){
                MyTestPanel.setVisibility(View.GONE);
            }

            pd.dismiss();
            // After an error the device phase is skipped, so no device download follows a failed
            // client download.
            if (!result.isEmpty()) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                return;
            }

            //Procedo anche con le tipologie di App/Device. Con la classe Parser_GEARDB

            itemList_GEARDB = new ArrayList<MapItem_GEARDB>();
            DownloadTask_GEARDB task_GEARDB = new DownloadTask_GEARDB();
            // The device phase reads the same link with the literal suffix "&V=V" appended, so a
            // link ending in "?id=7" is fetched as "?id=7&V=V".
            task_GEARDB.execute(new String[]{DownLoadLink.getText().toString()+"&V=V"});

        }
    }
	


}
