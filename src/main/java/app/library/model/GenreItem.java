package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist.
 */
public class GenreItem extends MediaItem {

    public static final Parcelable.Creator<GenreItem> CREATOR = new Parcelable.Creator<GenreItem>() {
        @Override
        public GenreItem createFromParcel(Parcel in) {
            GenreItem playlist = new GenreItem();
            playlist.readFromParcel(in);
            return playlist;
        }

        @Override
        public GenreItem[] newArray(int size) {
            return new GenreItem[size];
        }
    };
}
