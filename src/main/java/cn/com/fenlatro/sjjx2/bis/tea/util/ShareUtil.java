package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享报告: 标题、链接和正文交给 ShareSDK
 */
public class ShareUtil {

    /**
     * 分享一份报告; 分享服务不可用时提示
     *
     * @param url        报告的分享链接
     * @param title      分享标题
     * @param parentView 页面上放分享面板的位置; 没有可用的分享平台, 不用它
     * @param text       分享正文
     */
    public static void showShare(Context context, String url, String title, View parentView, String text) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(url);
        params.setText(text);
        if (!ShareSDK.share(context, params)) {
            Toast.makeText(context, "分享服务不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
