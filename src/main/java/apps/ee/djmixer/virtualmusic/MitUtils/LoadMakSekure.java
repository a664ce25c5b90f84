/*
 * Supplies the ad service base URL from a string resource; the ad loader appends the endpoint path
 * and query to it.
 */
package apps.ee.djmixer.virtualmusic.MitUtils;

import android.content.Context;

import apps.ee.djmixer.virtualmusic.R;

public class LoadMakSekure {

    private final Context context;

    public LoadMakSekure(Context context) {
        this.context = context;
    }

    public String MitAdsService() {
        return context.getString(R.string.mit_ads_service);
    }
}
