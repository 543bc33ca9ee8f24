/*
 * Turns a chat-service status code into a short message and shows it as a short toast, centred on
 * screen only when isCenter is true.
 */
package cn.com.fenlatro.sjjx2.bis.tea.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 聊天服务返回的状态码的提示
 */
public class HandleResponseCode {

    /**
     * 显示状态码对应的提示
     *
     * @param isCenter 提示显示在画面中央
     */
    public static void onHandle(Context context, int status, boolean isCenter) {
        String text;
        switch (status) {
            case 801001:
                text = "用户名为空";
                break;
            case 1002:
                text = "该用户已在群聊中";
                break;
            // Any other code, such as 500, shows as the prefix followed by the number, so an
            // unknown code still shows something.
            default:
                text = "错误码：" + status;
                break;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
