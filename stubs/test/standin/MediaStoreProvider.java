// Stands in for the device's media store (the "media" content provider behind android.provider.MediaStore), which Robolectric lacks.
package standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SQLite-backed stand-in for the "media" authority, answering the external audio URIs:
 * <ul>
 *   <li>{@code external/audio/media} and {@code external/audio/media/#}: query, insert (collection
 *       only), update, delete. Insert assigns {@code artist_id}/{@code album_id} by name and, when
 *       a {@code genre} value is given, creates the genre and its membership.</li>
 *   <li>{@code external/audio/albums}: query only; {@code _id, album_id, album, album_key, artist,
 *       artist_id, artist_key, album_art (always null), numsongs, minyear, maxyear}, derived from
 *       the audio rows grouped by {@code album_id}.</li>
 *   <li>{@code external/audio/artists}: query only; {@code _id, artist, artist_key,
 *       number_of_albums, number_of_tracks}, derived from the audio rows grouped by
 *       {@code artist_id}.</li>
 *   <li>{@code external/audio/genres}: query only; {@code _id, name}.</li>
 *   <li>{@code external/audio/genres/#/members}: query only; {@code _id} (= audio id),
 *       {@code audio_id, genre_id} and the audio columns.</li>
 *   <li>{@code external/audio/playlists} (and {@code playlists/#}): query, insert, update,
 *       delete; deleting a playlist deletes its members.</li>
 *   <li>{@code external/audio/playlists/#/members}: query, insert ({@code audio_id},
 *       {@code play_order}), update, delete; {@code _id} is the member row id, {@code audio_id} the
 *       song, plus the audio columns. Projection {@code {"count(*)"}} gives the member count.</li>
 * </ul>
 * Deleting audio also removes it from playlists and genres (genres left empty are removed).
 * Every write notifies the written URI. Unknown URIs throw {@link IllegalArgumentException}.
 */
public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    private static final int MEDIA = 1;
    private static final int MEDIA_ID = 2;
    private static final int ALBUMS = 3;
    private static final int ARTISTS = 4;
    private static final int GENRES = 5;
    private static final int GENRE_MEMBERS = 6;
    private static final int PLAYLISTS = 7;
    private static final int PLAYLIST_ID = 8;
    private static final int PLAYLIST_MEMBERS = 9;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/audio/media", MEDIA);
        MATCHER.addURI(AUTHORITY, "external/audio/media/#", MEDIA_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "external/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "external/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "external/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI(AUTHORITY, "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI(AUTHORITY, "external/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/playlists/#/members", PLAYLIST_MEMBERS);
    }

    // Table and view names.
    private static final String T_AUDIO = "audio";
    private static final String T_ARTIST_IDS = "artist_ids";
    private static final String T_ALBUM_IDS = "album_ids";
    private static final String T_GENRES = "genres";
    private static final String T_GENRE_MAP = "genre_map";
    private static final String T_PLAYLISTS = "playlists";
    private static final String T_PLAYLIST_MAP = "playlist_map";
    private static final String V_ALBUMS = "albums_view";
    private static final String V_ARTISTS = "artists_view";
    private static final String V_GENRE_MEMBERS = "genre_members_view";
    private static final String V_PLAYLIST_MEMBERS = "playlist_members_view";
    /** Like the members view but keeps members whose audio row is missing; used for writes. */
    private static final String V_PLAYLIST_MEMBERS_ALL = "playlist_members_all_view";

    private static final String ID = MediaStore.Audio.Media._ID;
    private static final String TITLE = MediaStore.Audio.Media.TITLE;
    private static final String TITLE_KEY = MediaStore.Audio.Media.TITLE_KEY;
    private static final String ARTIST = MediaStore.Audio.Media.ARTIST;
    private static final String ARTIST_KEY = MediaStore.Audio.Media.ARTIST_KEY;
    private static final String ARTIST_ID = MediaStore.Audio.Media.ARTIST_ID;
    private static final String ALBUM = MediaStore.Audio.Media.ALBUM;
    private static final String ALBUM_KEY = MediaStore.Audio.Media.ALBUM_KEY;
    private static final String ALBUM_ID = MediaStore.Audio.Media.ALBUM_ID;
    private static final String DURATION = MediaStore.Audio.Media.DURATION;
    private static final String DATA = MediaStore.Audio.Media.DATA;
    private static final String DISPLAY_NAME = MediaStore.Audio.Media.DISPLAY_NAME;
    private static final String MIME_TYPE = MediaStore.Audio.Media.MIME_TYPE;
    private static final String DATE_ADDED = MediaStore.Audio.Media.DATE_ADDED;
    private static final String GENRE = MediaStore.Audio.AudioColumns.GENRE;
    private static final String NAME = MediaStore.Audio.PlaylistsColumns.NAME;
    private static final String AUDIO_ID = MediaStore.Audio.Playlists.Members.AUDIO_ID;
    private static final String PLAYLIST_ID_COL = MediaStore.Audio.Playlists.Members.PLAYLIST_ID;
    private static final String PLAY_ORDER = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
    private static final String GENRE_ID = MediaStore.Audio.Genres.Members.GENRE_ID;

    /** Audio columns other than _id, as copied into the member views. */
    private static final String[] AUDIO_COLUMNS = {
            TITLE, TITLE_KEY, ARTIST, ARTIST_KEY, ARTIST_ID, ALBUM, ALBUM_KEY, ALBUM_ID, DURATION,
            DATA, DISPLAY_NAME, MIME_TYPE, "size", DATE_ADDED, "date_modified", "year", "track",
            "is_music"};

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /** Closes the in-memory database (its contents are lost); optional, e.g. from a test's @After. */
    @Override
    public void shutdown() {
        if (helper != null) {
            helper.close();
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, null, null, 1); // name null: in-memory, one per provider instance
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_AUDIO + " ("
                    + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TITLE + " TEXT, " + TITLE_KEY + " TEXT, "
                    + ARTIST + " TEXT, " + ARTIST_KEY + " TEXT, " + ARTIST_ID + " INTEGER, "
                    + ALBUM + " TEXT, " + ALBUM_KEY + " TEXT, " + ALBUM_ID + " INTEGER, "
                    + DURATION + " INTEGER, " + DATA + " TEXT, " + DISPLAY_NAME + " TEXT, "
                    + MIME_TYPE + " TEXT, size INTEGER, " + DATE_ADDED + " INTEGER, "
                    + "date_modified INTEGER, year INTEGER, track INTEGER, "
                    + "is_music INTEGER NOT NULL DEFAULT 1)");
            db.execSQL("CREATE TABLE " + T_ARTIST_IDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
            db.execSQL("CREATE TABLE " + T_ALBUM_IDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
            db.execSQL("CREATE TABLE " + T_GENRES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + NAME + " TEXT)");
            db.execSQL("CREATE TABLE " + T_GENRE_MAP + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + AUDIO_ID + " INTEGER NOT NULL, " + GENRE_ID + " INTEGER NOT NULL, "
                    + "UNIQUE (" + AUDIO_ID + ", " + GENRE_ID + "))");
            db.execSQL("CREATE TABLE " + T_PLAYLISTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + NAME + " TEXT, " + DATA + " TEXT, " + DATE_ADDED + " INTEGER, "
                    + "date_modified INTEGER)");
            db.execSQL("CREATE TABLE " + T_PLAYLIST_MAP + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PLAYLIST_ID_COL + " INTEGER NOT NULL, " + AUDIO_ID + " INTEGER NOT NULL, "
                    + PLAY_ORDER + " INTEGER)");

            db.execSQL("CREATE VIEW " + V_ALBUMS + " AS SELECT "
                    + ALBUM_ID + " AS _id, "
                    + ALBUM_ID + " AS " + ALBUM_ID + ", "
                    + "MIN(" + ALBUM + ") AS " + ALBUM + ", "
                    + "MIN(" + ALBUM_KEY + ") AS " + ALBUM_KEY + ", "
                    + "MIN(" + ARTIST + ") AS " + ARTIST + ", "
                    + "MIN(" + ARTIST_ID + ") AS " + ARTIST_ID + ", "
                    + "MIN(" + ARTIST_KEY + ") AS " + ARTIST_KEY + ", "
                    + "NULL AS " + MediaStore.Audio.Albums.ALBUM_ART + ", "
                    + "COUNT(*) AS " + MediaStore.Audio.Albums.NUMBER_OF_SONGS + ", "
                    + "MIN(year) AS " + MediaStore.Audio.Albums.FIRST_YEAR + ", "
                    + "MAX(year) AS " + MediaStore.Audio.Albums.LAST_YEAR
                    + " FROM " + T_AUDIO + " GROUP BY " + ALBUM_ID);
            db.execSQL("CREATE VIEW " + V_ARTISTS + " AS SELECT "
                    + ARTIST_ID + " AS _id, "
                    + "MIN(" + ARTIST + ") AS " + ARTIST + ", "
                    + "MIN(" + ARTIST_KEY + ") AS " + ARTIST_KEY + ", "
                    + "COUNT(DISTINCT " + ALBUM_ID + ") AS " + MediaStore.Audio.Artists.NUMBER_OF_ALBUMS + ", "
                    + "COUNT(*) AS " + MediaStore.Audio.Artists.NUMBER_OF_TRACKS
                    + " FROM " + T_AUDIO + " GROUP BY " + ARTIST_ID);
            db.execSQL("CREATE VIEW " + V_GENRE_MEMBERS + " AS SELECT "
                    + "a._id AS _id, a._id AS " + AUDIO_ID + ", m." + GENRE_ID + " AS " + GENRE_ID
                    + audioColumnsOf("a")
                    + " FROM " + T_GENRE_MAP + " m JOIN " + T_AUDIO + " a ON a._id = m." + AUDIO_ID);
            String members = "m._id AS _id, m." + PLAYLIST_ID_COL + " AS " + PLAYLIST_ID_COL
                    + ", m." + AUDIO_ID + " AS " + AUDIO_ID + ", m." + PLAY_ORDER + " AS " + PLAY_ORDER
                    + audioColumnsOf("a");
            db.execSQL("CREATE VIEW " + V_PLAYLIST_MEMBERS + " AS SELECT " + members
                    + " FROM " + T_PLAYLIST_MAP + " m JOIN " + T_AUDIO + " a ON a._id = m." + AUDIO_ID);
            db.execSQL("CREATE VIEW " + V_PLAYLIST_MEMBERS_ALL + " AS SELECT " + members
                    + " FROM " + T_PLAYLIST_MAP + " m LEFT JOIN " + T_AUDIO + " a ON a._id = m." + AUDIO_ID);
        }

        private static String audioColumnsOf(String alias) {
            StringBuilder sb = new StringBuilder();
            for (String c : AUDIO_COLUMNS) {
                sb.append(", ").append(alias).append('.').append(c).append(" AS ").append(c);
            }
            return sb.toString();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---------------------------------------------------------------- query

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = match(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String defaultSort = null;
        switch (match) {
            case MEDIA:
                qb.setTables(T_AUDIO);
                break;
            case MEDIA_ID:
                qb.setTables(T_AUDIO);
                qb.appendWhere(ID + "=" + ContentUris.parseId(uri));
                break;
            case ALBUMS:
                qb.setTables(V_ALBUMS);
                break;
            case ARTISTS:
                qb.setTables(V_ARTISTS);
                break;
            case GENRES:
                qb.setTables(T_GENRES);
                break;
            case GENRE_MEMBERS:
                qb.setTables(V_GENRE_MEMBERS);
                qb.appendWhere(GENRE_ID + "=" + idSegment(uri));
                break;
            case PLAYLISTS:
                qb.setTables(T_PLAYLISTS);
                break;
            case PLAYLIST_ID:
                qb.setTables(T_PLAYLISTS);
                qb.appendWhere(ID + "=" + ContentUris.parseId(uri));
                break;
            case PLAYLIST_MEMBERS:
                qb.setTables(V_PLAYLIST_MEMBERS);
                qb.appendWhere(PLAYLIST_ID_COL + "=" + idSegment(uri));
                defaultSort = PLAY_ORDER + ", _id";
                break;
            default:
                throw unknown(uri);
        }
        String order = sortOrder == null || sortOrder.isEmpty() ? defaultSort : sortOrder;
        Cursor cursor = qb.query(helper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, order);
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    // ---------------------------------------------------------------- insert

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values = initialValues == null ? new ContentValues() : new ContentValues(initialValues);
        SQLiteDatabase db = helper.getWritableDatabase();
        Uri result;
        db.beginTransaction();
        try {
            switch (match(uri)) {
                case MEDIA: {
                    String genre = values.getAsString(GENRE);
                    values.remove(GENRE);
                    fillAudioDerived(db, values);
                    if (!values.containsKey(DATE_ADDED)) {
                        values.put(DATE_ADDED, System.currentTimeMillis() / 1000);
                    }
                    long id = db.insertOrThrow(T_AUDIO, null, values);
                    if (genre != null && !genre.isEmpty()) {
                        setGenre(db, id, genre);
                    }
                    result = MediaStore.Audio.Media.getContentUri("external", id);
                    break;
                }
                case PLAYLISTS: {
                    if (!values.containsKey(DATE_ADDED)) {
                        values.put(DATE_ADDED, System.currentTimeMillis() / 1000);
                    }
                    long id = db.insertOrThrow(T_PLAYLISTS, null, values);
                    result = ContentUris.withAppendedId(
                            MediaStore.Audio.Playlists.getContentUri("external"), id);
                    break;
                }
                case PLAYLIST_MEMBERS: {
                    long playlistId = idSegment(uri);
                    values.put(PLAYLIST_ID_COL, playlistId);
                    if (values.getAsLong(AUDIO_ID) == null) {
                        throw new IllegalArgumentException("audio_id is required: " + values);
                    }
                    if (!values.containsKey(PLAY_ORDER)) {
                        values.put(PLAY_ORDER, DatabaseUtils.longForQuery(db,
                                "SELECT IFNULL(MAX(" + PLAY_ORDER + "), -1) + 1 FROM " + T_PLAYLIST_MAP
                                        + " WHERE " + PLAYLIST_ID_COL + "=" + playlistId, null));
                    }
                    long id = db.insertOrThrow(T_PLAYLIST_MAP, null, values);
                    result = ContentUris.withAppendedId(uri, id);
                    break;
                }
                case MEDIA_ID:
                case ALBUMS:
                case ARTISTS:
                case GENRES:
                case GENRE_MEMBERS:
                case PLAYLIST_ID:
                    throw new UnsupportedOperationException("insert not supported: " + uri);
                default:
                    throw unknown(uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return result;
    }

    // ---------------------------------------------------------------- update

    @Override
    public int update(Uri uri, ContentValues initialValues, String selection, String[] selectionArgs) {
        ContentValues values = initialValues == null ? new ContentValues() : new ContentValues(initialValues);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        db.beginTransaction();
        try {
            switch (match(uri)) {
                case MEDIA:
                case MEDIA_ID: {
                    String where = match(uri) == MEDIA_ID
                            ? DatabaseUtils.concatenateWhere(ID + "=" + ContentUris.parseId(uri), selection)
                            : selection;
                    boolean hasGenre = values.containsKey(GENRE);
                    String genre = values.getAsString(GENRE);
                    values.remove(GENRE);
                    List<Long> ids = ids(db, T_AUDIO, where, selectionArgs);
                    fillAudioDerived(db, values);
                    count = values.size() == 0 ? ids.size()
                            : db.update(T_AUDIO, values, idIn(ids), null);
                    if (hasGenre) {
                        for (long id : ids) {
                            db.delete(T_GENRE_MAP, AUDIO_ID + "=" + id, null);
                            if (genre != null && !genre.isEmpty()) {
                                setGenre(db, id, genre);
                            }
                        }
                        deleteEmptyGenres(db);
                    }
                    break;
                }
                case PLAYLISTS:
                    values.put("date_modified", System.currentTimeMillis() / 1000);
                    count = db.update(T_PLAYLISTS, values, selection, selectionArgs);
                    break;
                case PLAYLIST_ID:
                    values.put("date_modified", System.currentTimeMillis() / 1000);
                    count = db.update(T_PLAYLISTS, values, DatabaseUtils.concatenateWhere(
                            ID + "=" + ContentUris.parseId(uri), selection), selectionArgs);
                    break;
                case PLAYLIST_MEMBERS:
                    values.remove(PLAYLIST_ID_COL);
                    count = db.update(T_PLAYLIST_MAP, values, membersWhere(uri, selection), selectionArgs);
                    break;
                case ALBUMS:
                case ARTISTS:
                case GENRES:
                case GENRE_MEMBERS:
                    throw new UnsupportedOperationException("update not supported: " + uri);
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

    // ---------------------------------------------------------------- delete

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        db.beginTransaction();
        try {
            switch (match(uri)) {
                case MEDIA:
                case MEDIA_ID: {
                    String where = match(uri) == MEDIA_ID
                            ? DatabaseUtils.concatenateWhere(ID + "=" + ContentUris.parseId(uri), selection)
                            : selection;
                    List<Long> ids = ids(db, T_AUDIO, where, selectionArgs);
                    String in = "(" + join(ids) + ")";
                    db.delete(T_PLAYLIST_MAP, AUDIO_ID + " IN " + in, null);
                    db.delete(T_GENRE_MAP, AUDIO_ID + " IN " + in, null);
                    count = db.delete(T_AUDIO, ID + " IN " + in, null);
                    deleteEmptyGenres(db);
                    break;
                }
                case PLAYLISTS:
                case PLAYLIST_ID: {
                    String where = match(uri) == PLAYLIST_ID
                            ? DatabaseUtils.concatenateWhere(ID + "=" + ContentUris.parseId(uri), selection)
                            : selection;
                    List<Long> ids = ids(db, T_PLAYLISTS, where, selectionArgs);
                    String in = "(" + join(ids) + ")";
                    db.delete(T_PLAYLIST_MAP, PLAYLIST_ID_COL + " IN " + in, null);
                    count = db.delete(T_PLAYLISTS, ID + " IN " + in, null);
                    break;
                }
                case PLAYLIST_MEMBERS:
                    count = db.delete(T_PLAYLIST_MAP, membersWhere(uri, selection), selectionArgs);
                    break;
                case ALBUMS:
                case ARTISTS:
                case GENRES:
                case GENRE_MEMBERS:
                    throw new UnsupportedOperationException("delete not supported: " + uri);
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
        switch (MATCHER.match(uri)) {
            case MEDIA:
            case GENRE_MEMBERS:
            case PLAYLIST_MEMBERS:
                return "vnd.android.cursor.dir/audio";
            case MEDIA_ID:
                return "vnd.android.cursor.item/audio";
            case ALBUMS:
                return "vnd.android.cursor.dir/albums";
            case ARTISTS:
                return "vnd.android.cursor.dir/artists";
            case GENRES:
                return "vnd.android.cursor.dir/genre";
            case PLAYLISTS:
                return "vnd.android.cursor.dir/playlist";
            case PLAYLIST_ID:
                return "vnd.android.cursor.item/playlist";
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- song list loader

    /**
     * Inserts the songs of a song list into {@link MediaStore.Audio.Media#EXTERNAL_CONTENT_URI}.
     * One song a line: {@code title|artist|album|genre|durationMs|path}, path relative to
     * {@code storageRoot} (stored {@code _data} is {@code storageRoot + "/" + path}). Blank lines and
     * lines starting with {@code #} are skipped; fields are trimmed and empty artist, album or genre
     * fields are stored as null (no genre).
     *
     * @return absolute path to duration (ms), in file order
     * @throws IllegalArgumentException for a line with fewer than six fields or a bad duration
     * @throws UncheckedIOException when the reader fails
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
                values.put(TITLE, f[0].trim());
                values.put(ARTIST, emptyToNull(f[1]));
                values.put(ALBUM, emptyToNull(f[2]));
                String genre = emptyToNull(f[3]);
                if (genre != null) {
                    values.put(GENRE, genre);
                }
                values.put(DURATION, duration);
                values.put(DATA, path);
                values.put("is_music", 1);
                resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                result.put(path, duration);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private static String emptyToNull(String s) {
        if (s == null) return null;
        String t = s.trim();
        return t.isEmpty() ? null : t;
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw unknown(uri);
        }
        return match;
    }

    private static IllegalArgumentException unknown(Uri uri) {
        return new IllegalArgumentException("Unknown URI " + uri);
    }

    /** The id in ".../genres/#/members" or ".../playlists/#/members". */
    private static long idSegment(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return Long.parseLong(segments.get(segments.size() - 2));
    }

    /** Selects member rows of the URI's playlist; the caller's selection may name any view column. */
    private static String membersWhere(Uri uri, String selection) {
        String where = PLAYLIST_ID_COL + "=" + idSegment(uri);
        if (selection != null && !selection.isEmpty()) {
            where += " AND _id IN (SELECT _id FROM " + V_PLAYLIST_MEMBERS_ALL + " WHERE (" + selection + "))";
        }
        return where;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    private static List<Long> ids(SQLiteDatabase db, String table, String where, String[] args) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = db.query(table, new String[]{ID}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    private static String join(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        return sb.toString();
    }

    private static String idIn(List<Long> ids) {
        return ID + " IN (" + join(ids) + ")";
    }

    /** Fills the *_key columns, artist_id/album_id by name and a display name from _data. */
    private static void fillAudioDerived(SQLiteDatabase db, ContentValues values) {
        if (values.containsKey(TITLE)) {
            values.put(TITLE_KEY, key(values.getAsString(TITLE)));
        }
        if (values.containsKey(ARTIST)) {
            String artist = values.getAsString(ARTIST);
            values.put(ARTIST_KEY, key(artist));
            if (values.get(ARTIST_ID) == null) {
                values.put(ARTIST_ID, idForName(db, T_ARTIST_IDS, artist));
            }
        }
        if (values.containsKey(ALBUM)) {
            String album = values.getAsString(ALBUM);
            values.put(ALBUM_KEY, key(album));
            if (values.get(ALBUM_ID) == null) {
                values.put(ALBUM_ID, idForName(db, T_ALBUM_IDS, album));
            }
        }
        String data = values.getAsString(DATA);
        if (data != null) {
            if (values.get(DISPLAY_NAME) == null) {
                values.put(DISPLAY_NAME, data.substring(data.lastIndexOf('/') + 1));
            }
            if (values.get(MIME_TYPE) == null) {
                values.put(MIME_TYPE, mimeTypeOf(data));
            }
        }
    }

    private static String key(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    private static String mimeTypeOf(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".ogg")) return "audio/ogg";
        if (lower.endsWith(".flac")) return "audio/flac";
        if (lower.endsWith(".wav")) return "audio/x-wav";
        if (lower.endsWith(".m4a") || lower.endsWith(".aac")) return "audio/mp4";
        return "audio/*";
    }

    /** Same name (null included) gives the same id, new names get the next id. */
    private static long idForName(SQLiteDatabase db, String table, String name) {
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

    private static void setGenre(SQLiteDatabase db, long audioId, String genre) {
        long genreId;
        try (Cursor c = db.query(T_GENRES, new String[]{ID}, NAME + "=?", new String[]{genre},
                null, null, null)) {
            genreId = c.moveToFirst() ? c.getLong(0) : -1;
        }
        if (genreId < 0) {
            ContentValues v = new ContentValues();
            v.put(NAME, genre);
            genreId = db.insertOrThrow(T_GENRES, null, v);
        }
        ContentValues m = new ContentValues();
        m.put(AUDIO_ID, audioId);
        m.put(GENRE_ID, genreId);
        db.insertWithOnConflict(T_GENRE_MAP, null, m, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private static void deleteEmptyGenres(SQLiteDatabase db) {
        db.delete(T_GENRES, ID + " NOT IN (SELECT " + GENRE_ID + " FROM " + T_GENRE_MAP + ")", null);
    }
}
