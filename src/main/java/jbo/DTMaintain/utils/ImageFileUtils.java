/*
 * Writes image bytes to a file with a timestamp in its name, in the app's own storage.
 */
package jbo.DTMaintain.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件
 */
public class ImageFileUtils {

    /**
     * 把 JPEG 数据存成应用目录下 images/IMG_时间.jpg，返回该文件；写失败返回 null
     */
    public static File saveImage(byte[] data, Context context) {
        // Prefers the app's external files directory and falls back to internal storage when that
        // directory is unavailable.
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "images");
        dir.mkdirs();
        // Two saves in the same millisecond get the same name, and the second overwrites the
        // first.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            LogUtils.log("saveImage " + e);
            return null;
        }
    }
}
