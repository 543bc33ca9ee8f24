package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.net.URL;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;

/**
 * 图片工具
 */
public class ImageUtil {

    /** 缩小选取图片时长边的上限（像素） */
    private static final int COMPRESS_MAX_SIDE = 480;

    /** 把图片缩小到不超过 width x height 后显示；尺寸为 0 时原样显示 */
    public static void setScaledImg(ImageView imageView, Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return;
        }
        if (width > 0 && height > 0) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    /** 按 ImageView 当前尺寸显示图片 */
    public static void setScaledImg(ImageView imageView, Bitmap bitmap) {
        setScaledImg(imageView, bitmap, imageView.getWidth(), imageView.getHeight());
    }

    /** 读取本地图片文件，按 width x height 缩小后显示 */
    public static void setScaledImg(Context context, ImageView imageView, String filePath, int width, int height) {
        setScaledImg(imageView, decodeFile(filePath, Math.max(width, height)), width, height);
    }

    /** 读取选取的本地图片，缩小后返回（用于缩略显示） */
    public static Bitmap compressBmp(Context context, String filePath) {
        return decodeFile(filePath, COMPRESS_MAX_SIDE);
    }

    /**
     * 显示服务器上的图片（dbPath 为服务器相对路径）：本地 dirPath/fileName 有则用，
     * 没有则下载保存；失败时显示 defaultResId
     */
    public static void setImgFromDbPath(Context context, String dbPath, String dirPath, String fileName,
                                        final ImageView imageView, final int defaultResId) {
        AsyncBitMap task = new AsyncBitMap(context, dbPath, dirPath, fileName);
        task.setOnBmpGotListener(new AsyncBitMap.OnBmpGotListener() {
            @Override
            public void onBmpGot(Bitmap bmp) {
                setScaledImg(imageView, bmp);
            }

            @Override
            public void onLoadBmpFailed() {
                imageView.setImageResource(defaultResId);
            }
        });
        task.bindTo(imageView);
        BaseActivity.asyncThreadPool.execute(task);
    }

    /** 读取图片文件，长边缩到 maxSide 附近（maxSide 为 0 时不缩） */
    private static Bitmap decodeFile(String filePath, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (maxSide > 0 && side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 在线程池中取得图片：本地 dirPath/fileName 有则读取，没有则从服务器下载并保存，
     * 结果在 UI 线程通知 OnBmpGotListener
     */
    public static class AsyncBitMap implements Runnable {

        /** 图片取得结果 */
        public interface OnBmpGotListener {
            void onBmpGot(Bitmap bmp);

            void onLoadBmpFailed();
        }

        private final String mPath;
        private final URL mUrl;
        private final File mFile;
        private OnBmpGotListener mListener;
        private ImageView mView;

        /** path 为服务器相对路径，拼在 BaseActivity.serverUrl 之后 */
        public AsyncBitMap(Context context, String path, String dirPath, String fileName) {
            mPath = path;
            mUrl = null;
            mFile = new File(dirPath, fileName);
        }

        /** url 为完整地址 */
        public AsyncBitMap(Context context, URL url, String dirPath, String fileName) {
            mPath = null;
            mUrl = url;
            mFile = new File(dirPath, fileName);
        }

        public void setOnBmpGotListener(OnBmpGotListener listener) {
            mListener = listener;
        }

        /**
         * 结果只通知给仍属于本任务的 view：列表行的 view 复用后（再次 bindTo 或 unbind），
         * 迟到的结果不再通知
         */
        public void bindTo(ImageView view) {
            mView = view;
            view.setTag(R.id.async_bitmap, this);
        }

        /** view 改为直接显示图片（如默认头像）时调用，之前任务的迟到结果不再通知 */
        public static void unbind(ImageView view) {
            view.setTag(R.id.async_bitmap, null);
        }

        @Override
        public void run() {
            Bitmap bmp = null;
            try {
                if (!mFile.isFile() || mFile.length() == 0) {
                    download();
                }
                bmp = BitmapFactory.decodeFile(mFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bmp == null) {
                mFile.delete();
            }
            final Bitmap result = bmp;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener == null || mView != null && mView.getTag(R.id.async_bitmap) != AsyncBitMap.this) {
                        return;
                    }
                    if (result != null) {
                        mListener.onBmpGot(result);
                    } else {
                        mListener.onLoadBmpFailed();
                    }
                }
            });
        }

        private void download() throws Exception {
            URL url = mUrl;
            if (url == null) {
                url = new URL(BaseActivity.serverUrl + (mPath.startsWith("/") ? "" : "/") + mPath);
            }
            FileUtil.download(url, mFile);
        }
    }
}
