/*
 * Extends MediaItem with a subtitle string and carries it through a Parcel. The creator lets
 * MediaItem read the id and title first and then reads the subtitle, matching the order of
 * writeToParcel.
 */
package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An artist, with a subtitle that counts its songs.
 */
public class ArtistItem extends MediaItem {

    String subtitle;

    public static final Parcelable.Creator<ArtistItem> CREATOR = new Parcelable.Creator<ArtistItem>() {
        @Override
        public ArtistItem createFromParcel(Parcel in) {
            ArtistItem artist = new ArtistItem();
            artist.readFromParcel(in);
            // This read must follow readFromParcel, because the subtitle is written after the base
            // fields.
            artist.subtitle = in.readString();
            return artist;
        }

        @Override
        public ArtistItem[] newArray(int size) {
            return new ArtistItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(subtitle);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
