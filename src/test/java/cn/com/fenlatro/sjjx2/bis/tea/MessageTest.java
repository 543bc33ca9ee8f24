/*
 * Exercises the message boards, new posts, the school–enterprise contacts and the notice publisher
 * through their screens, priming server replies and reading back the recorded request bodies. tile
 * is the shared entry: it logs in, can switch school and role, and taps a home grid tile found by
 * its text. row, calls and pickPicture then read the board's first post, count recorded requests
 * of one method and hand a screen a picked picture. PAGE nests SUBJECT, which nests REPLY, so one
 * board page holds one post with one reply; post changes that post's open flag by string replace.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0090;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import static cn.com.fenlatro.sjjx2.bis.tea.LogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message boards, publishing a notice, school–enterprise contacts. */
public class MessageTest extends AppTest {

    static final String REPLY = "{\"replyUserNm\":\"张老师\",\"photoPathM\":\"\",\"replyContent\":\"先去人事处报到\","
            + "\"replyDt\":\"2026-12-02\"}";
    /**
     * replyCnt is 7 while the list holds one reply; the screens are expected to show the count
     * field (7条回复), not the list length.
     */
    static final String SUBJECT = "{\"subjectId\":\"B1\",\"name\":\"李雷\",\"photoPathM\":\"\",\"content\":\"实习单位在哪里报到？\","
            + "\"subjectDt\":\"2026-12-01\",\"prcPeriodCtg\":\"顶岗实习\",\"identityCtg\":\"01\",\"replyCnt\":7,\"openFlg\":\"1\","
            + "\"replyDtoList\":[" + REPLY + "]}";
    static final String PAGE = "{\"totalPageNo\":1,\"noData\":\"暂无留言\",\"detailDtoList\":[" + SUBJECT + "]}";
    /**
     * The only period, P2; the period picker is tapped at row 1 to choose it, so one row comes
     * before it in that list.
     */
    static final String PERIODS = "[{\"prcPeriodId\":\"P2\",\"prcPeriodCtg\":\"毕业实习\",\"signInRate\":\"1\","
            + "\"termBeginDate\":\"20260901\",\"termEndDate\":\"20270115\"}]";

    /**
     * Logs in, takes the given school as its login leaves it (null keeps the test school), switches to
     * the given role so that the home screen builds its tiles again, and taps a tile of its last grid.
     */
    static <T extends Activity> T tile(AppTest test, String school, String teacher, int role, String text) throws Exception {
        AT0020 home = test.home(teacher);
        // When a school is given it is written to settings after login, and the role change dialog
        // then rebuilds the tiles for that school; its getPrcPeriodId reply is primed first.
        if (school != null) {
            test.settings().edit().putString("XQ_SCH_ID", school).commit();
            test.answer("wc0010", "getPrcPeriodId", "[\"P1\"]");
            home.findViewById(R.id.tvChangeId).performClick();
            // role is the index of the item tapped in the change dialog.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(role);
            test.settle();
        }
        // The tile is found by its text through HomeTest.tiles, so tests do not depend on tile
        // order; text that is absent gives index -1.
        shadowOf((GridView) home.findViewById(R.id.gvOther)).performItemClick(HomeTest.tiles(home, R.id.gvOther).indexOf(text));
        return test.next(home);
    }

