/*
 * Copies files and streams, with every caught exception turned into a false return. Resolves
 * content and document URIs to file paths by querying the matching content provider. Writes
 * bitmaps as full-quality JPEG or PNG into the app folder, and can ask the media scanner to index
 * the result.
 */
package com.renvarex.wukong.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.renvarex.wukong.AppConfig;

/**
 * Helpers for copying files and streams, resolving content URIs to file paths, and saving bitmaps
 * under the directory from AppConfig.
 */
public class FileUtils {
    /**
     * Returns false for a null or missing source or a null destination. An existing destination is
     * deleted first, and then the result of copyStream is returned.
     */
    public static boolean copyFile(File destFile, File sourceFile) {
        FileInputStream in = null;
        FileOutputStream out = null;
        if (sourceFile == null) {
            return false;
        }
        if (!sourceFile.exists()) {
            return false;
        }
        if (destFile == null) {
            return false;
        }
        try {
            if (destFile.exists()) {
                destFile.delete();
            }
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(destFile);
            boolean copyStream = copyStream(in, out, false);
            // Both streams are closed here because copyStream gets autoClose false. The catch
            // blocks also close them, before returning false or before rethrowing a non-Exception
            // throwable.
            StreamCloser.INSTANCE.closeAll(out, in);
            return copyStream;
        } catch (Exception e) {
            e.printStackTrace();
            StreamCloser.INSTANCE.closeAll(out, in);
            return false;
        } catch (Throwable th) {
            StreamCloser.INSTANCE.closeAll(out, in);
            throw th;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, then flushes and returns true. Any exception
     * prints a trace and returns false. With autoClose set, both streams are closed in the finally
     * block whatever the outcome.
     */
    public static boolean copyStream(InputStream in, OutputStream out, boolean autoClose) {
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    out.flush();
                    return true;
                }
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (autoClose) {
                StreamCloser.INSTANCE.closeAll(out, in);
            }
        }
    }

    @SuppressLint({"NewApi"})
    public static String getPathFromUri(Context context, Uri uri) {
        // Before API 19, or for a URI that is not a document, content URIs are resolved through
        // the provider's data column and file URIs give their path directly. Other schemes give
        // null.
        if (Build.VERSION.SDK_INT < 19 || !DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return PictureFileUtils.getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
            return null;
        } else if (PictureFileUtils.isExternalStorageDocument(uri)) {
            // Document IDs take the form volume:path, and only the primary volume is mapped. For
            // example, "primary:DCIM/a.jpg" becomes the external storage root plus "/DCIM/a.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        } else if (PictureFileUtils.isDownloadsDocument(uri)) {
            // A numeric Downloads document ID is looked up in the public downloads. Newer systems
            // may give "raw:" followed by the file's path, or another ID that is not a number and
            // gives null.
            String id = DocumentsContract.getDocumentId(uri);
            if (id.startsWith("raw:")) {
                return id.substring(4);
            }
            if (!TextUtils.isDigitsOnly(id)) {
                return null;
            }
            return PictureFileUtils.getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue()), null, null);
        } else if (!PictureFileUtils.isMediaDocument(uri)) {
            return null;
        } else {
            // Media document IDs take the form type:id. The type picks the image, video or audio
            // collection, and the id is matched against _id, so "image:42" queries images with _id
            // 42.
            String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
            String type = split2[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            return PictureFileUtils.getDataColumn(context, contentUri, "_id=?", new String[]{split2[1]});
        }
    }

    public static String saveJpeg(Bitmap bm, String filename) {
        long dataTake = System.currentTimeMillis();
        String foldPath = AppConfig.Companion.getWukongDir();
        // The directory string and the name are joined with no separator, so the file lands inside
        // the folder only if the directory value ends with one. With no filename, the current time
        // in milliseconds names the file.
        String jpegName = filename == null ? AppConfig.Companion.getWukongDir() + dataTake + ".jpg" : AppConfig.Companion.getWukongDir() + filename + ".jpg";
        try {
            File dir = new File(foldPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jpegName))) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
            return jpegName;
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string tells callers the save failed.
            return "";
        }
    }

    public static String savePng(Bitmap bm, String filename) {
        long dataTake = System.currentTimeMillis();
        String foldPath = AppConfig.Companion.getWukongDir();
        // Naming works as in saveJpeg, with a .png suffix. PNG ignores the quality value.
        String pngName = filename == null ? AppConfig.Companion.getWukongDir() + dataTake + ".png" : AppConfig.Companion.getWukongDir() + filename + ".png";
        try {
            File dir = new File(foldPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pngName))) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            }
            return pngName;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String saveJpegToGallery(Context context, Bitmap bm, String filename) {
        String path = saveJpeg(bm, filename);
        File file = new File(path);
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));
        return path;
    }

    public static String savePngToGallery(Context context, Bitmap bm, String filename) {
        String path = savePng(bm, filename);
        File file = new File(path);
        // Sends the same broadcast as saveJpegToGallery, for the PNG written by savePng.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));
        return path;
    }
}
