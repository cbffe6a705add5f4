/*
 * Holds one theme name and one image name, set once by the constructor and read through getters.
 */
package com.norbenor.fnf.beens;

public class ImageData {
    String theme;
    String image;

    public ImageData(String theme, String image) {
        this.theme = theme;
        this.image = image;
    }

    public String getTheme() {
        return theme;
    }

    public String getImage() {
        return image;
    }
}
