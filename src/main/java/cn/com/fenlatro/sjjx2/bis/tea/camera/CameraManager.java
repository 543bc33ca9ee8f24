/*
 * Wraps one android.hardware.Camera behind a process-wide instance set up by init and fetched with
 * get. The expected order is openDriver with a surface, startPreview, then any number of
 * requestPreviewFrame calls, and finally stopPreview or closeDriver. Each frame request delivers
 * one frame to a Handler as a message. getFramingRect gives a centered square in screen pixels,
 * computed once.
 */
package cn.com.fenlatro.sjjx2.bis.tea.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭相机，控制预览，取预览帧，提供扫描框位置
 */
public final class CameraManager {

    /**
     * Null until init is first called.
     */
    private static CameraManager sCameraManager;

    private final Context mContext;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private Rect mFramingRect;
    private boolean mPreviewing;

    private CameraManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first call creates the instance. Later calls, even with another Context, are
     * ignored.
     */
    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager(context);
        }
    }

    /**
     * Returns null if init has not run.
     */
    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * 打开相机并设置预览画面
     *
     * @throws IOException 没有相机或无法设置预览画面时
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // If the camera is already open, this returns at once and does not rebind to the new
        // holder.
        if (mCamera != null) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            throw new IOException("没有可用的相机");
        }
        // Camera.open() opens the first back-facing camera and returns null when there is none.
        Camera camera = Camera.open();
        if (camera == null) {
            throw new IOException("没有可用的后置相机");
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is used only where the device lists it. Otherwise the default focus
            // mode stays.
            if (focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            if (mContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                // Rotates the preview 90° so it appears upright in portrait.
                camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(holder);
            // Read after the parameters are applied. Every frame message carries this size.
            mPreviewSize = camera.getParameters().getPreviewSize();
        } catch (IOException e) {
            // Releases the half-set-up camera so it is not left held. mCamera stays null, so a
            // later call can try again.
            camera.release();
            throw e;
        }
        mCamera = camera;
    }

    public void closeDriver() {
        if (mCamera != null) {
            // Stops the preview before release, which also drops any pending frame callback.
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            // mPreviewing keeps repeated calls from restarting the preview.
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * 取下一帧预览画面，以 message(what, 宽, 高, 数据) 发给 handler
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera != null && mPreviewing) {
            // A one-shot callback delivers a single frame, so another frame needs another call.
            // arg1 is the width, arg2 the height and obj the raw data. The call does nothing if
            // the preview is off.
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, mPreviewSize.width, mPreviewSize.height, data)
                            .sendToTarget();
                }
            });
        }
    }

    /**
     * 扫描框：屏幕中央的正方形
     */
    public Rect getFramingRect() {
        // Cached after the first call, so later screen-size changes are not picked up.
        if (mFramingRect == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // The side is 5/8 of the shorter screen edge. On 1080×1920 the side is 675, left is
            // 202 and top is 622.
            int side = Math.min(width, height) * 5 / 8;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            mFramingRect = new Rect(left, top, left + side, top + side);
        }
        return mFramingRect;
    }
}
