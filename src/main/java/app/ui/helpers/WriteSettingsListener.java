/*
 * Dialog button handler that sets the given path as the default ringtone, first checking on
 * Android M and later that the app may write system settings.
 */
package app.ui.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.galverex.optimus.samsungmusicplayer.R;

final class WriteSettingsListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String path;

    WriteSettingsListener(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override

    public void onClick(DialogInterface dialogInterface, int index) {
        // Newer than LOLLIPOP_MR1 means API 23 and up, where canWrite exists. Without that right
        // it shows a toast and opens the settings screen for this package, and the ringtone is not
        // set on this click.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Settings.System.canWrite(activity)) {
                Toast.makeText(activity, R.string.request_permissions_setting, Toast.LENGTH_LONG).show();
                Intent grantPermissions = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                grantPermissions.setData(Uri.parse("package:" + activity.getPackageName()));
                // 11 is the request code for the write-settings screen
                activity.startActivityForResult(grantPermissions, 11);
            } else {
                AppHelper.setDefaultRingtone(activity, path);
            }
        } else {
            AppHelper.setDefaultRingtone(activity, path);
        }
    }
}
