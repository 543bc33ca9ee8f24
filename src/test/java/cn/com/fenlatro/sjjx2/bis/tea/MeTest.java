/*
 * Drives the teacher app's Me centre under Robolectric. Each test logs in through the shared
 * AppTest helpers, primes server replies with answer, clicks views and follows the activities they
 * start with next. It then checks the shown text, the request bodies the test server recorded and
 * the saved settings. The me helpers reach the centre from the home screen; inbox and profile
 * build on them, while ranking and cacheReports shape the data the ranking and cached-report
 * screens read. Pushed notices raise a static unread count in NotificationApplication, so an
 * @After step puts it back to zero once each test ends.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0013;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0021;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0023;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0070;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0080;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0081;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0088;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC00881;
import cn.com.fenlatro.sjjx2.bis.tea.activity.IdentityChoice;
import cn.com.fenlatro.sjjx2.bis.tea.dto.MsgBean;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0171;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0100FilterDept;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0200;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0201;
import cn.com.fenlatro.sjjx2.bis.tea.rptdbutil.RptDBUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.TeaTemp;
import cn.com.fenlatro.sjjx2.bis.tea.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.tea.wc0020.Wc0020UserInfoDto;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Me" centre, profile, default identity, ranking, cached reports, pushed notices. */
public class MeTest extends AppTest {

    /**
     * Runs after every test because numOfNotReadNotices is static: without the reset a notice
     * pushed in one test would still be counted in the next test's tvWorkNum.
     */
    @After
    public void noUnreadNotices() {
        NotificationApplication.numOfNotReadNotices = 0;
    }

    /**
     * Reads the shown text of the view with this id. The cast throws ClassCastException if the id
     * names a view that is not a TextView, and a missing id throws NullPointerException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in and taps the home screen's 我 tab, which opens the "Me" centre through TeaTemp. */
    AC0080 me() throws Exception {
        return me(home(teacher("0")));
    }

    AC0080 me(AT0020 home) throws Exception {
        // The point reply must be primed before the tab is tapped, because the centre shows it as
        // soon as it opens; the first test expects it as 12积分.
        answer("wc0020", "getTotalPoint", "12");
        home.findViewById(R.id.rlMyself).performClick();
        // Two hops: the tab click starts TeaTemp and TeaTemp starts AC0080, so next is applied
        // first to home and then to the TeaTemp it returned.
        return next(next(home));
    }

    /** Logs in, pushes two notices and opens 我的. */
    AC0080 meWithTwoNotices() throws Exception {
        AT0020 home = home(teacher("0"));
        // The notices are pushed after login but before the centre opens, so the centre already
        // sees the raised count.
        push("L100", "张三提交了日志");
        push("L200", "李四申请请假");
        return me(home);
    }

    /** Opens the inbox from 我的. */
    Activity inbox(AC0080 me) {
        // llMyWork also goes through TeaTemp first, hence the double next, as in me(home).
        me.findViewById(R.id.llMyWork).performClick();
        return next(next(me));
    }

    String started(Activity from, int id) {
        from.findViewById(id).performClick();
        // The started screen is never run, only its intent is read. getNextStartedActivity takes
        // that intent off the queue, so calls in a row each see the intent of their own click.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMeTabShowsThePointsAndEachEntryOpensItsScreen() throws Exception {
        AC0080 me = me();
        assertEquals("张老师", text(me, R.id.tvUserNm));
        assertEquals("12积分,点击查看积分排行", text(me, R.id.tvJifen));
        assertEquals("校内指导教师", text(me, R.id.tvIdentity2));
        assertEquals(View.VISIBLE, me.findViewById(R.id.llMyWork).getVisibility());
        // Because started never runs the screens, the centre stays in front and every entry here
        // is tapped on the same live instance.
        assertEquals(AC0081.class.getName(), started(me, R.id.tvFeedback));
        assertEquals(AC0088.class.getName(), started(me, R.id.rlNotice));
        assertEquals(AC0023.class.getName(), started(me, R.id.rlUserInfo));
        assertEquals(IdentityChoice.class.getName(), started(me, R.id.rlIdentityChoice));
        assertEquals(AT0200.class.getName(), started(me, R.id.tvJifen));
        assertEquals(AC0013.class.getName(), started(me, R.id.tvService));
        assertEquals(TeaTemp.class.getName(), started(me, R.id.llMyWork));
        // Unlike the entries above, the about screen is actually run with next so that its version
        // line can be read.
        me.findViewById(R.id.rlAbout).performClick();
        assertEquals("实习教师 1.0", text(next(me), R.id.tvAgreement));
        // An empty file under the download root for school jtpt and teacher T001 is what the
        // download list should show, one file giving one row; createNewFile returns false if the
        // file already exists, which fails the assert.
        assertTrue(new File(FileUtil.getDlDocRootPath("jtpt", "T001"), "计划书.pdf").createNewFile());
        me.findViewById(R.id.llMyDownLoad).performClick();
        assertEquals(1, ((ListView) next(me).findViewById(R.id.lvList)).getCount());
        assertEquals(AT0020.class.getName(), started(me, R.id.llHomePage));
    }

