/*
 * Holds one client record as a numeric id plus sixteen public string fields, and lets it travel
 * between activities as a Parcelable. The nested metadata class maps each field to its column name
 * in the CLIENTIDB SQLite table and lists the full projection used by queries. The private Parcel
 * constructor reads the values in exactly the order writeToParcel writes them, so the two must
 * always be changed together.
 */
package dev.frank.techmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class Clienti implements Parcelable {
    /**
     * Mirrors the _id column; an update is matched on this value, so it must hold the row key of
     * the record being edited.
     */
    public long id;
    public String CODAGEN;
    public String RAGSOCI;
    public String DESNOME;
    public String RIFINDI;
    public String RIFAVVI;
    public String RIFCITT;
    public String RIFPROV;
    public String PARTIVA;
    public String CODFISC;
    public String TELNUME;
    public String TELNFAX;
    public String TELNCEL;
    public String RIFIWEB;
    public String RIFMAIL;
    public String CNTNOME;
    public String RIFNOTE;

    /**
     * Public constructor
     */
    public Clienti() {
        // Nothing to do here
    }

    /**
     * Android calls this creator to rebuild instances from a Parcel, and it hands the work to the
     * private constructor below.
     */
    public static final Parcelable.Creator<Clienti> CREATOR = new Parcelable.Creator<Clienti>() {
        @Override
        public Clienti createFromParcel(Parcel parcel) {
            return new Clienti(parcel);
        }

        @Override
        public Clienti[] newArray(int size) {
            return new Clienti[size];
        }
    };

    /**
     * Used for unpacking the client details when returned to the UI
     *
     * @param in the parcel
     */
    private Clienti(Parcel in) {
        // The read order must match writeToParcel exactly, with the long first and then the
        // strings in field order. A field added or moved in only one of the two methods shifts
        // every later value into the wrong field.
        this.id = in.readLong();
        this.CODAGEN = in.readString();
        this.RAGSOCI = in.readString();
        this.DESNOME = in.readString();
        this.RIFINDI = in.readString();
        this.RIFAVVI = in.readString();
        this.RIFCITT = in.readString();
        this.RIFPROV = in.readString();
        this.PARTIVA = in.readString();
        this.CODFISC = in.readString();
        this.TELNUME = in.readString();
        this.TELNFAX = in.readString();
        this.TELNCEL = in.readString();
        this.RIFIWEB = in.readString();
        this.RIFMAIL = in.readString();
        this.CNTNOME = in.readString();
        this.RIFNOTE  = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so fields left unset survive
        // the round trip as null rather than as empty strings.
        dest.writeLong(id);
        dest.writeString(CODAGEN);
        dest.writeString(RAGSOCI);
        dest.writeString(DESNOME);
        dest.writeString(RIFINDI);
        dest.writeString(RIFAVVI);
        dest.writeString(RIFCITT);
        dest.writeString(RIFPROV);
        dest.writeString(PARTIVA);
        dest.writeString(CODFISC);
        dest.writeString(TELNUME);
        dest.writeString(TELNFAX);
        dest.writeString(TELNCEL);
        dest.writeString(RIFIWEB);
        dest.writeString(RIFMAIL);
        dest.writeString(CNTNOME);
        dest.writeString(RIFNOTE);
    }

    public static class ClientiMetaData {
        public static String ID = "_id";
        public static String CODAGEN = "codagen";
        public static String RAGSOCI = "ragsoci";
        public static String DESNOME = "desnome";
        public static String RIFINDI = "rifindi";
        public static String RIFAVVI = "rifavvi";
        public static String RIFCITT = "rifcitt";
        public static String RIFPROV = "rifprov";
        public static String PARTIVA = "partiva";
        public static String CODFISC = "codfisc";
        public static String TELNUME = "telnume";
        public static String TELNFAX = "telnfax";
        public static String TELNCEL = "telncel";
        public static String RIFIWEB = "rifiweb";
        public static String RIFMAIL = "rifmail";
        public static String CNTNOME = "cntnome";
        public static String RIFNOTE = "rifnote";
        public static String TABLE_NAME = "CLIENTIDB";
        /**
         * The full projection passed to every query on the table. It includes _id, which the
         * cursor adapter that shows these rows needs.
         */
        public static String[] COLUMNS = {ID,
                CODAGEN,
                RAGSOCI,
                DESNOME,
                RIFINDI,
                RIFAVVI,
                RIFCITT,
                RIFPROV,
                PARTIVA,
                CODFISC,
                TELNUME,
                TELNFAX,
                TELNCEL,
                RIFIWEB,
                RIFMAIL,
                CNTNOME,
                RIFNOTE};
    }
}
