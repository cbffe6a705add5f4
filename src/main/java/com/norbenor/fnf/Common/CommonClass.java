/*
 * Static display width and height, shared by every screen.
 */
package com.norbenor.fnf.Common;

public class CommonClass {
    public static int displayWidth;
    public static int displayHeight;
}
