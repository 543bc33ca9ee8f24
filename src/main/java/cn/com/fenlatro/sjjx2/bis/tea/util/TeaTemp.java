package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.fenlatro.sjjx2.bis.tea.constants.NotificationFlag;
import cn.com.fenlatro.sjjx2.bis.tea.utils.NotificationApplication;

/**
 * 中转画面：按"notification"的值打开目标画面后立即关闭。
 * 2：我的（AC0080），带上未读通知数；3：通知（AC0050），打开即全部已读，未读数清零。其他值什么也不打开。
 */
public class TeaTemp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flag = getIntent().getIntExtra(NotificationFlag.KEY_NOTIFICATION, 0);
        Intent intent = new Intent();
        intent.putExtras(getIntent());
        if (flag == 2) {
            // 我的
            intent.putExtra(NotificationFlag.KEY_NOTIFICATION_NUM, NotificationApplication.numOfNotReadNotices);
            intent.setClassName(this, "cn.com.fenlatro.sjjx2.bis.tea.activity.AC0080");
            startActivity(intent);
        } else if (flag == 3) {
            // 通知
            NotificationApplication.numOfNotReadNotices = 0;
            intent.setClassName(this, "cn.com.fenlatro.sjjx2.bis.tea.activity.AC0050");
            startActivity(intent);
        }
        finish();
    }
}
