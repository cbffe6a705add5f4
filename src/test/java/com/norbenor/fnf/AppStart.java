package com.norbenor.fnf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.norbenor.fnf.Adapter.DatabaseAdapter;
import com.norbenor.fnf.Common.CommonUtilities;
import com.norbenor.fnf.Encription.AppPrefs;
import com.norbenor.fnf.Wallpapers.activities.ReadyImageActivity;
import com.norbenor.fnf.Wallpapers.activities.moreImageActivity;
import com.norbenor.fnf.activities.MainActivity;
import com.norbenor.fnf.beens.ImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, doing the host's part only: it stores the download URL
 * given as -DdownloadURL, opens MainActivity, runs the service that MainActivity starts until it
 * stops, then opens both wallpaper screens and prints what the app stored and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(AppPrefs.DOWNLOAD_URL, System.getProperty("downloadURL")).commit();
        Service service = startApp();
        System.out.println("DownloadService stopped: " + runUntil(() -> shadowOf(service).isStoppedBySelf(), 60000));
        System.out.println("VersionCode: " + preferences.getString(AppPrefs.CURRENT_VERSION, null));
        System.out.println("fontTable: " + rows("fontTable", "FontName"));
        System.out.println("NameMaster: " + rows("NameMaster", "ThemeNames"));
        System.out.println("FontsNameMaster: " + rows("FontsNameMaster", "FontsNamess"));
        show(Robolectric.buildActivity(ReadyImageActivity.class).setup().get());
        show(Robolectric.buildActivity(moreImageActivity.class).setup().get());
    }

    private static void show(AppCompatActivity activity) {
        System.out.println(activity.getClass().getSimpleName() + " shows "
                + activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer) + " with pairs " + pairs());
    }

    /** The theme/image pairs that the last opened screen built, as theme/image. */
    public static List<String> pairs() {
        List<String> pairs = new ArrayList<>();
        for (ImageData data : CommonUtilities.arrayListSearchImageData) {
            pairs.add(data.getTheme() + "/" + data.getImage());
        }
        return pairs;
    }

    /** Opens MainActivity and creates the service that it starts, as Android would. */
    public static Service startApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedService();
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** Runs the main looper until done holds or the time is up; tells whether done holds. */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    public static List<String> rows(String table, String column) {
        return new DatabaseAdapter(RuntimeEnvironment.getApplication()).getColumn(table, column);
    }
}
