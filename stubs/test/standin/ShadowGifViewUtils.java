// Stands in for pl.droidsonroids.gif.GifViewUtils, whose GIF loading needs a native library Robolectric cannot load.
package standin;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of the package-private {@code pl.droidsonroids.gif.GifViewUtils}.
 * {@link #setResource} always reports "not a GIF", so {@code GifImageView} falls back to the plain
 * {@link ImageView} behaviour ({@code setImageResource} / {@code setBackgroundResource}).
 * Registered through {@code shadows=standin.ShadowGifViewUtils} in robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Always false, whereas the library's version sets and reports a resource that decodes as
        // a GIF.
        return false;
    }
}
