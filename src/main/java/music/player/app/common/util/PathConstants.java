/*
 * Holds the external storage root path, read once when the class is loaded.
 */
package music.player.app.common.util;

import android.os.Environment;

public class PathConstants {

    /**
     * The external storage root; song paths below it are shown relative to it.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
}
