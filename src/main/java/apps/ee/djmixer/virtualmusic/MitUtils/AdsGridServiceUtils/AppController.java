/*
 * Application subclass that stores itself in a static field and owns the single Volley request
 * queue the ad code uses; getInstance returns null until onCreate has run.
 */
package apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mRequestQueue = Volley.newRequestQueue(this);
    }

    public static AppController getInstance() {
        return mInstance;
    }

    /**
     * Requests run in the background, and their listeners are called back on the main thread.
     */
    public void addToRequestQueue(Request<?> req) {
        mRequestQueue.add(req);
    }
}
