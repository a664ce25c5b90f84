/*
 * Serves as the app's start screen: it sets up a full-screen, always-on window, wires the menu
 * buttons, asks for storage read permission and posts a version check to a remote service. The
 * service base address comes from LoadMakSekure and must be set before getUpdateAvailable builds
 * its request from it. The version-check response decides whether the static showUpdateDialog
 * runs, with a "remind me later" deferral kept in SpUtil. Both back and the exit button open a
 * confirmation dialog that can also list exit ads taken from the MitGridAds instance. The update
 * dialog lives in a static field that onDestroy dismisses.
 */
package apps.ee.djmixer.virtualmusic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils.AppController;
import apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils.Constant;
import apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils.MitGridAds;
import apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import apps.ee.djmixer.virtualmusic.MitUtils.ConnectivityReceiver;
import apps.ee.djmixer.virtualmusic.MitUtils.LoadMakSekure;
import apps.ee.djmixer.virtualmusic.MitUtils.PlayStoreGo;
import apps.ee.djmixer.virtualmusic.MitUtils.SettingsActivity;
import apps.ee.djmixer.virtualmusic.MitUtils.UnderlineTextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kila.apprater_dialog.lars.AppRater;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class StartActivity extends AppCompatActivity implements View.OnClickListener, MitGridAds.OnMitAdsLoad {

    /**
     * Request code passed with the storage permission request, so onRequestPermissionsResult can
     * recognise the answer.
     */
    private static final int REQUEST_STORAGE = 200;
    ImageView btnStart;
    LinearLayout layoutTrendingApp, layoutExitApp, layoutPolicy, layoutShare, layoutSetting, layoutAdstext;
    //**Start-- MITAds Interface Define**//
    GridView adsGridView;
    MitGridAds mitAdsLibs;
    /**
     * Holds this activity. It is set in onCreate before any other use, and dialogs, toasts, Play
     * Store links and finish() all go through it.
     */
    Activity Context;
    //**End-- MITAds Interface Define**//
    UnderlineTextView privacyPolicy;

    /**
     * Days to wait after "Remind Me Later" before the update dialog is shown again. With a stored
     * start time T, the check passes from T + 7 × 86,400,000 = T + 604,800,000 ms.
     */
    private static final int DAYS_UNTIL_PROMPT = 7;//Min number of days
    /**
     * Static so that the static showUpdateDialog can store the dialog and onDestroy can dismiss
     * it.
     */
    private static AlertDialog alertDialog;
    /**
     * Written only by the "Remind Me Later" handler. It stays at zero until the first press in the
     * process, and only that first press saves a start date.
     */
    private static long date_firstLaunch;
    boolean isUpdateAvailableApp;
    Boolean isRemindMeLater;
    private LoadMakSekure loadMakSekure;
    /**
     * Service base address. It stays empty until onCreate fills it, and getUpdateAvailable appends
     * the endpoint name to it.
     */
    private String APP_URL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports this launch to the rating prompt builder on every create, with a launch
        // threshold of 3 and custom title and button texts.
        new AppRater.DefaultBuilder(StartActivity.this, getPackageName())

                .showDefault()
                .timesToLaunch(3)
                .title("Rate App")
                .notNowButton(null)
                .rateButton("I want to rate")
                .appLaunched();
        // Window flags are set before setContentView so the layout is laid out full screen from
        // the start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.start_layout);
        Context = this;

        // Must run after setContentView, because findID looks views up in the inflated layout.
        findID();

        // The exit dialog and onMitGridLoading read this object's ad lists, so it must exist
        // before either can run.
        mitAdsLibs = new MitGridAds(Context);

        loadMakSekure = new LoadMakSekure(Context);
        APP_URL = loadMakSekure.MitAdsService();

        // Runs after APP_URL is assigned on the line above, because the request URL is built from
        // it.
        getUpdateAvailable();

        // Asks only when the permission is not yet granted. The answer arrives in
        // onRequestPermissionsResult under REQUEST_STORAGE.
        if (ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }

        privacyPolicy = findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(Context);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request code is handled. A granted result, or any other code, does
        // nothing.
        switch (requestCode) {
            case REQUEST_STORAGE:
                // An interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // The rationale is shown only when the system says so; its OK button asks again.
                    // After a "don't ask again" denial, nothing is asked again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
                        builder.setMessage("This permission is important to record audio.")
                                .setTitle("Important permission required");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(StartActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        REQUEST_STORAGE);
                            }
                        });

                        builder.show();
                    }
                }
        }
    }


    /**
     * Binds the start screen views and makes this activity the click listener for the six tappable
     * ones. The ad grid and its label get no listener here, because onMitGridLoading fills and
     * shows them.
     */
    private void findID() {
        btnStart = findViewById(R.id.btn_start);

        layoutTrendingApp = findViewById(R.id.layout_trending_app);
        layoutExitApp = findViewById(R.id.layout_exit_app);
        layoutPolicy = findViewById(R.id.layout_policy);
        layoutShare = findViewById(R.id.layout_share);
        layoutSetting = findViewById(R.id.layout_setting);
        layoutAdstext = findViewById(R.id.layout_adstext);
        adsGridView = findViewById(R.id.ads_gridview);


        btnStart.setOnClickListener(this);
        layoutTrendingApp.setOnClickListener(this);
        layoutExitApp.setOnClickListener(this);
        layoutPolicy.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Routes each click by view id. Ids without a case are ignored.
        switch (v.getId()) {

            case R.id.btn_start:
                startActivity(new Intent(this, Main_dj_studio.class));
                break;

            case R.id.layout_trending_app:
                startActivity(new Intent(getApplicationContext(), TrendingAppActivity.class));
                break;

            // Exit goes through the same confirmation dialog as the back key instead of finishing
            // directly.
            case R.id.layout_exit_app:
                showOnBackAdsDialog();
                break;

            case R.id.layout_policy:
                // The privacy page opens in a viewer only when a connection is reported. Otherwise
                // the user sees only a toast.
                if (ConnectivityReceiver.isConnected()) {
                    String privacyUrl = getString(R.string.privacy_url);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
                } else {
                    Toast.makeText(Context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layout_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
                // If starting the chooser throws, the exception is only printed and the screen
                // stays as it was.
                try {
                    startActivity(Intent.createChooser(share, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.layout_setting:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing and clearing the static dialog here keeps it from outliving this activity's
        // window.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back never finishes the activity directly. Only the dialog's Yes button does.
        showOnBackAdsDialog();
    }

    public void showOnBackAdsDialog() {

        // A new dialog and view tree are built on every call.
        final Dialog adsDialog = new Dialog(Context);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = LayoutInflater.from(Context);
        View view = layoutInflater.inflate(R.layout.layout_onbackdialog, null);

        ImageView btnNoBackAdsDialog = view.findViewById(R.id.btn_no_backadsdialog);
        ImageView btnYesBackAdsDialog = view.findViewById(R.id.btn_yes_backadsdialog);
        LinearLayout layout_bdadstext = view.findViewById(R.id.layout_bdadstext);
        GridView adsGridView = view.findViewById(R.id.ads_gridview);
        UnderlineTextView privacyPolicy1 = view.findViewById(R.id.privacy);

        privacyPolicy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(Context);
            }
        });

        adsDialog.setContentView(view);
        // Back and outside touches cannot close it, so only the No and Yes buttons dismiss it.
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();

        // Runs after show(). It copies the dialog window's current attributes and changes only the
        // size, making the dialog full width and as tall as its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = adsDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);


        // The exit ad grid is filled only when online and the exit list has entries. Otherwise the
        // grid and its label keep their visibility unchanged.
        if (ConnectivityReceiver.isConnected()) {
            if (mitAdsLibs.arrExitAppAdData.size() != 0) {
                adsGridView.setVisibility(View.VISIBLE);
                layout_bdadstext.setVisibility(View.VISIBLE);
                adsGridView.setAdapter(new AdsGridAdapter(Context, R.layout.ads_griditem, mitAdsLibs.arrExitAppAdData));

                adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The tapped position indexes the same list that was given to the adapter,
                        // so it points to the ad that was shown.
                        String package_name = mitAdsLibs.arrExitAppAdData.get(position).getPackage_name();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name + "&&referrer=apps.ee.djmixer.virtualmusic")));
                    }
                });
            }
        }

        btnNoBackAdsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
            }
        });

        // Closes the dialog first, then finishes the activity held in Context.
        btnYesBackAdsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
                Context.finish();

            }
        });
    }

