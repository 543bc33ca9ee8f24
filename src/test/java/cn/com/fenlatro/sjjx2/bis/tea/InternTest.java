/*
 * Robolectric tests of the teacher's intern screens: the mail list AT0100 reached from home, the
 * intern list AT0090, the older list AT0040_old and the contact screen AT0101. Each test logs in,
 * registers paged replies built from STU with page, reaches or builds a screen, then checks row
 * texts, the intents that rows start and the bodies sent to wt0040 and wt0050. The paging tests
 * register the second page only after the first has loaded, then expect current_page_no 2 and two
 * adapter rows. Replies must be registered before the action that sends their request.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.fenlatro.sjjx2.bis.tea.activity.ChatActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0040_old;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0090;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0091;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0100;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0101;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040InternShipStuDto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Interns: the 通讯录 list, the older lists, contact details. */
public class InternTest extends AppTest {

    /**
     * One intern record. Its empty qqId is expected to show as 暂未设置. Replacing S001 and the name
     * gives the second-page record.
     */
    static final String STU = "{\"stuId\":\"S001\",\"schId\":\"jtpt\",\"name\":\"王芳\",\"gender\":\"2\",\"mobileNo\":\"13800000001\","
            + "\"classNm\":\"软件1班\",\"prcStatus\":\"[实习中]\",\"cmpNm1\":\"示例公司\",\"qqId\":\"\",\"wechatId\":\"wx01\"}";

    /**
     * Wraps one record into a page reply; with totalPageNo 2 a further page can load, and with 1
     * none remains.
     */
    static String page(int totalPageNo, String stu) {
        return "{\"totalPageNo\":" + totalPageNo + ",\"detailDtoList\":[" + stu + "]}";
    }

