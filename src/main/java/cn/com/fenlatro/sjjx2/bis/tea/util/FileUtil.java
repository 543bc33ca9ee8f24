package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 本地文件路径（外部存储下的应用目录，取得时目录不存在则创建）
 */
public class FileUtil {

    private static final String APP_DIR = "sjjx2tea";

    private static String getDir(String... names) {
        File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR);
        for (String name : names) {
            dir = new File(dir, name);
        }
        dir.mkdirs();
        return dir.getPath();
    }

    /** 缓存根目录 */
    public static String getCacheRootPath() {
        return getDir("cache");
    }

    /** 模块的临时图片目录 */
    public static String getTempImagePath(String module) {
        return getDir("cache", module, "image");
    }

    /** 模块的临时缩略图目录 */
    public static String getTempImageThumb(String module) {
        return getDir("cache", module, "thumb");
    }

    /** 模块的临时文档目录 */
    public static String getTempDocPath(String module) {
        return getDir("cache", module, "doc");
    }

    /** 用户下载文档的目录（学校、用户各一） */
    public static String getDlDocRootPath(String schId, String inSchId) {
        return getDir("download", schId, inSchId);
    }

    /** 文件大小（字节）；文件不存在时抛出异常 */
    public static long getFileSize(String path) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file.length();
    }

    /** 清除缓存目录下的全部文件 */
    public static void clearCache() {
        File[] children = new File(getCacheRootPath()).listFiles();
        if (children != null) {
            for (File child : children) {
                DataCleanManager.DeleteFile(child);
            }
        }
    }

    /** 下载到文件；应答不是200时返回false */
    public static boolean download(URL url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }
}
