/*
 * Settings screen with two rows: the rate row opens this app's own store page, and the policy row
 * opens the privacy URL.
 */
package apps.ee.djmixer.virtualmusic.MitUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import apps.ee.djmixer.virtualmusic.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.layout_rate).setOnClickListener(this);
        findViewById(R.id.layout_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The rate and policy rows are the only views registered, so any other click comes from
        // the policy row.
        if (v.getId() == R.id.layout_rate) {
            PlayStoreGo.onClickToGoPlayStore(this, getPackageName());
        } else {
            PlayStoreGo.onClickPrivacy(this);
        }
    }
}
