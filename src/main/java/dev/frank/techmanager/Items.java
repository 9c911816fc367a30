/*
 * Carries one row of the gear-type table between screens inside an Intent or Bundle. writeToParcel
 * writes the id and then the three strings, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order. ItemsMetaData holds the table and column names that
 * code uses to query that table.
 */
package dev.frank.techmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ITEMSDB row (a gear type) that can be passed between activities as a Parcelable.
 */
public class Items implements Parcelable {
    /**
     * Row id, written first as a long, so it must also be read first.
     */
    public long id;
    public String CODITEM;
    public String DESITEM;
    public String DESNOTE;

    /**
     * String names for SQL on ITEMSDB; the order of COLUMNS sets the index of each column in a
     * cursor built from it.
     */
    public static class ItemsMetaData {
        public static String ID = "_id";
        public static String CODITEM = "coditem";
        public static String DESITEM = "desitem";
        public static String DESNOTE = "desnote";
        public static String TABLE_NAME = "ITEMSDB";

        /**
         * ID comes first; a CursorAdapter over these columns needs _id.
         */
        public static String[] COLUMNS = { ID, CODITEM, DESITEM, DESNOTE };
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    private Items(Parcel in) {
        this.id = in.readLong();
        // A null string survives the round trip, because Parcel.writeString accepts null and
        // readString returns it.
        this.CODITEM = in.readString();
        this.DESITEM = in.readString();
        this.DESNOTE = in.readString();
    }

    public Items() {
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.CODITEM);
        dest.writeString(this.DESITEM);
        dest.writeString(this.DESNOTE);
    }

    /**
     * Android finds this field by its exact name CREATOR when it unparcels an Items, so it must
     * stay public static final.
     */
    public static final Parcelable.Creator<Items> CREATOR = new Parcelable.Creator<Items>() {
        @Override
        public Items createFromParcel(Parcel source) {
            return new Items(source);
        }

        @Override
        public Items[] newArray(int size) {
            // Used when a Parcel holds an array of Items; every slot starts as null.
            return new Items[size];
        }
    };
}
