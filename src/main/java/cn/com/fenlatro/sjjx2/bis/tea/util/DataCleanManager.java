/*
 * Deletes a file, or a directory tree depth-first so each directory is already empty when its own
 * delete runs. listFiles gives null for plain files, and delete results are not checked.
 */
package cn.com.fenlatro.sjjx2.bis.tea.util;

import java.io.File;

/**
 * 本地数据清除
 */
public class DataCleanManager {

    /** 删除文件；目录连同其中内容一起删除 */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFile(child);
            }
        }
        file.delete();
    }
}
