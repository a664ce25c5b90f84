/*
 * Robolectric tests that drive StartActivity through its storage permission flow, the rate and
 * update prompts, the service-app grids, the exit dialog and the screens it opens. Before each
 * test, StartApp.startService runs, storage read access is granted and a first StartActivity is
 * launched into the activity field. The helpers click a view and read the intent it started, build
 * the started screen, or tap a grid cell. Preferences in SpUtil and the dialog list kept by
 * ShadowDialog carry over between launches within one test, so later assertions count on what
 * earlier launches did.
 */
package apps.ee.djmixer.virtualmusic;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.*;

import apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils.Constant;
import apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import apps.ee.djmixer.virtualmusic.MitUtils.SettingsActivity;

import java.nio.file.Files;
import java.util.Collections;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * APP is the store link for this package; the rate, update and settings intents are checked
     * against it.
     */
    private static final String STORE = "market://details?id=", APP = STORE + "apps.ee.djmixer.virtualmusic";
    private static final String PRIVACY = "https://example.com/privacy";
    /**
     * Tests that relaunch reassign this, so later helpers read intents from the newest activity.
     */
    private StartActivity activity;

    @Before
    public void launchWithStorageGranted() throws Exception {
        StartApp.startService();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        activity = StartApp.launch();
    }

    /**
     * Returns null when the click started nothing, which the offline policy test relies on.
     */
    private Intent open(View view) {
        view.performClick();
        // Idling runs work the click posted to the main looper, so any activity it starts is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> T screen(int id, Class<T> type) {
        Intent intent = open(activity.findViewById(id));
        // Checks the target class before building it, so a wrong screen fails here rather than
        // inside Robolectric.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String tap(GridView grid, int position) {
        // The position doubles as the item id; the result is the data URI of the activity the tap
        // started.
        grid.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static long updatePrompts() {
        // Counts every support AlertDialog shown so far in the test, across launches, so the
        // counts below are cumulative; the rate dialog is a platform AlertDialog and is not
        // counted.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog).count();
    }

    @Test
    public void launchIsFullScreenAndAsksForStorage() throws Exception {
        // Masking keeps only these two bits: if only FLAG_FULLSCREEN were set, the AND would equal
        // FLAG_FULLSCREEN alone and fail.
        int flags = FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON;
        assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
        assertTrue(activity.findViewById(R.id.btn_start).isShown());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        activity = StartApp.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // With a rationale due, a denial must not request again at once; the request stays the
        // same until the dialog's positive button is pressed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        open(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void thirdLaunchAsksToRate() throws Exception {
        // Together with the setup launch this is the second launch, which shows no rate dialog;
        // the next one is the third.
        StartApp.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        StartApp.launch();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate App", shadowOf(dialog).getTitle().toString());
        assertEquals(APP, open(dialog.getButton(Dialog.BUTTON_POSITIVE)).getDataString());
    }

    @Test
    public void updatePromptWaitsSevenDaysAfterRemindMeLater() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New update available!", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Set beforehand so the assertion below shows that updating clears the flag.
        SpUtil.getInstance().putBoolean("is_remind_me_later", true);
        assertEquals(APP, open(dialog.getButton(Dialog.BUTTON_POSITIVE)).getDataString());
        assertFalse(SpUtil.getInstance().getBoolean("is_remind_me_later"));

        StartApp.launch();
        open(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(SpUtil.getInstance().getBoolean("is_remind_me_later"));
        StartApp.launch();
        // One prompt from setup and one from the launch at 101; the launch after choosing
        // remind-me-later adds none.
        assertEquals(2, updatePrompts());
        long remindedAt = SpUtil.getInstance().getLong("date_first_launch", 0);
        // Moving the stored time back seven days makes the next launch show the prompt again.
        SpUtil.getInstance().putLong("date_first_launch", remindedAt - 7 * DateUtils.DAY_IN_MILLIS);
        StartApp.launch();
        assertEquals(3, updatePrompts());
        // An update check on a finishing activity still logs its answer under TAG but must not
        // show a third prompt, so the test waits for the new log entry and counts again.
        int answers = ShadowLog.getLogsForTag("TAG").size();
        activity.finish();
        activity.getUpdateAvailable();
        StartApp.await(() -> ShadowLog.getLogsForTag("TAG").size() > answers);
        assertEquals(3, updatePrompts());

        // With the data file holding only a comment line, a launch shows no update prompt.
        Files.write(StartApp.DATA.toPath(), Collections.singletonList("# no apps"));
        StartApp.launch();
        assertEquals(3, updatePrompts());
    }

    @Test
    public void mainGridShowsServiceApps() throws Exception {
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // The grid and its caption appear once loading completes, so the test waits rather than
        // asserting at once.
        StartApp.await(() -> grid.isShown() && activity.findViewById(R.id.layout_adstext).isShown());
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("Drum Pads", ((TextView) item.findViewById(R.id.txt_app_name)).getText().toString());
        StartApp.await(() -> ((ImageView) item.findViewById(R.id.img_app_icon)).getDrawable() != null);
        assertEquals(3, grid.getCount());
        // The main grid appends a referrer joined with "&&", unlike the trending screen.
        assertEquals(STORE + "com.example.drumpads&&referrer=apps.ee.djmixer.virtualmusic", tap(grid, 0));
    }

    @Test
    public void exitDialogNoStaysYesFinishes() throws Exception {
        StartApp.await(() -> activity.findViewById(R.id.ads_gridview).isShown());
        activity.findViewById(R.id.layout_exit_app).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Not cancelable, so only the Yes and No buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        GridView grid = dialog.findViewById(R.id.ads_gridview);
        assertTrue(grid.isShown() && dialog.findViewById(R.id.layout_bdadstext).isShown());
        assertEquals(2, grid.getCount());
        assertEquals(STORE + "com.example.voicerecorder&&referrer=apps.ee.djmixer.virtualmusic", tap(grid, 1));
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        // No closes the dialog and leaves the activity running; the back press then opens a fresh
        // exit dialog whose Yes finishes it.
        assertFalse(dialog.isShowing() || activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trendingAppsShowsServiceApps() throws Exception {
        GridView grid = screen(R.id.layout_trending_app, TrendingAppActivity.class).findViewById(R.id.ads_gridview);
        StartApp.await(() -> grid.getCount() == 3);
        assertEquals(STORE + "com.example.drumpads", tap(grid, 0));
    }

    @Test
    public void startOpensStudioAndBackReturns() {
        Main_dj_studio studio = screen(R.id.btn_start, Main_dj_studio.class);
        // The studio's content view is a single TextView holding its title.
        assertEquals("DJ Studio", ((TextView) shadowOf(studio).getContentView()).getText().toString());
        studio.onBackPressed();
        // Back finishes only the studio, not the StartActivity beneath it.
        assertTrue(studio.isFinishing() && !activity.isFinishing());
    }

    @Test
    public void settingsRateAndPolicy() {
        SettingsActivity settings = screen(R.id.layout_setting, SettingsActivity.class);
        assertEquals(APP, open(settings.findViewById(R.id.layout_rate)).getDataString());
        assertEquals(PRIVACY, open(settings.findViewById(R.id.layout_policy)).getDataString());
    }

    @Test
    public void shareOffersShareText() {
        // The click starts a chooser; the share intent itself travels in its EXTRA_INTENT.
        Intent share = open(activity.findViewById(R.id.layout_share)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/*", share.getType());
        assertEquals(Constant.strShareText, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyOpensWhenOnlineElseToasts() {
        assertEquals(PRIVACY, open(activity.findViewById(R.id.layout_policy)).getDataString());
        assertEquals(PRIVACY, open(activity.findViewById(R.id.privacy)).getDataString());
        // Clearing the active network makes the policy click start nothing and show a toast
        // instead.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(open(activity.findViewById(R.id.layout_policy)));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
