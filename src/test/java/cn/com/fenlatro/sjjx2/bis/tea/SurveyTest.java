/*
 * Runs the questionnaire tile from list to answer screen to submit, and back to a reloaded list.
 * The list row shows the question count and whether the questionnaire was answered. The answer
 * screen builds one view per question part in llQuestion, and submit is refused while the required
 * question has no answer.
 */
package cn.com.fenlatro.sjjx2.bis.tea;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static cn.com.fenlatro.sjjx2.bis.tea.LogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The questionnaire, a tile every role sees. */
public class SurveyTest extends AppTest {

    @Test
    public void aQuestionnaireIsAnsweredOnceItsRequiredQuestionHasAnAnswer() throws Exception {
        // replyFlag "0" gives the row text "共2题  答问卷"; after the reload, "1" gives "已完成".
        answer("wst0030", "getQueListInfo", "[{\"seqNo\":\"Q1\",\"queryname\":\"实习满意度调查\",\"questioncount\":\"2\",\"replyFlag\":\"0\"}]");
        Activity list = MessageTest.tile(this, null, teacher("0"), 0, "问卷调查");
        ListView ques = list.findViewById(R.id.lvQue);
        assertEquals("共2题  答问卷", text(ques.getAdapter().getView(0, null, ques), android.R.id.text2));
        // Question 1 has queKbn 01, is required and has two items, A and B; question 2 has queKbn
        // 03 and takes free text.
        answer("wst0030", "getQueInfo", "[{\"queId\":\"1\",\"queExplain\":\"对实习单位满意吗？\",\"queKbn\":\"01\",\"mustAnsFlg\":\"1\","
                + "\"itemList\":[{\"itemSeqNo\":\"A\",\"itemNm\":\"满意\"},{\"itemSeqNo\":\"B\",\"itemNm\":\"不满意\"}]},"
                + "{\"queId\":\"2\",\"queExplain\":\"您的建议\",\"queKbn\":\"03\"}]");
        shadowOf(ques).performItemClick(0);
        Activity survey = next(list);
        assertEquals("实习满意度调查", text(survey, R.id.tvTitle));
        // The answer screen loads its questions with the tapped row's seqNo.
        assertTrue(server.lastBody("wst0030", "getQueInfo").contains("\"seqNo\":\"Q1\""));
        // In llQuestion, child 0 is question 1's title, child 1 its RadioGroup and child 3
        // question 2's EditText.
        LinearLayout questions = survey.findViewById(R.id.llQuestion);
        // Titles read as number, type tag, then question text.
        assertEquals("1.[单选题]对实习单位满意吗？", ((TextView) questions.getChildAt(0)).getText().toString());
        survey.findViewById(R.id.tvSubmit).performClick();
        // Submitting before the required radio answer is chosen only shows this toast.
        assertEquals("第1题是必答题", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) questions.getChildAt(1)).getChildAt(1).performClick();
        ((EditText) questions.getChildAt(3)).setText("多安排实践");
        answer("wst0030", "setQueReplyInfo", "\"OK\"");
        survey.findViewById(R.id.tvSubmit).performClick();
        settle();
        String answers = new JSONObject(server.lastBody("wst0030", "setQueReplyInfo")).getString("answers");
        // The radio at index 1 is sent as its itemSeqNo "B", and the free text is sent as typed.
        assertTrue(answers, answers.contains("\"answer\":\"B\"") && answers.contains("\"answer\":\"多安排实践\""));
        // The list's next reply has replyFlag "1", set before returning so the reload shows the
        // questionnaire as done.
        answer("wst0030", "getQueListInfo", "[{\"seqNo\":\"Q1\",\"queryname\":\"实习满意度调查\",\"questioncount\":\"2\",\"replyFlag\":\"1\"}]");
        ChatTest.returnTo(list, survey);
        settle();
        assertEquals("共2题  已完成", text(ques.getAdapter().getView(0, null, ques), android.R.id.text2));
    }
}