    static View row(Activity board) {
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.lvMyReport)).getRefreshableView();
        // Builds a new view for the first post from the adapter; the tests click inside it just as
        // they would on the shown row.
        return list.getAdapter().getView(0, null, list);
    }

    int calls(String method) {
        // Counts the recorded requests of one method; taking the count before and after a step
        // shows whether the step sent one more.
        return (int) server.requests().stream().filter(r -> method.equals(r.wsMethod)).count();
    }

    /** Taps the add cell of the picture grid and hands back a picture as the system picker would. */
    void pickPicture(Activity screen) throws Exception {
        // The three bytes give the screen a real, non-empty file to read from the picked Uri.
        File picture = tmp.newFile("notice.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        RecyclerView grid = screen.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage).performClick();
        // The picker result is delivered by hand with the file's Uri, and settle lets the upload
        // that follows finish.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    @Test
    public void theBoardListsMessagesOneOpensWithItsRepliesAndRepliesAndOpeningAreSent() throws Exception {
        answer("wc0110", "getTeaMsgList", PAGE);
        Activity board = tile(this, null, teacher("0"), 0, "留言板");
        // The main board sends bbsId 1 and acceptRoleId 01; the school–enterprise board below
        // sends 03 instead.
        String sent = server.lastBody("wc0110", "getTeaMsgList");
        assertTrue(sent, sent.contains("\"bbsId\":\"1\"") && sent.contains("\"acceptRoleId\":\"01\""));
        assertEquals("留言板", text(board, R.id.tvTitle));
        View row = row(board);
        assertEquals("实习单位在哪里报到？", text(row, R.id.tvContent));
        assertEquals("学生", text(row, R.id.tvIdentity));
        assertEquals("7条回复", text(row, R.id.tvReplyCnt));
        answer("wc0110", "getBbsReplyList", "{\"detailDtoList\":[" + REPLY + "]}");
        row.findViewById(R.id.tvReplyCnt).performClick();
        Activity info = next(board);
        // The detail screen also takes its count from replyCnt.
        assertEquals("全部回复7条", text(info, R.id.tvReplyCnt));
        ListView replies = info.findViewById(R.id.listView);
        assertEquals("先去人事处报到", text(replies.getAdapter().getView(0, null, replies), R.id.tvContent));
        // The text of the toBeOpen reply is what the board shows as its toast.
        answer("wc0110", "toBeOpen", "\"已关闭\"");
        row.findViewById(R.id.toBeOpen).performClick();
        settle();
        assertTrue(server.lastBody("wc0110", "toBeOpen").contains("\"subjectId\":\"B1\""));
        assertEquals("已关闭", ShadowToast.getTextOfLatestToast());
        // The row is built again after the toggle so that the reply button belongs to a fresh
        // view.
        row(board).findViewById(R.id.btn_subminting).performClick();
        Activity reply = next(board);
        assertEquals("回复李雷", text(reply, R.id.tvTitle));
        ((EditText) reply.findViewById(R.id.etContent)).setText("带上三方协议");
        answer("wc0110", "createBbsReply", "\"OK\"");
        // Counted before submitting, so the one extra request after returning proves the board
        // reloaded its list.
        int lists = calls("getTeaMsgList");
        reply.findViewById(R.id.tvSubmit).performClick();
        settle();
        sent = server.lastBody("wc0110", "createBbsReply");
        assertTrue(sent, sent.contains("\"subjectId\":\"B1\"") && sent.contains("\"replyContent\":\"带上三方协议\""));
        ChatTest.returnTo(board, reply);
        settle();
        assertEquals("the board reads its list again", lists + 1, calls("getTeaMsgList"));
    }

    /** Opens the board's one post, with the given open flag, on its reply screen. */
    Activity post(String openFlg) throws Exception {
        // PAGE holds a single openFlg, so this replace sets the flag of its only post.
        answer("wc0110", "getTeaMsgList", PAGE.replace("\"openFlg\":\"1\"", "\"openFlg\":\"" + openFlg + "\""));
        Activity board = tile(this, null, teacher("0"), 0, "留言板");
        answer("wc0110", "getBbsReplyList", "{\"detailDtoList\":[" + REPLY + "]}");
        row(board).findViewById(R.id.tvReplyCnt).performClick();
        return next(board);
    }

    @Test
    public void aClosedPostOpenedFromItsScreenOffersToCloseIt() throws Exception {
        // Flag 0 offers 公开, and after a successful toBeOpen the button switches to 关闭.
        Activity info = post("0");
        assertEquals("公开", text(info, R.id.tvSubmit));
        answer("wc0110", "toBeOpen", "\"已公开\"");
        info.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertEquals("关闭", text(info, R.id.tvSubmit));
    }

    @Test
    public void aReplyWrittenFromAPostsScreenReloadsItsReplies() throws Exception {
        Activity info = post("1");
        info.findViewById(R.id.btn_subminting).performClick();
        Activity reply = next(info);
        ((EditText) reply.findViewById(R.id.etContent)).setText("带上三方协议");
        answer("wc0110", "createBbsReply", "\"OK\"");
        reply.findViewById(R.id.tvSubmit).performClick();
        settle();
        // Counted after the submit has settled, so only the reload on returning is measured.
        int lists = calls("getBbsReplyList");
        ChatTest.returnTo(info, reply);
        settle();
        assertEquals(lists + 1, calls("getBbsReplyList"));
    }

    @Test
    public void aNewMessageIsPostedForThePeriodChosenWithItsPicture() throws Exception {
        answer("wc0110", "getTeaMsgList", PAGE);
        Activity board = tile(this, null, teacher("0"), 0, "留言板");
        board.findViewById(R.id.ibAddOrEdit).performClick();
        Activity add = next(board);
        // Primed before the picker opens, because the picker reads the periods when it starts.
        answer("wt0040", "getPrcInfo", PERIODS);
        add.findViewById(R.id.rlChoosePrcPeriod).performClick();
        Activity periods = next(add);
        shadowOf((ListView) periods.findViewById(R.id.lvCommonFilter)).performItemClick(1);
        ChatTest.returnTo(add, periods);
        assertEquals("毕业实习", text(add, R.id.tvEnterprise));
        // The upload reply is a file in the answers folder holding the server path; the sent image
        // info must carry that path.
        Files.write(new File(answers, "UploadServlet.json").toPath(), "upload/tmp/notice.jpg".getBytes(StandardCharsets.UTF_8));
        pickPicture(add);
        ((EditText) add.findViewById(R.id.etUserName)).setText("下周一交实习周记");
        answer("wc0110", "createBbsSubject", "\"OK\"");
        add.findViewById(R.id.tvSubmit).performClick();
        settle();
        // The subject and the images travel as JSON strings inside fields of the body, so they are
        // read with getString and searched as text.
        JSONObject sent = new JSONObject(server.lastBody("wc0110", "createBbsSubject"));
        String subject = sent.getString("bbsSubjectInfoJSON");
        // Posts from the main board carry no acceptRoleId.
        assertTrue(subject, subject.contains("\"prcPeriodId\":\"P2\"") && subject.contains("\"bbsId\":\"1\"")
                && subject.contains("\"content\":\"下周一交实习周记\"") && !subject.contains("acceptRoleId"));
        assertTrue(sent.getString("bbsImgInfoJSON"), sent.getString("bbsImgInfoJSON").contains("\"filePath\":\"upload/tmp/notice.jpg\""));
        int lists = calls("getTeaMsgList");
        ChatTest.returnTo(board, add);
        settle();
        assertEquals(lists + 1, calls("getTeaMsgList"));
    }

    @Test
    public void aPictureThatFailsToUploadSaysSo() throws Exception {
        answer("wc0110", "getTeaMsgList", PAGE);
        Activity board = tile(this, null, teacher("0"), 0, "留言板");
        board.findViewById(R.id.ibAddOrEdit).performClick();
        Activity add = next(board);
        // No upload answer is written in this test, so the upload fails and a toast reports it.
        pickPicture(add);
        assertEquals("上传失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoardWhoseListFailsToLoadAsksForItOnceAndOpensNoReply() throws Exception {
        answer("wc0110", "getTeaMsgList", 2, "服务器维护中");
        Activity board = tile(this, null, teacher("0"), 0, "留言板");
        // One request only: the failed list is not asked for again.
        assertEquals(1, calls("getTeaMsgList"));
        // The reply box stays hidden because no row was opened for replying.
        assertEquals(View.GONE, board.findViewById(R.id.editTextBody).getVisibility());
    }

    @Test
    public void theSchoolEnterpriseBoardFiltersByReplyStatusAndPostsToEnterprises() throws Exception {
        answer("wc0110", "getTeaMsgList", PAGE);
        Activity board = tile(this, "sjzpc", teacher("0"), 0, "校企留言板");
        assertEquals("校企留言板", text(board, R.id.tvTitle));
        assertTrue(server.lastBody("wc0110", "getTeaMsgList").contains("\"acceptRoleId\":\"03\""));
        board.findViewById(R.id.tvSubmit).performClick();
        Activity status = next(board);
        // Status row 1 shows as 未回复 and is sent as replyFlg 0.
        shadowOf((ListView) status.findViewById(R.id.lvCommonFilter)).performItemClick(1);
        ChatTest.returnTo(board, status);
        settle();
        assertEquals("未回复", text(board, R.id.tvSubmit));
        assertTrue(server.lastBody("wc0110", "getTeaMsgList").contains("\"replyFlg\":\"0\""));
        board.findViewById(R.id.ibAddOrEdit).performClick();
        Activity add = next(board);
        ((EditText) add.findViewById(R.id.etUserName)).setText("请企业老师确认考勤");
        answer("wc0110", "createBbsSubject", "\"OK\"");
        add.findViewById(R.id.tvSubmit).performClick();
        settle();
        // A post from this board carries acceptRoleId 03, unlike one from the main board.
        assertTrue(new JSONObject(server.lastBody("wc0110", "createBbsSubject")).getString("bbsSubjectInfoJSON")
                .contains("\"acceptRoleId\":\"03\""));
    }

    @Test
    public void theSchoolEnterpriseContactsListBothSidesAndARowCallsItsPhone() throws Exception {
        // The reply holds one enterprise contact and a list of school teachers.
        answer("ws0050", "getTeaList", "{\"cmpTeaDto\":{\"cmpId\":\"E1\",\"cmpNm\":\"华北机械厂\",\"empNm\":\"王师傅\","
                + "\"mobileNo\":\"13800000001\"},\"schTeaDtoList\":[{\"teaId\":\"T2\",\"teaNm\":\"赵老师\",\"teaRoleId\":\"09\","
                + "\"mobileNo\":\"13800000002\",\"qqId\":\"10001\"}]}");
        Activity contacts = tile(this, "sjzpc", teacher("0"), 0, "校企通讯录");
        ListView list = contacts.findViewById(R.id.lvTea);
        // Row 0 is the enterprise side, showing the company name; the school teachers follow from
        // row 1.
        assertEquals("华北机械厂", text(list.getAdapter().getView(0, null, list), R.id.tvIdentity));
        View school = list.getAdapter().getView(1, null, list);
        assertEquals("赵老师", text(school, R.id.tvName));
        assertEquals("班主任", text(school, R.id.tvIdentity));
        assertEquals("QQ：10001", text(school, R.id.tvQQ));
        shadowOf(list).performItemClick(1);
        // Tapping a school row starts an intent whose data is a tel: Uri of that teacher's mobile
        // number.
        assertEquals(Uri.parse("tel:13800000002"), shadowOf(contacts).getNextStartedActivity().getData());
    }

    @Test
    public void aNoticeLoadsItsKindsNeedsATitleAndIsSentWithItsUploadedPicture() throws Exception {
        // The login reply is edited so that the default actor becomes 06, and the notice screen is
        // then built directly rather than reached from a tile.
        home(teacher("0").replace("\"01_3\",\"actorNm\":\"校内指导教师\"", "\"06\",\"actorNm\":\"教务处\""));
        answer("wst0030", "getNoticeKindCtg", "[{\"subCd\":\"01\",\"subNm\":\"教学通知\"}]");
        AC0090 notice = Robolectric.buildActivity(AC0090.class).setup().get();
        // settle lets the notice kinds request finish before the form is filled in.
        settle();
        ((EditText) notice.findViewById(R.id.etNoticeContent)).setText("周五下午全体教师开会");
        notice.findViewById(R.id.tvSubmit).performClick();
        // Submitting with content but no title only shows the empty-title toast.
        assertEquals("通知标题不能为空哦...", ShadowToast.getTextOfLatestToast());
        ((EditText) notice.findViewById(R.id.etNoticeTitle)).setText("会议通知");
        pick(notice, R.id.tvNoticeType, R.id.lvCommonFilter, 0);
        pick(notice, R.id.tvNoticeScope, R.id.lvCommonFilter, 0);
        ((RadioButton) notice.findViewById(R.id.teaRb)).setChecked(true);
        Files.write(new File(answers, "UploadServlet.json").toPath(), "upload/tmp/notice.jpg".getBytes(StandardCharsets.UTF_8));
        pickPicture(notice);
        answer("wst0030", "createNoticeInfo", "\"OK\"");
        notice.findViewById(R.id.tvSubmit).performClick();
        settle();
        String sent = server.lastBody("wst0030", "createNoticeInfo");
        // scopeCtg and noticeKindId come from row 0 of each picker, identityCtg 02 from the
        // teacher radio button, and actorId 06 from the edited login.
        assertTrue(sent, sent.contains("\"scopeCtg\":\"01\"") && sent.contains("\"identityCtg\":\"02\"")
                && sent.contains("\"noticeTitle\":\"会议通知\"") && sent.contains("\"actorId\":\"06\"")
                && sent.contains("\"noticeKindId\":\"01\""));
        // fileList holds the path from the upload answer, not the local file.
        assertEquals("the server's path of the upload", "[\"upload/tmp/notice.jpg\"]", new JSONObject(sent).getString("fileList"));
        assertEquals(88, shadowOf(notice).getResultCode());
    }

    @Test
    public void choosingDepartmentsAgainSendsOnlyTheNewChoice() throws Exception {
        home(teacher("0").replace("\"01_3\",\"actorNm\":\"校内指导教师\"", "\"06\",\"actorNm\":\"教务处\""));
        answer("wst0030", "getNoticeKindCtg", "[{\"subCd\":\"01\",\"subNm\":\"教学通知\"}]");
        answer("wt0110", "getDeptList", "[{\"deptId\":\"D1\",\"deptNm\":\"机电学院\"},{\"deptId\":\"D2\",\"deptNm\":\"信息学院\"}]");
        AC0090 notice = Robolectric.buildActivity(AC0090.class).setup().get();
        settle();
        ((EditText) notice.findViewById(R.id.etNoticeTitle)).setText("会议通知");
        ((EditText) notice.findViewById(R.id.etNoticeContent)).setText("周五下午院系开会");
        pick(notice, R.id.tvNoticeType, R.id.lvCommonFilter, 0);
        // Scope row 1 is the choice that leads to picking departments.
        pick(notice, R.id.tvNoticeScope, R.id.lvCommonFilter, 1);
        for (int[] rows : new int[][]{{0}, {0, 1}}) {   // D1; then again: D1 comes checked, untick it and tick D2
            // Each pass opens the department picker anew and delivers its result by hand.
            notice.findViewById(R.id.tvDepartment).performClick();
            Activity depts = next(notice);
            for (int row : rows) {
                shadowOf((ListView) depts.findViewById(R.id.lvCommonFilter)).performItemClick(row);
            }
            depts.findViewById(R.id.tvSubmit).performClick();
            ChatTest.returnTo(notice, depts);
        }
        assertEquals("信息学院", text(notice, R.id.tvDepartment));
        ((RadioButton) notice.findViewById(R.id.teaRb)).setChecked(true);
        answer("wst0030", "createNoticeInfo", "\"OK\"");
        notice.findViewById(R.id.tvSubmit).performClick();
        settle();
        // Only D2 is sent: the second pass replaced the first choice instead of adding to it.
        assertEquals("[\"D2\"]", new JSONObject(server.lastBody("wst0030", "createNoticeInfo")).getString("deptIdOrMajorIdOrClassIds"));
    }
}
