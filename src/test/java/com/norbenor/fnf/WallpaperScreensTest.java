/*
 * Checks both wallpaper screens against rows written straight into the database: two themes and
 * three images. Each test opens a screen through Robolectric's lifecycle. It then inspects the
 * fragment in MainContainer, the pair list the screen built, and where the back key leads. The
 * fragment name stored in AppPrefs is set before a screen opens.
 */
package com.norbenor.fnf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.norbenor.fnf.Adapter.DatabaseAdapter;
import com.norbenor.fnf.Common.CommonClass;
import com.norbenor.fnf.Common.CommonUtilities;
import com.norbenor.fnf.Encription.AppPrefs;
import com.norbenor.fnf.Wallpapers.activities.ReadyImageActivity;
import com.norbenor.fnf.Wallpapers.activities.moreImageActivity;
import com.norbenor.fnf.Wallpapers.fragment.DetailFragment;
import com.norbenor.fnf.Wallpapers.fragment.TabFragment;
import com.norbenor.fnf.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.norbenor.fnf.AppStart.pairs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
    /**
     * Each theme is paired with each image, theme outer and image inner, so 2 themes times 3
     * images gives 6 pairs in table order.
     */
    static final List<String> PAIRS = Arrays.asList("Love/Alice", "Love/Bob", "Love/Carol",
            "Nature/Alice", "Nature/Bob", "Nature/Carol");

    Context context = RuntimeEnvironment.getApplication();
    AppPrefs appPrefs = new AppPrefs(context);

    @Before
    public void storeRows() {
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
        // Opening the database for writing creates the three tables through onCreate on first use,
        // so the inserts can follow directly.
        SQLiteDatabase db = databaseAdapter.getWritableDatabase();
        for (String theme : new String[]{"Love", "Nature"}) {
            db.execSQL("INSERT INTO NameMaster(ThemeNames) VALUES (?)", new Object[]{theme});
        }
        for (String image : new String[]{"Alice", "Bob", "Carol"}) {
            db.execSQL("INSERT INTO FontsNameMaster(FontsNamess) VALUES (?)", new Object[]{image});
        }
        databaseAdapter.close();
    }

    private static <T extends AppCompatActivity> T open(Class<T> screen) {
        // setup runs the activity through create, start, postCreate, resume and visible before
        // returning it.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    private static void assertBackOpens(AppCompatActivity activity, Class<?> next) {
        // Back is expected to finish the screen and start the given activity next.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
    }

    @Test
    public void readyImageScreenShowsTabsWithEveryPairThemeMajor() {
        ReadyImageActivity activity = open(ReadyImageActivity.class);
        assertTrue(shown(activity) instanceof TabFragment);
        assertEquals(PAIRS, pairs());
        // isEmpty also requires that this list is non-null after the screen opens.
        assertTrue(CommonUtilities.arrayListImageDatas.isEmpty());
        assertTrue(CommonClass.displayWidth > 0 && CommonClass.displayHeight > 0);
    }

    @Test
    public void moreImageScreenShowsTabsWhateverIsStored() {
        appPrefs.setFragment("DetailMain");
        // With DetailMain stored, moreImageActivity still shows tabs, unlike ReadyImageActivity.
        assertTrue(shown(open(moreImageActivity.class)) instanceof TabFragment);
        assertEquals(PAIRS, pairs());
    }

    @Test
    public void storedFragmentChoosesWhatReadyImageScreenAttaches() {
        appPrefs.setFragment("DetailMain");
        assertTrue(shown(open(ReadyImageActivity.class)) instanceof DetailFragment);
        appPrefs.setFragment("SearchMain");
        // Any other name, here SearchMain, leaves the container empty.
        assertNull(shown(open(ReadyImageActivity.class)));
    }

    @Test
    public void backLeavesEachScreenForItsParent() {
        assertBackOpens(open(ReadyImageActivity.class), MainActivity.class);
        appPrefs.setFragment("DetailMain");
        // With DetailMain stored, back returns to ReadyImageActivity itself. Afterwards the stored
        // name must read TabMain, whether it was reset or fell back to the default.
        assertBackOpens(open(ReadyImageActivity.class), ReadyImageActivity.class);
        assertEquals("TabMain", appPrefs.getFragment());
        assertBackOpens(open(moreImageActivity.class), ReadyImageActivity.class);
    }
}
