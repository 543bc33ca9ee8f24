/*
 * Drives the teacher's approval screens end to end. Each test writes the server's answers first,
 * opens a list through a home tile or builds it directly after logging in, then taps through rows
 * and dialogs and checks both the shown texts and the JSON bodies the server received. An answer
 * must be on disk before the tap or load that asks for it, and settle must run before a reply's
 * effects are read, since calls finish on background threads. The static find, row, tap and text
 * helpers look only at visible views, which keeps hidden views that share an id out of the way.
 * Shared one-page fixtures such as REQ, PLAN_STUDENTS and SALARIES are reused and edited by
 * several tests.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0070;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0071;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0073;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0074SZ;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0210;
import cn.com.fenlatro.sjjx2.bis.tea.tea.CheckInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Approvals: internship applications and changes, plans, agreements, plan documents, leave,
 * resignation, salary, self-evaluations, subsidies.
 */
public class ApprovalTest extends AppTest {

    /** The test teacher with these fields added. */
    static String tea(String fields) {
        // Starts from the base teacher record with firstLoginFlg "0" and merges the given JSON
        // fields in through HomeTest.with.
        return HomeTest.with(teacher("0"), fields);
    }

    /** Logs in as the given teacher and taps the home tile with that text. */
    <T extends Activity> T tile(String teacher, int grid, String text) throws Exception {
        // Logs in through home(), which answers the login and period calls, and then taps the
        // tile.
        return tile(home(teacher), grid, text);
    }

    <T extends Activity> T tile(AT0020 home, int grid, String text) {
        // The tile is found by its label through HomeTest.tiles rather than by a fixed position,
        // and next builds and settles the screen the tap started.
        shadowOf((GridView) home.findViewById(grid)).performItemClick(HomeTest.tiles(home, grid).indexOf(text));
        return next(home);
    }

