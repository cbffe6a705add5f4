package com.norbenor.fnf.Common;

import android.app.Activity;

/**
 * Stand-in for the app's ad placement: no ad service is built into this project, so it shows no ad.
 */
public class AddOptimization {

    public AddOptimization(Activity activity) {
    }
}