    @Test
    public void feedbackIsSentAndANoticeOpensFromTheNoticeList() throws Exception {
        AC0080 me = me();
        me.findViewById(R.id.tvFeedback).performClick();
        AC0081 feedback = next(me);
        // The reply is primed before submit, and settle lets the request and its callback finish
        // before the recorded body is read.
        answer("wc0080", "feedback", "\"OK\"");
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("希望增加导出");
        feedback.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertTrue(server.lastBody("wc0080", "feedback").contains("\"feedbackWords\":\"希望增加导出\""));
        // A successful send closes the feedback screen.
        assertTrue(feedback.isFinishing());
        answer("wc0080", "getNoticeListInfo", "[{\"noticeId\":\"N1\",\"noticeTitle\":\"实习动员会\",\"noticePublishDate\":\"2026-12-01\"}]");
        me.findViewById(R.id.rlNotice).performClick();
        AC0088 notices = next(me);
        // The item click only queues the detail screen. Its confirm reply is primed next, because
        // the request with the clicked notice's id is sent when next runs that screen.
        shadowOf((ListView) notices.findViewById(R.id.lvList)).performItemClick(0);
        answer("wc0080", "setNoticeConfirmInfo", "{\"noticeId\":\"N1\",\"noticeTitle\":\"实习动员会\",\"noticeContent\":\"周五下午三点\"}");
        AC00881 notice = next(notices);
        assertTrue(server.lastBody("wc0080", "setNoticeConfirmInfo").contains("\"noticeId\":\"N1\""));
        assertEquals("实习动员会", text(notice, R.id.tvTitle));
        assertTrue(text(notice, R.id.tvAgreement).startsWith("周五下午三点"));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // The file is written before the centre opens, so clearing has something to remove.
        File cached = new File(FileUtil.getCacheRootPath(), "head.jpg");
        Files.write(cached.toPath(), new byte[16]);
        AC0080 me = me();
        me.findViewById(R.id.tvClearCache).performClick();
        // Clearing asks first; only the positive button runs it, and settle lets it finish before
        // the file and the toast are checked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(cached.exists());
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutReturnsToTheLoginScreenWithTheTokenGone() throws Exception {
        AC0080 me = me();
        me.findViewById(R.id.rlExit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Logout removes the token key from the settings.
        assertNull(settings().getString("XQ_TOKEN", null));
        AC0010 login = next(me);
        assertEquals("教师登录", text(login, R.id.tvTitle));
        // Drains every intent the login screen started. Intents with no component are allowed, but
        // one naming a screen would mean the login moved on by itself, which must not happen once
        // the token is gone.
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNull("no saved token: the login form stays", started.getComponent());
        }
    }

    AC0023 profile(AC0080 me) throws Exception {
        // Primed before the click because the profile loads these fields when it opens; they
        // return in the asserts of the profile tests.
        answer("wc0020", "getTeaInfo", "{\"postNm\":\"讲师\",\"mobileNo\":\"13800000000\",\"qqId\":\"10001\"}");
        me.findViewById(R.id.rlUserInfo).performClick();
        return next(me);
    }

    @Test
    public void theProfileShowsTheServersDataAndAnEditIsSentAndShown() throws Exception {
        AC0023 profile = profile(me());
        assertEquals("讲师", text(profile, R.id.tvPosition));
        // The getTeaInfo reply holds no teacher id, so T001 must come from somewhere other than
        // that reply.
        assertEquals("T001", text(profile, R.id.tvTeaId));
        profile.findViewById(R.id.tvSubmit).performClick();
        AC0021 edit = next(profile);
        assertEquals("10001", text(edit, R.id.etQQ));
        ((EditText) edit.findViewById(R.id.etMobileNo)).setText("13900000000");
        // The update reply carries a new token, which the test expects to find in XQ_TOKEN at the
        // end.
        answer("wc0020", "updateUserInfo", "{\"appTokenKey\":\"tok-2\"}");
        edit.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertTrue(server.lastBody("wc0020", "updateUserInfo").contains("\"mobileNo\":\"13900000000\""));
        // Robolectric does not deliver activity results by itself, so the edit screen's result
        // code and intent are handed to the profile by hand, against the intent it started for a
        // result.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("13900000000", text(profile, R.id.tvMobileNo));
        assertEquals("tok-2", settings().getString("XQ_TOKEN", null));
    }

    @Test
    public void anEditedEmailIsShownWhenTheProfileIsOpenedAgain() throws Exception {
        AC0080 me = me();
        AC0023 profile = profile(me);
        // The edit screen is not run here; a result holding only an email is built by hand and
        // passed under the backToUserInfo extra.
        Wc0020UserInfoDto edited = new Wc0020UserInfoDto();
        edited.email = "zhang@school.test";
        profile.findViewById(R.id.tvSubmit).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("backToUserInfo", edited));
        // profile(me) opens a new profile from the same centre. Its getTeaInfo reply holds no
        // email, so the one shown must have outlived the first profile screen.
        assertEquals("zhang@school.test", text(profile(me), R.id.tvEmail));
    }