    /** The first shown view under root that matches. */
    static View find(View view, Predicate<View> match) {
        // Prunes hidden subtrees: a view that is not VISIBLE returns null even when it matches,
        // and its children are never searched, while a visible match returns itself.
        if (view.getVisibility() != View.VISIBLE || match.test(view)) {
            return view.getVisibility() == View.VISIBLE ? view : null;
        }
        // Children are tried in order and the first hit wins, so among several visible views with
        // one id the earliest in the tree is returned; views that are not groups skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a row of the shown list with that id (a pull-to-refresh list or a plain one). */
    static void row(Activity screen, int listId, int position) {
        View list = find(screen.getWindow().getDecorView(), v -> v.getId() == listId);
        // A pull-to-refresh list wraps the real ListView, so the click goes to its refreshable
        // view, the AdapterView that holds the rows.
        if (list instanceof PullToRefreshListView) {
            list = ((PullToRefreshListView) list).getRefreshableView();
        }
        shadowOf((AdapterView<?>) list).performItemClick(position);
    }

    /** Taps the view showing that text in the latest dialog. */
    static void tap(String text) {
        // Dialog buttons are TextViews too, so this finds them by label as well; the text must
        // match exactly, and if the label is absent find returns null and performClick throws a
        // NullPointerException.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
    }

    /** The text of the first shown view with that id, once the screen has laid out what it got. */
    static String text(Activity screen, int id) {
        // Running the main looper 100 ms ahead lets delayed posts take effect before the read;
        // inside a list this reads the first visible row.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return ((TextView) find(screen.getWindow().getDecorView(), v -> v.getId() == id)).getText().toString();
    }

    /**
     * One page with one row whose adoptFlg is "9"; applyDt is a compact 14-digit timestamp.
     */
    static final String REQ = "{\"totalPageNo\":1,\"reqDtoList\":[{\"stuNm\":\"李明\",\"stuId\":\"S1\",\"cmpId\":\"C1\","
            + "\"applyDt\":\"20261201093000\",\"prcPeriodId\":\"P1\",\"adoptFlg\":\"9\",\"classNm\":\"软件1班\","
            + "\"chgReason\":\"换岗\",\"chgApplyDt\":\"2026-12-02\"}]}";

    @Test
    public void anApplicationShowsItsPlaceOnTheMapAndIsApproved() throws Exception {
        answer("wt0040", "getStuReqInfo", REQ);
        Activity list = tile(tea("\"stuPrcReqFlg\":\"1\""), R.id.gvCheck, "实习审批");
        // The 14 digits of applyDt come back split as yyyy-MM-dd HH:mm:ss.
        assertEquals("2026-12-01 09:30:00", text(list, R.id.tv_time));
        // The detail answer is written before the row tap, because next() settles the new screen,
        // and that screen fetches its detail at once.
        answer("wt0040", "getReqInfo", "{\"checkinPos\":\"41.72,123.45\",\"checkinPosNm\":\"沈阳市浑南区\","
                + "\"tSchExtPrcStuReq\":{\"stuNm\":\"李明\",\"stuId\":\"S1\",\"cmpNm\":\"东软\",\"adoptFlg\":\"9\"}}");
        row(list, R.id.listView, 0);
        AT0071 detail = next(list);
        assertEquals("李明(S1)", text(detail, R.id.tvName));
        assertEquals("沈阳市浑南区", text(detail, R.id.tvLocationInfo));
        detail.findViewById(R.id.tvLocationPos).performClick();
        CheckInfoActivity map = next(detail);
        // The first number of checkinPos becomes the camera target's latitude, checked to within
        // 1e-5.
        assertEquals(41.72, ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-5);
        answer("wt0040", "setReqInfo", "\"OK\"");
        detail.findViewById(R.id.btnAgree).performClick();
        settle();
        // Approving sends adoptFlg "1" and keepAddrFlg "1". The applyDt it sends can only come
        // from the list row, since the detail answer holds none.
        String sent = server.lastBody("wt0040", "setReqInfo");
        assertTrue(sent, sent.contains("\"adoptFlg\":\"1\"") && sent.contains("\"keepAddrFlg\":\"1\"")
                && sent.contains("\"applyDt\":\"20261201093000\""));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theApplicationsComeBackWhenTheScreenIsRecreated() throws Exception {
        home(tea("\"stuPrcReqFlg\":\"1\""));
        answer("wt0040", "getStuReqInfo", REQ);
        // home() runs first, so the screen finds a logged-in teacher when it is built directly.
        ActivityController<AT0070> list = Robolectric.buildActivity(AT0070.class, new Intent().putExtra("KEY_KBN", "STUDENT")).setup();
        settle();
        // recreate destroys and rebuilds the screen; the answer file is still on disk, so the
        // reload gets the same row back.
        list.recreate();
        settle();
        assertEquals("2026-12-01 09:30:00", text(list.get(), R.id.tv_time));
    }

    @Test
    public void leavingRightAfterTheLastPullStillSaysThereIsNoMore() throws Exception {
        home(tea("\"stuPrcReqFlg\":\"1\""));
        answer("wt0040", "getStuReqInfo", REQ);
        ActivityController<AT0070> list = Robolectric.buildActivity(AT0070.class, new Intent().putExtra("KEY_KBN", "STUDENT")).setup();
        settle();
        // drag starts a pull-up without settling, so its request is still in flight when the tab
        // switches to change requests.
        drag(list.get().findViewById(R.id.listView));
        answer("wt0040", "getStuChgReqInfo", REQ);
        list.get().findViewById(R.id.btnChange).performClick();
        settle();
        // After the switch, the list is found again by id among the visible views and pulled
        // again; REQ declares one page only.
        drag(find(list.get().getWindow().getDecorView(), v -> v.getId() == R.id.listView));
        // The screen is torn down at once and the looper runs on for a second; the no-more-data
        // toast must still appear afterwards.
        list.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangeRequestRefusedWithoutAReasonSendsNothing() throws Exception {
        answer("wt0040", "getStuReqInfo", REQ);
        answer("wt0040", "getStuChgReqInfo", REQ);
        Activity list = tile(tea("\"stuPrcReqFlg\":\"1\""), R.id.gvCheck, "实习审批");
        list.findViewById(R.id.btnChange).performClick();
        settle();
        // After the tab switch, the row shows chgReason from the change request answer.
        assertEquals("换岗", text(list, R.id.tvReason));
        answer("wt0040", "getChgReqInfo", "{\"tSchExtPrcCmpChgReq\":{\"stuNm\":\"李明\",\"chgCtg\":\"1\","
                + "\"beforeCmpNm\":\"东软\",\"cmpNm\":\"华为\",\"adoptFlg\":\"9\"}}");
        row(list, R.id.listView, 0);
        AT0071 detail = next(list);
        assertEquals("东软", text(detail, R.id.tvOldAdressName));
        // With an empty reason the submit is refused: the dialog stays the latest one, and its
        // reason field carries the error as its hint.
        detail.findViewById(R.id.btnDisagree).performClick();
        tap("确定");
        EditText reason = ShadowDialog.getLatestDialog().findViewById(R.id.tvRemarks);
        assertEquals("拒绝理由不能为空", reason.getHint().toString());
        // Settling before the null check makes sure no request was only late.
        settle();
        assertNull(server.lastBody("wt0040", "setChgReqInfo"));
        answer("wt0040", "setChgReqInfo", "\"OK\"");
        // The second submit goes through the same dialog, now with a reason, and sends adoptFlg
        // "0" with the reason as disadoptReason.
        reason.setText("岗位不符");
        tap("确定");
        settle();
        String sent = server.lastBody("wt0040", "setChgReqInfo");
        assertTrue(sent, sent.contains("\"adoptFlg\":\"0\"") && sent.contains("\"disadoptReason\":\"岗位不符\""));
    }

    @Test
    public void anApprovedChangeIsSentBackAtSziit() throws Exception {
        home(teacher("0"));
        // The stored school id is switched after login, so the detail screen built next runs under
        // the other school's id.
        settings().edit().putString("XQ_SCH_ID", "sziit").commit();
        answer("wt0040", "getChgReqInfo", "{\"applyDt\":\"20261202100000\",\"tSchExtPrcCmpChgReq\":{\"stuNm\":\"李明\","
                + "\"chgCtg\":\"2\",\"adoptFlg\":\"1\"}}");
        AT0071 detail = Robolectric.buildActivity(AT0071.class, new Intent().putExtra("1", "0")).setup().get();
        settle();
        // chgCtg "2" is shown as the change-of-company label.
        assertEquals("更换实习企业", text(detail, R.id.tvChangeTypeNm));
        answer("wt0040", "returnBackChg", "\"OK\"");
        // Submit opens a confirm dialog, and only its positive button sends returnBackChg. The
        // body carries the detail answer's top-level applyDt, and the screen then finishes.
        detail.findViewById(R.id.tvSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(server.lastBody("wt0040", "returnBackChg").contains("\"applyDt\":\"20261202100000\""));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aSecondChangeAttachmentDownloadsAfterTheFirstAtSziit() throws Exception {
        home(teacher("0"));
        settings().edit().putString("XQ_SCH_ID", "sziit").commit();
        String file = "{\"fileNm\":\"a.doc\",\"filePath\":\"/docs/a.doc\",\"fileType\":\"1\"}";
        answer("wt0040", "getChgReqInfo", "{\"tSchExtPrcCmpChgReq\":{\"stuNm\":\"李明\",\"chgCtg\":\"2\"},"
                + "\"tSchExtPrcStuReqFileList\":[" + file + "," + file.replace("a.doc", "b.doc") + "]}");
        AT0071 detail = Robolectric.buildActivity(AT0071.class, new Intent().putExtra("1", "0")).setup().get();
        settle();
        ListView files = detail.findViewById(R.id.lvAttachment);
        // Both rows are tapped back to back. The first started service is dropped, so the second
        // can be checked; its url joins the schUrl from SCHOOLS with the file path.
        shadowOf(files).performItemClick(0);
        shadowOf(files).performItemClick(1);
        shadowOf(detail).getNextStartedService();
        assertEquals("http://school-one.test/docs/b.doc", shadowOf(detail).getNextStartedService().getStringExtra("url"));
    }

    /**
     * One student with one submitted plan whose teaConfirmFlg "9" shows as unprocessed on the
     * plans screen.
     */
    static final String PLAN_STUDENTS = "{\"totalPageNo\":1,\"wt0040StuDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
            + "\"majorNm\":\"软件技术\",\"classNm\":\"软件1班\",\"prcPeriodId\":\"P1\",\"photoPathM\":\"\","
            + "\"stuPlanList\":[{\"subNm\":\"实习计划\",\"createDt\":\"20261201\",\"teaConfirmFlg\":\"9\"}]}]}";

    @Test
    public void aSubmittedPlanIsApprovedWithStarsAndItsDetailShowsTheResult() throws Exception {
        answer("wt0040", "getPlanSubmitStuList", PLAN_STUDENTS);
        Activity students = tile(tea("\"planFileSubmitFlg\":\"1\""), R.id.gvReport, "任务书");
        assertEquals("实习计划", text(students, R.id.tvReqPlan1));
        answer("wt0040", "getExtPrcPlanInfo", "[{\"planId\":\"PL1\",\"stuId\":\"S1\",\"subNm\":\"实习计划\","
                + "\"createDt\":\"20261201093000\",\"teaConfirmFlg\":\"9\",\"richTextPath\":\"<p>计划</p>\"}]");
        row(students, R.id.lvMyReport, 0);
        Activity plans = next(students);
        assertEquals("未处理", text(plans, R.id.tvState));
        // Both answers are replaced before the approval, so the reload after it reads
        // teaConfirmFlg "1" and four stars.
        answer("wt0040", "setPlanInfo", "\"OK\"");
        answer("wt0040", "getExtPrcPlanInfo", "[{\"planId\":\"PL1\",\"stuId\":\"S1\",\"subNm\":\"实习计划\","
                + "\"createDt\":\"20261201093000\",\"teaConfirmFlg\":\"1\",\"teaJudgeStarCnt\":\"4\"}]");
        plans.findViewById(R.id.btnAgree).performClick();
        Dialog adopt = ShadowDialog.getLatestDialog();
        ((RatingBar) adopt.findViewById(R.id.rbAT0047SchRemarkStar)).setRating(4);
        ((EditText) adopt.findViewById(R.id.tvRemarks)).setText("认真");
        // The remark typed in the adopt dialog travels as disadoptReason even though the plan is
        // approved, beside the star count sent as a string.
        adopt.findViewById(R.id.btnSubmit).performClick();
        settle();
        String sent = server.lastBody("wt0040", "setPlanInfo");
        assertTrue(sent, sent.contains("\"planId\":\"PL1\"") && sent.contains("\"teaJudgeStarCnt\":\"4\"")
                && sent.contains("\"adoptFlg\":\"1\"") && sent.contains("\"disadoptReason\":\"认真\""));
        assertEquals("已通过", text(plans, R.id.tvState));
        // The plan detail reads from another module, ws0040, and shows the teacher's verdict and
        // remark.
        answer("ws0040", "getExtPrcStuPlanInfo", "[{\"teaConfirmFlg\":\"1\",\"teaNm\":\"张老师\",\"teaRemark\":\"认真\"}]");
        row(plans, R.id.lvMyReport, 0);
        Activity plan = next(plans);
        assertEquals("已通过", text(plan, R.id.tvTeaConfirmFlg));
        assertEquals("认真", text(plan, R.id.tvTeaComment));
    }

    @Test
    public void aSecondPlanFileDownloadsAfterTheFirst() throws Exception {
        answer("wt0040", "getPlanSubmitStuList", PLAN_STUDENTS);
        Activity students = tile(tea("\"planFileSubmitFlg\":\"1\""), R.id.gvReport, "任务书");
        String plan = "{\"planId\":\"PL1\",\"subNm\":\"实习计划\",\"createDt\":\"20261201093000\","
                + "\"attachFileNm\":\"a.doc\",\"attachFilePath\":\"/docs/a.doc\"}";
        answer("wt0040", "getExtPrcPlanInfo", "[" + plan + "," + plan.replace("a.doc", "b.doc") + "]");
        row(students, R.id.lvMyReport, 0);
        Activity plans = next(students);
        ListView rows = plans.findViewById(R.id.lvMyReport);
        // getView with a null convertView builds a fresh row, and tapping its stuNm view starts
        // that file's download.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.stuNm).performClick();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.stuNm).performClick();
        shadowOf(plans).getNextStartedService();
        assertEquals("http://school-one.test/docs/b.doc", shadowOf(plans).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void anAgreementOpensItsFileOnceDownloaded() throws Exception {
        answer("wt0040", "getPrcConInfo", "{\"totalPageNo\":1,\"wt0040ClassStuDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
                + "\"classNm\":\"软件1班\",\"prcPeriodId\":\"P1\",\"photoPathS\":\"\",\"wt0040PrcConDtoList\":[{}]}]}");
        Activity students = tile(teacher("0"), R.id.gvReport, "实习协议");
        // A single empty entry in wt0040PrcConDtoList leaves the student without a company, so the
        // placeholder text shows.
        assertEquals("暂无实习单位", text(students, R.id.tvCompany));
        answer("wt0040", "getPrcCon", "[{\"conCtg\":\"01\",\"conFileType\":\"1\",\"conFileNm\":\"协议.pdf\","
                + "\"conFilePath\":\"/docs/xy.pdf\"}]");
        row(students, R.id.lvMyReport, 0);
        Activity agreement = next(students);
        // conCtg "01" maps to the agreement title, which keeps a trailing space.
        assertEquals("校企合作顶岗实习协议书 ", text(agreement, R.id.tvReqName));
        assertEquals("协议.pdf", text(agreement, R.id.tvReqTitle));
        // The file is written under answers/files at the path given in conFilePath, so the
        // download handled below has content to fetch.
        File pdf = new File(answers, "files/docs/xy.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        agreement.findViewById(R.id.imvDownLoad).performClick();
        Intent download = shadowOf(agreement).getNextStartedService();
        assertEquals("http://school-one.test/docs/xy.pdf", download.getStringExtra("url"));
        // handleIntent runs the download service synchronously, so the second tap finds the saved
        // file and opens it with ACTION_VIEW under its conFileNm name.
        Robolectric.buildIntentService(DownloadService.class, download).handleIntent();
        agreement.findViewById(R.id.imvDownLoad).performClick();
        Intent view = shadowOf(agreement).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/协议.pdf"));
        // The list first asked with confirmStatus "1"; the not-committed button clears the status
        // to an empty string.
        assertTrue(server.lastBody("wt0040", "getPrcConInfo").contains("\"confirmStatus\":\"1\""));
        students.findViewById(R.id.btnNotCommit).performClick();
        settle();
        assertTrue(server.lastBody("wt0040", "getPrcConInfo").contains("\"confirmStatus\":\"\""));
        // The search screen returns the keyword under FT-XIAOQI_WS with result code 1, and the
        // reload keeps the cleared status filter.
        students.findViewById(R.id.etSearch).performClick();
        shadowOf(students).receiveResult(shadowOf(students).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("FT-XIAOQI_WS", "李明"));
        settle();
        String sent = server.lastBody("wt0040", "getPrcConInfo");
        assertTrue(sent, sent.contains("\"searchKeyWord\":\"李明\"") && sent.contains("\"confirmStatus\":\"\""));
    }

    @Test
    public void aPlanDocumentIsCheckedAndTheListReloads() throws Exception {
        answer("wt0040", "getTermsList", "[]");
        answer("wt0040", "getExtPrcPlanList", "{\"totalPageNo\":1,\"detailDtoList\":[{\"planId\":\"PL1\",\"adoptFlg\":\"9\","
                + "\"deptNm\":\"信息学院\",\"majorGrpNm\":\"软件专业群\",\"schYearNm\":\"2026\",\"termNm\":\"第一学期\"}]}");
        // Replacing actor id 01_3 with 05 gives the teacher a different first role before login.
        Activity plans = tile(tea("\"prcPlanSubmitFlg\":\"1\"").replace("01_3", "05"), R.id.gvReport, "计划书");
        // schYearNm and termNm are joined with a dash.
        assertEquals("2026-第一学期", text(plans, R.id.tvSchYearAndTerm));
        answer("wt0040", "getExtPrcPlanDetail", "{\"planId\":\"PL1\",\"adoptFlg\":\"9\",\"deptNm\":\"信息学院\","
                + "\"createrNm\":\"王主任\",\"wt0040ExtPrcPlanFileDtoList\":[{\"planFileNm\":\"计划书.doc\","
                + "\"planFilePath\":\"/docs/jh.doc\"}]}");
        row(plans, R.id.lvList, 0);
        Activity plan = next(plans);
        assertEquals("王主任", text(plan, R.id.tvPrcDept));
        assertEquals("计划书.doc", text(plan, R.id.stuNm));
        answer("wt0040", "checkExtPrcPlan", "\"OK\"");
        plan.findViewById(R.id.btnAgree).performClick();
        settle();
        // startsWith also pins the field order: planId, then adoptFlg "1", then an empty
        // disadoptReason.
        assertTrue(server.lastBody("wt0040", "checkExtPrcPlan").startsWith(
                "{\"planId\":\"PL1\",\"adoptFlg\":\"1\",\"disadoptReason\":\"\","));
        answer("wt0040", "getExtPrcPlanList", "{\"totalPageNo\":1,\"detailDtoList\":[{\"planId\":\"PL1\",\"adoptFlg\":\"1\"}]}");
        // Delivering result code 15 with the detail's result intent makes the list reload, and the
        // reload now shows the approved state.
        shadowOf(plans).receiveResult(shadowOf(plans).getNextStartedActivityForResult().intent, 15,
                shadowOf(plan).getResultIntent());
        settle();
        assertEquals("已通过", text(plans, R.id.auditState));
    }

    @Test
    public void aLeaveIsApprovedAndTheListReloads() throws Exception {
        answer("wc0120", "getStuLeaveList", "{\"totalPageNo\":1,\"detailDtoList\":[{\"wfNo\":\"W1\",\"stuNm\":\"李明\","
                + "\"stuLeaveCtgNm\":\"病假\",\"leaveDays\":2,\"beginYmd\":\"2026-12-01\",\"endYmd\":\"2026-12-02\","
                + "\"adoptFlg\":\"9\"}]}");
        Activity leaves = tile(teacher("0"), R.id.gvCheck, "请假审批");
        // The row shows the name followed by the leave type in parentheses.
        assertEquals("李明(病假)", text(leaves, R.id.typeLeave));
        answer("wc0120", "getLeaveDetail", "{\"wfNo\":\"W1\",\"stuNm\":\"李明\",\"adoptFlg\":\"9\",\"leaReason\":\"发烧\"}");
        row(leaves, R.id.lvList, 0);
        Activity leave = next(leaves);
        assertEquals("发烧", text(leave, R.id.tvResonLeave));
        answer("wc0120", "approveLeave", "\"OK\"");
        leave.findViewById(R.id.btnAgree).performClick();
        settle();
        assertTrue(server.lastBody("wc0120", "approveLeave").startsWith("{\"wfNo\":\"W1\","));
        answer("wc0120", "getStuLeaveList", "{\"totalPageNo\":1,\"detailDtoList\":[{\"wfNo\":\"W1\",\"adoptFlg\":\"1\"}]}");
        // Result code 14 with the detail's intent makes the leave list reload.
        shadowOf(leaves).receiveResult(shadowOf(leaves).getNextStartedActivityForResult().intent, 14,
                shadowOf(leave).getResultIntent());
        settle();
        assertEquals("已通过", text(leaves, R.id.auditState));
    }

    @Test
    public void aResignationIsRefusedOnlyWithAReason() throws Exception {
        answer("wt0040", "getStuQuitInfo", "{\"totalPageNo\":1,\"detailDtoList\":[{\"quitReqId\":\"Q1\",\"prcPeriodId\":\"P1\","
                + "\"stuNm\":\"李明\",\"adoptFlg\":\"9\",\"majorNm\":\"软件技术\",\"classNm\":\"软件1班\",\"quitReason\":\"转行\"}]}");
        Activity quits = tile(teacher("0"), R.id.gvCheck, "辞职审批");
        // The major and class names are joined with a slash.
        assertEquals("软件技术/软件1班", text(quits, R.id.tv_major));
        answer("wt0040", "getStuQuit", "{\"quitReqId\":\"Q1\",\"stuId\":\"S1\",\"stuNm\":\"李明\",\"cmpId\":\"C1\","
                + "\"applyDt\":\"20261201093000\",\"quitResonDescription\":\" 家中有事 \",\"adoptFlg\":\"9\"}");
        row(quits, R.id.listView, 0);
        Activity quit = next(quits);
        // The detail trims the spaces around quitResonDescription.
        assertEquals("家中有事", text(quit, R.id.tvQuitResonDescription));
        quit.findViewById(R.id.btnDisagree).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        refuse.findViewById(R.id.btnSubmit).performClick();
        // An empty reason keeps the dialog open with the error as its hint; the final request
        // count of one shows that this submit sent nothing.
        assertEquals("驳回理由不能为空", ((EditText) refuse.findViewById(R.id.tvRemarks)).getHint().toString());
        answer("wt0040", "quitReqCheck", "\"OK\"");
        ((EditText) refuse.findViewById(R.id.tvRemarks)).setText("请先完成交接");
        refuse.findViewById(R.id.btnSubmit).performClick();
        settle();
        String sent = server.lastBody("wt0040", "quitReqCheck");
        assertTrue(sent, sent.contains("\"quitReqId\":\"Q1\"") && sent.contains("\"adoptFlg\":\"0\"")
                && sent.contains("\"disadoptReason\":\"请先完成交接\""));
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/wt0040/quitReqCheck")).count());
        assertTrue(quit.isFinishing());
    }

    /**
     * Two salaries with verifyFlg "9" on one page; salaryMonth is in yyyyMM form and is shown as
     * yyyy-MM followed by 月.
     */
    static final String SALARIES = "{\"totalPageNo\":1,\"detailDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
            + "\"prcPeriodId\":\"P1\",\"salaryMonth\":\"202611\",\"salary\":\"3000\",\"reportDt\":\"20261201\","
            + "\"verifyFlg\":\"9\"},{\"stuId\":\"S2\",\"stuNm\":\"王芳\",\"prcPeriodId\":\"P1\",\"salaryMonth\":\"202611\","
            + "\"salary\":\"2800\",\"reportDt\":\"20261201\",\"verifyFlg\":\"9\"}]}";

    @Test
    public void allReportedSalariesAreCheckedAtOnce() throws Exception {
        answer("wc0030", "getStuSalaryList", SALARIES);
        Activity salaries = tile(teacher("0"), R.id.gvCheck, "薪资审核");
        assertEquals("2026-11月", text(salaries, R.id.typeLeave));
        // The first box is checked before select-all, to make sure select-all does not add that
        // student a second time.
        find(salaries.getWindow().getDecorView(), v -> v.getId() == R.id.mCheckBox).performClick();
        salaries.findViewById(R.id.all).performClick();
        assertEquals("取消全选", text(salaries, R.id.all));
        salaries.findViewById(R.id.sure).performClick();
        // The confirm, remark and final alert dialogs come in that order. The answer is written
        // just before the alert's positive button, which is the step that sends the batch.
        tap("确认");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tvRemarks)).setText("属实");
        tap("确定");
        answer("wc0030", "checkManySalaryInfo", "\"OK\"");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        String sent = server.lastBody("wc0030", "checkManySalaryInfo");
        assertTrue(sent, sent.contains("S1") && sent.contains("S2") && sent.contains("\"verifyFlg\":\"1\"")
                && sent.contains("\"verifyRemark\":\"属实\""));
        // split with limit -1 counts occurrences: a body that holds S1 once splits into two parts,
        // giving 1.
        assertEquals(sent, 1, sent.split("S1", -1).length - 1);
    }

    @Test
    public void salaryAttachmentsDownloadFromTheirPathsOneAfterTheOtherOnWifi() throws Exception {
        answer("wc0030", "getStuSalaryList", SALARIES);
        Activity salaries = tile(teacher("0"), R.id.gvCheck, "薪资审核");
        String file = "{\"fileNm\":\"a.doc\",\"filePath\":\"/docs/a.doc\"}";
        answer("wc0030", "getSalaryDetailInfo", "{\"wc0030SalaryDto\":{\"salaryMonth\":\"202611\"},"
                + "\"picList\":[" + file + "," + file.replace("a.doc", "b.doc") + "]}");
        row(salaries, R.id.lvMyReport, 0);
        Activity salary = next(salaries);
        settle();
        // Wi-Fi is reported as connected before the taps, and each attachment tap then starts its
        // download service, in the order tapped.
        shadowOf((ConnectivityManager) salary.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ListView files = salary.findViewById(R.id.lvAttachment);
        shadowOf(files).performItemClick(0);
        assertEquals("http://school-one.test/docs/a.doc", shadowOf(salary).getNextStartedService().getStringExtra("url"));
        shadowOf(files).performItemClick(1);
        assertEquals("http://school-one.test/docs/b.doc", shadowOf(salary).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void aSalaryIsCheckedAndItsOverviewChartGetsTheMonths() throws Exception {
        answer("wc0030", "getStuSalaryList", SALARIES);
        Activity salaries = tile(teacher("0"), R.id.gvCheck, "薪资审核");
        answer("wc0030", "getSalaryDetailInfo", "{\"wc0030SalaryDto\":{\"stuId\":\"S1\",\"stuNm\":\"李明\","
                + "\"prcPeriodId\":\"P1\",\"salaryMonth\":\"202611\",\"salary\":\"3000\",\"verifyFlg\":\"9\"}}");
        row(salaries, R.id.lvMyReport, 0);
        Activity salary = next(salaries);
        // The salary is shown with the 元 unit appended.
        assertEquals("3000元", text(salary, R.id.tvOldAdressName));
        answer("wc0030", "checkSalaryInfo", "\"OK\"");
        salary.findViewById(R.id.btnAgree).performClick();
        tap("确定");
        settle();
        String sent = server.lastBody("wc0030", "checkSalaryInfo");
        assertTrue(sent, sent.contains("\"salaryMonth\":\"202611\"") && sent.contains("\"verifyFlg\":\"1\""));
        answer("wc0030", "salaryOverview", "[{\"salaryMonth\":\"202610\",\"salary\":\"2900\"},"
                + "{\"salaryMonth\":\"202611\",\"salary\":\"3000\"}]");
        // Submit opens the overview, which counts the two months as 2次. It loads its bar chart
        // page through loadDataWithBaseURL, with the months in yyyy-MM form and the amounts.
        salary.findViewById(R.id.tvSubmit).performClick();
        Activity overview = next(salary);
        assertEquals("2次", text(overview, R.id.tvStuNm));
        String page = shadowOf((WebView) overview.findViewById(R.id.barChartWebView))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("2026-10") && page.contains("2900") && page.contains("实习薪资"));
    }

    @Test
    public void anEmptyLaterPageLeavesTheSalariesShown() throws Exception {
        // The 640dp height qualifier is set before any screen is built, so the list screen is laid
        // out in a taller window.
        RuntimeEnvironment.setQualifiers("+h640dp");
        // totalPageNo 2 lets a pull-up ask for page 2, which the next answer returns empty.
        answer("wc0030", "getStuSalaryList", SALARIES.replace("\"totalPageNo\":1", "\"totalPageNo\":2"));
        Activity salaries = tile(teacher("0"), R.id.gvCheck, "薪资审核");
        answer("wc0030", "getStuSalaryList", "{\"totalPageNo\":2,\"detailDtoList\":[]}");
        assertTrue(rowsStayAfterAnEmptyPullUp(salaries, R.id.lvMyReport));
    }

    @Test
    public void aTeacherEvaluatesASelfEvaluation() throws Exception {
        answer("wt0040", "getSelfEvalList", "{\"totalPageNo\":1,\"detailDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\","
                + "\"evalFlg\":\"0\",\"classNm\":\"软件1班\",\"prcPeriodId\":\"P1\",\"prcPeriodCtg\":\"顶岗实习\"}]}");
        // The row shows the name with the student id in parentheses.
        Activity evals = tile(tea("\"fixAssessFlg\":\"1\""), R.id.gvCheck, "综合评价");
        assertEquals("李明(S1)", text(evals, R.id.tvName));
        answer("wt0040", "getSelfEvalDetail", "{\"mSchStuSelfEval\":{\"stuEval\":\"收获很大\"}}");
        row(evals, R.id.listView, 0);
        Activity eval = next(evals);
        assertEquals("收获很大", text(eval, R.id.tvSelfMarks));
        // Submitting without a comment shows a toast and sends nothing.
        eval.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastBody("wt0040", "setStuSelfEval"));
        answer("wt0040", "setStuSelfEval", "\"OK\"");
        answer("wt0040", "getSelfEvalDetail", "{\"mSchStuSelfEval\":{\"stuEval\":\"收获很大\",\"teaEval\":\"表现良好\"}}");
        ((EditText) eval.findViewById(R.id.etTeaMarks)).setText("表现良好");
        eval.findViewById(R.id.tvSubmit).performClick();
        settle();
        // The typed text is sent as comment; after the reload the teacher's remark is shown and
        // the button changes to the edit label.
        assertTrue(server.lastBody("wt0040", "setStuSelfEval").contains("\"comment\":\"表现良好\""));
        assertEquals("表现良好", text(eval, R.id.tvTeaMarks));
        assertEquals("修改", text(eval, R.id.tvSubmit));
        // Passing the detail's result back makes the list reload, so getSelfEvalList is asked for
        // twice in all.
        shadowOf(evals).receiveResult(shadowOf(evals).getNextStartedActivityForResult().intent,
                shadowOf(eval).getResultCode(), shadowOf(eval).getResultIntent());
        settle();
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("/wt0040/getSelfEvalList")).count());
    }

    /** Opens the check tile on a one-row page, picks two options (of the popup that open shows, if open is not 0) before either reply comes and counts the rows then shown. */
    int rowsAfterQuickTaps(AT0020 home, String tile, String module, String method, String page, int rows, int open, int a, int b) throws Exception {
        // The one-row answer is written before the tile tap, since the tap's settle loads the
        // list.
        answer(module, method, page);
        return rowsAfterTwoQuickSwitches(tile(home, R.id.gvCheck, tile), rows, open, a, b);
    }

    @Test
    public void aTabOrFilterLeftBeforeItsReplyCameAddsNoRowsToTheNextList() throws Exception {
        AT0020 home = home(tea("\"fixAssessFlg\":\"1\""));
        // Each count must stay 1, because a reply that arrives after its tab or filter was left
        // must not append rows. The first two lists open the filter popup with tvSubmit and
        // confirm it twice; the other two tap two buttons on the screen.
        assertEquals(1, rowsAfterQuickTaps(home, "辞职审批", "wt0040", "getStuQuitInfo", "{\"totalPageNo\":1,\"detailDtoList\":[{\"quitReqId\":"
                + "\"Q1\",\"stuNm\":\"李明\",\"adoptFlg\":\"9\",\"majorNm\":\"软件\",\"classNm\":\"1班\"}]}",
                R.id.listView, R.id.tvSubmit, R.id.tvSure, R.id.tvSure));
        assertEquals(1, rowsAfterQuickTaps(home, "请假审批", "wc0120", "getStuLeaveList", "{\"totalPageNo\":1,\"detailDtoList\":"
                + "[{\"wfNo\":\"W1\",\"stuNm\":\"李明\",\"adoptFlg\":\"9\"}]}", R.id.lvList, R.id.tvSubmit, R.id.tvSure, R.id.tvSure));
        // replaceFirst cuts from the comma before the S2 object to the end and closes the JSON
        // with ]}, so SALARIES keeps only the S1 row.
        assertEquals(1, rowsAfterQuickTaps(home, "薪资审核", "wc0030", "getStuSalaryList", SALARIES.replaceFirst(",\\{\"stuId\":\"S2\".*", "]}"),
                R.id.lvMyReport, 0, R.id.btnPlan, R.id.btnHasPos));
        assertEquals(1, rowsAfterQuickTaps(home, "综合评价", "wt0040", "getSelfEvalList", "{\"totalPageNo\":1,\"detailDtoList\":[{\"stuId\":\"S1\","
                + "\"stuNm\":\"李明\",\"evalFlg\":\"0\",\"classNm\":\"1班\",\"prcPeriodCtg\":\"顶岗实习\"}]}", R.id.listView, 0, R.id.btnOther, R.id.btnHasPos));
    }

    /**
     * One image attachment, reused for all three proof files of the subsidy detail.
     */
    static final String FILE = "{\"fileType\":\"1\",\"attachFileNm\":\"a.jpg\",\"filePath\":\"/img/a.jpg\"}";

    @Test
    public void theHostOpensTheSubsidyListAndASubsidyIsAgreed() throws Exception {
        home(teacher("0"));
        answer("wt0040", "getStuSubsidyReqList", "{\"totalPageNo\":1,\"detailDtoList\":[{\"subsidyApplyId\":\"SA1\","
                + "\"name\":\"李明\",\"createDt\":\"2026-12-01\",\"checkTeaConfirmCtg\":\"0\",\"approveTeaConfirmCtg\":\"0\"}]}");
        // The subsidy list is built directly after home(); checkTeaConfirmCtg "0" shows as the
        // in-progress state.
        Activity subsidies = Robolectric.buildActivity(AT0210.class).setup().get();
        settle();
        assertEquals("核算中", text(subsidies, R.id.auditState));
        subsidies.findViewById(R.id.tvSubmit).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.llAt0050FilterDept).performClick();
        // The department picker's result, code 1 with dept_id D2, fills the filter, and OK reloads
        // the list with deptId D2.
        shadowOf(subsidies).receiveResult(shadowOf(subsidies).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("dept_id", "D2").putExtra("deptNm", "信息学院"));
        filter.findViewById(R.id.tvAt0050Ok).performClick();
        settle();
        assertTrue(server.lastBody("wt0040", "getStuSubsidyReqList").contains("\"deptId\":\"D2\""));
        answer("wt0040", "getStuSubsidyReqDetail", "{\"stuPeriodInfoList\":[{\"prcPeriodCtg\":\"顶岗实习\"},"
                + "{\"prcPeriodCtg\":\"跟岗实习\"}],\"gxw0123StuInfoDto\":{\"name\":\"李明\"},\"gxw0123SubsidyApplyDetailDto\":"
                + "{\"internshipsTotalMonths\":\"6\",\"internshipsActualDays\":\"170\"},\"proveAttachFile\":" + FILE
                + ",\"cdIdAttachFile\":" + FILE + ",\"bkCdAttachFile\":" + FILE + "}");
        row(subsidies, R.id.lvMyReport, 0);
        Activity subsidy = next(subsidies);
        // Two period entries give the two-period summary, and tapping that summary lists both
        // periods.
        assertEquals("包括2个实习阶段", text(subsidy, R.id.tvPrcPeriod));
        subsidy.findViewById(R.id.rlPrcPeriod).performClick();
        Activity periods = next(subsidy);
        assertEquals(2, ((ListView) periods.findViewById(R.id.lvMajor)).getAdapter().getCount());
        subsidy.findViewById(R.id.tvSubmit).performClick();
        // Submitting with the day fields empty shows a toast and sends nothing.
        assertEquals("请输入请假缺勤天数", ShadowToast.getTextOfLatestToast());
        ((EditText) subsidy.findViewById(R.id.ediLeaveDays)).setText("1");
        ((EditText) subsidy.findViewById(R.id.ediAbsDays)).setText("2");
        answer("wt0040", "setStuSubsidyReqInfo", "\"OK\"");
        subsidy.findViewById(R.id.tvSubmit).performClick();
        tap("同意");
        settle();
        // ediLeaveDays is sent as leaveAbsenceDays and ediAbsDays as lateLeaveEarlyCnt, together
        // with checkTeaConfirmCtg "1" and the row's subsidyApplyId.
        String sent = server.lastBody("wt0040", "setStuSubsidyReqInfo");
        assertTrue(sent, sent.contains("\"checkTeaConfirmCtg\":\"1\"") && sent.contains("\"leaveAbsenceDays\":\"1\"")
                && sent.contains("\"lateLeaveEarlyCnt\":\"2\"") && sent.contains("\"subsidyApplyId\":\"SA1\""));
        assertTrue(subsidy.isFinishing());
    }

    @Test
    public void aListLeftBeforeItsReplyCameAddsNoRowsToTheNextOne() throws Exception {
        AT0020 home = home(tea("\"planFileSubmitFlg\":\"1\""));
        answer("wt0040", "getPlanSubmitStuList", PLAN_STUDENTS);
        // On the plan list, the popup opened by tvSubmit is confirmed twice; on the agreement
        // list, the two status buttons are tapped.
        assertEquals(1, rowsAfterTwoQuickSwitches(tile(home, R.id.gvReport, "任务书"), R.id.lvMyReport,
                R.id.tvSubmit, R.id.tvSure, R.id.tvSure));
        answer("wt0040", "getPrcConInfo", "{\"totalPageNo\":1,\"wt0040ClassStuDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\"}]}");
        assertEquals(1, rowsAfterTwoQuickSwitches(tile(home, R.id.gvReport, "实习协议"), R.id.lvMyReport,
                0, R.id.btnNotCommit, R.id.btnAlreadyCommit));
    }

    @Test
    public void atSziitAStudentsPlanOpensWithoutTheSubmittedCheck() throws Exception {
        home(teacher("0"));
        // With the other school id stored, a null teaConfirmFlg in the student list must not stop
        // the row from opening AT0074SZ. That screen's request starts with prcPeriodId and then
        // stuId, and it shows the not-submitted text.
        settings().edit().putString("XQ_SCH_ID", "sziit").commit();
        answer("wt0040", "getPlanSubmitStuList", PLAN_STUDENTS.replace("\"teaConfirmFlg\":\"9\"", "\"teaConfirmFlg\":null"));
        Activity students = Robolectric.buildActivity(AT0073.class, new Intent().putExtra("KEY_KBN", "STUDENT"))
                .setup().get();
        settle();
        assertEquals("实习方案", text(students, R.id.tvTitle));
        answer("wt0040", "getExtPrcPlanInfo", "[{\"planId\":\"PL1\",\"subNm\":\"实习方案\"}]");
        row(students, R.id.lvMyReport, 0);
        Activity plans = next(students);
        assertEquals(AT0074SZ.class, plans.getClass());
        assertTrue(server.lastBody("wt0040", "getExtPrcPlanInfo").startsWith("{\"prcPeriodId\":\"P1\",\"stuId\":\"S1\""));
        assertEquals("未提交", text(plans, R.id.tvDate));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainByTheNextPull() throws Exception {
        // The taller window is applied before the home screen and the lists are built.
        RuntimeEnvironment.setQualifiers("+h640dp");
        AT0020 home = home(teacher("0"));
        answer("wt0040", "getPrcConInfo", "{\"totalPageNo\":3,\"wt0040ClassStuDtoList\":[{\"stuId\":\"S1\",\"stuNm\":\"李明\"}]}");
        // totalPageNo 3 leaves pages to ask for, and code 2 makes every pull fail. The first pull
        // asks for page 2 and fails, so the second must ask for page 2 again: a body holding
        // "current_page_no":"2" yields "2".
        assertEquals("2", pageAskedForAgainAfterAFailedPullUp(tile(home, R.id.gvReport, "实习协议"), R.id.lvMyReport, "wt0040", "getPrcConInfo"));
        answer("wc0120", "getStuLeaveList", "{\"totalPageNo\":3,\"detailDtoList\":[{\"wfNo\":\"W1\",\"stuNm\":\"李明\",\"adoptFlg\":\"9\"}]}");
        assertEquals("2", pageAskedForAgainAfterAFailedPullUp(tile(home, R.id.gvCheck, "请假审批"), R.id.lvList, "wc0120", "getStuLeaveList"));
        answer("wc0030", "getStuSalaryList", SALARIES.replace("\"totalPageNo\":1", "\"totalPageNo\":3"));
        assertEquals("2", pageAskedForAgainAfterAFailedPullUp(tile(home, R.id.gvCheck, "薪资审核"), R.id.lvMyReport, "wc0030", "getStuSalaryList"));
    }
}
