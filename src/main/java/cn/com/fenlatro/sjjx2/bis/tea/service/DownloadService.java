/*
 * Downloads a file in the background. Each intent names a URL plus a directory and a file name.
 * onHandleIntent runs FileUtil.download on the IntentService worker thread, deletes the target
 * file when the download did not succeed, and posts a short toast with the outcome to the main
 * thread.
 */
package cn.com.fenlatro.sjjx2.bis.tea.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.net.URL;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;

/**
 * 后台下载文件：url 的内容保存为 localfileDir/fileName，结束时提示结果
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        // 与调用画面检查的路径相同
        File file = new File(intent.getStringExtra("localfileDir") + "/" + intent.getStringExtra("fileName"));
        boolean ok = false;
        // A malformed or null URL throws here and is handled like a failed download, leaving ok
        // false.
        try {
            ok = FileUtil.download(new URL(url), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 失败时删掉写了一半的文件，下次点击可重新下载
        if (!ok) {
            file.delete();
        }
        final int msgId = ok ? R.string.download_done : R.string.download_failed;
        // The worker thread has no Looper for a Toast, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
