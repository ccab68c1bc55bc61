/*
 * Adds no fields to MediaItem. Its creator needs only MediaItem's readFromParcel, which reads back
 * the id and title that the inherited writeToParcel wrote.
 */
package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre.
 */
public class GenreItem extends MediaItem {

    public static final Parcelable.Creator<GenreItem> CREATOR = new Parcelable.Creator<GenreItem>() {
        @Override
        public GenreItem createFromParcel(Parcel in) {
            GenreItem genre = new GenreItem();
            genre.readFromParcel(in);
            return genre;
        }

        @Override
        public GenreItem[] newArray(int size) {
            return new GenreItem[size];
        }
    };
}
