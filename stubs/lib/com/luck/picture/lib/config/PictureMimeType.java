// Stand-in for PictureSelector v2 (com.luck.picture.lib, not served): the media kinds the gallery is opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
