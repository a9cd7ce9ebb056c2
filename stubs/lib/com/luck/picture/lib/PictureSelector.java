// Stand-in for PictureSelector v2 (com.luck.picture.lib, not served): the gallery and the camera are the
// system's (ACTION_GET_CONTENT / ACTION_IMAGE_CAPTURE, started for result); obtainMultipleResult copies what
// they return into files of the app's cache and hands them back as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    /** The request last started: obtainMultipleResult applies its limits and crop. */
    static PictureSelectionModel pending;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    Context getContext() {
        return activity != null ? activity : fragment.requireContext();
    }

    void startForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The media picked for the last request, as files in the app's cache (an empty list when nothing was
     * picked or the request was cancelled).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel request = pending;
        if (request == null) {
            return result;
        }
        Context context = request.context;
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (request.cameraUri != null) {
            uris.add(request.cameraUri);
        }
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        boolean video = request.isVideo();
        // The library returns the chosen items' own paths from the result intent. This stub
        // instead copies each Uri into the cache folder, cuts the list at maxSelectNum here, and
        // deletes and skips any clip longer than videoMaxSecond.
        for (int i = 0; i < uris.size() && result.size() < request.maxSelectNum; i++) {
            File file = new File(dir, System.currentTimeMillis() + "_" + i + (video ? ".mp4" : ".jpg"));
            if (!copy(context.getContentResolver(), uris.get(i), file)) {
                continue;
            }
            if (video && request.videoMaxSecond > 0 && durationSeconds(file) > request.videoMaxSecond) {
                file.delete();
                continue;
            }
            LocalMedia media = new LocalMedia(file.getPath(), 0, 0);
            if (!video) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                media.setWidth(options.outWidth);
                media.setHeight(options.outHeight);
                if (request.enableCrop) {
                    // The library offers an interactive crop screen; this is an automatic centre
                    // cut of the largest x:y rectangle. For example, 4000×3000 at 1:1 first gives
                    // height 4000, which is more than 3000, so height becomes 3000, width 3000 and
                    // left (4000-3000)/2 = 500.
                    media.setCutPath(crop(file, request.aspectRatioX, request.aspectRatioY));
                }
            }
            result.add(media);
        }
        if (request.cameraUri != null && result.isEmpty()) {
            // the camera was left without a picture: drop the empty entry made for it
            context.getContentResolver().delete(request.cameraUri, null, null);
        }
        pending = null;
        return result;
    }

    private static boolean copy(ContentResolver resolver, Uri uri, File to) {
        long size = 0;
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                size += n;
            }
        } catch (IOException | SecurityException e) {
            size = 0;
        }
        if (size == 0) {
            to.delete();
        }
        return size > 0;
    }

    private static long durationSeconds(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** Cuts the centre of the picture to the aspect ratio x:y; returns the new file's path, or null. */
    private static String crop(File file, int x, int y) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null || x <= 0 || y <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = width * y / x;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * x / y;
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
        File out = new File(file.getParentFile(), "cut_" + file.getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return null;
        }
        return out.getPath();
    }
}
