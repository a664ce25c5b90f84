package apps.ee.djmixer.virtualmusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * The README's start: StartActivity as the launcher starts it, with the stand-in ad service; prints
 * what its screen and dialog show. The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static final File DATA = new File("target/apps.tsv");

    /** Serves a copy of the stand-in's data, which a test may change, where the app's setting points. */
    static void startService() throws Exception {
        Files.copy(new File("stubs/server/apps.tsv").toPath(), DATA.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String port = "" + Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.mit_ads_service)).getPort();
        Process service = new ProcessBuilder("python3", "stubs/server/adservice.py", port, DATA.getPath()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
        // It says when it serves, or ends at once where an earlier test's service serves.
        new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
    }

    static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the app and waits for the answer to its update check. */
    static StartActivity launch() throws Exception {
        int answers = ShadowLog.getLogsForTag("TAG").size();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> ShadowLog.getLogsForTag("TAG").size() > answers);
        return activity;
    }

    @Test
    public void start() throws Exception {
        startService();
        StartActivity activity = launch();
        await(() -> activity.findViewById(R.id.layout_adstext).isShown());
        print(activity.getWindow().getDecorView());
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
