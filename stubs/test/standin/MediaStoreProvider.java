// Stands in for the device's media store (the "media" content provider behind android.provider.MediaStore), which Robolectric lacks.
// An in-memory SQLite database answering the external audio URIs the app uses: media, albums,
// artists, genres and their members, playlists and their members. Every write notifies its URI.
package standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    private static final int MEDIA = 1;
    private static final int ALBUMS = 2;
    private static final int ARTISTS = 3;
    private static final int GENRES = 4;
    private static final int GENRE_MEMBERS = 5;
    private static final int PLAYLISTS = 6;
    private static final int PLAYLIST_MEMBERS = 7;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only external-volume list URIs are matched here. Internal-volume URIs and single-item
        // URIs such as .../media/3 throw, while the device's media store answers both.
        MATCHER.addURI(AUTHORITY, "external/audio/media", MEDIA);
        MATCHER.addURI(AUTHORITY, "external/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "external/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "external/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "external/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI(AUTHORITY, "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI(AUTHORITY, "external/audio/playlists/#/members", PLAYLIST_MEMBERS);
    }

    /** The song columns the member views copy from the audio table. */
    private static final String SONG_COLUMNS = "a.title AS title, a.artist AS artist, a.artist_id AS artist_id, "
            + "a.album AS album, a.album_id AS album_id, a.duration AS duration, a._data AS _data";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, "
                + "artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, _data TEXT)");
        db.execSQL("CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE album_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE genre_map (audio_id INTEGER, genre_id INTEGER)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
                + "audio_id INTEGER, play_order INTEGER)");
        // album_art is always NULL here, unlike the device's media store, which can give a path to
        // an album's art.
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, MIN(album) AS album, MIN(artist) AS artist, "
                + "NULL AS album_art FROM audio GROUP BY album_id");
        // This view has no number_of_albums column, which the device's artists table provides.
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, MIN(artist) AS artist, "
                + "COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genre_members AS SELECT m.genre_id AS genre_id, a._id AS audio_id, " + SONG_COLUMNS
                + " FROM genre_map m JOIN audio a ON a._id = m.audio_id");
        db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.playlist_id AS playlist_id, "
                + "m.audio_id AS audio_id, m.play_order AS play_order, " + SONG_COLUMNS
                + " FROM playlist_map m JOIN audio a ON a._id = m.audio_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table;
        // No storage permission is checked here, unlike the device's media store, which requires
        // read access to external storage.
        switch (MATCHER.match(uri)) {
            case MEDIA:
                table = "audio";
                break;
            case ALBUMS:
                table = "albums";
                break;
            case ARTISTS:
                table = "artists";
                break;
            case GENRES:
                table = "genres";
                break;
            case GENRE_MEMBERS:
                table = "genre_members";
                selection = DatabaseUtils.concatenateWhere("genre_id=" + idSegment(uri), selection);
                break;
            case PLAYLISTS:
                table = "playlists";
                break;
            case PLAYLIST_MEMBERS:
                table = "playlist_members";
                selection = DatabaseUtils.concatenateWhere("playlist_id=" + idSegment(uri), selection);
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "play_order, _id";
                }
                break;
            default:
                throw unknown(uri);
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Audio rows get artist_id/album_id by name, and a "genre" value makes the song a member of that genre. */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values = new ContentValues(initialValues);
        long id;
        db.beginTransaction();
        try {
            switch (MATCHER.match(uri)) {
                case MEDIA: {
                    String genre = values.getAsString("genre");
                    values.remove("genre");
                    values.put("artist_id", idForName("artist_ids", values.getAsString("artist")));
                    values.put("album_id", idForName("album_ids", values.getAsString("album")));
                    id = db.insertOrThrow("audio", null, values);
                    if (genre != null) {
                        ContentValues member = new ContentValues();
                        member.put("audio_id", id);
                        member.put("genre_id", idForName("genres", genre));
                        db.insertOrThrow("genre_map", null, member);
                    }
                    break;
                }
                case PLAYLISTS:
                    id = db.insertOrThrow("playlists", null, values);
                    break;
                case PLAYLIST_MEMBERS: {
                    long playlistId = idSegment(uri);
                    values.put("playlist_id", playlistId);
                    if (!values.containsKey("play_order")) {
                        values.put("play_order", DatabaseUtils.longForQuery(db,
                                "SELECT IFNULL(MAX(play_order), -1) + 1 FROM playlist_map WHERE playlist_id=" + playlistId, null));
                    }
                    id = db.insertOrThrow("playlist_map", null, values);
                    break;
                }
                default:
                    throw unknown(uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only playlist rows can be updated here; every other URI throws, while the device's media
        // store also updates songs and playlist members.
        if (MATCHER.match(uri) != PLAYLISTS) {
            throw unknown(uri);
        }
        int count = db.update("playlists", values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    /** Deleting songs also removes them from playlists and genres (dropping emptied genres); deleting playlists removes their members. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        db.beginTransaction();
        try {
            switch (MATCHER.match(uri)) {
                case MEDIA: {
                    String in = " IN (" + ids("audio", selection, selectionArgs) + ")";
                    db.delete("playlist_map", "audio_id" + in, null);
                    db.delete("genre_map", "audio_id" + in, null);
                    count = db.delete("audio", "_id" + in, null);
                    db.delete("genres", "_id NOT IN (SELECT genre_id FROM genre_map)", null);
                    break;
                }
                case PLAYLISTS: {
                    String in = " IN (" + ids("playlists", selection, selectionArgs) + ")";
                    db.delete("playlist_map", "playlist_id" + in, null);
                    count = db.delete("playlists", "_id" + in, null);
                    break;
                }
                case PLAYLIST_MEMBERS:
                    count = db.delete("playlist_map",
                            DatabaseUtils.concatenateWhere("playlist_id=" + idSegment(uri), selection), selectionArgs);
                    break;
                default:
                    throw unknown(uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the device's media store returns a MIME type for these URIs.
        return null;
    }

    /**
     * Inserts a song list into the media store, one song a line: title|artist|album|genre|durationMs|path,
     * path relative to storageRoot. Blank lines and # comments are skipped; fields are trimmed and empty
     * artist, album or genre fields stored as null. Returns absolute path to duration (ms), in file order.
     */
    public static Map<String, Integer> loadSongList(ContentResolver resolver, Reader reader,
                                                    String storageRoot) {
        Map<String, Integer> result = new LinkedHashMap<>();
        String root = storageRoot == null ? "" : storageRoot;
        while (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        BufferedReader in = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
        int lineNo = 0;
        try {
            String line;
            while ((line = in.readLine()) != null) {
                lineNo++;
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                    continue;
                }
                String[] f = trimmed.split("\\|", 6);
                if (f.length < 6) {
                    throw new IllegalArgumentException("song list line " + lineNo
                            + ": expected title|artist|album|genre|durationMs|path: " + line);
                }
                int duration;
                try {
                    duration = Integer.parseInt(f[4].trim());
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("song list line " + lineNo + ": bad duration: " + line, e);
                }
                String rel = f[5].trim();
                while (rel.startsWith("/")) {
                    rel = rel.substring(1);
                }
                String path = root + "/" + rel;
                ContentValues values = new ContentValues();
                values.put("title", f[0].trim());
                values.put("artist", emptyToNull(f[1]));
                values.put("album", emptyToNull(f[2]));
                values.put("genre", emptyToNull(f[3]));
                values.put("duration", duration);
                values.put("_data", path);
                resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                result.put(path, duration);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    private static String emptyToNull(String s) {
        String t = s.trim();
        return t.isEmpty() ? null : t;
    }

    private static IllegalArgumentException unknown(Uri uri) {
        return new IllegalArgumentException("Unknown URI " + uri);
    }

    /** The id in ".../genres/#/members" or ".../playlists/#/members". */
    private static long idSegment(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return Long.parseLong(segments.get(segments.size() - 2));
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** The _ids of the table's rows matching the selection, comma-separated. */
    private String ids(String table, String selection, String[] selectionArgs) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db.query(table, new String[]{"_id"}, selection, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                if (sb.length() > 0) sb.append(',');
                sb.append(c.getLong(0));
            }
        }
        return sb.toString();
    }

    /** Same name (null included) gives the same id; a new name gets the next id. */
    private long idForName(String table, String name) {
        try (Cursor c = name == null
                ? db.query(table, new String[]{"_id"}, "name IS NULL", null, null, null, null)
                : db.query(table, new String[]{"_id"}, "name=?", new String[]{name}, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put("name", name);
        return db.insertOrThrow(table, null, v);
    }
}
