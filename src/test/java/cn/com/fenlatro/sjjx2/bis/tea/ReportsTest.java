/*
 * Drives the teacher's report screens end to end under Robolectric: daily, weekly and monthly
 * reports, chasing students who have not submitted, comment templates and internship summaries.
 * Each test opens the teacher's home screen, registers the server reply for a service and method
 * before the tap that requests it, then steps through screens with the helpers here. The helpers
 * `tile`, `next`, `reply` and `search` move between activities. `popup` and `ok` reach the popup
 * window or dialog shown last. `server.lastBody` then checks the JSON the screen sent. Because
 * `reply` hands a result to a screen that started another for a result, pickers and filters must
 * be answered in the order they were opened.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonMarkerActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0030;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0031;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0040;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0041;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0043QA;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0044FilterWeekly;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT004XFilterStatus;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0050;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0051;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0060;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0061;
import cn.com.fenlatro.sjjx2.bis.tea.tea.ATCommonFilter;
import cn.com.fenlatro.sjjx2.bis.tea.tea.ATCommonNoSubmit;
import cn.com.fenlatro.sjjx2.bis.tea.tea.ATNoSubWeekSelect;
import cn.com.fenlatro.sjjx2.bis.tea.tea.At0044FilterWeeklySelect;
import cn.com.fenlatro.sjjx2.bis.tea.tea.WebViewActivity;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reviewing daily, weekly and monthly reports, chasing missing ones, comment templates and
 * internship summaries.
 */
public class ReportsTest extends AppTest {

    /**
     * One-row daily list page: a single page, report `R1` in period `P1`, unconfirmed, with
     * `uncommittedCnt` 2, which the list shows in its not-submitted label.
     */
    static final String DAILY_LIST = "{\"totalPageNo\":1,\"uncommittedCnt\":2,\"detailDtoList\":[{\"rptId\":\"R1\","
            + "\"rptDay\":\"2026-12-01\",\"prcPeriodId\":\"P1\",\"name\":\"李明\",\"classNm\":\"软件1班\",\"comment\":\"今天调试接口\","
            + "\"teaConfirmFlg\":\"0\",\"createDt\":\"2026-12-01 18:00\",\"gender\":\"1\"}]}";

    /**
     * Daily report detail with one picture, one attached file and one comment template (`seqNo`
     * 1). The detail tests count one item in the picture grid and one in the attachment list, and
     * tapping the template chip appends its remark.
     */
    static final String DAILY = "{\"histRptCount\":\"1\",\"tPrcDailyRpt\":{\"rptId\":\"R1\",\"stuId\":\"S1\",\"stuNm\":\"李明\","
            + "\"prcPeriod\":\"P1\",\"rptDate\":\"2026-12-01\",\"rptContent\":\"今天调试接口\",\"teaConfirmFlg\":\"0\"},"
            + "\"rptTemplateList\":[{\"seqNo\":\"1\",\"remark\":\"内容充实\"}],"
            + "\"picList\":[{\"fileName\":\"a.jpg\",\"videoFlg\":\"0\",\"savePath\":\"/up/a.jpg\",\"thumbPath\":\"/up/a_s.jpg\"}],"
            + "\"fileList\":[{\"rptFileNm\":\"周计划.docx\",\"rptFilePath\":\"/up/plan.docx\"}]}";

    /**
     * A single internship period `P1`. Tests tap position 1 of the period filter list, and the
     * later request carries `P1`.
     */
    static final String PERIODS = "[{\"prcPeriodId\":\"P1\",\"prcPeriodCtg\":\"顶岗实习\",\"termBeginDate\":\"20260901\","
            + "\"termEndDate\":\"20270115\"}]";

    /** Taps the home tile with the given text and opens the screen it starts. */
    <T extends Activity> T tile(AT0020 home, String text) {
        // `indexOf` gives the tile's position in the grid by its label, so a renamed or missing
        // label gives -1 and the tap opens nothing useful.
        GridView reports = home.findViewById(R.id.gvReport);
        // The index comes from the home screen's own tile texts, so the test follows whatever
        // order the grid is built in rather than a fixed position.
        shadowOf(reports).performItemClick(HomeTest.tiles(home, R.id.gvReport).indexOf(text));
        return next(home);
    }

