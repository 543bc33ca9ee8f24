/*
 * Runs the barcode scan loop between the main thread and a "decode" HandlerThread. The constructor
 * starts the preview and asks CameraManager for one frame, sent to the decode handler. decode
 * tries ZXing on that frame and posts success or failure back to this main-thread handler. A
 * failure asks for the next frame, which keeps the loop going. The first success stops the loop
 * and passes the result to CommonScan.handleDecode. CameraManager must be initialized, with its
 * driver open, before construction. quitSynchronously ends the loop.
 */
package cn.com.fenlatro.sjjx2.bis.tea.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonScan;
import cn.com.fenlatro.sjjx2.bis.tea.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫描画面的消息处理：在解码线程中识别预览帧，成功后交给画面处理
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * MSG_DECODE goes to the decode thread. The other two come back to this handler on the main
     * thread.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;

    private final CommonScan mActivity;
    /**
     * The reader is used only on the decode thread.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    /**
     * Read and written on the main thread. When false, late decode results are ignored.
     */
    private boolean mRunning;

    public CaptureActivityHandler(CommonScan activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        super(activity.getMainLooper());
        mActivity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Format hints are set only for a non-empty list. Otherwise the reader keeps its default
        // formats.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        mReader.setHints(hints);

        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    // arg1 and arg2 are the preview width and height set by
                    // CameraManager.requestPreviewFrame.
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        mRunning = true;
        // The preview must be running first, because requestPreviewFrame does nothing otherwise.
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        mActivity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!mRunning) {
            return;
        }
        if (msg.what == MSG_DECODE_SUCCEEDED) {
            // Cleared before the callback, so anything arriving afterwards is dropped and no more
            // frames are requested.
            mRunning = false;
            Bitmap barcode = msg.getData().getParcelable("barcode_bitmap");
            mActivity.handleDecode((Result) msg.obj, barcode);
        } else if (msg.what == MSG_DECODE_FAILED) {
            // 未识别，取下一帧
            CameraManager.get().requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        }
    }

    /**
     * 停止预览和解码线程，并等待解码线程结束
     */
    public void quitSynchronously() {
        mRunning = false;
        CameraManager.get().stopPreview();
        // Quits and joins, so a decode already underway finishes before the results it posted are
        // removed from the queue.
        mDecodeThread.quit();
        try {
            mDecodeThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join cleared.
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    // 在解码线程中执行
    private void decode(byte[] data, int width, int height) {
        // The whole frame is used, not just the framing rectangle.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        Result result = null;
        try {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 本帧未识别
        } finally {
            // Resets the reader after every attempt, whether it succeeded or not.
            mReader.reset();
        }
        if (result == null) {
            // obtainMessage here targets this main-thread handler, which then asks for the next
            // frame.
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
            return;
        }
        // A thumbnail of the decoded frame goes with the result under the "barcode_bitmap" key.
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        Message message = obtainMessage(MSG_DECODE_SUCCEEDED, result);
        message.getData().putParcelable("barcode_bitmap", barcode);
        message.sendToTarget();
    }
}
