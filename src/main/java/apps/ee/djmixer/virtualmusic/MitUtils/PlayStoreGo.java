/*
 * Opens pages through VIEW intents. The privacy page URL comes from a string resource, and the
 * store page is a market URI built from the package name the caller passes.
 */
package apps.ee.djmixer.virtualmusic.MitUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import apps.ee.djmixer.virtualmusic.R;

public class PlayStoreGo {

    public static void onClickPrivacy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_url))));
    }

    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
