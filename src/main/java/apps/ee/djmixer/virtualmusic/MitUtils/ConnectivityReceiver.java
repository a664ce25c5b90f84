/*
 * Reports whether a network is active and connected or connecting, asking the system through the
 * application instance; when there is no active network it returns false.
 */
package apps.ee.djmixer.virtualmusic.MitUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils.AppController;

public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
