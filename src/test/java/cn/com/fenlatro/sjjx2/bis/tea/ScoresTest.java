/*
 * Exercises the assessment score sheet and the score detail screen under Robolectric, against
 * stubbed replies for the wt service method getStuAssessResultList. Each scenario builds the reply
 * from two item constants, one with reviewCtg 2 and one with reviewCtg 1, and nulls one item's
 * score so that row can be typed into. A scenario opens the home screen as teacher "0" before the
 * sheet, drives score entry, picture upload and submit, and then checks the toasts, the body sent
 * to updStuAssessResult and the screen's result. The detail scenario flattens the detail list into
 * one string and checks the order of its heading, item and remark rows.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchExtPrcAssessResult;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0091AddScores;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0091ScoresDetail;
import cn.com.fenlatro.sjjx2.bis.tea.wc0040.Wc0040StuExtPrcDetailDto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Assessment scores: the score sheet with its picture, and the score detail. */
public class ScoresTest extends AppTest {

    /**
     * reviewCtg 2 item with maxScore 20 and score 18. The detail scenario shows it under the
     * teacher-assessment heading as "content(20分)=18分", and the sheet lists it in lvSchPrcScores.
     */
    static final String TEACHER_ITEM = "{\"reviewId\":\"R1\",\"reviewCtg\":\"2\",\"reviewContent\":\"工作态度\","
            + "\"reviewStandard\":\"按时出勤\",\"maxScore\":20,\"score\":18}";
    /**
     * reviewCtg 1 item whose score of 15 stays fixed on the sheet and counts toward the total.
     */
    static final String LEADER_ITEM = "{\"reviewId\":\"R2\",\"reviewCtg\":\"1\",\"reviewContent\":\"团队协作\",\"maxScore\":20,\"score\":15}";

    /**
     * Wraps the comma-joined item objects in a full reply with a remark, zero proportions and an
     * empty resultFileList, so the sheet starts with no picture, which the no-picture submit
     * scenario relies on.
     */
    static String sheet(String items) {
        return "{\"resultDDtoList\":[" + items + "],\"reviewerRemark\":\"表现良好\","
                + "\"mSchExtPrcPeriod\":{\"schProport\":0,\"cmpProport\":0},\"resultFileList\":[]}";
    }

    /** The score sheet as its host opens it for a student already scored (schFlg 1 in the detail). */
    private AT0091AddScores sheet() throws Exception {
        // The only "18" in the teacher item is its score, so replace turns it into a null score
        // without touching reviewId or maxScore.
        return sheetOf(TEACHER_ITEM.replace("18", "null") + "," + LEADER_ITEM);
    }

