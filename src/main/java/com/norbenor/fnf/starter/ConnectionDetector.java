/*
 * Keeps the given Context and offers no other behaviour.
 */
package com.norbenor.fnf.starter;

import android.content.Context;

public class ConnectionDetector {
    Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }
}
