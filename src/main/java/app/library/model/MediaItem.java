/*
 * Holds the id and title shared by every library item, along with the parcelling of those two
 * fields. Subclasses call super.writeToParcel first and readFromParcel first in their creators, so
 * these two strings always lead the parcel.
 */
package app.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every library item: an id and a title (also read as its name).
 */
public abstract class MediaItem implements Parcelable {

    String id;
    String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Name and title are one field, so setName and setTitle overwrite each other.
     */
    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.title = name;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    void readFromParcel(Parcel in) {
        id = in.readString();
        title = in.readString();
    }
}
