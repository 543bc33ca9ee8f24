/*
 * Robolectric tests for the chat screens, the screen that adds students to a chat group, and the
 * address book. JMessageClient holds the chat state that the tests check. chatUser registers and
 * logs in a chat account before the teacher's home is opened. members reads a group conversation's
 * member names back after a screen has added people. addToGroup and addressBook stub getStuList
 * with the STUDENT template and open a screen built directly. search drives the separate search
 * screen and hands its result back through returnTo before the request is checked.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.activity.AddToChatActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.ChatActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.ConversationListActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SearchFriendActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SelectFriendActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0103;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, adding students to a chat group, the older address book. */
public class ChatTest extends AppTest {

    /**
     * A callback that discards register and login results, so chatUser neither waits for nor
     * checks their status.
     */
    static final BasicCallback IGNORED = new BasicCallback() {
        @Override
        public void gotResult(int status, String desc) {
        }
    };

    /** A user who has logged in to chat once (as the student app does), under that nickname. */
    static void chatUser(String userName, String nickname) {
        // The account registers and logs in with the same password. The nickname is then set on
        // getMyInfo, meaning on the account just logged in.
        JMessageClient.register(userName, "pwd", IGNORED);
        JMessageClient.login(userName, "pwd", IGNORED);
        JMessageClient.getMyInfo().setNickname(nickname);
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so a message list reads as its texts, for
            // example "[text]".
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }

    static List<String> members(long groupId) {
        List<String> names = new ArrayList<>();
        // The target info is cast to GroupInfo, which assumes a group conversation with this id
        // already exists.
        for (UserInfo member : ((GroupInfo) JMessageClient.getGroupConversation(groupId).getTargetInfo()).getGroupMembers()) {
            names.add(member.getUserName());
        }
        return names;
    }

    /** Hands the answer of a picker back to the screen that started it. */
    static void returnTo(Activity from, Activity picker) {
        // Passes the picker's own result code and intent back against the request that started the
        // picker.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static ListView rows(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.lvList)).getRefreshableView();
    }

    AddToChatActivity addToGroup(long groupId, String stuId, String name) throws Exception {
        // STUDENT takes the stuId first and the name second.
        answer("wt0050", "getStuList", String.format(STUDENT, stuId, name));
        // The group is chosen only by the groupId extra, as a long.
        AddToChatActivity add = Robolectric.buildActivity(AddToChatActivity.class,
                new Intent().putExtra("groupId", groupId)).setup().get();
        settle();
        return add;
    }

    AT0103 addressBook(String stuId, String name) throws Exception {
        answer("wt0050", "getStuList", String.format(STUDENT, stuId, name));
        AT0103 book = Robolectric.buildActivity(AT0103.class).setup().get();
        settle();
        return book;
    }

    /** Searches the address book for a name, as the user does through the search screen. */
    void search(AT0103 book, String name) {
        // Tapping the search field opens a separate search screen instead of editing in place. The
        // text is typed there and its result is returned to the book.
        book.findViewById(R.id.etSearch).performClick();
        Activity search = next(book);
        ((EditText) search.findViewById(R.id.etSearch)).setText(name);
        search.findViewById(R.id.tvSubmit).performClick();
        returnTo(book, search);
        settle();
        assertTrue(server.lastBody("wt0050", "getStuList").contains("\"searchText\":\"" + name + "\""));
    }

    /** Applies the filter twice before either reply comes and counts the rows then shown. */
    static int rowsAfterTwoQuickFilters(AppTest test, Activity screen) {
        // Where GraduationTest passes 0, this passes tvFilter, and the filter's OK button stands
        // for both quick switches. A result of 1 means the reply to the first filter added no rows
        // to the second.
        return test.rowsAfterTwoQuickSwitches(screen, R.id.lvList, R.id.tvFilter, R.id.tvAt0050Ok, R.id.tvAt0050Ok);
    }

    @Test
    public void aFilterLeftBeforeItsReplyCameAddsNoRowsToTheNextOne() throws Exception {
        home(teacher("0"));
        assertEquals(1, rowsAfterTwoQuickFilters(this, addressBook("S044", "郑同学")));
        assertEquals(1, rowsAfterTwoQuickFilters(this, addToGroup(18L, "S018", "冯同学")));
    }

