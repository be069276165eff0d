/*
 * Creates files and writes bitmaps as JPEG, logging failures through LogUtils instead of throwing.
 * saveBitmapToGallery builds on saveBitmap and broadcasts a media-scan request only after a
 * successful write.
 */
package com.quavito.onepurse.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 在 dir 下建一个名为 name 的文件（目录不存在时一并创建），返回这个文件
     */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        // A failed mkdirs is only logged. The method carries on and can return a File that does
        // not exist on disk.
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtils.e("cannot create dir " + dir);
        }
        File file = new File(folder, name);
        try {
            // An existing file is returned untouched and is not truncated.
            if (!file.exists() && !file.createNewFile()) {
                LogUtils.e("cannot create file " + file);
            }
        } catch (IOException e) {
            LogUtils.e("cannot create file " + file + ": " + e);
        }
        return file;
    }

    /**
     * 删除文件；不存在时为 false
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // The isFile check means directories are never deleted. A missing path gives false without
        // calling delete.
        return file.isFile() && file.delete();
    }

    /**
     * 把图片存成 JPEG 文件；成功为 true
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100. compress's own result is returned, so false can come from the encoder
            // as well as from the catch below.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e("cannot save " + file + ": " + e);
            return false;
        } finally {
            // Closing in finally runs whether compress returned normally or the stream threw.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e(e.toString());
                }
            }
        }
    }

    /**
     * 存成 JPEG 文件并通知系统图库收录
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, File file) {
        boolean saved = saveBitmap(context, bitmap, file);
        if (saved) {
            // The scan request is sent only after the file was written, so the scanner is never
            // pointed at a missing or partial file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return saved;
    }
}
