/*
 * Screen that uses the same layout and list setup as ReadyImageActivity but always opens on
 * TabFragment. onCreate stores the display size and rebuilds the shared theme and image search
 * list, then adds the tab fragment. Going back from that fragment finishes this screen and opens
 * ReadyImageActivity, which picks its own fragment from AppPrefs.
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
import com.norbenor.fnf.Wallpapers.fragment.TabFragment;
import com.norbenor.fnf.beens.ImageData;

import java.util.ArrayList;

public class moreImageActivity extends AppCompatActivity {

    /**
     * Static handle to the latest created instance, assigned in onCreate and passed to
     * AddOptimization.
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
        appPrefs = new AppPrefs(moreImageActivity.this);
        display = getWindowManager().getDefaultDisplay();
        CommonClass.displayWidth = display.getWidth();
        CommonClass.displayHeight = display.getHeight();

        bindView();
        new AddOptimization(activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        TabFragment tabFragment = new TabFragment();
        // No fragment preference is read here, so this screen always starts on the tab view.
        fragmentManager.beginTransaction().replace(R.id.MainContainer, tabFragment).commit();

    }

    /**
     * Builds the same cross product as ReadyImageActivity: each theme is paired with each image,
     * so 2 themes and 5 images give 10 entries. This replaces any lists another screen left in
     * CommonUtilities.
     */
    private void bindView() {
        databaseAdapter = new DatabaseAdapter(moreImageActivity.this);
        CommonUtilities.arrayListImageDatas = new ArrayList<>();
        CommonUtilities.arrayListSearchImageData = new ArrayList<>();
        ArrayList<String> arrayListTheme = new ArrayList<>();
        arrayListTheme.addAll(databaseAdapter.getAllThemeData());

        ArrayList<String> arrayListAllImages = new ArrayList<>();
        arrayListAllImages.addAll(databaseAdapter.getAllImage());


        for (int i = 0; i < arrayListTheme.size(); i++) {
            for (int j = 0; j < arrayListAllImages.size(); j++) {
                CommonUtilities.arrayListSearchImageData.add(new ImageData(arrayListTheme.get(i), arrayListAllImages.get(j)));
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.MainContainer);

        if (frag instanceof TabFragment) {
            finish();
            // The fragment preference is not changed here, so ReadyImageActivity opens on whatever
            // fragment was last saved.
            Intent in = new Intent(moreImageActivity.this, ReadyImageActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }  else {
            super.onBackPressed();
        }
    }
}
