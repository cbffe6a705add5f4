/*
 * Support fragment with no views or behaviour of its own.
 */
package com.norbenor.fnf.Wallpapers.fragment;

import android.support.v4.app.Fragment;

public class DetailFragment extends Fragment {
}
