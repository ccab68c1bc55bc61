/*
 * Lets a playlist travel through a Parcel. CREATOR builds an empty PlaylistItem and fills it
 * through readFromParcel. newArray returns an array of the given size with every slot null.
 */
package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist.
 */
public class PlaylistItem extends MediaItem {

    public static final Parcelable.Creator<PlaylistItem> CREATOR = new Parcelable.Creator<PlaylistItem>() {
        @Override
        public PlaylistItem createFromParcel(Parcel in) {
            // The no-argument constructor leaves the fields for readFromParcel to set from the
            // parcel.
            PlaylistItem playlist = new PlaylistItem();
            playlist.readFromParcel(in);
            return playlist;
        }

        @Override
        public PlaylistItem[] newArray(int size) {
            return new PlaylistItem[size];
        }
    };
}
