/*
 * Base activity that adds showMessage, which shows a short Toast on this activity. PlayerView uses
 * it, for example, when no equalizer app exists.
 */
package app.music.player.core.ui.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
