/*
 * Loads the ad app lists from the ad service. The constructor builds the URL from the configured
 * base and this package name, then queues the request. When the answer arrives it parses the
 * exit_page and main_page arrays into items, and only after both have parsed does it call back the
 * context. That context must implement OnMitAdsLoad, or the cast throws. Until the callback,
 * arrMainPageAdData is null and arrExitAppAdData is empty.
 */
package apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.util.Log;

import apps.ee.djmixer.virtualmusic.MitUtils.LoadMakSekure;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitGridAds {

    public interface OnMitAdsLoad {
        void onMitGridLoading();
    }

    /**
     * Null until a response parses, so a reader must wait for onMitGridLoading.
     */
    public ArrayList<AdsGridItem> arrMainPageAdData;
    public ArrayList<AdsGridItem> arrExitAppAdData = new ArrayList<>();

    public MitGridAds(final Context context) {
        String url = new LoadMakSekure(context).MitAdsService() + "app_list?package_name=" + context.getPackageName();
        AppController.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    arrExitAppAdData = read(jsonObject.getJSONArray("exit_page"));
                    arrMainPageAdData = read(jsonObject.getJSONArray("main_page"));
                    ((OnMitAdsLoad) context).onMitGridLoading();
                } catch (JSONException e) {
                    // If main_page is missing or malformed, the exit list may already be replaced
                    // while the main list stays null, and no callback is made.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the lists stay as they were and the callback never
                // comes.
                Log.e("Error Grid Ads", "==>" + error.getMessage());
            }
        }));
    }

    private static ArrayList<AdsGridItem> read(JSONArray apps) throws JSONException {
        ArrayList<AdsGridItem> list = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            list.add(new AdsGridItem(apps.getJSONObject(i)));
        }
        return list;
    }
}
