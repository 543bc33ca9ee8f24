/*
 * Runs a questionnaire in two modes, chosen by whether the launching intent carries a seqNo.
 * Without one, the screen asks the server for all questionnaires and lists each with its question
 * count and answered state. Tapping a row opens this same class for that questionnaire with
 * request code 1. With a seqNo, the screen loads the questions, builds one answer widget per
 * question and sends every answer on 提交. A successful submit returns RESULT_OK, which makes the
 * list screen reload. Every server call goes through call, and onResultReceived dispatches on the
 * method name that comes back with the reply.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AC010xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0100.Wst0030ItemDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0100.Wst0030QueDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0100.Wst0030QuestionDto;
import cn.com.fenlatro.sjjx2.bis.tea.web_method.WC0100Method;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

/**
 * 问卷调查（模块 wst0030）。
 * 不带 seqNo 打开时列出问卷（getQueListInfo），点一行带着该问卷的 seqNo 再打开本画面；
 * 带 seqNo 时列出问卷的试题（getQueInfo），作答后提交（setQueReplyInfo），回到问卷一览重新读取。
 */
public class AC0100 extends SchBaseActivity implements AC010xConst {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private TextView mtvSubmit;
    private TextView mtvNoData;
    private ListView mlvQue;
    private LinearLayout mllQuestion;
    private String mSeqNo;
    /**
     * Filled from the list reply. Row positions in the list view match indexes here, which the
     * item click relies on.
     */
    private List<Wst0030QueDto> mQueList = new ArrayList<Wst0030QueDto>();
    /**
     * Questions of the open questionnaire. Index i here pairs with index i of mAnswerViews.
     */
    private List<Wst0030QuestionDto> mQuestionList = new ArrayList<Wst0030QuestionDto>();
    /** 各试题的作答控件：单选为 RadioGroup，多选为放 CheckBox 的 LinearLayout，问答为 EditText */
    private List<View> mAnswerViews = new ArrayList<View>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0100);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvQue = (ListView) findViewById(R.id.lvQue);
        mllQuestion = (LinearLayout) findViewById(R.id.llQuestion);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing seqNo extra means list mode. Any non-null value, even an empty one, means
        // question mode.
        mSeqNo = getIntent().getStringExtra(SEQ_NO);
        if (mSeqNo == null) {
            mtvTitle.setText("问卷调查");
            getQueList();
        } else {
            mtvTitle.setText(getIntent().getStringExtra(QUERYNAME));
            mtvSubmit.setText("提交");
            mtvSubmit.setVisibility(View.VISIBLE);
            JSONObject json = new JSONObject();
            super.setJSONObjectItem(json, SEQ_NO, mSeqNo);
            // Only the seqNo is sent. The reply is the question list that onResultReceived hands
            // to showQuestions.
            call(json, WC0100Method.GET_QUE_INFO);
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mlvQue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a second instance of this screen in question mode. Request code 1 is what
                // onActivityResult checks before it reloads.
                Intent intent = new Intent(AC0100.this, AC0100.class);
                intent.putExtra(SEQ_NO, mQueList.get(position).seqNo);
                intent.putExtra(QUERYNAME, mQueList.get(position).queryname);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            submit();
        }
    }

    private void getQueList() {
        call(new JSONObject(), WC0100Method.GET_QUE_LIST_INFO);
    }

    /**
     * Each request runs on the shared static pool with this activity as listener. The reply
     * therefore lands in onResultReceived together with the method name used here.
     */
    private void call(JSONObject json, String method) {
        WebServiceTool webServiceTool = new WebServiceTool(this, json, PRG_ID, method);
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 按试题顺序取出答案（单选为选项编号，多选为逗号连接的选项编号，问答为文字），必答题未答时不提交
     */
    private void submit() {
        List<Map<String, String>> answers = new ArrayList<Map<String, String>>();
        // Relies on mAnswerViews holding exactly one view per question in the same order, as
        // showQuestions builds it.
        for (int i = 0; i < mQuestionList.size(); i++) {
            View view = mAnswerViews.get(i);
            String answer = "";
            if (view instanceof RadioGroup) {
                // When no option is chosen, getCheckedRadioButtonId returns -1, findViewById finds
                // nothing, and the answer stays empty.
                View checked = view.findViewById(((RadioGroup) view).getCheckedRadioButtonId());
                answer = checked == null ? "" : (String) checked.getTag();
            } else if (view instanceof EditText) {
                answer = ((EditText) view).getText().toString().trim();
            } else {
                LinearLayout boxes = (LinearLayout) view;
                // Each checked box adds its tag in child order, separated by commas. With options
                // tagged 1, 2 and 3 and the first and third checked, the answer becomes 1,3.
                for (int j = 0; j < boxes.getChildCount(); j++) {
                    if (((CheckBox) boxes.getChildAt(j)).isChecked()) {
                        answer = StringUtil.isEmpty(answer) ? (String) boxes.getChildAt(j).getTag()
                                : answer + "," + boxes.getChildAt(j).getTag();
                    }
                }
            }
            // Validation stops at the first unanswered required question, for example 第3题是必答题 for
            // the third, and nothing is sent. Optional questions left blank are sent with an empty
            // answer.
            if (StringUtil.isEmpty(answer) && StringUtil.isEquals(mQuestionList.get(i).mustAnsFlg, FLG_MUST)) {
                showErrorMsg("第" + (i + 1) + "题是必答题");
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put(QUE_ID, mQuestionList.get(i).queId);
            map.put(ITEM_ANS_NO, answer);
            answers.add(map);
        }
        JSONObject json = new JSONObject();
        super.setJSONObjectItem(json, SEQ_NO, mSeqNo);
        // The answers go out as one JSON string, a list of objects that each hold QUE_ID and
        // ITEM_ANS_NO, rather than as a nested JSON array.
        super.setJSONObjectItem(json, "answers", super.changeToJsonStr(answers));
        call(json, WC0100Method.SET_QUE_REPLY_INFO);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // A failed call changes nothing on screen. A failed submit leaves the answers in place so
        // they can be sent again.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        if (StringUtil.isEquals(method, WC0100Method.GET_QUE_LIST_INFO)) {
            mQueList = WSHelper.getResData(result, new TypeToken<List<Wst0030QueDto>>() {
            }.getType());
            // A null list is replaced by an empty one, so the no-data text shows and later clicks
            // index a real list.
            if (mQueList == null) {
                mQueList = new ArrayList<Wst0030QueDto>();
            }
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Wst0030QueDto que : mQueList) {
                Map<String, String> row = new HashMap<String, String>();
                row.put(QUERYNAME, que.queryname);
                // The second line joins TOTAL, the count and 题, followed by ALREADY_ANSWER when
                // replyFlag is 1 or ANSWER for any other value.
                row.put(QUESTIONCOUNT, TOTAL + que.questioncount + "题  "
                        + (StringUtil.isEquals(que.replyFlag, "1") ? ALREADY_ANSWER : ANSWER));
                rows.add(row);
            }
            mtvNoData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            mlvQue.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                    new String[]{QUERYNAME, QUESTIONCOUNT}, new int[]{android.R.id.text1, android.R.id.text2}));
        } else if (StringUtil.isEquals(method, WC0100Method.GET_QUE_INFO)) {
            mQuestionList = WSHelper.getResData(result, new TypeToken<List<Wst0030QuestionDto>>() {
            }.getType());
            if (mQuestionList == null) {
                // An empty question list still calls showQuestions, which then clears the area and
                // leaves nothing to answer.
                mQuestionList = new ArrayList<Wst0030QuestionDto>();
            }
            showQuestions();
        } else if (StringUtil.isEquals(method, WC0100Method.SET_QUE_REPLY_INFO)) {
            // RESULT_OK tells the list screen that opened this one to reload the answer states.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * 每题一行题目（序号、类型、描述），下面是作答控件
     */
    private void showQuestions() {
        // Clearing first keeps the views and mAnswerViews from doubling if the questions are
        // loaded again.
        mllQuestion.removeAllViews();
        mAnswerViews.clear();
        for (int i = 0; i < mQuestionList.size(); i++) {
            Wst0030QuestionDto question = mQuestionList.get(i);
            // Any queKbn other than KBN_SINGLE or KBN_DOUBLE is labelled ANS and answered in a
            // free-text field.
            String kbn = StringUtil.isEquals(question.queKbn, KBN_SINGLE) ? SINGLE
                    : StringUtil.isEquals(question.queKbn, KBN_DOUBLE) ? DOUBLE : ANS;
            TextView title = new TextView(this);
            title.setText((i + 1) + POINT + kbn + question.queExplain);
            mllQuestion.addView(title);
            View answerView;
            if (StringUtil.isEquals(question.queKbn, KBN_SINGLE) || StringUtil.isEquals(question.queKbn, KBN_DOUBLE)) {
                // RadioGroup extends LinearLayout, so one variable can hold either kind of group.
                // Only the RadioGroup makes its buttons mutually exclusive.
                LinearLayout group = StringUtil.isEquals(question.queKbn, KBN_SINGLE) ? new RadioGroup(this) : new LinearLayout(this);
                group.setOrientation(LinearLayout.VERTICAL);
                // A null itemList gives an empty group, whose answer is always empty.
                for (int j = 0; question.itemList != null && j < question.itemList.size(); j++) {
                    Wst0030ItemDto item = question.itemList.get(j);
                    TextView option = group instanceof RadioGroup ? new RadioButton(this) : new CheckBox(this);
                    option.setText(item.itemNm);
                    // The tag carries itemSeqNo, which submit reads back as the answer value.
                    option.setTag(item.itemSeqNo);
                    group.addView(option);
                }
                answerView = group;
            } else {
                answerView = new EditText(this);
            }
            mllQuestion.addView(answerView);
            mAnswerViews.add(answerView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 提交了答案：重新读取问卷一览（答题状态）
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getQueList();
        }
    }
}
