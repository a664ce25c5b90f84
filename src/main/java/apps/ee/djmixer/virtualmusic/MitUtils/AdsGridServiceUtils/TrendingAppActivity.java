/*
 * Shows the main-page ad apps in a grid. onCreate starts the load and keeps the loader, and the
 * loader's callback sets the adapter and click handler once data has arrived. Tapping a cell opens
 * the store page of the item at that position.
 */
package apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import apps.ee.djmixer.virtualmusic.MitUtils.PlayStoreGo;
import apps.ee.djmixer.virtualmusic.R;

public class TrendingAppActivity extends AppCompatActivity implements MitGridAds.OnMitAdsLoad {

    GridView adsGridView;
    MitGridAds mitAdsLibs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_app);
        adsGridView = findViewById(R.id.ads_gridview);
        mitAdsLibs = new MitGridAds(this);
    }

    @Override
    public void onMitGridLoading() {
        // Runs from the response listener, so the list is already filled. The adapter and the
        // click handler read the same list, so grid positions match list indexes.
        adsGridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, mitAdsLibs.arrMainPageAdData));
        adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlayStoreGo.onClickToGoPlayStore(TrendingAppActivity.this, mitAdsLibs.arrMainPageAdData.get(position).getPackage_name());
            }
        });
    }
}
