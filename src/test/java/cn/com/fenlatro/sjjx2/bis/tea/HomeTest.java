/*
 * Robolectric tests of the teacher home screen AT0020 and of the app update flow. Each test logs
 * in with a teacher reply and registers server replies by service and method name before the
 * action that sends the request. It then drives views, dialogs and started intents, and checks
 * both the screen and the request bodies the server recorded. The static notice count in
 * NotificationApplication outlives a single test, so an @After hook resets it.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0080;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0082;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.utils.NotificationApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and the app update. */
public class HomeTest extends AppTest {

    /**
     * Splices extra fields into a JSON object by dropping its last character, which must be the
     * closing brace, then appending a comma, the fields and a new brace. For example,
     * with("{\"a\":1}", "\"b\":2") gives {"a":1,"b":2}.
     */
    static String with(String json, String fields) {
        return json.substring(0, json.length() - 1) + "," + fields + "}";
    }

    /**
     * Collects each tile's "text" value in adapter order; a grid with no adapter gives an empty
     * list.
     */
    static List<String> tiles(AT0020 home, int gridId) {
        GridView grid = home.findViewById(gridId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Each adapter item is read as a map, and String.valueOf turns a missing "text" key
            // into the string "null".
            texts.add(String.valueOf(((Map<?, ?>) grid.getAdapter().getItem(i)).get("text")));
        }
        return texts;
    }

    /**
     * Resets the static unread count that the ticker test sets to 1, so later tests start from
     * zero.
     */
    @After
    public void noUnreadNotices() {
        NotificationApplication.numOfNotReadNotices = 0;
    }

    @Test
    public void tilesFollowTheRoleAndTheReportFlags() throws Exception {
        AT0020 home = home(teacher("0"));
        // The default role label is 校内指导教师, and the last assertion shows its role id 01_3 going to
        // getPrcInfo.
        assertEquals("校内指导教师", ((TextView) home.findViewById(R.id.tvChangeId)).getText().toString());
        List<String> reports = tiles(home, R.id.gvReport);
        assertTrue(reports.toString(), reports.contains("日志") && reports.contains("周记") && reports.contains("实习总结"));
        assertTrue("monthly flag 0 hides 月报", !reports.contains("月报"));
        // The mail list entry is visible for this role; after switching to 01_4 it is expected to
        // be GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.llMailList).getVisibility());
        assertTrue(server.lastBody("wt0040", "getPrcInfo").contains("\"roleId\":\"01_3\""));
    }

    @Test
    public void theTeachersPeriodIsKeptWhenItIsNotFirstInThePeriodList() throws Exception {
        AC0010 login = loginScreenWithSchool();
        answer("wc0010", "loginBySchTea", teacher("0"));
        // The period list puts P1 second, behind P0; login must still store P1 and its category
        // rather than the first entry.
        answer("wt0040", "getPrcInfo", "[{\"prcPeriodId\":\"P0\",\"prcPeriodCtg\":\"跟岗实习\"},"
                + "{\"prcPeriodId\":\"P1\",\"prcPeriodCtg\":\"顶岗实习\"}]");
        logIn(login, "t001", "secret");
        next(login);
        assertEquals("P1", settings().getString("prcPeriodId", null));
        assertEquals("顶岗实习", settings().getString("prcPeriodCtg", null));
    }

