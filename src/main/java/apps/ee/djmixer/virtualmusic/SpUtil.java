/*
 * Reads and writes simple values in the app's default shared preferences through one shared
 * instance. The preferences are looked up from the Application on every call, so the class works
 * only after AppController.onCreate. Writes use apply, which updates memory at once and saves to
 * disk in the background.
 */
package apps.ee.djmixer.virtualmusic;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils.AppController;

public class SpUtil {

    private static final SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppController.getInstance());
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }
}
