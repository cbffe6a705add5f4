/*
 * Static theme/image pair lists shared between screens; they stay null until a screen assigns
 * them.
 */
package com.norbenor.fnf.Common;

import com.norbenor.fnf.beens.ImageData;

import java.util.ArrayList;

public class CommonUtilities {
    public static ArrayList<ImageData> arrayListImageDatas;
    public static ArrayList<ImageData> arrayListSearchImageData;
}
