// Stand-in for the ringtone editor, which is not part of this source: it only shows the path it
// was opened with (the intent's data, ACTION_EDIT).
package com.galverex.optimus.samsungmusicplayer.util.lib.ringdroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RingdroidEditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(String.valueOf(getIntent().getData()));
        setContentView(text);
    }
}
