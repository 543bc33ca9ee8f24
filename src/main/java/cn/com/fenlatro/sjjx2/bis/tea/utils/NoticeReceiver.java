/*
 * Stores each received push message as an unread row in a local table kept per user, then raises
 * the in-memory unread count. onReceive builds the table name from the saved login settings and
 * creates the table if it is absent. It inserts the title, a timestamp and the message text,
 * closes the database and then increments the static counter in NotificationApplication.
 */
package cn.com.fenlatro.sjjx2.bis.tea.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.NotificationFlag;
import cn.com.fenlatro.sjjx2.bis.tea.constants.SchConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息的接收者：把推送的通知（标题为操作日志ID）作为未读存入本地通知表，
 * 通知表与首页、通知画面（AC0050）读的相同，未读数加一。
 */
public class NoticeReceiver extends BroadcastReceiver implements NotificationFlag {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The identity, school and in-school ids come from the settings the login screen saved
        // under this name.
        SharedPreferences spf = context.getSharedPreferences(BaseActivity.SPF_NAME, Context.MODE_PRIVATE);
        // 表名：身份（学生"01"：s，其他：t）+学校ID+校内ID
        String tableName = StringUtil.getJoinString(
                StringUtil.isEquals(spf.getString(SchConst.IDENTITY, null), "01") ? "s" : "t",
                spf.getString(SchConst.SCH_ID, null), spf.getString(SchConst.IN_SCH_ID, null));
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The create must run before the insert, because the first push for a user finds no table
        // yet.
        db.execSQL("create table if not exists " + tableName + "('" + COLUMN_ID + "' integer primary key autoincrement,'"
                + COLUMN_TITLE + "' varchar(40),'" + COLUMN_CREATE_DT + "' varchar(14),'readFlg' varchar(5),'"
                + COLUMN_CONTENT + "' varchar(300))");
        // The timestamp pattern gives 14 digits, which fits the varchar(14) column, and readFlg
        // '0' marks the row unread.
        db.execSQL("insert into " + tableName + "(" + COLUMN_TITLE + "," + COLUMN_CREATE_DT + ",readFlg," + COLUMN_CONTENT
                + ") values(?,?,'0',?)", new Object[] { intent.getStringExtra(JPushInterface.EXTRA_TITLE),
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), intent.getStringExtra(JPushInterface.EXTRA_MESSAGE) });
        db.close();
        // This runs only after the row is written, so an insert that throws leaves the count
        // unchanged.
        NotificationApplication.numOfNotReadNotices++;
    }
}
