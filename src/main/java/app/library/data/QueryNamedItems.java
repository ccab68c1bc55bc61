/*
 * Holds the query shared by the genre and playlist readers. A subclass passes the table URI and
 * name column up and supplies newItem, and call reads every row's id and name into fresh items,
 * then sorts them with SongTitleComparator. Each call runs its own query and builds a new list;
 * nothing is kept between calls.
 */
package app.library.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import app.library.model.MediaItem;

import app.ui.helpers.Logger;
import app.ui.helpers.sort.SongTitleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads id and name rows (genres, playlists) from the device store into items made by newItem,
 * skipping unnamed rows and sorting by name.
 */
abstract class QueryNamedItems<T extends MediaItem> implements Callable<List<T>> {

    final Context context;

    final Uri uri;

    final String nameColumn;

    QueryNamedItems(Context context, Uri uri, String nameColumn) {
        this.context = context;
        this.uri = uri;
        this.nameColumn = nameColumn;
    }

    /**
     * Must return a new instance on each call, since every kept row fills in and adds its own
     * item.
     */
    abstract T newItem();

    @Override
    public List<T> call() {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only id and name are projected, with no selection and no sort order, so any ordering
            // comes from the sort below.
            cursor = context.getContentResolver().query(uri, new String[]{BaseColumns._ID, nameColumn},
                    null, null, null);

            // A null cursor and an empty one both yield an empty list; only the log line differs.
            if (cursor == null) {
                Logger.info("QueryNamedItems", "call: Cursor is null");
            }

            else if (!cursor.moveToFirst()) {
                Logger.info("QueryNamedItems", "call: Nothing for uri: " + uri);
            }

            // Everything ok
            else {
                do {
                    // Ids are read as strings to match the String id that MediaItem holds.
                    String id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                    String name = cursor.getString(cursor.getColumnIndex(nameColumn));

                    // Rows with a null name are skipped, so the list can be shorter than the
                    // cursor.
                    if (name != null) {
                        // For example, rows (1, Rock), (2, null) and (3, Jazz) produce two items.
                        T item = newItem();
                        item.setId(id);
                        // setName writes the title field, so getTitle and getName both return this
                        // name.
                        item.setName(name);
                        list.add(item);
                    }
                } while (cursor.moveToNext());

                Collections.sort(list, new SongTitleComparator());
            }
        } catch (Exception e) {
            // Any failure is only logged; the caller gets the items read before it, unsorted,
            // never an error.
            Logger.error("QueryNamedItems", "call:", e);
        } finally {
            // Reached on every exit, so the cursor is closed after a failure too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
