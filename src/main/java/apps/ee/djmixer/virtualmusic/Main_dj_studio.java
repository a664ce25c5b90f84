/*
 * Shows the DJ studio screen; the activity only inflates its layout and adds no behaviour of its
 * own.
 */
package apps.ee.djmixer.virtualmusic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Main_dj_studio extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dj_studio);
    }
}
