/*
 * Base of every screen. onCreate restores the shared server address when it is unset, then hands
 * control to the subclass's onIcCreate. Server calls run as WebServiceTool tasks on one static
 * thread pool and report back through OnResultReceivedListener, whose default here ignores the
 * reply. thisList wraps that listener for paged lists so that replies for a superseded list are
 * dropped. The remaining methods are helpers for subclasses: the userinfo preferences file,
 * building JSON, toasts, resource messages, network and device info, dialing, and opening files in
 * other apps.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.com.fenlatro.sjjx2.bis.tea.constants.WsConst;
import cn.com.fenlatro.sjjx2.bis.tea.dal.Init;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

/**
 * 所有画面的基类：画面生成顺序、服务器连接、共通处理
 */
public abstract class BaseActivity extends AppCompatActivity
        implements Init, WebServiceTool.OnResultReceivedListener {

    /** 用户信息的保存文件 */
    public static final String SPF_NAME = "userinfo";

    /** 服务器地址（登录时选定的学校服务器） */
    public static String serverUrl;

    /** 与服务器交互用的线程池 */
    public static final ExecutorService asyncThreadPool = Executors.newCachedThreadPool();

    /**
     * Value that SchBaseActivity.setRequestHeader sends after Basic in the Authorization header.
     */
    public static final String ezyHeader = WsConst.ezyHeader;

    protected SharedPreferences spf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static fields start out null again when the process is recreated, so the address is read
        // back from preferences before any subclass code runs.
        if (serverUrl == null) {
            resetServerAddr();
        }
        onIcCreate(savedInstanceState);
    }

    /** 画面生成 */
    public abstract void onIcCreate(Bundle savedInstanceState);

    /** token失效时回到登录画面 */
    public abstract void redirectLogin();

    /** 清除登录用户的数据 */
    public abstract void clearUserData();

    /** 与服务器交互前设定请求头 */
    public abstract void setRequestHeader(HttpURLConnection conn);

    /**
     * The default does nothing, so screens that make no requests need not override it.
     */
    @Override
    public void onResultReceived(String result, String method) {
    }

    /** 第1页请求的次数（见 thisList） */
    private int mListNo;

    /**
     * The listener for a request of a paged list. A first-page request starts a new list (a tab
     * switch, a search or a reload); the reply of a request made for an earlier list arrives too
     * late and is dropped, so it is not appended to the new one.
     */
    protected WebServiceTool.OnResultReceivedListener thisList(int pageNo) {
        // Example: thisList(1) for tab A sets the counter to 1, and page 2 of A also captures 1. A
        // search then calls thisList(1) and raises the counter to 2, so a late page-2 reply (1 !=
        // 2) is ignored.
        if (pageNo == 1) {
            mListNo++;
        }
        final int listNo = mListNo;
        return new WebServiceTool.OnResultReceivedListener() {
            @Override
            public void onResultReceived(String result, String method) {
                if (listNo == mListNo) {
                    BaseActivity.this.onResultReceived(result, method);
                }
            }
        };
    }

    public BaseActivity getActivity() {
        return this;
    }

    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
    }

    /** 按保存的设定还原服务器地址 */
    public void resetServerAddr() {
        serverUrl = getSharedPreferences(this).getString(WsConst.SPF_KEY_SERVER_URL, null);
    }

    public void setJSONObjectItem(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Turns the checked JSONException into an unchecked exception that carries the key, so
            // callers need no try/catch.
            throw new IllegalArgumentException(key, e);
        }
    }

    public String changeToJsonStr(Object obj) {
        return WSHelper.toJsonStr(obj);
    }

    public void showErrorMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showInfoMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 消息ID对应的文言（字符串资源），没有时原样返回 */
    public String getMessage(String msgId) {
        // getIdentifier returns 0 for an unknown name. A null ID skips the lookup and comes back
        // as null, and an unknown ID such as E999 comes back unchanged.
        int id = msgId == null ? 0 : getResources().getIdentifier(msgId, "string", getPackageName());
        return id == 0 ? msgId : getString(id);
    }

    public NetworkInfo checkNetWorkInfo() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no connectivity service or no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public String getUDID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 第三方服务的键值保存到设定中 */
    public void setMetaData(String key, String value) {
        // commit writes synchronously before it returns.
        getSharedPreferences(this).edit().putString(key, value).commit();
    }

    public void callPhone(String phoneNo) {
        // ACTION_DIAL only fills in the dialer, and the user still has to place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo)));
    }

    /** 用其他应用打开下载的文件 */
    public void openFileByThird(String path) {
        File file = new File(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK lets the viewer start outside this task, and the read grant lets it open the
        // file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showErrorMsg("没有可以打开该文件的应用");
        }
    }
}