    @Test
    public void theChosenIdentityIsSentAndSaved() throws Exception {
        AC0080 me = me();
        answer("wc0020", "setDefaultActor", "\"OK\"");
        me.findViewById(R.id.rlIdentityChoice).performClick();
        IdentityChoice choice = next(me);
        ListView roles = choice.findViewById(R.id.lvReceived);
        // The login offers two roles; row 1 is the one whose actorId 01_4 is expected both in the
        // request and in KEY_ROLE_ID.
        assertEquals(2, roles.getAdapter().getCount());
        shadowOf(roles).performItemClick(1);
        settle();
        assertTrue(server.lastBody("wc0020", "setDefaultActor").contains("\"actorId\":\"01_4\""));
        assertEquals("01_4", settings().getString("KEY_ROLE_ID", null));
        assertTrue(choice.isFinishing());
        // The chosen role reaches the centre only when the result is delivered by hand, after
        // which its identity label changes.
        shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivityForResult().intent,
                shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals("论文指导教师", text(me, R.id.tvIdentity2));
    }

    /**
     * Builds a ranking reply: a page count plus one row per id, each row using the id as both
     * inSchId and name, with 9 points. The ternary puts a comma before every row but the first;
     * for example, ranking(1, "T009", "T001") gives totalPageNo 1 and two rows.
     */
    static String ranking(int pages, String... people) {
        StringBuilder rows = new StringBuilder();
        for (String p : people) {
            rows.append(rows.length() == 0 ? "" : ",").append("{\"inSchId\":\"").append(p).append("\",\"name\":\"")
                    .append(p).append("\",\"totalPoint\":\"9\"}");
        }
        return "{\"totalPageNo\":" + pages + ",\"detailDtoList\":[" + rows + "]}";
    }

    /**
     * Opens the ranking from a fresh centre with teachers as its first reply; tvJifen is the
     * points line that starts AT0200.
     */
    AT0200 ranking(String teachers) throws Exception {
        AC0080 me = me();
        answer("wc0020", "getTeaRankingList", teachers);
        me.findViewById(R.id.tvJifen).performClick();
        return next(me);
    }

    static ListView rows(AT0200 ranking) {
        // The pull-to-refresh widget wraps the real ListView, so counts and clicks go to
        // getRefreshableView.
        return ((PullToRefreshListView) ranking.findViewById(R.id.lvTrainee)).getRefreshableView();
    }

