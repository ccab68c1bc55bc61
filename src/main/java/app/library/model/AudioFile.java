/*
 * Holds a song's store columns as strings and carries them through a Parcel. The audio id is
 * MediaItem's id, so getAudioId and getId read the same field. The file path sits in data and is
 * returned by both getPath and getFilePath. The creator reads the two MediaItem strings, then the
 * eight song fields, in the order writeToParcel writes them.
 */
package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song. Its id is its audio id; its data is its file path.
 */
public class AudioFile extends MediaItem {

    /**
     * Parcelled with the other fields but never set by QuerySongs, so songs built there carry null
     * here.
     */
    String memberId;
    String artistId;
    String albumId;
    /**
     * Kept as the string the store returned, not as a number.
     */
    String duration;
    String artist;
    String album;
    String data;
    String albumArt;

    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            AudioFile song = new AudioFile();
            song.readFromParcel(in);
            // A full parcel holds ten strings: id and title, then memberId through albumArt in the
            // order listed here. A new field must go into the same position in both this creator
            // and writeToParcel.
            song.memberId = in.readString();
            song.artistId = in.readString();
            song.albumId = in.readString();
            song.duration = in.readString();
            song.artist = in.readString();
            song.album = in.readString();
            song.data = in.readString();
            song.albumArt = in.readString();
            return song;
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(memberId);
        dest.writeString(artistId);
        dest.writeString(albumId);
        dest.writeString(duration);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(data);
        dest.writeString(albumArt);
    }

    public String getAudioId() {
        return id;
    }

    /**
     * Writes the inherited id, so setId and setAudioId overwrite each other.
     */
    public void setAudioId(String audioId) {
        this.id = audioId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return data;
    }

    /**
     * Returns the same data field as getPath.
     */
    public String getFilePath() {
        return data;
    }

    /**
     * Sets the path that both getPath and getFilePath return.
     */
    public void setData(String data) {
        this.data = data;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }
}
