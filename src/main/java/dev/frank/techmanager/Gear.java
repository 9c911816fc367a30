/*
 * Holds one gear record as public string fields whose names match the column constants in
 * GearMetaData, so other code can map it to and from table rows. It implements Parcelable so an
 * activity can pass it inside a Bundle, as EditGearActivity does when it receives a gear and
 * returns the edited one. writeToParcel and the private Parcel constructor must handle the id and
 * all sixteen strings in the same order.
 */
package dev.frank.techmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class Gear implements Parcelable {
	
	// Data to show/manage @:
	// Gear Details
	public long id;
	public String CODTIPO;
	public String CODNOTE;
	public String CODAGEN;
	public String DESTIPO; 
	public String CODUBIC;
	public String IIPNUME; 
	public String IIPPORT; 
	public String IIPSUBN;
    public String CODUSER; 
    public String PASWORD; 
    public String DATLAST;
    public String CODGRUP;
    
    public String TAG1; 
    public String TAG2;
    public String TAG3; 
    public String TAG4;
 
    // database table
    public static class GearMetaData {
		/**
		 * Column names for the table; COLUMNS lists the id first and then the sixteen data
		 * columns, in the same order as the fields of Gear.
		 */
		public static String ID = "_id";
		public static String CODTIPO = "codtipo"; // Tipo
		public static String CODNOTE = "codnote";	// Descrizione
		public static String CODAGEN = "codagen";	// Agenzia
		public static String DESTIPO = "destipo";	// Descrizione
		public static String CODUBIC = "codubic";	// Ubicazione
		public static String IIPNUME = "iipnume";	// Indirizzo IP
		public static String IIPPORT = "iipport";	// Porta IP
		public static String IIPSUBN = "iipsubn";	// Subnet mask IP
		public static String CODUSER = "coduser";	// User 
		public static String PASWORD = "pasword";	// Password
		public static String DATLAST = "datlast";	// Ultima Attività
		public static String CODGRUP = "codgrup";	// Group
		
		public static String TAG1 = "tag1";	// Tag String 1
		public static String TAG2 = "tag2";	// Tag String 2
		public static String TAG3 = "tag3";	// Tag String 3
		public static String TAG4 = "tag4";	// Tag String 4
		
		
		public static String TABLE_NAME = "GEARDB";
		public static String[] COLUMNS = { ID, CODTIPO, CODNOTE, CODAGEN, DESTIPO, CODUBIC, IIPNUME, IIPPORT, IIPSUBN, CODUSER, 
											PASWORD, DATLAST, CODGRUP, 
											TAG1, TAG2, TAG3, TAG4 };
    }
    
    // the constructor
    public Gear() { }
       
    // constructor for the CREATOR inner object
    private Gear(Parcel p) {
        // The reads must follow exactly the order writeToParcel writes; if two were swapped, each
        // value would land in the wrong field and no error would be raised.
        id = p.readLong();
        CODTIPO = p.readString();
		CODNOTE = p.readString();
		CODAGEN = p.readString();
		DESTIPO = p.readString(); 
		CODUBIC = p.readString();
		IIPNUME = p.readString(); 
		IIPPORT = p.readString(); 
		IIPSUBN = p.readString();
		CODUSER = p.readString(); 
		PASWORD = p.readString(); 
		DATLAST = p.readString();
	    CODGRUP = p.readString();
        TAG1 = p.readString();
        TAG2 = p.readString();
        TAG3 = p.readString();
        TAG4 = p.readString();
    }
 
    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }
 
    // save all the member fields
    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Parcel.writeString accepts null, so fields a new Gear() never had set (CODAGEN or the
        // TAG fields, for example) come back as null, not as empty strings.
        p.writeLong(id);
        p.writeString(CODTIPO);
		p.writeString(CODNOTE);
		p.writeString(CODAGEN);
		p.writeString(DESTIPO); 
		p.writeString(CODUBIC);
		p.writeString(IIPNUME); 
		p.writeString(IIPPORT); 
		p.writeString(IIPSUBN);
		p.writeString(CODUSER); 
		p.writeString(PASWORD); 
		p.writeString(DATLAST);
	    p.writeString(CODGRUP);
        p.writeString(TAG1);
        p.writeString(TAG2);
        p.writeString(TAG3);
        p.writeString(TAG4);
    }
 
    // create a new Creator object to return a gear object
    // builds upon the private Gear(Parcel p) described above
    public static final Parcelable.Creator<Gear>
                     CREATOR=new Parcelable.Creator<Gear>() 
    {
        @Override
        public Gear createFromParcel(Parcel p) {
            // Hands off to the private constructor, which reads the parcel in writeToParcel order.
            return new Gear(p);
        }
        @Override
        public Gear[] newArray(int size) {
            // The array comes back with every slot null, as the Creator contract requires.
            return new Gear[size];
        }
    };
}
