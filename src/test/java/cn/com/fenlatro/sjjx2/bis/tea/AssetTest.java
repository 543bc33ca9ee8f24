/*
 * Robolectric tests that drive the asset scrapping and lesson start/stop screens through their
 * popup filter, canned server replies and the activities they open, then check what each screen
 * shows and what it sends. Each test opens a tile with MessageTest.tile, taps tvSubmit to show the
 * filter popup, and fills its room and course rows through select, which always picks the first
 * row of the list it opens. Replies are queued with answer before the tap that sends the request,
 * and request bodies read back with server.lastBody show that earlier choices reached them.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.com.fenlatro.sjjx2.bis.tea.LogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asset scrapping and lab lessons, the ezy school's tiles for teachers (PTJS). */
public class AssetTest extends AppTest {

    /**
     * Holds one lesson, L1, with two classes; the lessons screen joins the class names with two
     * spaces after each, giving the tvClassNm text checked in the last test.
     */
    static final String LESSONS = "[{\"lessonId\":\"L1\",\"courseID\":\"C1\",\"courseNm\":\"机械制图\",\"teachingDate\":\"20261201\","
            + "\"coachTeaNm\":\"张老师\",\"mschClassList\":[{\"classNm\":\"机械1班\"},{\"classNm\":\"机械2班\"}]}]";

    /**
     * Returns the content of the most recent popup window shown in the application; callers use it
     * after tapping tvSubmit to reach the filter's rows and its tvSure button.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a filter row, takes the first row of the AT0270Select it opens and hands the choice back. */
    void select(Activity screen, View filter, int row) {
        // Tapping the row starts the selection screen for that row; the matching answer must
        // already be queued so its list has a first row to click.
        filter.findViewById(row).performClick();
        Activity select = next(screen);
        shadowOf((ListView) select.findViewById(R.id.lvCommonFilter)).performItemClick(0);
        ChatTest.returnTo(screen, select);
    }

    /** Opens the screen's filter and chooses the room R1 in it. */
    View filterWithRoom(Activity screen) throws Exception {
        // Shows the filter popup, so popup() below returns this screen's filter.
        screen.findViewById(R.id.tvSubmit).performClick();
        View filter = popup();
        answer("wt0130", "getRoomList", "[{\"roomId\":\"R1\",\"roomNm\":\"机加工实验室\"}]");
        select(screen, filter, R.id.llLaboratory);
        return filter;
    }

    /**
     * Asks the adapter for a row with no view to reuse, so a row can be read or clicked without
     * the ListView having laid it out.
     */
    static View row(Activity screen, int list, int position) {
        ListView rows = screen.findViewById(list);
        return rows.getAdapter().getView(position, null, rows);
    }

