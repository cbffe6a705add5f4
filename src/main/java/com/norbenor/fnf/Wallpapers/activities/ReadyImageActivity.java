/*
 * Shows the ready-image screen: it caches the display size in shared static fields, fills a shared
 * search list that pairs every theme with every image from the database, and picks the first
 * fragment from a stored preference string. On back, the tab view returns to MainActivity, while
 * the search or detail view saves "TabMain" and restarts this activity so onCreate shows the tab
 * fragment.
 */
package com.norbenor.fnf.Wallpapers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;

import com.norbenor.fnf.Adapter.DatabaseAdapter;
import com.norbenor.fnf.Common.AddOptimization;
import com.norbenor.fnf.Common.CommonClass;
import com.norbenor.fnf.Common.CommonUtilities;
import com.norbenor.fnf.Encription.AppPrefs;
import com.norbenor.fnf.R;
import com.norbenor.fnf.Wallpapers.fragment.DetailFragment;
import com.norbenor.fnf.Wallpapers.fragment.SearchFragment;
import com.norbenor.fnf.Wallpapers.fragment.TabFragment;
import com.norbenor.fnf.activities.MainActivity;
import com.norbenor.fnf.beens.ImageData;

import java.util.ArrayList;

public class ReadyImageActivity extends AppCompatActivity {

    /**
     * Static reference that onCreate overwrites with the newest instance.
     */
    public static AppCompatActivity activity;
    Context mContext;
    AppPrefs appPrefs;
    Display display;
    DatabaseAdapter databaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_image);
        mContext = this;
        activity = this;
        appPrefs = new AppPrefs(ReadyImageActivity.this);
        display = getWindowManager().getDefaultDisplay();
        // Written into shared static fields so other classes can read the screen size.
        CommonClass.displayWidth = display.getWidth();
        CommonClass.displayHeight = display.getHeight();

        bindView();
        new AddOptimization(activity);

        // If the stored value is neither string, no fragment is added and the container stays
        // empty.
        if (appPrefs.getFragment().equals("TabMain")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            TabFragment tabFragment = new TabFragment();
            fragmentManager.beginTransaction().replace(R.id.MainContainer, tabFragment).commit();
        } else if (appPrefs.getFragment().equals("DetailMain")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            DetailFragment detailFragment = new DetailFragment();
            fragmentManager.beginTransaction().replace(R.id.MainContainer, detailFragment).commit();
        }
    }


    private void bindView() {
        databaseAdapter = new DatabaseAdapter(ReadyImageActivity.this);
        // Both shared lists are replaced with new empty ones each time the activity is created;
        // only the search list is filled here.
        CommonUtilities.arrayListImageDatas = new ArrayList<>();
        CommonUtilities.arrayListSearchImageData = new ArrayList<>();
        ArrayList<String> arrayListTheme = new ArrayList<>();
        arrayListTheme.addAll(databaseAdapter.getAllThemeData());

        ArrayList<String> arrayListAllImages = new ArrayList<>();
        arrayListAllImages.addAll(databaseAdapter.getAllImage());


        // Builds the full cross product with themes as the outer loop: 3 themes and 10 images give
        // 30 entries, the first 10 all using the first theme.
        for (int i = 0; i < arrayListTheme.size(); i++) {
            for (int j = 0; j < arrayListAllImages.size(); j++) {
                CommonUtilities.arrayListSearchImageData.add(new ImageData(arrayListTheme.get(i), arrayListAllImages.get(j)));
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.MainContainer);

        // Decides from whichever fragment is currently in the main container.
        if (frag instanceof TabFragment) {
            finish();
            Intent in = new Intent(ReadyImageActivity.this, MainActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (frag instanceof SearchFragment || frag instanceof DetailFragment) {
            // This instance closes and a fresh one starts; the saved "TabMain" makes its onCreate
            // add TabFragment.
            finish();
            appPrefs.setFragment("TabMain");
            Intent in = new Intent(ReadyImageActivity.this, ReadyImageActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            // Any other case, including no fragment in the container, falls back to the default
            // back behavior.
            super.onBackPressed();
        }
    }
}
