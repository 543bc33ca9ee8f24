/*
 * Shows one student's assessment details as a sectioned list built from SimpleAdapters inside a
 * SelectionListAdapter. initData takes the student id and practice-period id from the intent and
 * first asks "wc0040"/"getStuAssessResultList" for the guide-teacher review, with reviewerCtg "2".
 * When that reply arrives, onResultReceived builds the status, student-info and report sections,
 * then adds the guide-teacher scores if any. It switches reviewerCtg to "1" and sends the same
 * request again for the enterprise review. The second reply rebuilds the adapter, reuses the
 * guide-teacher rows kept in guideTeaItems, and adds the enterprise scores.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.adapter.SelectionListAdapter;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0040.Wc0040AssessResultListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0040.Wc0040StuExtPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0091ScoresDetail extends SchBaseActivity {
    public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";

    /**
     * Each row is a two-entry map. Its keys ITEM_TITLE and ITEM_CAPTION match the from-array every
     * SimpleAdapter here binds to list_complex_title and list_complex_caption.
     */
    public Map<String, ?> createItem(String title, String caption) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_CAPTION, caption);
        return item;
    }

    private ListView mListView;
    private ImageButton mibBackOrMenu;
    private String mStuId;
    private String mprcPeriodId;
    /**
     * Sent as the request's reviewerCtg. It also tells onResultReceived which of the two replies
     * it is handling: it starts at "2" and becomes "1" after the first reply.
     */
    private String reviewerCtg; //1.企业老师; 2.指导老师
    private Wc0040StuExtPrcDetailDto prcDetailDto;
    private SelectionListAdapter selectionListAdapter;
    private List<Map<String, ?>> cmpItems = null;
    /**
     * Filled while handling the guide-teacher reply and kept in the field. The enterprise reply
     * builds a new adapter and re-adds this section from here.
     */
    private List<Map<String, ?>> guideTeaItems = null;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0091_scores_details);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        mStuId = intent.getStringExtra("stuId");
        mprcPeriodId = intent.getStringExtra("prcPeriodId");
        // The guide-teacher review is always fetched first; the enterprise request is chained from
        // its reply.
        reviewerCtg = "2";
        prcDetailDto = (Wc0040StuExtPrcDetailDto) intent.getSerializableExtra("prcInfoDto");
        getStuAssessResultList();
    }
    
    private void getStuAssessResultList() {

        JSONObject wParam = new JSONObject();

        setJSONObjectItem(wParam, "stuId", mStuId);// 学生ID
        setJSONObjectItem(wParam, "prcPeriodId", mprcPeriodId);// 实习期间情报
        // Only reviewerCtg changes between the two requests; student and period ids stay the same.
        setJSONObjectItem(wParam, "reviewerCtg", reviewerCtg);// 考核人种别

        WebServiceTool wst = new WebServiceTool(this, wParam, "wc0040", "getStuAssessResultList");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);

    }

    @Override
    public void onResultReceived(String result, String tag) {
        switch (tag) {
        case "getStuAssessResultList":

            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                // Holds the list of scored items (resultDDtoList) and the reviewer's remark.
                Wc0040AssessResultListDto dto =  WSHelper.getResData(result, Wc0040AssessResultListDto.class);
                List<Map<String, ?>> stuInfoItems = new LinkedList<Map<String, ?>>();
                // The name comes from the "stuNm" intent extra; it is not part of the reply.
                stuInfoItems.add(createItem("姓名", getIntent().getStringExtra("stuNm")));
                stuInfoItems.add(createItem("学号", mStuId));
                stuInfoItems.add(createItem("班级", "宠物保健2016/宠物保健104班"));

                List<Map<String, ?>> scoreStatusItems = new LinkedList<Map<String, ?>>();
                scoreStatusItems.add(createItem("成绩状态:", "未处理"));
                List<Map<String, ?>> reportItems = new LinkedList<Map<String, ?>>();
                reportItems.add(createItem("实习日报", "最少提交数量:" + 10 + " 实际提交数量:" + 8));
                reportItems.add(createItem("实习周报", "最少提交数量:" + 10 + " 实际提交数量:" + 8));
                reportItems.add(createItem("实习月报", "最少提交数量:" + 10 + " 实际提交数量:" + 8));

                // 创建adapter
                selectionListAdapter = new SelectionListAdapter(this);
                selectionListAdapter.addSection("成绩状态", new SimpleAdapter(this, scoreStatusItems, R.layout.item_test_orange,
                        new String[] { ITEM_TITLE, ITEM_CAPTION }, new int[] { R.id.list_complex_title,
                                R.id.list_complex_caption }));
                selectionListAdapter.addSection("学生信息", new SimpleAdapter(this, stuInfoItems, R.layout.item_test,
                        new String[] { ITEM_TITLE, ITEM_CAPTION }, new int[] { R.id.list_complex_title,
                                R.id.list_complex_caption }));

                selectionListAdapter.addSection("学生考核", new SimpleAdapter(this, reportItems, R.layout.item_test,
                        new String[] { ITEM_TITLE, ITEM_CAPTION }, new int[] { R.id.list_complex_title,
                                R.id.list_complex_caption }));
                // Only true on the enterprise pass after the guide-teacher reply had items. It
                // puts the earlier guide-teacher section back into the freshly built adapter.
                if (reviewerCtg.equals("1") && guideTeaItems != null) {
                    selectionListAdapter.addSection("指导教师考核", new SimpleAdapter(this, guideTeaItems, R.layout.item_test,
                            new String[] { ITEM_TITLE, ITEM_CAPTION }, new int[] { R.id.list_complex_title,
                                    R.id.list_complex_caption }));
                }
                
                // With no scored items, neither reviewer section is built from this reply, and
                // control goes to the chaining step below.
                if (dto.resultDDtoList != null && dto.resultDDtoList.size() > 0) {
                                    if (reviewerCtg.equals("2")) {
                    guideTeaItems = new LinkedList<Map<String, ?>>();
                    for(int i = 0;i< dto.resultDDtoList.size();i++){
                    // Each scored item becomes a row. Its title is joined from reviewContent, "(",
                    // maxScore+"分" and ")", and its caption is score+"分". For example, maxScore 20
                    // and score 18 give the parts "(", "20分", ")" and the caption "18分".
                    guideTeaItems.add(createItem(StringUtil.getJoinString(
                            dto.resultDDtoList.get(i).reviewContent,
                            "(",dto.resultDDtoList.get(i).maxScore+"分", ")"), dto.resultDDtoList.get(i).score+"分"));
                    }
                    // The reviewer's remark is always the last row of the section.
                    guideTeaItems.add(createItem("评语",dto.reviewerRemark));
                    
                    selectionListAdapter.addSection("指导教师考核", new SimpleAdapter(this, guideTeaItems, R.layout.item_test,
                            new String[] { ITEM_TITLE, ITEM_CAPTION }, new int[] { R.id.list_complex_title,
                                    R.id.list_complex_caption }));
                    
                } else if (reviewerCtg.equals("1")) {

                    cmpItems = new LinkedList<Map<String, ?>>();

                    for(int i = 0;i< dto.resultDDtoList.size();i++){
                        cmpItems.add(createItem(StringUtil.getJoinString(
                                dto.resultDDtoList.get(i).reviewContent,
                                "(",dto.resultDDtoList.get(i).maxScore+"分", ")"), dto.resultDDtoList.get(i).score+"分"));
                        }
                    cmpItems.add(createItem("评语",dto.reviewerRemark));
                    selectionListAdapter.addSection("企业考核", new SimpleAdapter(this, cmpItems, R.layout.item_test,
                            new String[] { ITEM_TITLE, ITEM_CAPTION }, new int[] { R.id.list_complex_title,
                                    R.id.list_complex_caption }));
                    // The adapter is set here before returning early. The return skips the
                    // chaining step below, which only applies to the guide-teacher reply anyway.
                    mListView.setAdapter(selectionListAdapter);
                    return;
                }
                }
            }

            // 指导老师考核后再取得企业考核
            if (reviewerCtg.equals("2")) {
                // This check sits outside the "SYSTEM_ERR" test, so the enterprise request is sent
                // even when the guide-teacher reply failed. The first-pass adapter is shown until
                // the second reply replaces it.
                reviewerCtg = "1";
                getStuAssessResultList();
            }

            // 设置adapter
            mListView.setAdapter(selectionListAdapter);

            break;
        }
         
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The list under id pslv_right holds every section added in onResultReceived.
        mListView = (ListView) findViewById(R.id.pslv_right);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // 硬件返回按钮和画面返回按钮点击时的处理
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;

        default:
            break;

        }
    }
}