    @Test
    public void theRankingListsTeachersAndStudentsFilteredByDepartmentAndOpensARow() throws Exception {
        AT0200 ranking = ranking(ranking(1, "T009", "T001"));
        assertEquals(2, rows(ranking).getCount());
        // The department list is primed before the filter leads to the department screen that
        // loads it.
        answer("wc0020", "getDeptList", "[{\"deptId\":\"D1\",\"deptNm\":\"机电学院\"}]");
        ranking.findViewById(R.id.tvSubmit).performClick();
        // The filter opens in a popup window rather than an activity, so its content view is taken
        // from the application's latest popup.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.llAt0050FilterDept).performClick();
        AT0100FilterDept dept = next(ranking);
        shadowOf((ListView) dept.findViewById(R.id.lvAcademy)).performItemClick(0);
        shadowOf(ranking).receiveResult(shadowOf(ranking).getNextStartedActivityForResult().intent,
                shadowOf(dept).getResultCode(), shadowOf(dept).getResultIntent());
        assertEquals("机电学院", ((TextView) filter.findViewById(R.id.tvAt0050FilterDept)).getText().toString());
        // The filtered reply holds one row, so a count of 1 shows that the list was replaced, not
        // appended to.
        answer("wc0020", "getTeaRankingList", ranking(1, "T009"));
        filter.findViewById(R.id.tvAt0050Ok).performClick();
        settle();
        assertTrue(server.lastBody("wc0020", "getTeaRankingList").contains("\"deptId\":\"D1\""));
        assertEquals(1, rows(ranking).getCount());
        // The department filter carries over to the student tab: the student request also holds
        // D1.
        answer("wc0020", "getStuRankingList", ranking(1, "S001", "S002"));
        ranking.findViewById(R.id.btnStuRanking).performClick();
        settle();
        assertTrue(server.lastBody("wc0020", "getStuRankingList").contains("\"deptId\":\"D1\""));
        assertEquals(2, rows(ranking).getCount());
        answer("wc0020", "getPointDetailList", "[{\"pointNm\":\"提交日志\",\"point\":\"2\",\"createDt\":\"2026-12-01\"}]");
        // Item positions count header views, so the first data row sits at getHeaderViewsCount;
        // with two student rows that row is S001, whose id the point request carries.
        shadowOf(rows(ranking)).performItemClick(rows(ranking).getHeaderViewsCount());
        AT0201 points = next(ranking);
        assertTrue(server.lastBody("wc0020", "getPointDetailList").contains("\"inSchId\":\"S001\""));
        assertEquals(1, ((ListView) points.findViewById(R.id.lvList)).getCount());
    }

    @Test
    public void aRankingTabLeftBeforeItsReplyCameAddsNoRowsToTheNextTab() throws Exception {
        AT0200 ranking = ranking(ranking(1, "T009"));
        answer("wc0020", "getStuRankingList", ranking(1, "S001"));
        // Only the one teacher row may be left after switching to students and back before the
        // replies arrive; the late student reply must not add S001 to it.
        assertEquals(1, rowsAfterTwoQuickSwitches(ranking, R.id.lvTrainee, 0, R.id.btnStuRanking, R.id.btnTeaRanking));
    }

    void cacheReports(String... rows) {
        // Inserts cached reports in groups of three values (kind, detail, content), all for school
        // jtpt and student S001. A length that is not a multiple of three throws
        // ArrayIndexOutOfBoundsException; the six values in the test make two rows.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("Rpt", 0, null);
        // RptDBUtil is built and closed before any insert, so the rptInfo table the inserts name
        // is in place when they run.
        new RptDBUtil(RuntimeEnvironment.getApplication()).closeDb();
        for (int i = 0; i < rows.length; i += 3) {
            db.execSQL("insert into rptInfo(schId,inSchId,rptKbn,rptDetail,rptContent) values('jtpt','S001',?,?,?)",
                    new Object[] {rows[i], rows[i + 1], rows[i + 2]});
        }
        db.close();
    }

    @Test
    public void cachedReportsListWhatTheStoreHoldsOrSaySoWhenEmpty() {
        // the cache entry shows only in a student's Me centre: settings as a student login leaves them
        settings().edit().putString("XQ_IDENTITY", "01").putString("XQ_SCH_ID", "jtpt").putString("XQ_IN_SCH_ID", "S001")
                .putString("UserStuDto", "{\"schId\":\"jtpt\",\"inSchId\":\"S001\"}").commit();
        // This first screen is built before anything is cached and must show the empty text.
        AC0070 empty = Robolectric.buildActivity(AC0070.class).setup().get();
        assertEquals("暂无数据", text(empty, R.id.tvNoData));
        cacheReports("1", "20261201", "今天整理了图纸", "2", "3", "第三周的周记");
        AC0070 cache = Robolectric.buildActivity(AC0070.class).setup().get();
        ListView list = cache.findViewById(R.id.lvMyReportCache);
        assertEquals(2, list.getCount());
        // Row 0 is the second insert, kind 2 with detail 3, shown as 周报 and 第3周, so the list does
        // not keep insert order.
        View weekly = list.getAdapter().getView(0, null, list);
        assertEquals("周报", ((TextView) weekly.findViewById(R.id.tvReportType)).getText().toString());
        assertEquals("第3周", ((TextView) weekly.findViewById(R.id.tvDate)).getText().toString());
    }