    /**
     * The detail DTO carries schFlg "1" under the extra named searchKeyWord, while the plain
     * schFlg extra is "0". Both are passed exactly as the host screen would pass them.
     */
    private AT0091AddScores sheetOf(String items) throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wc0040", "getStuAssessResultList", sheet(items));
        Wc0040StuExtPrcDetailDto detail = new Wc0040StuExtPrcDetailDto();
        detail.mSchExtPrcAssessResult = new MSchExtPrcAssessResult();
        detail.mSchExtPrcAssessResult.schFlg = "1";
        Intent intent = new Intent(home, AT0091AddScores.class).putExtra("stuId", "S001").putExtra("prcPeriodId", "P1")
                .putExtra("schFlg", "0").putExtra("searchKeyWord", detail);
        AT0091AddScores scores = Robolectric.buildActivity(AT0091AddScores.class, intent).setup().get();
        // Lets the getStuAssessResultList reply be applied before the scenario reads the lists.
        settle();
        return scores;
    }

    /**
     * Focuses the field before setting its text, as typing would, so the screen's checks run on an
     * input that has focus.
     */
    private static void enter(EditText score, String text) {
        score.requestFocus();
        score.setText(text);
    }

    @Test
    public void theTeacherScoresAddsAPictureAndSavesThem() throws Exception {
        AT0091AddScores scores = sheet();
        // Row 0 of lvSchPrcScores is the teacher item whose score was nulled.
        EditText score = ((ListView) scores.findViewById(R.id.lvSchPrcScores)).getChildAt(0).findViewById(R.id.score);
        // 25 is above maxScore 20, so the sheet shows the invalid-score toast and puts "0" back in
        // the field.
        enter(score, "25");
        assertEquals("输入的分数不符合规范，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("0", score.getText().toString());
        // 18 is within range, so the total becomes 18 plus the leader's 15, shown as "33.0".
        enter(score, "18");
        // the total counts the leader's 15 as it did at load
        assertEquals("33.0", ((TextView) scores.findViewById(R.id.tvTotalScore)).getText().toString());

        scores.findViewById(R.id.mCheckBox).performClick();
        settle();
        RecyclerView pictures = scores.findViewById(R.id.recycler);
        // Child 0 of the picture grid is its add cell, and tapping it starts an ACTION_GET_CONTENT
        // pick for a result.
        pictures.getChildAt(0).findViewById(R.id.ivImage).performClick();
        Intent pick = shadowOf(scores).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = tmp.newFile("visit.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The UploadServlet.json answer holds the server path of the upload, which later appears
        // in fileList.
        Files.write(new File(answers, "UploadServlet.json").toPath(), "upload/tmp/visit.png".getBytes(StandardCharsets.UTF_8));
        // Robolectric does not return activity results by itself, so the picked file's Uri is
        // handed back here.
        shadowOf(scores).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        assertTrue(new File(answers, "uploads/visit.png").isFile());

        answer("wc0040", "updStuAssessResult", "\"\"");
        scores.findViewById(R.id.tvSubmit).performClick();
        settle();
        JSONObject sent = new JSONObject(server.lastBody("wc0040", "updStuAssessResult"));
        // Only R1 appears in schAssessResult, with the entered 18 as a string; the leader's R2 is
        // not sent.
        assertEquals("{\"R1\":\"18\"}", sent.getString("schAssessResult"));
        assertEquals("[\"upload/tmp/visit.png\"]", sent.getString("fileList"));
        // A successful save sets RESULT_OK and closes the sheet.
        assertEquals(Activity.RESULT_OK, shadowOf(scores).getResultCode());
        assertTrue(scores.isFinishing());
    }

    @Test
    public void aRejectedLeaderScoreShowsTheErrorAndKeepsTheSheet() throws Exception {
        // Here the leader score is nulled, so the editable row is row 0 of lvEntPrcScores.
        AT0091AddScores scores = sheetOf(TEACHER_ITEM + "," + LEADER_ITEM.replace("15", "null"));
        scores.findViewById(R.id.mCheckBox).performClick();
        settle();
        EditText score = ((ListView) scores.findViewById(R.id.lvEntPrcScores)).getChildAt(0).findViewById(R.id.score);
        // An empty entry comes first, and 0 is then rejected for the leader item with the same
        // toast, leaving "0" in the field.
        enter(score, "");
        enter(score, "0");
        assertEquals("输入的分数不符合规范，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("0", score.getText().toString());
        assertFalse(scores.isFinishing());
    }

    @Test
    public void updatingAScoreWithNoPictureAsksForOne() throws Exception {
        AT0091AddScores scores = sheet();
        // Submitting with an empty picture list stops at a toast and sends nothing, so the
        // recorded body for updStuAssessResult stays null.
        scores.findViewById(R.id.tvSubmit).performClick();
        settle();
        assertEquals("请选择上传的图片！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastBody("wc0040", "updStuAssessResult"));
        assertFalse(scores.isFinishing());
    }

    @Test
    public void theDetailShowsTheTeachersScoresAndRemark() throws Exception {
        AT0020 home = home(teacher("0"));
        answer("wc0040", "getStuAssessResultList", sheet(TEACHER_ITEM));
        // The stuNm extra becomes the name row of the detail.
        AT0091ScoresDetail detail = Robolectric.buildActivity(AT0091ScoresDetail.class, new Intent(home, AT0091ScoresDetail.class)
                .putExtra("stuId", "S001").putExtra("prcPeriodId", "P1").putExtra("stuNm", "王芳")).setup().get();
        settle();
        ListView list = detail.findViewById(R.id.pslv_right);
        StringBuilder shown = new StringBuilder();
        // Adapter items are either maps with title and caption, shown as title=caption, or plain
        // heading objects. Each is followed by "|", so row order can be checked with contains.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            shown.append(item instanceof Map ? ((Map<?, ?>) item).get("title") + "=" + ((Map<?, ?>) item).get("caption") : item)
                    .append('|');
        }
        assertTrue(shown.toString(), shown.toString().contains("姓名=王芳"));
        // This checks the order heading, then item, then remark, as consecutive rows.
        assertTrue(shown.toString(), shown.toString().contains("指导教师考核|工作态度(20分)=18分|评语=表现良好|"));
    }
}
