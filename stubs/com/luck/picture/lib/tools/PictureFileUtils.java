// Replacement for the PictureSelector library's PictureFileUtils, which can't be had here (the
// served versions need AndroidX). The picker copies picked files into one cache folder.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    /** 选择器复制文件用的缓存目录. */
    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture");
        dir.mkdirs();
        return dir;
    }

    /** 删除缓存目录里的文件. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
