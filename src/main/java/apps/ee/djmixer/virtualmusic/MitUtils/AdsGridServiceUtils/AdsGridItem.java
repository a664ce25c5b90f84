/*
 * Holds one ad app parsed from a JSON object; optString gives an empty string rather than throwing
 * when a key is missing.
 */
package apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils;

import org.json.JSONObject;

public class AdsGridItem {

    final String app_name, package_name, app_icon;

    AdsGridItem(JSONObject app) {
        app_name = app.optString("app_name");
        package_name = app.optString("package_name");
        app_icon = app.optString("app_icon");
    }

    @Override
    public String toString() {
        // ArrayAdapter shows this value as the cell's text.
        return app_name;
    }

    public String getPackage_name() {
        return package_name;
    }
}