    /** Confirms the dialog on top. */
    void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling after the click lets any request or screen change the confirmation starts
        // finish before the caller asserts.
        settle();
    }

    /** The content of the popup window shown last. */
    static View popup() {
        // Filter menus in the list screens are popup windows, not dialogs, so they are reached
        // through the application's shadow rather than `ShadowDialog`.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The list views are pull-to-refresh wrappers; the adapter and item clicks belong to the inner
     * refreshable `ListView`.
     */
    static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    static String text(Activity screen, int id) {
        // The text is read as a `String`, so `assertEquals` compares it with a literal regardless
        // of the `CharSequence` type the view holds.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Hands the result of a screen started for a result back to the screen that started it. */
    void reply(Activity from, Activity to) {
        // Intents that `from` started for a result are taken off the queue one by one until the
        // one for `to`'s class is found. Any earlier ones are consumed, so they can't be replied
        // to afterwards.
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (!started.getComponent().getClassName().equals(to.getClass().getName()));
        // The result code and intent that `to` set when it finished are delivered to `from`, as
        // Android would on returning.
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        // Settling lets `from` act on the result, for example by reloading its list, before the
        // test continues.
        settle();
    }

    /** Types into the remark field of the custom dialog on top and confirms it. */
    void remark(String text) {
        // Works for every custom dialog with a `tvRemarks` field: reject reasons, new templates
        // and edited templates all go through this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tvRemarks)).setText(text);
        // With empty text the dialog stays open; tests then read the field's hint for the
        // validation message.
        dialog.findViewById(R.id.tvCustomDialogPositive).performClick();
        settle();
    }

    /** Searches the list screen for the given name through the search screen it opens. */
    void search(Activity list, String name) {
        // Tapping the search field opens a separate search screen for a result instead of
        // filtering in place.
        list.findViewById(R.id.etSearch).performClick();
        CommonSearch search = next(list);
        ((EditText) search.findViewById(R.id.etSearch)).setText(name);
        search.findViewById(R.id.tvSubmit).performClick();
        // The list screen gets the keyword back as an activity result and reloads; `searchKeyWord`
        // in the next request comes from here.
        reply(list, search);
    }

    /**
     * Checks the daily list, its period and status filters, the report detail, and the rule that
     * agreeing needs a rating before it is sent.
     */
    @Test
    public void dailyReportsAreFilteredReadAndCommented() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0040", "getStuDailyInfo", DAILY_LIST);
        AT0030 daily = tile(home, "日志");
        ListView rows = list(daily, R.id.lvDailyList);
        assertEquals("李明", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvName)).getText());
        // The label is built from `uncommittedCnt` 2 in `DAILY_LIST`.
        assertEquals("当天2人未提交", text(daily, R.id.lookAllBtn));

        daily.findViewById(R.id.tvFilter).performClick();
        // The period reply is registered before the period row of the popup is tapped, because the
        // filter screen requests periods as it opens.
        answer("wt0040", "getPrcInfo", PERIODS);
        popup().findViewById(R.id.llAt0043Internship).performClick();
        ATCommonFilter periods = next(daily);
        // Position 1 picks the one period in `PERIODS`, which shows up as `prcPeriodId` `P1` in
        // the request.
        shadowOf((ListView) periods.findViewById(R.id.lvCommonFilter)).performItemClick(1);
        reply(daily, periods);
        popup().findViewById(R.id.llAt0043Status).performClick();
        AT004XFilterStatus status = next(daily);
        // The status filter is confirmed unchanged; the default it returns is what arrives as
        // `workTimeStatus` `2`.
        status.findViewById(R.id.tvAt004xSure).performClick();
        reply(daily, status);
        // Only the popup's own confirm button sends the filtered request; choosing in the
        // sub-screens only stores the choices.
        popup().findViewById(R.id.tvAt004xOk).performClick();
        settle();
        String sent = server.lastBody("wt0040", "getStuDailyInfo");
        assertTrue(sent, sent.contains("\"workTimeStatus\":\"2\"") && sent.contains("\"prcPeriodId\":\"P1\""));

        answer("wt0040", "getDailyInfo", DAILY);
        shadowOf(rows).performItemClick(0);
        AT0031 detail = next(daily);
        assertEquals("今天调试接口", text(detail, R.id.tvAT0046PrcComment));
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals(1, ((ListView) detail.findViewById(R.id.lvAt0046Attachment)).getAdapter().getCount());
        detail.findViewById(R.id.btnAgree).performClick();
        ok();
        // Agreeing with no rating and no remark is refused with a toast, and no `setDailyInfo`
        // request is expected.
        assertEquals("我的评价不能为空", ShadowToast.getTextOfLatestToast());

        ((RatingBar) detail.findViewById(R.id.rbAT0046SchRemarkStar)).setRating(4);
        TagFlowLayout templates = detail.findViewById(R.id.commentGridView);
        // Tapping the first template chip appends its remark to the comment field; the sent
        // `teaRemark` starts with a space before the template text.
        templates.getChildAt(0).performClick();
        answer("wt0040", "setDailyInfo", "\"OK\"");
        detail.findViewById(R.id.btnAgree).performClick();
        ok();
        sent = server.lastBody("wt0040", "setDailyInfo");
        assertTrue(sent, sent.contains("\"teaJudgeStarCnt\":\"4\"") && sent.contains("\"teaRemark\":\" 内容充实\""));
        // After a confirmed comment the detail screen finishes itself.
        assertTrue(detail.isFinishing());
    }

    /**
     * The history button on a daily detail reopens the daily list screen in history mode, and
     * going back from an old version leaves that list intact.
     */
    @Test
    public void aDailyReportOpenedFromTheHistoryListGoesBackToTheList() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0040", "getStuDailyInfo", DAILY_LIST);
        AT0030 daily = tile(home, "日志");
        answer("wt0040", "getDailyInfo", DAILY);
        shadowOf(list(daily, R.id.lvDailyList)).performItemClick(0);
        AT0031 detail = next(daily);
        // One earlier version of the report, already confirmed, served from the student-side
        // service `ws0040`.
        answer("ws0040", "getDailyHist", "[{\"rptId\":\"R1\",\"seqNo\":\"1\",\"stuId\":\"S1\","
                + "\"rptDate\":\"2026-12-01\",\"rptContent\":\"初稿\",\"teaConfirmFlg\":\"1\"}]");
        detail.findViewById(R.id.ibHist).performClick();
        AT0030 history = next(detail);
        // The title tells the history mode apart from the normal list, although both are `AT0030`.
        assertEquals("日报提交历史", text(history, R.id.tvTitle));
        answer("ws0040", "getDailyHistInfo", "{\"tSchExtPrcDailyRptHist\":{\"rptDate\":\"2026-12-01\",\"rptContent\":\"初稿\"}}");
        shadowOf(list(history, R.id.lvDailyList)).performItemClick(0);
        AT0031 old = next(history);
        assertEquals("初稿", text(old, R.id.tvAT0046PrcComment));
        old.findViewById(R.id.ibBackOrMenu).performClick();
        // The old version was started for a result by the history list, so its back result must be
        // handed back explicitly.
        reply(history, old);
        // The single history row is still there after the result is handled.
        assertEquals(1, list(history, R.id.lvDailyList).getAdapter().getCount());
    }

    /**
     * Covers the weekly report filters, the week picker, the weekly tasks screen and returning a
     * report with a reason.
     */
    @Test
    public void weeklyReportIsFilteredByWeekReadWithItsTasksAndReturned() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0040", "getStuWeeklyInfo", "{\"totalPageNo\":1,\"detailDtoList\":[{\"rptId\":\"W1\",\"rptDay\":\"第3周\","
                + "\"workWeek\":\"3\",\"prcPeriodId\":\"P1\",\"stuId\":\"S1\",\"name\":\"李明\",\"teaConfirmFlg\":\"0\"}]}");
        AT0040 weekly = tile(home, "周记");
        weekly.findViewById(R.id.tvFilter).performClick();
        popup().findViewById(R.id.llAt0044Date).performClick();
        // Choosing a week before a period is refused with a toast, because the week list depends
        // on the chosen period.
        assertEquals("请先选择实习阶段，再选择报告周", ShadowToast.getTextOfLatestToast());
        answer("wt0040", "getPrcInfo", PERIODS);
        popup().findViewById(R.id.llAt0044Internship).performClick();
        ATCommonFilter periods = next(weekly);
        shadowOf((ListView) periods.findViewById(R.id.lvCommonFilter)).performItemClick(1);
        reply(weekly, periods);
        popup().findViewById(R.id.llAt0044Date).performClick();
        // The week filter screen is itself a parent: its begin-week row opens a picker, and that
        // picker's result comes back to it before it replies to the weekly list.
        AT0044FilterWeekly weeks = next(weekly);
        answer("wt0040", "getExtPrcPeriodWeeks", "[{\"weekNo\":1,\"beginDate\":\"20260907\",\"endDate\":\"20260913\"},"
                + "{\"weekNo\":2,\"beginDate\":\"20260914\",\"endDate\":\"20260920\"}]");
        weeks.findViewById(R.id.llBeginWeek).performClick();
        At0044FilterWeeklySelect week = next(weeks);
        // Position 1 of the two weeks is week 2; the label shows it, and the request carries it as
        // `KEY_FILTER_BEGIN` `2`.
        shadowOf((ListView) week.findViewById(R.id.lvBeginWeek)).performItemClick(1);
        reply(weeks, week);
        assertEquals("第2周", text(weeks, R.id.spReportWeeklyF));
        weeks.findViewById(R.id.tvReportWeeklyOk).performClick();
        reply(weekly, weeks);
        popup().findViewById(R.id.tvAt004xOk).performClick();
        settle();
        assertTrue(server.lastBody("wt0040", "getStuWeeklyInfo").contains("\"KEY_FILTER_BEGIN\":\"2\""));

        // A school ID is stored in the app settings before the detail opens, so the detail reads
        // it from there.
        settings().edit().putString("XQ_SCH_ID", "sjzpc").commit();
        answer("wt0040", "getWeeklyInfo", "{\"histRptCount\":\"0\",\"tPrcWeeklyRpt\":{\"rptId\":\"W1\",\"stuId\":\"S1\","
                + "\"stuNm\":\"李明\",\"prcWeek\":3,\"teaConfirmFlg\":\"0\",\"finishLearnTasksFlg\":\"1\"},"
                + "\"questionAndReply\":[{\"question\":\"本周学到了什么？\",\"reply\":\"接口测试\"}]}");
        shadowOf(list(weekly, R.id.lvWeeklyList)).performItemClick(0);
        AT0041 detail = next(weekly);
        // The tasks row opens a screen listing the questions and replies from `questionAndReply`.
        detail.findViewById(R.id.llWeekQA).performClick();
        AT0043QA tasks = next(detail);
        ListView qa = tasks.findViewById(R.id.listview);
        assertEquals("接口测试", ((TextView) qa.getAdapter().getView(0, null, qa).findViewById(R.id.tvAnswer)).getText());

        detail.findViewById(R.id.btnDisagree).performClick();
        // An empty reason leaves the reject dialog open, and its hint shows the validation
        // message.
        remark("");
        assertEquals("退回原因不能为空", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tvRemarks)).getHint());
        answer("wt0040", "rejectWeeklyInfo", "\"OK\"");
        remark("请补充本周内容");
        assertTrue(server.lastBody("wt0040", "rejectWeeklyInfo").contains("\"teaRemark\":\"请补充本周内容\""));
        // Result code 4 is what the parent list receives after a return; the same code follows a
        // reviewed internship summary.
        assertEquals(4, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void monthlyReportIsSharedItsHistoryOpensAndItIsCommented() throws Exception {
        // The teacher fixture is altered so that `monthlyRptSubmitFlg` is 1 before the home screen
        // is built, and this test then opens the monthly tile.
        AT0020 home = home(teacher("0").replace("\"monthlyRptSubmitFlg\":\"0\"", "\"monthlyRptSubmitFlg\":\"1\""));
        answer("wt0040", "getStuMonthlyInfo", "{\"totalPageNo\":1,\"detailDtoList\":[{\"rptId\":\"M1\",\"rptDay\":\"2026-11\","
                + "\"prcPeriodId\":\"P1\",\"name\":\"李明\",\"teaConfirmFlg\":\"0\"}]}");
        AT0050 monthly = tile(home, "月报");
        answer("wt0040", "getMonthlyInfo", "{\"histRptCount\":\"2\",\"tPrcMonthlyRpt\":{\"rptId\":\"M1\",\"stuId\":\"S1\","
                + "\"stuNm\":\"李明\",\"prcPeriod\":\"P1\",\"prcMonth\":\"2026-11\",\"rptContent\":\"完成了模块开发\",\"teaConfirmFlg\":\"0\"}}");
        shadowOf(list(monthly, R.id.lvMonthlyList)).performItemClick(0);
        AT0051 detail = next(monthly);
        assertEquals("完成了模块开发", text(detail, R.id.tvAT0048PrcComment));

        answer("ws0040", "getShareMonthRptUrl", "\"http://school-one.test/share/M1\"");
        detail.findViewById(R.id.ibAddOrEdit).performClick();
        settle();
        // `ShareSDK.last` holds the last share set up, so the share link is the URL string that
        // the server reply returned.
        assertEquals("http://school-one.test/share/M1", ShareSDK.last.getTitleUrl());
        // The share title joins the report kind with the report's month, followed by the kind
        // again.
        assertEquals("月报2026-11月报", ShareSDK.last.getTitle());

        answer("ws0040", "getMonthlyHist", "[{\"rptId\":\"M1\",\"seqNo\":\"1\",\"stuId\":\"S1\",\"rptDate\":\"2026-11\","
                + "\"rptContent\":\"初稿\",\"execDiff\":\"1\",\"prcMonth\":\"2026-11\"}]");
        detail.findViewById(R.id.ibHist).performClick();
        AT0050 history = next(detail);
        assertEquals("月报提交历史", text(history, R.id.tvTitle));
        // The month is sent to the history service with its hyphen removed.
        assertTrue(server.lastBody("ws0040", "getMonthlyHist").contains("\"prcMonth\":\"202611\""));
        assertEquals(1, list(history, R.id.lvMonthlyList).getAdapter().getCount());

        ((RatingBar) detail.findViewById(R.id.rbAT0048SchRemarkStar)).setRating(5);
        ((EditText) detail.findViewById(R.id.tvAT0048SchRemark)).setText("进步明显");
        answer("wt0040", "setMonthlyInfo", "\"OK\"");
        detail.findViewById(R.id.btnAgree).performClick();
        ok();
        String sent = server.lastBody("wt0040", "setMonthlyInfo");
        assertTrue(sent, sent.contains("\"teaJudgeStarCnt\":\"5\"") && sent.contains("\"teaRemark\":\"进步明显\""));
        assertTrue(detail.isFinishing());
    }

    /** Lets a weekly list show its first page, pulls up an empty second one and tells whether the row stays shown. */
    boolean rowStaysAfterAnEmptyPage(AT0040 weekly, String method) throws Exception {
        settle();
        // `totalPageNo` 2 lets the list ask for a second page, and that page has no rows.
        answer("wt0040", method, "{\"totalPageNo\":2,\"detailDtoList\":[]}");
        return rowsStayAfterAnEmptyPullUp(weekly, R.id.lvWeeklyList);
    }

    /**
     * Runs the same empty-page check for both weekly list modes: the home tile, which uses
     * `getStuWeeklyInfo`, and the `WORK` mode started directly, which uses `getPrcWeeklyInfo`.
     */
    @Test
    public void anEmptyLaterPageLeavesTheWeeklyReportsShown() throws Exception {
        AT0020 home = home(teacher("0"));
        String page = "{\"totalPageNo\":2,\"detailDtoList\":[{\"rptId\":\"W1\",\"rptDay\":\"第3周\",\"name\":\"李明\",\"teaConfirmFlg\":\"0\"}]}";
        answer("wt0040", "getStuWeeklyInfo", page);
        assertTrue(rowStaysAfterAnEmptyPage(tile(home, "周记"), "getStuWeeklyInfo"));
        answer("wt0040", "getPrcWeeklyInfo", page);
        assertTrue(rowStaysAfterAnEmptyPage(Robolectric.buildActivity(AT0040.class, new Intent().putExtra("KEY_KBN", "WORK")).setup().get(),
                "getPrcWeeklyInfo"));
    }

    /**
     * With three pages available, a pull-up for page 2 that fails must leave page 2 to be
     * requested again, not skip to page 3; both weekly modes are checked.
     */
    @Test
    public void aWeeklyPageThatFailedToLoadIsAskedForAgainByTheNextPull() throws Exception {
        AT0020 home = home(teacher("0"));
        String page = "{\"totalPageNo\":3,\"detailDtoList\":[{\"rptId\":\"W1\",\"rptDay\":\"第3周\",\"name\":\"李明\",\"teaConfirmFlg\":\"0\"}]}";
        answer("wt0040", "getStuWeeklyInfo", page);
        assertEquals("2", pageAskedForAgainAfterAFailedPullUp(tile(home, "周记"), R.id.lvWeeklyList, "wt0040", "getStuWeeklyInfo"));
        answer("wt0040", "getPrcWeeklyInfo", page);
        AT0040 work = Robolectric.buildActivity(AT0040.class, new Intent().putExtra("KEY_KBN", "WORK")).setup().get();
        // The directly built screen has no tile tap to settle its first load, so it is settled
        // here.
        settle();
        assertEquals("2", pageAskedForAgainAfterAFailedPullUp(work, R.id.lvWeeklyList, "wt0040", "getPrcWeeklyInfo"));
    }

    /**
     * An empty weekly list shows the server's `noData` text. The not-submitted button then opens
     * the chase list, which is filtered by period and week before students are reminded one by one
     * and all together.
     */
    @Test
    public void studentsWithoutAWeeklyReportAreListedForTheChosenWeekAndReminded() throws Exception {
        AT0020 home = home(teacher("0"));
        // `totalPageNo` 0 with an empty row list is the case where the screen falls back to
        // `noData`.
        answer("wt0040", "getStuWeeklyInfo", "{\"totalPageNo\":0,\"uncommittedCnt\":1,\"detailDtoList\":[],\"noData\":\"暂无周记\"}");
        AT0040 weekly = tile(home, "周记");
        assertEquals("暂无周记", text(weekly, R.id.tvNoData));
        String missing = "{\"totalPageNo\":1,\"detailDtoList\":[{\"stuId\":\"S2\",\"stuNm\":\"王芳\",\"schId\":\"jtpt\","
                + "\"classNm\":\"软件1班\",\"mobileNo\":\"\",\"prcPeriodId\":\"P1\"}]}";
        answer("wt0040", "getUnCommittedWeeklyStuList", missing);
        weekly.findViewById(R.id.lookAllBtn).performClick();
        ATCommonNoSubmit chase = next(weekly);
        assertEquals("本周未提交周报名单", text(chase, R.id.tvTitle));

        // In the chase screen the filter popup opens from the submit-labelled header button, and
        // its rows are text views, not the layouts the report lists use.
        chase.findViewById(R.id.tvSubmit).performClick();
        answer("wt0040", "getPrcInfo", PERIODS);
        popup().findViewById(R.id.tvAt0044Internship).performClick();
        ATCommonFilter periods = next(chase);
        shadowOf((ListView) periods.findViewById(R.id.lvCommonFilter)).performItemClick(1);
        reply(chase, periods);
        answer("wt0040", "getExtPrcPeriodWeeks", "[{\"weekNo\":1,\"beginDate\":\"20260907\",\"endDate\":\"20260913\"}]");
        popup().findViewById(R.id.tvAt0044Date).performClick();
        ATNoSubWeekSelect week = next(chase);
        // Position 0 is the only week, number 1, sent as `prcWeek` `1`.
        shadowOf((ListView) week.findViewById(R.id.lvBeginWeek)).performItemClick(0);
        reply(chase, week);
        popup().findViewById(R.id.tvAt004xOk).performClick();
        settle();
        String sent = server.lastBody("wt0040", "getUnCommittedWeeklyStuList");
        assertTrue(sent, sent.contains("\"prcWeek\":\"1\"") && sent.contains("\"prcPeriodId\":\"P1\""));

        ListView rows = list(chase, R.id.lvMyReport);
        // A fresh row view is taken from the adapter so its remind button can be clicked with its
        // click handler bound.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.stuName)).getText());
        answer("wt0040", "remindWeeklyRpt", "\"已提醒王芳\"");
        row.findViewById(R.id.btnSubmit).performClick();
        ok();
        // The toast shows the server's reply string as it is, both for one reminder and for all.
        assertEquals("已提醒王芳", ShadowToast.getTextOfLatestToast());
        assertTrue(server.lastBody("wt0040", "remindWeeklyRpt").contains("\"stuId\":\"S2\""));
        answer("wt0040", "remindManyWeeklyRpt", "\"已提醒1人\"");
        chase.findViewById(R.id.btnAllRemind).performClick();
        settle();
        assertEquals("已提醒1人", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both week pickers must return the `weekNo` of the tapped row, not its position. Here
     * position 1 holds week 6, so a result of `2` would mean the position was used.
     */
    @Test
    public void bothWeekPickersReturnTheTappedWeeksNumberInAPeriodThatStartsLater() throws Exception {
        home(teacher("0"));
        answer("wt0040", "getExtPrcPeriodWeeks", "[{\"weekNo\":5,\"beginDate\":\"20261005\",\"endDate\":\"20261011\"},"
                + "{\"weekNo\":6,\"beginDate\":\"20261012\",\"endDate\":\"20261018\"}]");
        Intent intent = new Intent().putExtra("mprcPeriodId", "P2");
        // One intent is shared by both pickers, since each reads only the period ID from it.
        for (Class<? extends Activity> picker : Arrays.asList(ATNoSubWeekSelect.class, At0044FilterWeeklySelect.class)) {
            Activity week = Robolectric.buildActivity(picker, intent).setup().get();
            settle();
            shadowOf((ListView) week.findViewById(R.id.lvBeginWeek)).performItemClick(1);
            // The picker's class name is the failure message, so a failing run names the picker
            // that returned the wrong week.
            assertEquals(picker.getSimpleName(), "6", shadowOf(week).getResultIntent().getStringExtra("week"));
        }
    }

    /**
     * Lists templates for report type `01`, then adds, edits and deletes one, checking the request
     * and toast for each step.
     */
    @Test
    public void commentTemplatesAreListedAddedEditedAndDeleted() throws Exception {
        home(teacher("0"));
        // The second template has no `seqNo`, and its delete button is hidden; only numbered
        // templates can be deleted.
        String templates = "{\"rptTemplateList\":[{\"seqNo\":\"1\",\"remark\":\"内容充实\"},{\"remark\":\"平台常用语\"}]}";
        answer("wt0040", "initRptRemarkTemplate", templates);
        CommonMarkerActivity markers = Robolectric.buildActivity(CommonMarkerActivity.class,
                new Intent().putExtra("rptType", "01")).setup().get();
        settle();
        ListView rows = list(markers, R.id.lvReturn);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvDel).getVisibility());

        markers.findViewById(R.id.tvAddMarkers).performClick();
        // An empty template text leaves the dialog open, with the message in the field's hint.
        remark("");
        assertEquals("备注信息不能为空", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tvRemarks)).getHint());
        answer("wt0040", "addRptRemarkTemplate", "\"OK\"");
        remark("按时提交");
        assertTrue(server.lastBody("wt0040", "addRptRemarkTemplate").contains("\"remarks\":\"按时提交\""));
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());

        answer("wt0040", "uptRptRemarkTemplate", "\"OK\"");
        // Tapping a row opens the same remark dialog for editing; the request carries that row's
        // `seqNo` with the new text.
        shadowOf(rows).performItemClick(0);
        remark("内容很充实");
        String sent = server.lastBody("wt0040", "uptRptRemarkTemplate");
        assertTrue(sent, sent.contains("\"seqNo\":\"1\"") && sent.contains("\"remarks\":\"内容很充实\""));

        answer("wt0040", "delRptRemarkTemplate", "\"OK\"");
        // Delete asks for confirmation, and nothing is sent until `ok` confirms it.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvDel).performClick();
        ok();
        assertTrue(server.lastBody("wt0040", "delRptRemarkTemplate").contains("\"seqNo\":\"1\""));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches the internship summaries by name, opens one, views its rich text, and reviews it
     * through three checks: rating, remark, then sending.
     */
    @Test
    public void internshipSummaryIsListedReadAndReviewed() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0040", "getStuEndRptInfo", "{\"totalPageNo\":1,\"detailDtoList\":[{\"rptId\":\"E1\",\"stuId\":\"S1\","
                + "\"name\":\"李明\",\"rptDay\":\"2027-01-10\",\"prcPeriodId\":\"P1\",\"teaConfirmFlg\":\"9\"}]}");
        AT0060 summaries = tile(home, "实习总结");
        search(summaries, "李明");
        assertTrue(server.lastBody("wt0040", "getStuEndRptInfo").contains("\"searchKeyWord\":\"李明\""));
        ListView rows = list(summaries, R.id.listView);
        // `teaConfirmFlg` 9 is shown with the not-reviewed state text.
        assertEquals("未批阅", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_state)).getText());

        answer("wt0040", "getEndInfo", "{\"tSchExtPrcEndRpt\":{\"stuId\":\"S1\",\"stuNm\":\"李明\",\"title\":\"实习总结\","
                + "\"richTextPath\":\"<p>半年实习收获很多</p>\",\"commitDt\":\"2027-01-10\"}}");
        // Templates are registered along with the detail because the summary screen loads both as
        // it opens.
        answer("wt0040", "initRptRemarkTemplate", "{\"rptTemplateList\":[{\"seqNo\":\"1\",\"remark\":\"总结全面\"}]}");
        shadowOf(rows).performItemClick(0);
        AT0061 summary = next(summaries);
        assertEquals("李明", text(summary, R.id.tvName));
        summary.findViewById(R.id.tvComment).performClick();
        // The summary text is shown in a separate web view screen whose title field holds the
        // summary's title.
        WebViewActivity content = next(summary);
        assertEquals("实习总结", text(content, R.id.etTitle));

        summary.findViewById(R.id.btnAgree).performClick();
        ok();
        // The rating is checked first; with none set, a toast appears and nothing is sent.
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());
        ((RatingBar) summary.findViewById(R.id.rbSchRemarkStar)).setRating(5);
        summary.findViewById(R.id.btnAgree).performClick();
        ok();
        // With a rating but no remark, the message appears as the remark field's hint instead of a
        // toast.
        assertEquals("我的评语不能为空", ((EditText) summary.findViewById(R.id.tvAT0061SchRemark)).getHint().toString());
        ((TagFlowLayout) summary.findViewById(R.id.commentGridView)).getChildAt(0).performClick();
        answer("wt0040", "setEndInfo", "\"OK\"");
        summary.findViewById(R.id.btnAgree).performClick();
        ok();
        String sent = server.lastBody("wt0040", "setEndInfo");
        // Agreeing sends `teaConfirmFlg` 1, with the template remark prefixed by a space as in the
        // daily detail.
        assertTrue(sent, sent.contains("\"teaRemark\":\" 总结全面\"") && sent.contains("\"teaConfirmFlg\":\"1\"")
                && sent.contains("\"stuId\":\"S1\""));
        assertEquals(4, shadowOf(summary).getResultCode());
        assertTrue(summary.isFinishing());
    }

    @Test
    public void searchingTheDailyListByNameSendsTheNameAndOpensTheReportFound() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0040", "getStuDailyInfo", DAILY_LIST);
        AT0030 daily = tile(home, "日志");
        answer("wt0040", "getStuDailyInfo", DAILY_LIST.replace("R1", "R2").replace("李明", "王芳"));
        search(daily, "王芳");
        assertTrue(server.lastBody("wt0040", "getStuDailyInfo").contains("\"searchKeyWord\":\"王芳\""));
        answer("wt0040", "getDailyInfo", DAILY);
        shadowOf(list(daily, R.id.lvDailyList)).performItemClick(0);
        next(daily);
        assertTrue(server.lastBody("wt0040", "getDailyInfo").contains("\"rptId\":\"R2\""));
    }

    @Test
    public void aListLeftBeforeItsReplyCameAddsNoRowsToTheNextOne() throws Exception {
        // Each list is switched twice in quick succession, and only one row may remain, so late
        // replies for a screen that was left must not add rows. The same one-row `DAILY_LIST` body
        // is reused for every list service.
        AT0020 home = home(teacher("0").replace("\"monthlyRptSubmitFlg\":\"0\"", "\"monthlyRptSubmitFlg\":\"1\""));
        answer("wt0040", "getStuDailyInfo", DAILY_LIST);
        assertEquals(1, rowsAfterTwoQuickSwitches(tile(home, "日志"), R.id.lvDailyList, R.id.tvOrder, R.id.tvAt0043NewFill, R.id.tvAt0043NewSure));
        answer("wt0040", "getStuWeeklyInfo", DAILY_LIST);
        assertEquals(1, rowsAfterTwoQuickSwitches(tile(home, "周记"), R.id.lvWeeklyList, R.id.tvOrder, R.id.tvAt0044NewFill, R.id.tvAt0044NewSure));
        answer("wt0040", "getStuMonthlyInfo", DAILY_LIST);
        assertEquals(1, rowsAfterTwoQuickSwitches(tile(home, "月报"), R.id.lvMonthlyList, R.id.tvOrder, R.id.tvAt0045NewFill, R.id.tvAt0045NewSure));
        answer("wt0040", "getStuEndRptInfo", DAILY_LIST);
        // The summary list has no opener control, so 0 is passed in its place; its two switches
        // are the status buttons.
        assertEquals(1, rowsAfterTwoQuickSwitches(tile(home, "实习总结"), R.id.listView, 0, R.id.btnOther, R.id.btnHasPos));
        answer("wt0040", "getUnCommittedDailyStuList", "{\"totalPageNo\":1,\"detailDtoList\":[{\"stuId\":\"S2\",\"stuNm\":\"王芳\",\"classNm\":\"软件1班\",\"mobileNo\":\"\"}]}");
        Activity daily = tile(home, "日志");
        daily.findViewById(R.id.lookAllBtn).performClick();
        // The chase list opened from the daily list uses its submit-labelled filter button, with
        // the popup confirm passed as both switches.
        assertEquals(1, rowsAfterTwoQuickSwitches(next(daily), R.id.lvMyReport, R.id.tvSubmit, R.id.tvAt004xOk, R.id.tvAt004xOk));
    }
}
