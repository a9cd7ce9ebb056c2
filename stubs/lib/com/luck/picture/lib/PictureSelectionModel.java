// Stand-in for PictureSelector v2 (com.luck.picture.lib, not served): the options of one gallery or camera
// request; forResult starts the system picker or camera.
package com.luck.picture.lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * Keeps the options of one request and, in forResult, starts a system intent: the camera writes
 * into a new MediaStore image entry, even for openCamera(ofVideo()), and the gallery is the system
 * content picker. The library instead opens its own gallery and camera screens. compress,
 * minSelectNum and isCamera are stored here but never read, so no compression happens.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    final Context context;
    int maxSelectNum = 9;
    int minSelectNum = 0;
    boolean isCamera = true;
    boolean compress;
    boolean enableCrop;
    int aspectRatioX;
    int aspectRatioY;
    int videoMaxSecond;
    /** Where the camera writes its picture (a MediaStore entry). */
    Uri cameraUri;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
        this.context = selector.getContext().getApplicationContext();
        if (camera) {
            maxSelectNum = 1;
        }
    }

    boolean isVideo() {
        return mimeType == PictureMimeType.ofVideo();
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    /** Whether the gallery offers a camera tile; the system picker has none. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            cameraUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(isVideo() ? "video/*" : "image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        }
        PictureSelector.pending = this;
        selector.startForResult(intent, requestCode);
    }
}
