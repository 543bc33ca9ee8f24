/*
 * Lets a reviewer view and enter assessment scores for one student in one process period, and
 * optionally attach images. onIcCreate binds the views, sets up the image picker grid, reads the
 * intent extras and requests the stored results. onResultReceived splits the returned items into
 * teacher rows (reviewCtg "2") and leader rows, computes a weighted total and hands each list to
 * its adapter. The adapters collect typed scores into their resultMap, which the submit calls send
 * back; a reply other than "SYSTEM_ERR" closes the screen. Picked images are uploaded one by one,
 * and their server paths are stored in mtSchExtPrcStuReqFile for the submit request.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0040.Wc0040AssessResultDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0040.Wc0040AssessResultFileDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0040.Wc0040AssessResultListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0040.Wc0040StuExtPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the network callback, both adapters and the picker
 * callbacks. resultDto stays null until getStuAssessResultList has answered, and the checkbox and
 * submit handlers read it.
 */
public class AT0091AddScores extends SchBaseActivity {
    private ImageButton mibBackOrMenu;
    private TextView tvSubmit;
    private ListView lvSchPrcScores;
    private String mStuId;          // 学生ID
    private String mprcPeriodId;    // 流程期间ID
    private Wc0040AssessResultListDto resultDto;
    private SchScoresListAdapter schScoresListAdapter;
    private CmpScoresListAdapter cmpScoresListAdapter;
    private ListView lvEntPrcScores;
    private EditText schPrcScoreRemark;
    private EditText entPrcScoreRemark;
    private LinearLayout llEntPrcScores;
    private CheckBox mCheckBox;
    private RecyclerView mGridView1;
    private RelativeLayout rlEntPrcScoreRemark;
    /**
     * Only the value "1" opens the screen read-only. Null or any other value leaves it editable.
     */
    private String schFlg;                  // 学校周评分标志
    private RelativeLayout rlSchPrcScoreRemark;
    /**
     * Read in onClick to choose between updating an existing result and creating a new one.
     */
    private Wc0040StuExtPrcDetailDto prcDetailDto;
    private LinearLayout mllImageShow;
    /**
     * Shows totalScore, which is recomputed at load and after each valid teacher score edit.
     */
    private TextView mtvTotalScore;
    private double weekNum;
    // 总分
    private double totalScore = 0.0;
    private LinearLayout mllRecycler;
    private String intentKey;
    private GridView mgridView;
    private LinearLayout mllStuTeaPercent;
    private TextView mtvStuTeaPercent;
    // 是否可以编辑
    private Boolean isCanEdit = true;
    // 老师评分列表
    List<Wc0040AssessResultDto> schList = new ArrayList<>();
    // 组长评分列表
    List<Wc0040AssessResultDto> cmpList = new ArrayList<>();
    // 已上传的图片
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;
    /**
     * Path of a single picked file, read only by request code 23 in onActivityResult.
     */
    private String mFileName;
    /**
     * Paths to upload, in the same order as the grid. A CHOOSE_REQUEST result creates it afresh,
     * request codes 22 and 23 append to it, and delete clicks remove from it by index.
     */
    private List<String> mFinalFileNameList;
    private List<String> mFileNameList = new ArrayList<>();
    /**
     * Running count of chosen images: raised by request codes 22 and 23, lowered by the delete
     * dialog.
     */
    private int mChooseNum = 0;
    private ArrayList<HashMap<String, Object>> mImageItem;
    private SimpleAdapter mSimpleAdapter;
    private boolean mIsOnPicLongClick;
    /**
     * Set when an upload batch starts. The progress dialog's back key closes the screen only while
     * it is true.
     */
    private boolean mIsUploading;
    private UploadUtil mUpload;
    private List<UploadUtil> mUploadList;
    private ProgressDialog mUplodDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mStuId = getIntent().getStringExtra("stuId");
        schFlg = getIntent().getStringExtra("schFlg");
        // 根据评分标志判断是否可以进行编辑
        isCanEdit = !StringUtil.isEquals(schFlg, "1");
        if (isCanEdit) {
            tvSubmit.setText("提交");
        } else {
            tvSubmit.setText("修改");
        }
        // 填写组长评分备注是否可以编辑
        entPrcScoreRemark.setEnabled(isCanEdit);
        // 填写老师评分备注是否可以编辑
        schPrcScoreRemark.setEnabled(isCanEdit);
        mprcPeriodId = getIntent().getStringExtra("prcPeriodId");
        // The extra named "searchKeyWord" carries the student's process detail. onClick reads its
        // mSchExtPrcAssessResult.schFlg to decide between update and create.
        prcDetailDto = (Wc0040StuExtPrcDetailDto) getIntent()
                .getSerializableExtra("searchKeyWord");
        // 获取相关评分信息
        getStuAssessResultList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        lvSchPrcScores = (ListView) findViewById(R.id.lvSchPrcScores);
        lvEntPrcScores = (ListView) findViewById(R.id.lvEntPrcScores);
        schPrcScoreRemark = (EditText) findViewById(R.id.schPrcScoreRemark);
        entPrcScoreRemark = (EditText) findViewById(R.id.entPrcScoreRemark);
        mCheckBox = (CheckBox) findViewById(R.id.mCheckBox);
        llEntPrcScores = (LinearLayout) findViewById(R.id.llEntPrcScores);
        rlEntPrcScoreRemark = (RelativeLayout) findViewById(R.id.rlEntPrcScoreRemark);
        rlSchPrcScoreRemark = (RelativeLayout) findViewById(R.id.rlSchPrcScoreRemark);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        mllRecycler = (LinearLayout) findViewById(R.id.llRecycler);
        mtvTotalScore = (TextView) findViewById(R.id.tvTotalScore);
        mllImageShow = (LinearLayout) findViewById(R.id.llImageShow);
        mgridView = (GridView) findViewById(R.id.gridView);
        mtvStuTeaPercent = (TextView) findViewById(R.id.tvStuTeaPercent);
        mllStuTeaPercent = (LinearLayout) findViewById(R.id.llStuTeaPercent);
    }

    /**
     * 点击画面时隐藏输入法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity's onTouchEvent only sees touches that no view consumed, so this hides the
        // keyboard when blank space is tapped.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener() {
        // Both views route to onClick below, which tells them apart by id.
        mibBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // 组长评分出现或者不出现
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llEntPrcScores.setVisibility(View.VISIBLE);
                    entPrcScoreRemark.setText(resultDto.reviewerCmpRemark);
                    cmpScoresListAdapter = new CmpScoresListAdapter(AT0091AddScores.this, cmpList);
                    lvEntPrcScores.setAdapter(cmpScoresListAdapter);
                    // 设定 组长评分备注是否可以编辑
                    entPrcScoreRemark.setEnabled(isCanEdit);
                    // 校企构成比都輸入為0時，顯示圖片，否則隱藏圖片
                    if (resultDto.mSchExtPrcPeriod.schProport == 0
                            && resultDto.mSchExtPrcPeriod.cmpProport == 0
                    ) {
                        mllImageShow.setVisibility(View.VISIBLE);
                        // 老师是否能直接编辑
                        if (isCanEdit) {
                            mllRecycler.setVisibility(View.VISIBLE);
                        } else {
                            mllRecycler.setVisibility(View.GONE);
                        }
                        // 显示已提交的图片
                        setImageGridView();
                    } else {
                        mllImageShow.setVisibility(View.GONE);
                        mllRecycler.setVisibility(View.GONE);
                    }
                } else {
                    llEntPrcScores.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The order matters. Views are bound first, then the picker grid is set up, and then
        // initData sets the labels and starts the request. Listeners are added last, once the
        // fields they touch exist.
        setContentView(R.layout.activity_at0091_add_scores);
        initView(savedInstanceState);
        // 初始化图片的格式
        initGridView();
        // 通过传过来的值获得评分信息并设定显示内容
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View view) {
        // The submit view acts in two modes. While editable it sends the scores. While read-only
        // the first tap only switches the screen to editable, and a later tap submits.
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                if (isCanEdit) {
                    // A tap that comes before the load has answered, or after it failed, does
                    // nothing.
                    if (resultDto == null) {
                        return;
                    }
                    // With no assessment items there is nothing to score, so the user is told to
                    // create the items and standards first.
                    if (resultDto.resultDDtoList != null && resultDto.resultDDtoList.size() > 0) {
                        // An existing result whose schFlg is "1" is updated; otherwise a new one
                        // is created. Both paths pass reviewerCtg "2", the same code that marks
                        // teacher rows in onResultReceived.
                        if (prcDetailDto.mSchExtPrcAssessResult != null && StringUtil.isEquals(prcDetailDto.mSchExtPrcAssessResult.schFlg, "1")) {
                            // 老师评分更新
                            updStuAssessResult("2", schPrcScoreRemark.getText().toString()
                                    .trim());
                        } else {
                            // 老师评分提交
                            setStuAssessResultList("2", schPrcScoreRemark.getText().toString()
                                    .trim());
                        }
                    } else {
                        showErrorMsg("请先登录网页版创建考核项目、考核标准，再进行评分");
                        return;
                    }
                } else {
                    // 切换为可编辑状态
                    isCanEdit = !isCanEdit;
                    if (isCanEdit) {
                        tvSubmit.setText("提交");
                    } else {
                        tvSubmit.setText("修改");
                    }
                    // 校企构成比都为0时显示图片
                    if (resultDto.mSchExtPrcPeriod.schProport == 0 && resultDto.mSchExtPrcPeriod.cmpProport == 0) {
                        mllRecycler.setVisibility(View.VISIBLE);
                        mllImageShow.setVisibility(View.VISIBLE);
                    } else {
                        mllRecycler.setVisibility(View.GONE);
                        mllImageShow.setVisibility(View.GONE);
                    }
                    // 老师评分
                    schScoresListAdapter = new SchScoresListAdapter(this, schList);
                    lvSchPrcScores.setAdapter(schScoresListAdapter);
                    // 老师评分备注是否可以编辑
                    schPrcScoreRemark.setEnabled(isCanEdit);
                    // 组长评分
                    cmpScoresListAdapter = new CmpScoresListAdapter(this, cmpList);
                    lvEntPrcScores.setAdapter(cmpScoresListAdapter);
                    // 组长评分备注是否可以编辑
                    entPrcScoreRemark.setEnabled(isCanEdit);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取 评分结果 列表
     */
    private void getStuAssessResultList() {
        // Sends stuId and prcPeriodId to method getStuAssessResultList of service "wc0040".
        // WebServiceTool runs on asyncThreadPool and reports back through onResultReceived under
        // the same method name.
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "stuId", mStuId);
        super.setJSONObjectItem(jsonObject, "prcPeriodId", mprcPeriodId);
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "wc0040",
                "getStuAssessResultList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 更新 评分结果
     */
    private void updStuAssessResult(String reviewerCtg, String cmpReviewerRemark) {
        // Builds the update request. cmpReviewerRemark is not read here; both remarks come
        // straight from the edit fields.
        JSONObject jsonObject = new JSONObject();

        List<String> imgList = new ArrayList<>();
        // 当校企构成比都输入为0时，检查图片是否为空
        if (resultDto.mSchExtPrcPeriod.schProport == 0 && resultDto.mSchExtPrcPeriod.cmpProport == 0) {
            if (StringUtil.isEquals(schFlg, "0")) {
                if (mtSchExtPrcStuReqFile == null || mtSchExtPrcStuReqFile.size() == 0) {
                    showErrorMsg("请选择上传的图片！");
                    return;
                } else {
                    for (TSchExtPrcStuReqFile file : mtSchExtPrcStuReqFile) {
                        // Each entry is the server path that the upload recorded, not the local
                        // file path.
                        imgList.add(file.filePath);
                    }
                    super.setJSONObjectItem(jsonObject, "fileList", super.changeToJsonStr(imgList));
                }
            } else {
                if (mtSchExtPrcStuReqFile != null && mtSchExtPrcStuReqFile.size() != 0) {
                    for (TSchExtPrcStuReqFile file : mtSchExtPrcStuReqFile) {
                        imgList.add(file.filePath);
                    }
                    super.setJSONObjectItem(jsonObject, "fileList", super.changeToJsonStr(imgList));
                }
            }
        }
        super.setJSONObjectItem(jsonObject, "stuId", mStuId);
        super.setJSONObjectItem(jsonObject, "prcPeriodId", mprcPeriodId);
        super.setJSONObjectItem(jsonObject, "reviewerCtg", reviewerCtg);
        // Each map is keyed by reviewId and holds the score text of every row its adapter has
        // bound. Both adapters must exist, which they do once the load has answered.
        super.setJSONObjectItem(jsonObject, "schAssessResult", changeToJsonStr(schScoresListAdapter.resultMap));
        super.setJSONObjectItem(jsonObject, "cmpAssessResult", changeToJsonStr(cmpScoresListAdapter.resultMap));
        super.setJSONObjectItem(jsonObject, "schReviewerRemark", schPrcScoreRemark.getText().toString().trim());
        super.setJSONObjectItem(jsonObject, "cmpReviewerRemark", entPrcScoreRemark.getText().toString().trim());
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "wc0040",
                "updStuAssessResult");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Builds the create request, with the same keys as the update.
     */
    private void setStuAssessResultList(String reviewerCtg, String cmpReviewerRemark) {
        JSONObject jsonObject = new JSONObject();

        // Images are checked only when reviewerCtg is "1" and the teacher's fixAssessFlg is "1".
        // The only call, from onClick, passes "2", so there this block is skipped.
        if ( StringUtil.isEquals(reviewerCtg, "1") && StringUtil.isEquals(super.getTeaDto().fixAssessFlg, "1") ) {
            List<String> imgList = new ArrayList<>();
            if (mtSchExtPrcStuReqFile == null  || mtSchExtPrcStuReqFile.size() == 0) {
                showErrorMsg("请选择上传的图片！");
                return;
            } else {
                for (TSchExtPrcStuReqFile file : mtSchExtPrcStuReqFile) {
                    imgList.add(file.filePath);
                }
                super.setJSONObjectItem(jsonObject, "fileList", super.changeToJsonStr(imgList));
            }
        }

        super.setJSONObjectItem(jsonObject, "stuId", mStuId);
        super.setJSONObjectItem(jsonObject, "prcPeriodId", mprcPeriodId);
        super.setJSONObjectItem(jsonObject, "reviewerCtg", reviewerCtg);
        super.setJSONObjectItem(jsonObject, "schAssessResult", changeToJsonStr(schScoresListAdapter.resultMap));
        if (cmpScoresListAdapter.resultMap != null) {
            super.setJSONObjectItem(jsonObject, "cmpAssessResult", changeToJsonStr(cmpScoresListAdapter.resultMap));
        }
        super.setJSONObjectItem(jsonObject, "schReviewerRemark", schPrcScoreRemark.getText().toString().trim());
        super.setJSONObjectItem(jsonObject, "cmpReviewerRemark", entPrcScoreRemark.getText().toString().trim());
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "wc0040",
                "setStuAssessResultList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        switch (methodName) {
            case "getStuAssessResultList":
                // A "SYSTEM_ERR" reply leaves resultDto and the lists as they were.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 评分标准对象保存
                    resultDto = WSHelper.getResData(result, Wc0040AssessResultListDto.class);
                    // Null proportions become 0, so the comparisons with 0 and the arithmetic
                    // below never unbox a null.
                    resultDto.mSchExtPrcPeriod.schProport = resultDto.mSchExtPrcPeriod.schProport == null ? 0 : resultDto.mSchExtPrcPeriod.schProport;
                    resultDto.mSchExtPrcPeriod.cmpProport = resultDto.mSchExtPrcPeriod.cmpProport == null ? 0 : resultDto.mSchExtPrcPeriod.cmpProport;
                    // 显示对应的考核构成比
                    mllStuTeaPercent.setVisibility(View.VISIBLE);
                    // Only the teacher proportion, schProport, is shown.
                    mtvStuTeaPercent.setText(String.valueOf(resultDto.mSchExtPrcPeriod.schProport));
                    // 将 总分和评分列表 初始化
                    totalScore = 0;

                    schList = new ArrayList<Wc0040AssessResultDto>();
                    cmpList = new ArrayList<Wc0040AssessResultDto>();
                    // tmp and tmp2 are the same element. Removing it and inserting it again at i
                    // leaves the list unchanged, and the clamp below edits that element in place.
                    for (int i = 0; i < resultDto.resultDDtoList.size(); i++) {
                        Wc0040AssessResultDto tmp = resultDto.resultDDtoList.get(i);
                        Wc0040AssessResultDto tmp2 = resultDto.resultDDtoList.get(i);
                        // Example: a null score becomes 0. With maxScore 10, a score of 12 is cut
                        // down to 10.
                        tmp2.score = tmp2.score == null ? 0 : tmp2.score;
                        if (tmp2.maxScore != null) {
                            if (tmp2.maxScore < tmp2.score) {
                                tmp2.score = tmp2.maxScore;
                            }

                            resultDto.resultDDtoList.remove(i);
                            resultDto.resultDDtoList.add(i, tmp);
                        }
                        // 按比例加上去
                        if (tmp2.score != null) {
                            // With both proportions 0 the raw scores are summed. Otherwise teacher
                            // rows are weighted by schProport/100 and other rows by
                            // cmpProport/100, each rounded half up to 2 decimals. Example:
                            // schProport 60 and cmpProport 40, a teacher score of 80 and a leader
                            // score of 90 give 80 × 0.60 + 90 × 0.40 = 84.0.
                            if (resultDto.mSchExtPrcPeriod.schProport == 0
                                    && resultDto.mSchExtPrcPeriod.cmpProport == 0
                            ) {
                                totalScore += tmp2.score;
                            } else {
                                if (tmp2.reviewCtg.equals("2")) {
                                    BigDecimal bg = new BigDecimal(resultDto.mSchExtPrcPeriod.schProport / 100.0F);
                                    // Rounding to 2 decimals removes the float error of the
                                    // division: 60 / 100.0F is slightly above 0.6, and setScale(2)
                                    // turns it into exactly 0.60.
                                    double cal = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                                    totalScore += (double) tmp2.score * cal;
                                } else {
                                    BigDecimal bg = new BigDecimal(resultDto.mSchExtPrcPeriod.cmpProport / 100.0F);
                                    double cal = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                                    totalScore += (double) tmp2.score * cal;
                                }
                            }
                        }

                        // Rows with reviewCtg "2" go to the teacher list, and every other value,
                        // including null, goes to the leader list. Both lists hold the same
                        // objects as resultDDtoList, so edits made through the adapters show up in
                        // later totals.
                        if (StringUtil.isEquals(tmp2.reviewCtg, "2")) {
                            schList.add(tmp2);
                        } else {
                            cmpList.add(tmp2);
                        }
                    }
                    // 画面显示老师的提交内容和组长的提交内容
                    mtvTotalScore.setText(String.valueOf(totalScore));
                    rlSchPrcScoreRemark.setVisibility(View.VISIBLE);
                    schPrcScoreRemark.setText(resultDto.reviewerRemark);
                    // Adapters are created only here, after loading, and when switching to edit
                    // mode. The submit methods rely on them being set.
                    schScoresListAdapter = new SchScoresListAdapter(this, schList);
                    lvSchPrcScores.setAdapter(schScoresListAdapter);
                    cmpScoresListAdapter = new CmpScoresListAdapter(this, cmpList);
                    lvEntPrcScores.setAdapter(cmpScoresListAdapter);
                }
                break;
            case "updStuAssessResult":
            case "setStuAssessResultList":
                // A "SYSTEM_ERR" reply keeps the screen open; WebServiceTool has shown its message.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    break;
                }
                // 提交成功后关闭画面
                Intent intent = new Intent();
                // Both submit calls close the screen with RESULT_OK once a reply other than
                // "SYSTEM_ERR" arrives.
                setResult(RESULT_OK, intent);
                // Returns to the caller with an empty intent; the caller learns only that the
                // submit succeeded.
                finish();
                break;

            default:
                break;
        }
    }

    // 控制图片选取和删除等等的适配器
    private GridImageAdapter adapter;
    // 选择图片的最大数量
    private int maxSelectNum = 9;
    // 选择的媒体类型
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;
    // 图片的结果的集合
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Sets the soft input mode and portrait orientation, builds a 4-column picker grid with its
     * delete and preview handlers, and asks for storage permission.
     */
    private void initGridView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // 竖屏

        // 图片选择的布局
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        // onAddPicClickListener is declared lower down, but all field initializers run when the
        // activity is constructed, so it is already set here.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        // 删除图片的监听
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // Both lists are removed at the same index as the grid. mtSchExtPrcStuReqFile may
                // hold only the files uploaded so far, so it is removed only when it has that index.
                mFinalFileNameList.remove(position);
                if (mtSchExtPrcStuReqFile != null && position < mtSchExtPrcStuReqFile.size()) {
                    mtSchExtPrcStuReqFile.remove(position);
                }
            }
        });
        // 放大图片的浏览
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, which holds the same items the grid shows.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AT0091AddScores.this)
                                    .externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AT0091AddScores.this)
                                    .externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AT0091AddScores.this)
                                    .externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // The storage permission is asked for once, at setup. If it is granted the picker's cache
        // directory is emptied; if it is refused a toast is shown. Only onNext acts.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(AT0091AddScores.this);
                        } else {
                            Toast.makeText(AT0091AddScores.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    // 添加照片
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(AT0091AddScores.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// 裁剪比例
                    .hideBottomControls(true)// 是否显示uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    //    图片的回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 22 and 23 add paths to mFinalFileNameList and pass them to setImage. The
        // second switch, run only on RESULT_OK, handles the gallery result.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 22:
                if (resultCode == RESULT_OK) {
                    // Code 22 returns a path list under "imageIntentKey". Any file larger than the
                    // student's ulMaxImgSize, read as bytes, is dropped. Example: "5242880" makes
                    // the message say 5 MB, since the division is by 1024 twice.
                    mFileNameList = data.getStringArrayListExtra("imageIntentKey");
                    for (int i = 0; i < mFileNameList.size(); i++) {
                        try {
                            int fileSize = (int) (FileUtil.getFileSize(mFileNameList.get(i)));
                            String ulMaxImgSize = super.getStuDto().ulMaxImgSize;
                            if (fileSize > Integer.parseInt(ulMaxImgSize)) {
                                showErrorMsg(
                                        StringUtil.getJoinString("请选取不超过",
                                                String.valueOf((Integer.parseInt(ulMaxImgSize) / 1024 / 1024)),
                                                "兆的图片"));
                                mFileNameList.remove(i);

                            }
                        } catch (Exception e) {
                            // A failed size check only shows a message, and the file stays in the
                            // list.
                            showErrorMsg(getMessage(e.getMessage()));

                        }
                    }
                    // Counts only the files that passed the size check. An empty list returns
                    // before anything is added.
                    mChooseNum = mChooseNum + mFileNameList.size();
                    if (mFileNameList == null || mFileNameList.size() == 0) {
                        return;
                    }
                    // 获取用户选中的图片
                    for (String fileNm : mFileNameList) {
                        mFinalFileNameList.add(fileNm);
                        // 将获取的图片显示在图片框里面
                        setImage(fileNm);
                    }
                }
                break;
            case 23:
                try {
                    long fileSize = FileUtil.getFileSize(mFileName);
                    // A fixed limit of 16 MB, 16 × 1024 × 1024 = 16777216 bytes, matching the
                    // message. A larger file returns before it is added.
                    if ((int) fileSize > 16777216) {
                        showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
                        return;
                    }
                } catch (Exception e) {
                    showErrorMsg(getMessage(e.getMessage()));
                }
                // 将获取的图片显示在图片框里面
                mFinalFileNameList.add(mFileName);
                mChooseNum++;
                setImage(mFileName);
                break;
            default:
        }
        //    图片选择的结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mFinalFileNameList = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                        if (localMedia.isCompressed()) {
                            mFinalFileNameList.add(localMedia.getCompressPath());
                        } else {
                            mFinalFileNameList.add(localMedia.getPath());
                        }

                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // Everything in the new selection is uploaded again, including images picked
                    // before, because the path list was rebuilt from the whole selection.
                    uploadImage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks for null and for a showing dialog, so it can be called from any upload path, more
     * than once.
     */
    private void dismissProgressDialog() {
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }

    }

    /**
     * The dialog is created once and then reused. It can be closed neither by touching outside nor
     * by the normal back behaviour.
     */
    private void showProgressDialog() {
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(AT0091AddScores.this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }

        mUplodDialog.show();
        // The key listener always returns true, so every key is consumed. Back during an upload
        // dismisses the dialog, clears the flag and closes the screen.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsUploading) {
                        dismissProgressDialog();
                        mIsUploading = false;
                        finish();
                    }

                }
                return true;
            }
        });
    }

    /**
     * 批量上传图片
     */
    private void uploadImage() {
        // Creates one UploadUtil per path, in the same order as mFinalFileNameList. Index i of
        // mUploadList therefore names the file at index i, which the result loop relies on for
        // fileNm.
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<UploadUtil>();
        try {
            for (int i = 0; i < mFinalFileNameList.size(); i++) {
                mUpload = new UploadUtil(mFinalFileNameList.get(i), serverUrl + "/UploadServlet");
                mUpload.setDaemon(true);
                mUploadList.add(mUpload);

            }

            // Replaced before the uploads start, so a submit made in the meantime sees only the
            // files that have already finished.
            mtSchExtPrcStuReqFile = new ArrayList<TSchExtPrcStuReqFile>();
            // A coordinating task runs the uploads one after another on asyncThreadPool. It waits
            // on each one, and stops at the first response that is not HTTP 200, keeping the files
            // finished before it.
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        // getResponseCode returns 0 until the upload has an answer, so the loop
                        // below waits for it by spinning.
                        asyncThreadPool.execute(mUploadList.get(i));
                        // 等待上传完成
                        while (mUploadList.get(i).getResponseCode() == 0) {
                        }
                        if (HttpURLConnection.HTTP_OK != mUploadList.get(i).getResponseCode()) {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AT0091AddScores.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }

                        TSchExtPrcStuReqFile file = new TSchExtPrcStuReqFile();
                        file.filePath = mUploadList.get(i).getTempFilePath();
                        // The file name is the part after the last separator. Example:
                        // ".../DCIM/a.jpg" gives "a.jpg".
                        file.fileNm = mFinalFileNameList.get(i).substring(
                                mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                        mtSchExtPrcStuReqFile.add(file);
                        // The dialog closes after the last file succeeds, or at the first failure
                        // above.
                        if (i == mUploadList.size() - 1) {
                            dismissProgressDialog();
                        }
                    }
                }
            });

        } catch (OutOfMemoryError e) {
            // Catches running out of memory while the uploaders are being built.
            Toast.makeText(AT0091AddScores.this, "文件过大", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Compresses the picked file into a bitmap, adds it to mImageItem and builds a SimpleAdapter
     * over that list.
     */
    private void setImage(String fileNm) {
        Bitmap bmp = ImageUtil.compressBmp(getActivity(), fileNm);
        HashMap<String, Object> map = new HashMap<>();
        map.put("itemImage", bmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this, mImageItem, R.layout.griditem_addpic,
                new String[]{"itemImage"}, new int[]{R.id.imageView1});
        // Returning true only for a Bitmap going into an ImageView makes SimpleAdapter use its own
        // binding for anything else.
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView imageView = (ImageView) view;
                    ImageUtil.setScaledImg(imageView, (Bitmap) data);
                    return true;
                } else {
                    return false;
                }
            }
        });
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation before removing the image at position.
     */
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.as0021_positive_text),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mChooseNum -= 1;
                        mImageItem.remove(position);
                        // mFinalFileNameList is indexed one below mImageItem: position 1 in the
                        // image items removes file 0.
                        mFinalFileNameList.remove(position - 1);
                        mSimpleAdapter.notifyDataSetChanged();
                        mIsOnPicLongClick = false;

                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.as0021_nagetive_text),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();

    }

    /**
     * 老师评分适配器
     */
    private class SchScoresListAdapter extends BaseAdapter {
        private Context mContext;
        private List<Wc0040AssessResultDto> listData;
        private Map<String, Object> resultMap = new HashMap<String, Object>();
        /**
         * Stays -1 in this code, so binding clears the focus of every row.
         */
        private int selectedEditTextPosition = -1;

        public SchScoresListAdapter(Context mContext, List<Wc0040AssessResultDto> listData) {
            this.mContext = mContext;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return this.listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            final ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_scores_edit, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mtvReviewStandard = (TextView) view.findViewById(R.id.reviewStandard);
                viewHolder.mtvReviewContent = (TextView) view.findViewById(R.id.reviewContent);
                viewHolder.mtvScore = (EditText) view.findViewById(R.id.score);
                viewHolder.mtvMaxScore = (TextView) view.findViewById(R.id.maxScore);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // 显示老师评分的限制
            final Wc0040AssessResultDto result = (Wc0040AssessResultDto) getItem(position);
            // Detaches the previous row's watcher before setText. Otherwise refilling a recycled
            // field would run the old watcher and write into another row's result.
            if (viewHolder.mScoreWatcher != null) {
                viewHolder.mtvScore.removeTextChangedListener(viewHolder.mScoreWatcher);
                viewHolder.mScoreWatcher = null;
            }
            viewHolder.mtvReviewContent.setText(result.reviewContent + ":");
            viewHolder.mtvReviewStandard.setText(result.reviewStandard);
            if (result.score != null) {
                // Binding clamps again. Example: with maxScore 10 a stored 12 is shown and kept as
                // 10. The cursor is then placed at the end of the text.
                if (result.score > result.maxScore) {
                    result.score = result.maxScore;
                }
                viewHolder.mtvScore.setText(result.score + "");
                viewHolder.mtvScore.setSelection(viewHolder.mtvScore.length());
            } else {
                viewHolder.mtvScore.setText("");
            }
            if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {
                viewHolder.mtvScore.requestFocus();
            } else {
                viewHolder.mtvScore.clearFocus();
            }
            // 禁用/启用 老师评分
            viewHolder.mtvScore.setEnabled(isCanEdit);
            // The watcher is added only when the field gains focus, so text set during binding
            // never runs the validation. It stays attached until the next focus or rebind.
            viewHolder.mtvScore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                    if (isFocused) {
                        if (viewHolder.mScoreWatcher != null) {
                            viewHolder.mtvScore.removeTextChangedListener(viewHolder.mScoreWatcher);
                        }
                        viewHolder.mScoreWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Empty text is ignored, and the last valid score stays in result
                                // and in resultMap.
                                if (!StringUtil.isEmpty(editable.toString())) {
                                    // Accepts 0 through maxScore, both included. Example: with
                                    // maxScore 10, 0 and 10 are stored, while 11 is rejected.
                                    if (Integer.valueOf(editable.toString()) >= 0 && Integer.valueOf(editable.toString()) <= result.maxScore) {
                                        // 收集老师评价对象
                                        resultMap.put(result.reviewId, editable.toString());
                                        result.score = Integer.parseInt(editable.toString());
                                        // result is the same object as listData's element, so this
                                        // remove and re-insert leaves the list unchanged.
                                        listData.remove(position);
                                        listData.add(position, result);
                                        // 重新计算总分
                                        totalScore = 0;
                                        // Every item is summed again, teacher and leader rows alike,
                                        // as at load.
                                        for (int i = 0; i < resultDto.resultDDtoList.size(); i++) {
                                            // resultDDtoList holds the same objects as schList and
                                            // cmpList, so the score just set is already included
                                            // in this sum.
                                            Wc0040AssessResultDto item = resultDto.resultDDtoList.get(i);
                                            // 按比例加上去
                                            if (resultDto.mSchExtPrcPeriod.schProport == 0
                                                    && resultDto.mSchExtPrcPeriod.cmpProport == 0
                                            ) {
                                                totalScore += item.score;
                                            } else {
                                                if (item.reviewCtg.equals("2")) {
                                                    BigDecimal bg = new BigDecimal(resultDto.mSchExtPrcPeriod.schProport / 100.0F);
                                                    double cal = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                                                    totalScore += (double) item.score * cal;
                                                } else {
                                                    BigDecimal bg = new BigDecimal(resultDto.mSchExtPrcPeriod.cmpProport / 100.0F);
                                                    double cal = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                                                    totalScore += (double) item.score * cal;
                                                }
                                            }
                                        }
                                        mtvTotalScore.setText(String.valueOf(totalScore));
                                    } else {
                                        // Putting back the stored score runs this watcher again
                                        // with that score, which redoes the total. Example: with
                                        // maxScore 10, typing 15 brings back "8" if 8 was stored.
                                        viewHolder.mtvScore.setText(result.score + "");
                                        showErrorMsg("输入的分数不符合规范，请重新输入");
                                    }
                                }
                            }
                        };
                        viewHolder.mtvScore.addTextChangedListener(viewHolder.mScoreWatcher);
                    }
                }
            });
            // Records the shown text for each bound row. Rows that were never bound have no entry
            // in the map.
            resultMap.put(result.reviewId, viewHolder.mtvScore.getText().toString());
            // 显示分数的上限
            viewHolder.mtvMaxScore.setText("(所占分数:" + result.maxScore + ")");
            return view;
        }

        public class ViewHolder {
            TextView mtvReviewStandard;
            TextView mtvReviewContent;
            EditText mtvScore;
            TextView mtvMaxScore;
            TextWatcher mScoreWatcher;
        }
    }

    /**
     * 组长评分适配器
     */
    private class CmpScoresListAdapter extends BaseAdapter {
        private Context mContext;
        private List<Wc0040AssessResultDto> listData;
        private Map<String, Object> resultMap = new HashMap<String, Object>();
        private int selectedEditTextPosition = -1;

        public CmpScoresListAdapter(Context mContext, List<Wc0040AssessResultDto> listData) {
            this.mContext = mContext;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return this.listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            final ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_scores_edit, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mtvReviewStandard = (TextView) view.findViewById(R.id.reviewStandard);
                viewHolder.mtvReviewContent = (TextView) view.findViewById(R.id.reviewContent);
                viewHolder.mtvScore = (EditText) view.findViewById(R.id.score);
                viewHolder.mtvMaxScore = (TextView) view.findViewById(R.id.maxScore);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // 显示组长评分的限制
            final Wc0040AssessResultDto result = (Wc0040AssessResultDto) getItem(position);
            // Detaches the old watcher for the same reason as the teacher adapter: a recycled
            // field must not write into another row.
            if (viewHolder.mScoreWatcher != null) {
                viewHolder.mtvScore.removeTextChangedListener(viewHolder.mScoreWatcher);
                viewHolder.mScoreWatcher = null;
            }
            viewHolder.mtvReviewContent.setText(result.reviewContent + ":");
            viewHolder.mtvReviewStandard.setText(result.reviewStandard);
            if (result.score != null) {
                viewHolder.mtvScore.setText(result.score + "");
            } else {
                viewHolder.mtvScore.setText("");
            }
            if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {
                viewHolder.mtvScore.requestFocus();
            } else {
                viewHolder.mtvScore.clearFocus();
            }
            // 禁用/启用 组长评分
            viewHolder.mtvScore.setEnabled(isCanEdit);
            // The watcher is attached only on focus, so programmatic text changes during binding
            // skip validation.
            viewHolder.mtvScore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                    if (isFocused) {
                        if (viewHolder.mScoreWatcher != null) {
                            viewHolder.mtvScore.removeTextChangedListener(viewHolder.mScoreWatcher);
                        }
                        viewHolder.mScoreWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (!StringUtil.isEmpty(editable.toString())) {
                                    // Example: with maxScore 10, 1 through 10 are accepted, while
                                    // 0 and 11 are rejected.
                                    if (Integer.valueOf(editable.toString()) > 0 && Integer.valueOf(editable.toString()) <= result.maxScore) {
                                        // 收集组长评价对象
                                        resultMap.put(result.reviewId, editable.toString());
                                        result.score = Integer.parseInt(editable.toString());
                                        listData.remove(position);
                                        listData.add(position, result);
                                    } else {
                                        // Sets the text only when it differs from the stored
                                        // score. Example: with a stored 0, typing "0" is rejected,
                                        // and setting "0" again would run this watcher and reject
                                        // it once more.
                                        if (!StringUtil.isEquals(editable.toString(), result.score + "")) {
                                            viewHolder.mtvScore.setText(result.score + "");
                                        }
                                        showErrorMsg("输入的分数不符合规范，请重新输入");
                                    }
                                }
                            }
                        };
                        viewHolder.mtvScore.addTextChangedListener(viewHolder.mScoreWatcher);
                    }
                }
            });
            // Records the shown text for each bound row, which the submit methods send as
            // cmpAssessResult.
            resultMap.put(result.reviewId, viewHolder.mtvScore.getText().toString());
            // 显示分数的上限
            viewHolder.mtvMaxScore.setText("(所占分数:" + result.maxScore + ")");
            return view;
        }

        public class ViewHolder {
            TextView mtvReviewStandard;
            TextView mtvReviewContent;
            EditText mtvScore;
            TextView mtvMaxScore;
            TextWatcher mScoreWatcher;
        }
    }

    /**
     * Read-only grid of the stored images. getView is overridden, so the from and to arrays passed
     * to SimpleAdapter have no effect on what is shown.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private LayoutInflater inflater;
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Keeps the last view bound at each position, keyed by the position as a string.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public final class ViewCache {
            public ImageView imageView1;
            public ImageView ivPlay;
        }

        // 创建View方法
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String key = String.valueOf(position);
            final ViewCache viewCache;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at004x_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                viewCache.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // Each item's thumbnail comes from its "thumbRelativeUrl" entry, loaded through
            // getImg. An empty videoFlg always takes the picture branch, never the play icon.
            String thumbRelativeUrl = (String) listData.get(position).get("thumbRelativeUrl");
            getImg(thumbRelativeUrl, viewCache.imageView1, viewCache.ivPlay, "");
            positionMap.put(key, convertView);
            return convertView;
        }
    }

    /**
     * Builds one map per stored file, sets the grid adapter and size, and opens a full-screen
     * browser on tap.
     */
    private void setImageGridView() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        final ArrayList<String> mImageList = new ArrayList<>();
        List<Wc0040AssessResultFileDto> tempList = resultDto.resultFileList;
        for (Wc0040AssessResultFileDto temp : tempList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", temp.fileNm);
            map.put("path", temp.filePath);
            map.put("thumbRelativeUrl", temp.filePath);
            // With no views passed, this only starts the download and has nothing to show it in.
            getImg(temp.filePath, null, null, null);
            mImageList.add(temp.filePath);
            list.add(map);
        }

        SimpleAdapter popAdapter = new GridViewAdapter(this, list, R.layout.item_at004x_grid_item,
                new String[]{"itemImage"}, new int[]{R.id.imageView1});

        mgridView.setAdapter(popAdapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView, 3);

        mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(AT0091AddScores.this, BrowserActivity.class);
                // The path is serverUrl followed directly by filePath, with no "/" in between,
                // whereas getImg inserts one.
                intent.putExtra("path", serverUrl + resultDto.resultFileList.get(position).filePath);
                intent.putStringArrayListExtra("images", mImageList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * A blank path does nothing. Otherwise the URL is serverUrl + "/" + fPath, and the part after
     * the last "/" names the thumbnail file in the "wt0040" temp directory. Example:
     * "upload/a.jpg" gives "a.jpg".
     */
    private void getImg(String fPath, final ImageView mImageView, final ImageView ivPlay, final String videoFlg) {
        if (!StringUtil.isBlank(fPath)) {
            URL imageUrl = null;
            StringBuilder sb = new StringBuilder();
            sb.append(serverUrl);
            sb.append("/");
            sb.append(fPath);
            String pathh = sb.toString();
            try {
                imageUrl = new URL(pathh);

                int index = fPath.lastIndexOf("/");
                String fileNm = fPath.substring(index +1);
                ImageUtil.AsyncBitMap r = new ImageUtil.AsyncBitMap(this, imageUrl, FileUtil.getTempImageThumb("wt0040"), fileNm);
                // 需要显示进行设置
                if (mImageView != null) {
                    // A listener is added only when there is a view to fill. videoFlg "1" shows
                    // the play icon over a half-transparent image, and any other value hides the
                    // icon and keeps full opacity.
                    r.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                        @Override
                        public void onBmpGot(Bitmap bitmap) {
                            if (StringUtil.isEquals("1", videoFlg)) {
                                ivPlay.setVisibility(View.VISIBLE);
                                mImageView.setAlpha(0.5f);
                            } else {
                                ivPlay.setVisibility(View.GONE);
                                mImageView.setAlpha(1f);
                            }
                            ImageUtil.setScaledImg(mImageView, bitmap, mImageView.getWidth(),
                                    mImageView.getHeight());
                        }

                        @Override
                        public void onLoadBmpFailed() {
                            // A failed load shows the video or picture placeholder, chosen by the
                            // same flag.
                            if (StringUtil.isEquals("1", videoFlg)) {
                                mImageView.setImageResource(R.drawable.common_no_video_1);
                            } else {
                                mImageView.setImageResource(R.drawable.common_no_pic_1);
                            }
                        }
                    });
                }
                asyncThreadPool.execute(r);
            } catch (MalformedURLException e) {
                // A path that cannot form a valid URL gets the same placeholder as a failed load,
                // and the error is logged.
                if (StringUtil.isEquals("1", videoFlg)) {
                    mImageView.setImageResource(R.drawable.common_no_video_1);
                } else {
                    mImageView.setImageResource(R.drawable.common_no_pic_1);
                }
                Log.e("at0046", "图片url不正确");
            }
        }
    }

}