    @Test
    public void switchingTheRoleRebuildsTheTiles() throws Exception {
        AT0020 home = home(teacher("0"));
        // Registered before the click because the role switch requests getPrcPeriodId.
        answer("wc0010", "getPrcPeriodId", "[\"P1\"]");
        home.findViewById(R.id.tvChangeId).performClick();
        AlertDialog roles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the role the assertions tie to id 01_4 and label 论文指导教师.
        shadowOf(roles).clickOnItem(1);
        settle();
        assertEquals("01_4", settings().getString("KEY_ROLE_ID", null));
        assertEquals("论文指导教师", ((TextView) home.findViewById(R.id.tvChangeId)).getText().toString());
        assertTrue(tiles(home, R.id.gvReport).isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.llMailList).getVisibility());
        // The role switch sends loginBySchTea again, so a recorded body must exist.
        assertTrue(server.lastBody("wc0010", "loginBySchTea") != null);
    }

    @Test
    public void tappingATileStartsItsScreen() throws Exception {
        AT0020 home = home(teacher("0"));
        GridView reports = home.findViewById(R.id.gvReport);
        // The position is looked up by text because the tiles present depend on the role and the
        // report flags.
        int daily = tiles(home, R.id.gvReport).indexOf("日志");
        shadowOf(reports).performItemClick(daily);
        // The tile launches with startActivityForResult, so the result queue is read, with extra
        // KEY_KBN set to STUDENT.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("cn.com.fenlatro.sjjx2.bis.tea.tea.AT0030", started.getComponent().getClassName());
        assertEquals("STUDENT", started.getStringExtra("KEY_KBN"));
    }

    @Test
    public void theNoticeTickerShowsTheUnreadNoticesOfTheLocalTable() throws Exception {
        // Seeds the app's Notice database with one row with readFlg "0" and one with readFlg "1";
        // the ticker is expected to hold only the first row's content, so it has one child.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                settingsContext().getDatabasePath("Notice"), null);
        db.execSQL("create table if not exists tjtptT001('id' integer primary key autoincrement,'title' varchar(40),"
                + "'createDt' varchar(14),'readFlg' varchar(5),'content' varchar(300))");
        db.execSQL("insert into tjtptT001(title,createDt,readFlg,content) values(?,?,?,?)",
                new Object[]{"通知", "20261201093000", "0", "明天上午开会"});
        db.execSQL("insert into tjtptT001(title,createDt,readFlg,content) values(?,?,?,?)",
                new Object[]{"旧通知", "20261130093000", "1", "已读的通知"});
        db.close();
        // Set before the home screen starts, so the ticker is shown when the screen opens.
        NotificationApplication.numOfNotReadNotices = 1;
        AT0020 home = home(teacher("0"));
        ViewFlipper ticker = home.findViewById(R.id.viewFlipper);
        assertEquals(View.VISIBLE, ticker.getVisibility());
        assertEquals(1, ticker.getChildCount());
        assertEquals("明天上午开会", ((TextView) ticker.getChildAt(0).findViewById(R.id.mesContent1)).getText().toString());
    }

    /** Logs in as a teacher told of a newer version, whose package the stand-in serves. */
    AT0020 homeWithUpdate() throws Exception {
        // Writes a 2048-byte package under answers at the path the release URL requests; the last
        // test checks this size after download.
        File apk = new File(answers, "files/release/tea.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[2048]);
        // External storage is marked mounted before the home screen starts, since the update flow
        // begins there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // appVersionFlg "1" together with a releaseUrl in the login reply makes the home screen
        // offer the update.
        return home(with(teacher("0"), "\"appVersionFlg\":\"1\",\"releaseUrl\":\"http://school-one.test/release/tea.apk\""));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        homeWithUpdate();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本,请前往更新！", shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download does not finish within one settle, so settle repeats up to 100 times until
        // a request for the package path shows up.
        for (int i = 0; i < 100 && server.requests().stream().noneMatch(r -> r.path.equals("/release/tea.apk")); i++) {
            settle();
        }
        assertTrue(server.requests().stream().anyMatch(r -> "GET".equals(r.method) && r.path.equals("/release/tea.apk")));
    }

    @Test
    public void aRefusedUpdateIsDownloadedAndOpenedFromAbout() throws Exception {
        AT0020 home = homeWithUpdate();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Registered before opening the personal screens, which request getTotalPoint.
        answer("wc0020", "getTotalPoint", "12");
        home.findViewById(R.id.rlMyself).performClick();
        // Two screen hops: from home to an intermediate screen, then to AC0080.
        AC0080 me = next(next(home));
        me.findViewById(R.id.rlAbout).performClick();
        AC0082 about = next(me);
        TextView text = about.findViewById(R.id.tvAgreement);
        // With the update dialog refused, the about text still ends with 发现新版本, and tapping it
        // downloads the package.
        assertTrue(text.getText().toString().endsWith("发现新版本"));
        text.performClick();
        settle();
        assertTrue(server.requests().stream().anyMatch(r -> "GET".equals(r.method) && r.path.equals("/release/tea.apk")));
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A length of 2048 matches the bytes written in homeWithUpdate, so the opened file is the
        // downloaded package.
        assertEquals(2048, new File(install.getData().getPath()).length());
    }

    /**
     * The application context, whose database path holds the Notice database seeded in the ticker
     * test.
     */
    android.content.Context settingsContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
