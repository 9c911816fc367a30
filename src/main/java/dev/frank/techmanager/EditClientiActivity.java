/*
 * Edits a single client record in a form and returns it to the caller as a parcelable result,
 * without writing to any database. The caller may pass an existing Clienti in a bundle; otherwise
 * a blank one is filled. The pick button opens the system contact picker. The returned contact
 * fills the name, mobile, work phone and e-mail fields through separate content-provider queries,
 * each of which looks up the contact id again. Saving copies the form back into the same Clienti,
 * returns it with RESULT_OK and closes the activity.
 */
package dev.frank.techmanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class EditClientiActivity extends Activity {
    
    /**
     * This request code lets onActivityResult recognise the contact picker's reply.
     */
    private static final int REQUEST_CODE_PICK_CONTACTS = 1;
    private static final int SAVE_MENU_OPTION = 0;
    private static final int CANCEL_MENU_OPTION = 1;
    private EditText ragSoci;
    private EditText desNome;
    private EditText rifIndi;
    private EditText rifCitt;
    private EditText rifProv;
    private EditText rifAvvi;
    private EditText telNume;
    private EditText telNcel;
    private EditText rifMail;
    private Uri uriContact;
    private String contactID;
    private ImageButton cmdSalva,cmdAnnulla;
    /**
     * Holds the record being edited. When one is passed in, its fields that are not on this form
     * keep their incoming values, because Salva overwrites only the nine shown ones.
     */
    private  Clienti clienti;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clienti_layout);
        Toolbar toolbar = findViewById(R.id.toolbarMain);
        toolbar.setTitle("Tech Manager ("+getResources().getString(R.string.text_start_contatti).trim()+")");
        toolbar.setTitleTextColor(Color.WHITE);

        ragSoci = findViewById(R.id.RagSoci);
        desNome = findViewById(R.id.DesNome);
        rifIndi = findViewById(R.id.RifIndi);
        rifCitt = findViewById(R.id.RifCitt);
        rifProv = findViewById(R.id.RifProv);
        rifAvvi = findViewById(R.id.RifAvvi);
        telNume = findViewById(R.id.TelNume);
        telNcel = findViewById(R.id.TelNcel);
        rifMail = findViewById(R.id.RifMail);

        // The extra and the parcelable inside it both use the key "clienti", and Salva packs its
        // result the same way.
        Bundle clientiBundle = getIntent().getBundleExtra("clienti");
        if (clientiBundle != null) {
            clienti = clientiBundle.getParcelable("clienti");
            ragSoci.setText(clienti.RAGSOCI);
            desNome.setText(clienti.DESNOME);
            rifIndi.setText(clienti.RIFINDI);
            rifCitt.setText(clienti.RIFCITT);
            rifProv.setText(clienti.RIFPROV);
            rifAvvi.setText(clienti.RIFAVVI);
            telNume.setText(clienti.TELNUME);
            telNcel.setText(clienti.TELNCEL);
            rifMail.setText(clienti.RIFMAIL);
        }
        else {
            clienti = new Clienti();
        }
        ragSoci.requestFocus();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Salva();
            }
        });
        Button cmdPick = findViewById(R.id.cmdPick);
        cmdPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pick();
            }
        });
    }

    public void Salva() {
        Intent data = new Intent();
        Bundle clientiBundle = new Bundle();

        // An empty name is replaced with a placeholder before copying, so a saved record always
        // has a non-empty RAGSOCI.
        if (ragSoci.getText().toString().isEmpty()){
            ragSoci.setText("Contatto Indefinito");
        }

        clienti.RAGSOCI = ragSoci.getText().toString();
        clienti.DESNOME = desNome.getText().toString();
        clienti.RIFINDI = rifIndi.getText().toString();
        clienti.RIFCITT = rifCitt.getText().toString();
        clienti.RIFPROV = rifProv.getText().toString();
        clienti.RIFAVVI = rifAvvi.getText().toString();
        clienti.TELNUME = telNume.getText().toString();
        clienti.TELNCEL = telNcel.getText().toString();
        clienti.RIFMAIL = rifMail.getText().toString();
        clientiBundle.putParcelable("clienti", clienti);
        data.putExtra("clienti", clientiBundle);
        // The edit reaches the caller only through this result; leaving without Salva returns no
        // data.
        setResult(RESULT_OK, data);
        finish();
    }
    
    public void Pick() {
        // Using the contact provider to show a list of contacts
        startActivityForResult( new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI),
                REQUEST_CODE_PICK_CONTACTS);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves every field untouched.
        if (requestCode == REQUEST_CODE_PICK_CONTACTS
                && resultCode == RESULT_OK) {
            Log.d("TAG", "Response: " + data.toString());
            
            // The contact URI is kept in a field because each retrieve method queries it again.
            uriContact = data.getData();
            
            // Each call overwrites its own field, and a contact lacking that data sets it to null,
            // which empties the field.
            retrieveContactName();
            retrieveContactNumberMobile();
            retrieveContactNumber();
            retrieveContactMail();
        }
    }
    
    private void retrieveContactName() {
        String contactName = null;
        // querying contact data store
        Cursor cursor = getContentResolver().query(uriContact, null, null, null, null);
        // Only the first row is read, since the picked URI names a single contact.
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        cursor.close();
        ragSoci.setText(contactName);

    }
    
    /**
     * Each retrieve method re-reads the contact id into the shared contactID field before using
     * it, so none of them depends on another having run first.
     */
    private void retrieveContactNumberMobile() {
        String contactNumber = null;
        // getting contacts ID
        Cursor cursorID = getContentResolver().query(uriContact,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        if (cursorID.moveToFirst()) {
            contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();
        // Only this contact's phone rows of type TYPE_MOBILE are matched. Just the first match is
        // used, so a contact with two mobile numbers fills in one of them.
        Cursor cursorPhone = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = "
                        + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{contactID},
                null);
        // Getting Phone numbers
        if (cursorPhone.moveToFirst()) {
            contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursorPhone.close();
        telNcel.setText(contactNumber);
    }
    
    private void retrieveContactNumber() {
        String contactNumber = null;
        // getting contacts ID
        Cursor cursorID = getContentResolver().query(uriContact,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        if (cursorID.moveToFirst()) {
            contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();
        // Same lookup as for the mobile number, but filtered to TYPE_WORK, and the result goes
        // into telNume.
        Cursor cursorPhone = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = "
                        + ContactsContract.CommonDataKinds.Phone.TYPE_WORK, new String[]{contactID},
                null);
        // Getting Phone numbers
        if (cursorPhone.moveToFirst()) {
            contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursorPhone.close();
        telNume.setText(contactNumber);
    }
    
    private void retrieveContactMail() {
        String contactMail = null;
        // getting contacts ID
        Cursor cursorID = getContentResolver().query(uriContact,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        if (cursorID.moveToFirst()) {
            contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();

        // Unlike the phone queries, this one requests every column and accepts any e-mail type,
        // using the first address found.
        Cursor cursorPhone = getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactID},
                null);
        // Getting e-mail address
        if (cursorPhone.moveToFirst()) {
            contactMail = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
        }
        cursorPhone.close();
        rifMail.setText(contactMail);
    }
}
