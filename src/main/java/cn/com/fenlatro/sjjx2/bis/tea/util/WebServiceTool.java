package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.WsConst;

/**
 * 与服务器交互：向 serverUrl/模块/方法 发送请求JSON，把应答数据交给画面（UI线程）
 */
public class WebServiceTool implements Runnable, WsConst {

    /** 应答的接收者 */
    public interface OnResultReceivedListener {
        void onResultReceived(String result, String method);
    }

    private final Context mContext;
    private final JSONObject mParam;
    private final String mModule;
    private final String mMethod;
    private OnResultReceivedListener mListener;

    public WebServiceTool(Context context, JSONObject param, String module, String method) {
        mContext = context;
        mParam = param;
        mModule = module;
        mMethod = method;
    }

    public void setOnResultReceivedListener(OnResultReceivedListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        int code = RESULT_NG;
        String data = APP_ERR_MSG;
        String msg = MSG_NET_ERR;
        try {
            JSONObject answer = new JSONObject(post());
            code = answer.optInt(KEY_RESULT, RESULT_NG);
            msg = answer.optString(KEY_MSG, MSG_SYS_ERR);
            if (code == RESULT_OK) {
                Object value = answer.opt(KEY_RESULT_DATA);
                data = value == null || value == JSONObject.NULL ? null : value.toString();
            }
        } catch (JSONException e) {
            msg = MSG_SYS_ERR;
        } catch (IOException e) {
            msg = MSG_NET_ERR;
        }
        final int resultCode = code;
        final String result = data;
        final String message = msg;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(resultCode, result, message);
            }
        });
    }

    private void deliver(int code, String result, String message) {
        if (code != RESULT_OK && !StringUtil.isEmpty(message)) {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
        if (code == RESULT_INVALID_TOKEN && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).redirectLogin();
            return;
        }
        if (mListener != null) {
            mListener.onResultReceived(result, mMethod);
        }
    }

    private String post() throws IOException, JSONException {
        SharedPreferences spf = mContext.getSharedPreferences(BaseActivity.SPF_NAME, Context.MODE_PRIVATE);
        JSONObject param = mParam == null ? new JSONObject() : mParam;
        param.put(AppKey.TOKEN, spf.getString(AppKey.TOKEN, ""));
        param.put(AppKey.TIMESTAMP, spf.getString(AppKey.TIMESTAMP, ""));
        param.put(AppKey.APP_VER, getMetaData(AppKey.APP_VER));
        param.put(AppKey.APP_CTG, getMetaData(AppKey.APP_CTG));
        // 登录画面把选定的学校服务器保存在设定中，画面的文件地址用 BaseActivity.serverUrl
        BaseActivity.serverUrl = spf.getString(SPF_KEY_SERVER_URL, "");
        URL url = new URL(BaseActivity.serverUrl + "/" + mModule + "/" + mMethod);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).setRequestHeader(conn);
            }
            OutputStream out = conn.getOutputStream();
            out.write(param.toString().getBytes(CHARSET));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString(CHARSET);
        } finally {
            conn.disconnect();
        }
    }

    /** 清单中应用的元数据（版本、应用类别） */
    private String getMetaData(String key) {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