//**Start-MITAds Data Fatch from mitadslibs**//

    @Override
    public void onMitGridLoading() {
        // Runs when MitGridAds reports a load. A non-null but empty list still makes the grid and
        // its label visible.
        if (mitAdsLibs.arrMainPageAdData != null) {
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(Context, R.layout.ads_griditem, mitAdsLibs.arrMainPageAdData);
            adsGridView.setAdapter(adapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position maps directly to arrMainPageAdData, the list backing the
                    // adapter.
                    String package_name = mitAdsLibs.arrMainPageAdData.get(position).getPackage_name();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name + "&&referrer=apps.ee.djmixer.virtualmusic")));
                }
            });
        }
    }

    /**
     * Static, and takes the activity to show on. It returns without a dialog if that activity is
     * already finishing, and keeps the dialog in alertDialog for onDestroy.
     */
    public static void showUpdateDialog(final Activity mContext) {
        if (mContext.isFinishing()) return;
        alertDialog = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle)
                .setTitle("New update available!")
                .setMessage("New Update Availble to download. \nPlease Update This app to enjoy latest features.We have removed some minor bugs for you. \nThanks you.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clears the deferral flag, so a later check with an update still
                        // available shows the dialog straight away.
                        SpUtil.getInstance().putBoolean("is_remind_me_later", false);
                        PlayStoreGo.onClickToGoPlayStore(mContext, mContext.getPackageName());
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Saves the start date and the flag only while date_firstLaunch is zero.
                        // Later presses in the same process change nothing stored.
                        if (date_firstLaunch == 0) {
                            date_firstLaunch = System.currentTimeMillis();
                            SpUtil.getInstance().putLong("date_first_launch", date_firstLaunch);
                            SpUtil.getInstance().putBoolean("is_remind_me_later", true);
                        }
                        dialogInterface.dismiss();
                    }
                })
                .create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }


    /**
     * Posts a form request to APP_URL + "check_version_code" through the shared AppController
     * queue. The result is handled in the listeners below, after this method has returned.
     */
    public void getUpdateAvailable() {

        try {
            String finalUrl = APP_URL + "check_version_code";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, finalUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("TAG", "onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean throws JSONException when "flag" is missing or not a boolean.
                        // The catch below then just prints it, and no dialog appears.
                        isUpdateAvailableApp = jsonObject.getBoolean("flag");
                        isRemindMeLater = SpUtil.getInstance().getBoolean("is_remind_me_later");
                        long firstLaunch = SpUtil.getInstance().getLong("date_first_launch", 0);

                        if (isUpdateAvailableApp) {
                            // With the deferral set, the dialog waits 7 days. For example,
                            // firstLaunch = 1,000,000 shows it once the current time is at least
                            // 605,800,000. Without the deferral, it shows on every positive check.
                            if (isRemindMeLater) {
                                if (System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
                                    showUpdateDialog(Context);
                                }
                            } else {
                                showUpdateDialog(Context);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error is only logged, and no dialog is shown.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The form body sends this package name and a version code of 2.
                    params.put("package_name", Context.getPackageName());
                    params.put("version_code", String.valueOf(2));
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            // Queues the request and returns at once. Any exception while building or queuing it
            // is printed below.
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
