package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre.
 */
public class SongItem extends MediaItem {

    public static final Parcelable.Creator<SongItem> CREATOR = new Parcelable.Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel in) {
            SongItem genre = new SongItem();
            genre.readFromParcel(in);
            return genre;
        }

        @Override
        public SongItem[] newArray(int size) {
            return new SongItem[size];
        }
    };
}