    /**
     * Follows one asset from the filter, to its scrapping records, to a new record, and then
     * deletes the record.
     */
    @Test
    public void theAssetsOfARoomsLessonListAndOneGetsAScrappingRecordedAndDeleted() throws Exception {
        Activity assets = MessageTest.tile(this, "ezy", LogTest.PTJS, 0, "资产管理");
        assets.findViewById(R.id.tvSubmit).performClick();
        View filter = popup();
        // With no room chosen, tvSure shows a toast instead of querying assets.
        filter.findViewById(R.id.tvSure).performClick();
        assertEquals("您还未选择实验室！", ShadowToast.getTextOfLatestToast());
        answer("wt0130", "getRoomList", "[{\"roomId\":\"R1\",\"roomNm\":\"机加工实验室\"}]");
        select(assets, filter, R.id.llLaboratory);
        answer("wt0130", "getTSchTraClsScheList", LESSONS);
        select(assets, filter, R.id.llCoz);
        assertEquals("机械制图", text(filter, R.id.tvCoz));
        answer("wt0140", "getAssetForRoomList", "[{\"assetId\":\"A1\",\"assetNm\":\"车床\",\"specModel\":\"CA6140\"}]");
        filter.findViewById(R.id.tvSure).performClick();
        settle();
        String sent = server.lastBody("wt0140", "getAssetForRoomList");
        // The request must carry both the room from the first selection and the lesson from the
        // second.
        assertTrue(sent, sent.contains("\"roomId\":\"R1\"") && sent.contains("\"lessonId\":\"L1\""));
        assertEquals("资产名称：车床", text(row(assets, R.id.lvCommonFilter, 0), R.id.tvAssetNm));
        answer("wt0140", "getTSchAssetUseList", "[{\"id\":\"U1\",\"assetNm\":\"车床\",\"specModel\":\"CA6140\","
                + "\"rejectDate\":\"2026-12-01\",\"specNum\":\"1\",\"rejectReason\":\"主轴损坏\"}]");
        // Tapping the asset opens the detail screen, which reads the getTSchAssetUseList reply
        // queued just above.
        shadowOf((ListView) assets.findViewById(R.id.lvCommonFilter)).performItemClick(0);
        Activity detail = next(assets);
        assertEquals("报废原因：主轴损坏", text(row(detail, R.id.lvList, 0), R.id.tvRejectReason));
        detail.findViewById(R.id.tvSubmit).performClick();
        Activity add = next(detail);
        add.findViewById(R.id.tvRejectDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 11 with day 5 must arrive as month 12
        // and day 05 in the rejectDate checked below.
        date.updateDate(2026, 11, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        ((EditText) add.findViewById(R.id.etNum)).setText("2");
        ((EditText) add.findViewById(R.id.etReason)).setText("刀架磨损");
        answer("wt0140", "insAndUpdForUseAss", "\"OK\"");
        add.findViewById(R.id.tvSubmit).performClick();
        settle();
        sent = server.lastBody("wt0140", "insAndUpdForUseAss");
        // The saved record gathers the asset from the list row, the course from the filter, the
        // date from the picker and the count typed into etNum.
        assertTrue(sent, sent.contains("\"assetId\":\"A1\"") && sent.contains("\"courseNm\":\"机械制图\"")
                && sent.contains("\"rejectDate\":\"2026-12-05\"") && sent.contains("\"specNum\":\"2\""));
        assertTrue(add.isFinishing());
        answer("wt0140", "delUseAss", "\"OK\"");
        // The delete button opens a confirmation dialog; only its positive button sends delUseAss,
        // with the record id U1 from the use list.
        row(detail, R.id.lvList, 0).findViewById(R.id.delBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(server.lastBody("wt0140", "delUseAss").contains("\"id\":\"U1\""));
    }

    @Test
    public void anotherRoomAsksForItsOwnLessonAgain() throws Exception {
        Activity assets = MessageTest.tile(this, "ezy", LogTest.PTJS, 0, "资产管理");
        View filter = filterWithRoom(assets);
        answer("wt0130", "getTSchTraClsScheList", LESSONS);
        select(assets, filter, R.id.llCoz);
        answer("wt0130", "getRoomList", "[{\"roomId\":\"R2\",\"roomNm\":\"电工实验室\"}]");
        select(assets, filter, R.id.llLaboratory);
        // Choosing a different room clears the course that was chosen for the first room, so
        // tvSure refuses with the course toast.
        assertEquals("", text(filter, R.id.tvCoz));
        filter.findViewById(R.id.tvSure).performClick();
        assertEquals("您还未选择课程！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLessonOfTheChosenRoomStartsAndThenEnds() throws Exception {
        Activity lessons = MessageTest.tile(this, "ezy", LogTest.PTJS, 0, "上下课");
        View filter = filterWithRoom(lessons);
        answer("wt0130", "getTSchTraClsScheList", LESSONS);
        // Unlike the asset screen, this screen lists the room's lessons after only a room is
        // chosen.
        filter.findViewById(R.id.tvSure).performClick();
        settle();
        assertEquals("上课班级：机械1班  机械2班  ", text(row(lessons, R.id.lvCommonFilter, 0), R.id.tvClassNm));
        answer("wt0130", "selAttendClass", "{\"id\":\"K1\",\"status\":\"0\",\"courseNm\":\"机械制图\"}");
        shadowOf((ListView) lessons.findViewById(R.id.lvCommonFilter)).performItemClick(0);
        Activity lesson = next(lessons);
        assertTrue(server.lastBody("wt0130", "selAttendClass").contains("\"lessonId\":\"L1\""));
        assertEquals("课程名称：机械制图", text(lesson, R.id.tvCozNm));
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.tvBegin).getVisibility());
        answer("wt0130", "setAttendClassTime", "\"OK\"");
        // This second selAttendClass reply, with status 1, is what the lesson screen shows after
        // tvBegin is tapped, so tvOff replaces tvBegin.
        answer("wt0130", "selAttendClass", "{\"id\":\"K1\",\"status\":\"1\",\"courseNm\":\"机械制图\"}");
        lesson.findViewById(R.id.tvBegin).performClick();
        settle();
        assertTrue(server.lastBody("wt0130", "setAttendClassTime").contains("\"id\":\"K1\""));
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.tvOff).getVisibility());
        assertEquals(View.GONE, lesson.findViewById(R.id.tvBegin).getVisibility());
    }
}
