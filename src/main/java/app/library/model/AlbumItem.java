/*
 * Extends MediaItem with an artist and an art string and carries both through a Parcel. The
 * creator lets MediaItem read the id and title first, then reads the artist and the art, matching
 * the order in which writeToParcel writes them.
 */
package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album: its name, its artist and its art.
 */
public class AlbumItem extends MediaItem {

    String artist;
    String albumArt;

    public static final Parcelable.Creator<AlbumItem> CREATOR = new Parcelable.Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            AlbumItem album = new AlbumItem();
            album.readFromParcel(in);
            // These reads must follow readFromParcel and keep the write order below; otherwise
            // each value lands in the wrong field.
            album.artist = in.readString();
            album.albumArt = in.readString();
            return album;
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(artist);
        dest.writeString(albumArt);
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    /**
     * Stores into albumArt, the field that getAlbumArt returns and that is parcelled.
     */
    public void setArtUrl(String artUrl) {
        this.albumArt = artUrl;
    }
}
