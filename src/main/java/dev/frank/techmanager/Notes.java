/*
 * Holds one row of the NOTESDB table and can be passed between components as a Parcelable.
 * NotesMetaData names the columns, and the parcel constructor and writeToParcel move the fields in
 * one shared order.
 */
package dev.frank.techmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class Notes implements Parcelable {
    public long id;
    public String CODNOTE;
    public String DESNOTE;
    public String TAG1;
    public String TAG2;
    public String TAG3;
    public String TAG4;

    /**
     * Column names and the table name; COLUMNS lists them in select order, starting with _id.
     */
    public static class NotesMetaData {
        public static String ID  ="_id";
        public static String CODNOTE  ="codnote";
        public static String DESNOTE  ="desnote";
        public static String TAG1 ="tag1";
        public static String TAG2 ="tag2";
        public static String TAG3 ="tag3";
        public static String TAG4 ="tag4";
        public static String TABLE_NAME = "NOTESDB";

        public static String[] COLUMNS = { ID, CODNOTE, DESNOTE, TAG1, TAG2, TAG3, TAG4 };
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, the long id first and then six
     * strings; a change to one order needs the same change to the other.
     */
    private Notes(Parcel in) {
        this.id = in.readLong();
        this.CODNOTE  = in.readString();
        this.DESNOTE  = in.readString();
        this.TAG1  = in.readString();
        this.TAG2  = in.readString();
        this.TAG3  = in.readString();
        this.TAG4  = in.readString();
    }

    public Notes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.CODNOTE);
        dest.writeString(this.DESNOTE);
        dest.writeString(this.TAG1);
        dest.writeString(this.TAG2);
        dest.writeString(this.TAG3);
        dest.writeString(this.TAG4);
    }

    /**
     * The framework uses this to rebuild Notes objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<Notes> CREATOR = new Parcelable.Creator<Notes>() {
        @Override
        public Notes createFromParcel(Parcel source) {
            return new Notes(source);
        }

        @Override
        public Notes[] newArray(int size) {
            return new Notes[size];
        }
    };
}
