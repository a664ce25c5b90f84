/*
 * Holds the text offered when sharing the app, which is a store link to this app.
 */
package apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils;

public class Constant {

    public static String strShareText = "Mix your music like a DJ: "
            + "https://play.google.com/store/apps/details?id=apps.ee.djmixer.virtualmusic";
}