    @Test
    public void aPageOfStudentsThatFailedToLoadIsAskedForAgainByTheNextPull() throws Exception {
        home(teacher("0"));
        // Three pages are claimed, so the pull after page 1 has a further page to ask for.
        answer("wt0050", "getStuList", String.format(STUDENT, "S019", "褚同学").replace("\"totalPageNo\":1", "\"totalPageNo\":3"));
        AddToChatActivity add = Robolectric.buildActivity(AddToChatActivity.class, new Intent().putExtra("groupId", 19L)).setup().get();
        settle();
        assertEquals("2", pageAskedForAgainAfterAFailedPullUp(add, R.id.lvList, "wt0050", "getStuList"));
    }

    static final String STUDENT = "{\"totalPageNo\":1,\"detailDtoList\":[{\"schId\":\"jtpt\",\"stuId\":\"%s\","
            + "\"stuNm\":\"%s\",\"classNm\":\"机电1班\",\"majorId\":\"M1\",\"classId\":\"C1\",\"gender\":\"1\"}]}";

    @Test
    public void aTextSentInAConversationIsThereWhenItIsOpenedAgainFromTheMessageTab() throws Exception {
        // The student's chat account exists before the teacher logs in, so the chat has a target.
        chatUser("jtptS015", "陈同学");
        AT0020 home = home(teacher("0"));
        Intent intent = new Intent(home, ChatActivity.class).putExtra("targetId", "jtptS015")
                .putExtra("convTitle", "陈同学").putExtra("targetAppKey", "key").putExtra("fromGroup", false);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.etMessage)).setText("  ");
        chat.findViewById(R.id.btnSend).performClick();
        assertTrue("an empty text is not sent", JMessageClient.getSingleConversation("jtptS015") == null);
        ((EditText) chat.findViewById(R.id.etMessage)).setText("明天交周记");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("[明天交周记]", texts(chat.findViewById(R.id.lvMessage)).toString());
        // Leaves the chat and opens the message tab from home. The conversation is then found by
        // its title, not by its position.
        home.findViewById(R.id.llChat).performClick();
        ConversationListActivity list = next(home);
        ListView conversations = list.findViewById(R.id.lvConversation);
        shadowOf(conversations).performItemClick(texts(conversations).indexOf("陈同学"));
        ChatActivity again = next(list);
        assertEquals("陈同学", ((TextView) again.findViewById(R.id.tvTitle)).getText().toString());
        // The reopened chat shows the same one message, so the text sent earlier was kept in the
        // conversation.
        assertEquals("[明天交周记]", texts(again.findViewById(R.id.lvMessage)).toString());
    }

    @Test
    public void studentsPickedByMajorAndClassJoinTheGroup() throws Exception {
        chatUser("jtptS016", "王同学");
        // Adds deptId to the teacher's data before login.
        home(HomeTest.with(teacher("0"), "\"deptId\":\"D01\""));
        AddToChatActivity add = addToGroup(16L, "S016", "王同学");
        answer("wc0020", "getMajorList", "[{\"majorId\":\"M1\",\"majorNm\":\"机电一体化\"}]");
        answer("wt0050", "getClassList", "[{\"classId\":\"C1\",\"classNm\":\"机电1班\"}]");
        add.findViewById(R.id.tvFilter).performClick();
        // The filter is a PopupWindow, so its views are reached through the application's latest
        // popup rather than through the activity.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.llAt0050FilterMajor).performClick();
        Activity major = next(add);
        shadowOf((ListView) major.findViewById(R.id.lvMajor)).performItemClick(0);
        // Each picker's choice must be handed back before the next picker opens, or
        // getNextStartedActivityForResult would pair the wrong request.
        returnTo(add, major);
        filter.findViewById(R.id.llAt0050FilterClass).performClick();
        Activity cls = next(add);
        shadowOf((ListView) cls.findViewById(R.id.lvClass)).performItemClick(0);
        returnTo(add, cls);
        filter.findViewById(R.id.tvAt0050Ok).performClick();
        settle();
        String sent = server.lastBody("wt0050", "getStuList");
        assertTrue(sent, sent.contains("\"majorId\":\"M1\"") && sent.contains("\"classId\":\"C1\""));
        // The batch button switches the rows to checkboxes. The first row is then checked, and
        // sure asks for confirmation in an AlertDialog.
        add.findViewById(R.id.batchAdd).performClick();
        settle();
        rows(add).getChildAt(0).findViewById(R.id.mCheckBox).performClick();
        add.findViewById(R.id.sure).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The added student joins under the chat name formed from schId and stuId.
        assertEquals("[jtptS016]", members(16L).toString());
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStudentsTeacherJoinsTheGroupOnceOnly() throws Exception {
        chatUser("jtptT017", "刘老师");
        home(teacher("0"));
        AddToChatActivity add = addToGroup(17L, "S017", "孙同学");
        answer("ws0050", "getStuList", "{\"schTeaDtoList\":[{\"schId\":\"jtpt\",\"teaId\":\"T017\","
                + "\"teaNm\":\"刘老师\",\"teaRoleId\":\"01_3\",\"mobileNo\":\"13900000000\"}]}");
        // The same teacher is added twice. The first add reports success, and the second shows the
        // toast for someone already in the group, while members still holds one entry.
        for (String toast : new String[]{"已添加", "该用户已在群聊中"}) {
            shadowOf(rows(add)).performItemClick(0);
            SelectFriendActivity teachers = next(add);
            ListView list = teachers.findViewById(R.id.lvInternshipApplication);
            assertEquals("刘老师", ((TextView) list.getChildAt(0).findViewById(R.id.mtvName)).getText().toString());
            list.getChildAt(0).findViewById(R.id.mibAddToChat).performClick();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        assertTrue(server.lastBody("ws0050", "getStuList").contains("\"stuId\":\"S017\""));
        assertEquals("[jtptT017]", members(17L).toString());
    }

    @Test
    public void theAddressBookFindsAStudentByNameAndOpensTheChat() throws Exception {
        chatUser("jtptS041", "赵同学");
        home(teacher("0"));
        AT0103 book = addressBook("S041", "赵同学");
        // A single character is enough to search. The request must carry it as searchText.
        search(book, "赵");
        answer("wc0040", "getStuContactTeaList", "{\"schTeaDtoList\":[{\"schId\":\"jtpt\",\"teaId\":\"T001\","
                + "\"teaNm\":\"张老师\",\"teaRoleId\":\"01_3\",\"mobileNo\":\"13800000000\"}]}");
        shadowOf(rows(book)).performItemClick(0);
        SearchFriendActivity card = next(book);
        assertEquals("赵同学的通讯录", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(server.lastBody("wc0040", "getStuContactTeaList").contains("\"stuId\":\"S041\""));
        // The contact card's send-message row opens a chat titled with the student's name.
        card.findViewById(R.id.llSendMessage).performClick();
        ChatActivity chat = next(card);
        assertEquals("赵同学", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aNameThatMatchesNobodyShowsTheEmptyState() throws Exception {
        home(teacher("0"));
        AT0103 book = addressBook("S042", "钱同学");
        // Registered after the book's first load, so only the search gets this reply. With
        // totalPageNo 0, the noData text replaces the list.
        answer("wt0050", "getStuList", "{\"totalPageNo\":0,\"noData\":\"暂无学生\"}");
        search(book, "周");
        assertEquals(View.VISIBLE, book.findViewById(R.id.tvNoData).getVisibility());
        assertEquals("暂无学生", ((TextView) book.findViewById(R.id.tvNoData)).getText().toString());
        assertEquals(View.GONE, book.findViewById(R.id.lvList).getVisibility());
    }

    @Test
    public void aStudentWithNoPhoneIsListedButCannotBeChattedWithBeforeLoggingInToChat() throws Exception {
        home(teacher("0"));
        AT0103 book = addressBook("S043", "吴同学");
        View row = rows(book).getChildAt(0);
        assertEquals("吴同学(S043)", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // No chatUser call is made for this student, so tapping chat shows the not-yet-logged-in
        // toast instead of opening a chat.
        row.findViewById(R.id.mtvChat).performClick();
        assertEquals("该用户暂时还没有登录使用", ShadowToast.getTextOfLatestToast());
    }
}