    /**
     * Casts the found view, so the id must name a TextView under parent.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theMailListTabListsInternsAndOpensCallsAndChatsWithOne() throws Exception {
        // Prepares the chat user jtptS001 before login; that id joins schId jtpt and stuId S001,
        // and the chat button is expected to pass it as targetId.
        ChatTest.chatUser("jtptS001", "王芳");
        AT0020 home = home(teacher("0"));
        answer("wt0040", "initBasicInfo", page(1, STU));
        answer("wt0040", "getStuInfo", "[{\"name\":\"王芳\",\"classNm\":\"软件1班\",\"cmpNm\":\"示例公司\",\"mobileNo\":\"13800000001\"}]");
        home.findViewById(R.id.llMailList).performClick();
        AT0100 list = next(home);
        // The mail list sends the current role id 01_3 with its first page request.
        assertTrue(server.lastBody("wt0040", "initBasicInfo").contains("\"roleId\":\"01_3\""));
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lvList)).getRefreshableView();
        View row = lv.getChildAt(0);
        assertEquals("王芳(S001)", text(row, R.id.tvName));
        assertEquals("示例公司", text(row, R.id.tvCompany));
        assertEquals("暂未设置", text(row, R.id.mtvQQNum));
        // CALL_PHONE is granted first, so the tap starts the tel: intent directly.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.mtvPhoneNum).performClick();
        assertEquals("tel:13800000001", shadowOf(list).getNextStartedActivity().getDataString());
        row.findViewById(R.id.mtvChat).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("jtptS001", chat.getStringExtra("targetId"));
        // Tapping the row opens AT0091, which requests getStuInfo with the tapped stuId as
        // XQ_IN_SCH_ID.
        lv.performItemClick(row, 0, 0);
        AT0091 detail = next(list);
        assertTrue(server.lastBody("wt0040", "getStuInfo").contains("\"XQ_IN_SCH_ID\":\"S001\""));
        assertEquals("示例公司", text(detail.getWindow().getDecorView(), R.id.tvCmpNm));
    }

    @Test
    public void aFilterLeftBeforeItsReplyCameAddsNoRowsToTheNextOne() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0040", "initBasicInfo", page(1, STU));
        home.findViewById(R.id.llMailList).performClick();
        // Expects one row, as the test name states: a filter left before its reply came adds
        // nothing to the next filter's rows.
        assertEquals(1, ChatTest.rowsAfterTwoQuickFilters(this, next(home)));
    }

    /** Logs in and opens the intern list, answered with the given first page. */
    private AT0090 interns(String firstPage) throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0040", "initBasicInfo", firstPage);
        // The list is built directly from an intent, not reached by a click, and settle lets its
        // first reply land.
        AT0090 list = Robolectric.buildActivity(AT0090.class, new Intent(home, AT0090.class)).setup().get();
        settle();
        return list;
    }

    @Test
    public void at0090ListsTheInternsAndOpensOne() throws Exception {
        AT0090 list = interns(page(1, STU));
        // The list request carries period P1, and getPrcInfo carries role 01_3.
        assertTrue(server.lastBody("wt0040", "initBasicInfo").contains("\"prcPeriodId\":\"P1\""));
        assertTrue(server.lastBody("wt0040", "getPrcInfo").contains("\"roleId\":\"01_3\""));
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lvTrainee)).getRefreshableView();
        assertEquals("示例公司", text(lv.getChildAt(0), R.id.tvSchNm));
        // The tvDaliy button starts a screen with the row's stuId as an extra.
        lv.getChildAt(0).findViewById(R.id.tvDaliy).performClick();
        assertEquals("S001", shadowOf(list).getNextStartedActivity().getStringExtra("stuId"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        next(list);
        assertTrue(server.lastBody("wt0040", "getStuInfo").contains("\"XQ_IN_SCH_ID\":\"S001\""));
    }

    @Test
    public void at0090PullsUpTheNextPageAndPassesTheTappedInternOn() throws Exception {
        // totalPageNo 2 on the first page allows a pull-up; the second answer returns S002.
        AT0090 list = interns(page(2, STU));
        answer("wt0040", "initBasicInfo", page(2, STU.replace("S001", "S002").replace("王芳", "李强")));
        PullToRefreshListView pull = list.findViewById(R.id.lvTrainee);
        pullUp(pull);
        assertTrue(server.lastBody("wt0040", "initBasicInfo").contains("\"current_page_no\":\"2\""));
        ListView lv = pull.getRefreshableView();
        // Two rows mean page 2 was appended to page 1, not put in its place.
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("S001", detail.getStringExtra("stuId"));
        // Both the plain stuId extra and the serialized Wt0040InternShipStuDto carry the tapped
        // intern S001.
        assertEquals("S001", ((Wt0040InternShipStuDto) detail.getSerializableExtra("stuInfoDto")).stuId);
    }

    @Test
    public void at0040OldLoadsTheNextPageFromItsFooterAndOpensOne() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0040", "initBasicInfo", page(2, STU));
        // The roleId extra names the role the old list loads for.
        AT0040_old list = Robolectric.buildActivity(AT0040_old.class,
                new Intent(home, AT0040_old.class).putExtra("roleId", "01_3")).setup().get();
        settle();
        ListView lv = list.findViewById(R.id.lvBasic);
        assertEquals("示例公司", text(lv.getChildAt(0), R.id.tvEnterprise));
        answer("wt0040", "initBasicInfo", page(2, STU.replace("S001", "S002").replace("王芳", "李强")));
        // The footer button requests the next page, which is page 2 here.
        lv.findViewById(R.id.btnLoadData).performClick();
        settle();
        assertTrue(server.lastBody("wt0040", "initBasicInfo").contains("\"current_page_no\":\"2\""));
        assertEquals(2, lv.getAdapter().getCount());
        // After page 2 of 2 has loaded, the footer is removed.
        assertEquals(0, lv.getFooterViewsCount());
        // Position 1 is the appended row, so the detail request carries S002.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        next(list);
        assertTrue(server.lastBody("wt0040", "getStuInfo").contains("\"XQ_IN_SCH_ID\":\"S002\""));
    }

    @Test
    public void contactDetailsShowTheStudentAndDialTheNumber() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wt0050", "getStudentContactWay", "[{\"name\":\"王芳\",\"gender\":\"2\",\"deptNm\":\"信息学院\",\"majorNm\":\"软件技术\","
                + "\"classNm\":\"软件1班\",\"mobileNo\":\"13800000001\",\"qqId\":\"10001\",\"wechatId\":\"wx01\"}]");
        AT0101 detail = Robolectric.buildActivity(AT0101.class,
                new Intent(home, AT0101.class).putExtra("inSchId", "S001")).setup().get();
        settle();
        assertTrue(server.lastBody("wt0050", "getStudentContactWay").contains("\"stuId\":\"S001\""));
        assertEquals("软件技术", text(detail.getWindow().getDecorView(), R.id.tvMajor));
        assertEquals("10001", text(detail.getWindow().getDecorView(), R.id.tvQQNo));
        // Granted before the tap so the dial intent starts directly.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tvPhoneNo).performClick();
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
