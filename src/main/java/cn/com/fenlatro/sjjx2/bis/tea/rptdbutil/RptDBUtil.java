/*
 * Keeps a local cache of reports in a private SQLite database. The constructor opens the database
 * and ensures the rptInfo table exists. getInfos reads the rows of one school and user into
 * RptInfo objects, and getInfoCnt counts rows. All methods share the one open handle, so closeDb
 * must come last.
 */
package cn.com.fenlatro.sjjx2.bis.tea.rptdbutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告缓存的本地数据库（库 "Rpt"，表 rptInfo）
 */
public class RptDBUtil {

    private static final String DB_NAME = "Rpt";

    private SQLiteDatabase mDb;

    public RptDBUtil(Context context) {
        mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // "if not exists" makes repeated construction harmless to rows already stored.
        mDb.execSQL("create table if not exists rptInfo(schId varchar(20),inSchId varchar(20),rptKbn varchar(1),"
                + "rptDetail varchar(20),rptContent text,beginDate varchar(8),endDate varchar(8))");
    }

    /** 该学校、该用户缓存的报告，新的在前 */
    public List<RptInfo> getInfos(RptInfo key) {
        List<RptInfo> list = new ArrayList<RptInfo>();
        // Newest-first order relies on rowid growing with insertion order.
        Cursor cursor = mDb.rawQuery("select * from rptInfo where schId=? and inSchId=? order by rowid desc",
                new String[] { key.getSchId(), key.getInSchId() });
        while (cursor.moveToNext()) {
            // School and user come from the key rather than the row, since the query already
            // matched them; the other fields are package-private and set directly.
            RptInfo info = new RptInfo(key.getSchId(), key.getInSchId());
            info.rptKbn = cursor.getString(cursor.getColumnIndex("rptKbn"));
            info.rptDetail = cursor.getString(cursor.getColumnIndex("rptDetail"));
            info.rptContent = cursor.getString(cursor.getColumnIndex("rptContent"));
            info.beginDate = cursor.getString(cursor.getColumnIndex("beginDate"));
            info.endDate = cursor.getString(cursor.getColumnIndex("endDate"));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /** 缓存的报告数 */
    public int getInfoCnt() {
        // Counts every row of every school and user, unlike getInfos, which filters.
        Cursor cursor = mDb.rawQuery("select count(*) from rptInfo", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public void closeDb() {
        mDb.close();
    }
}