    /** The push service hands a message to the app as the SDK does: a broadcast. */
    void push(String logId, String content) {
        // The log id goes in the title extra and the notice text in the message extra; settle lets
        // the receiver run before the caller goes on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, logId).putExtra(JPushInterface.EXTRA_MESSAGE, content));
        settle();
    }

    @Test
    public void aPushedNoticeIsCountedOnTheMeTabAndShownOnTheHomeTicker() throws Exception {
        AT0020 home = home(teacher("0"));
        push("L100", "张三提交了日志");
        AC0080 me = me(home);
        // One notice pushed before the centre opened gives a count of 1.
        assertEquals("1", text(me, R.id.tvWorkNum));
        // The login reply is primed again before the home tab is tapped.
        answer("wc0010", "loginBySchTea", teacher("0"));
        me.findViewById(R.id.llHomePage).performClick();
        ViewFlipper ticker = next(me).findViewById(R.id.viewFlipper);
        assertEquals(View.VISIBLE, ticker.getVisibility());
        assertEquals("张三提交了日志", ((TextView) ticker.getChildAt(0).findViewById(R.id.mesContent1)).getText().toString());
    }

    @Test
    public void theInboxListsThePushedNoticesAndOpensTheScreenOfOne() throws Exception {
        Activity inbox = inbox(meWithTwoNotices());
        ListView list = inbox.findViewById(R.id.lvNotice);
        assertEquals(2, list.getCount());
        // Newest first: the second push, L200, is row 0.
        assertEquals("李四申请请假", ((MsgBean) list.getItemAtPosition(0)).desc);
        // Opening the inbox resets the static unread count.
        assertEquals(0, NotificationApplication.numOfNotReadNotices);
        // keyInfo is a JSON string inside the JSON reply, hence the escaped quotes; its wfNo W1 is
        // expected as an extra on the leave screen's intent.
        answer("wc0020", "getActionLogInfo", "{\"logId\":\"L200\",\"moduleId\":\"sx_qj\",\"actionId\":\"apply\","
                + "\"keyInfo\":\"{\\\"wfNo\\\":\\\"W1\\\"}\"}");
        shadowOf(list).performItemClick(0);
        settle();
        assertTrue(server.lastBody("wc0020", "getActionLogInfo").contains("\"logId\":\"L200\""));
        Intent leave = shadowOf(inbox).getNextStartedActivity();
        assertEquals(AT0171.class.getName(), leave.getComponent().getClassName());
        assertEquals("W1", leave.getStringExtra("wfNo"));
        // The notices are kept in table tjtptT001, named from the school and teacher ids, and
        // after a notice is opened no row there is still flagged unread.
        SQLiteDatabase db = inbox.openOrCreateDatabase("Notice", 0, null);
        assertEquals(0, db.rawQuery("select * from tjtptT001 where readFlg='0'", null).getCount());
    }

    @Test
    public void aNoticeDeletedInBatchIsGoneAndTheOneUncheckedStaysUnchecked() throws Exception {
        AC0080 me = meWithTwoNotices();
        Activity inbox = inbox(me);
        ListView list = inbox.findViewById(R.id.lvNotice);
        // tvSubmit puts the list into its selecting mode, whose rows carry the checkboxes clicked
        // below.
        inbox.findViewById(R.id.tvSubmit).performClick();
        settle();
        // Row 0 is ticked and then unticked and row 1 is ticked, so only L100 is deleted, and the
        // row left must not come back checked.
        list.getChildAt(0).findViewById(R.id.mCheckBox).performClick();
        list.getChildAt(0).findViewById(R.id.mCheckBox).performClick();
        list.getChildAt(1).findViewById(R.id.mCheckBox).performClick();
        inbox.findViewById(R.id.sure).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, list.getCount());
        assertEquals("李四申请请假", ((MsgBean) list.getItemAtPosition(0)).desc);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.mCheckBox)).isChecked());
        // Reopening the inbox from the same centre reads the store again and still finds one
        // notice, so the delete was saved.
        assertEquals(1, ((ListView) inbox(me).findViewById(R.id.lvNotice)).getCount());
    }
}
