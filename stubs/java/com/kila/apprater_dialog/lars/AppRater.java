/*
 * The launch count is kept under "launches" in the private "apprater" preferences. Because the
 * check is for equality, the prompt appears on exactly one launch, and the "not now" button only
 * closes it.
 */
package com.kila.apprater_dialog.lars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Stand-in for the AppRater rate-prompt library, which no registry here serves: it counts launches
 * and, on the one that reaches timesToLaunch, asks to rate the app on its store page.
 */
public class AppRater {

    public static class DefaultBuilder {

        private final Activity activity;
        private final String packageName;
        private int timesToLaunch;
        private String title = "Rate this app", rateButton = "Rate", notNowButton = "Not now";

        public DefaultBuilder(Activity activity, String packageName) {
            this.activity = activity;
            this.packageName = packageName;
        }

        public DefaultBuilder showDefault() {
            return this;
        }

        public DefaultBuilder timesToLaunch(int times) {
            timesToLaunch = times;
            return this;
        }

        public DefaultBuilder title(String text) {
            title = text;
            return this;
        }

        public DefaultBuilder notNowButton(String text) {
            notNowButton = text;
            return this;
        }

        public DefaultBuilder rateButton(String text) {
            rateButton = text;
            return this;
        }

        public void appLaunched() {
            SharedPreferences preferences = activity.getSharedPreferences("apprater", Activity.MODE_PRIVATE);
            int launches = preferences.getInt("launches", 0) + 1;
            preferences.edit().putInt("launches", launches).apply();
            if (launches == timesToLaunch) {
                new AlertDialog.Builder(activity).setTitle(title).setPositiveButton(rateButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            }
                        })
                        .setNegativeButton(notNowButton, null)
                        .show();
            }
        }
    }
}
