/*
 * Form for a teacher to add a new thesis topic. Tapping the major field starts AT00813 for a
 * result, and its reply stores majorId and majorNm and shows the name. Submit checks that the four
 * inputs are filled, sends setTeaThesisInfo with the school year and teacher name from getTeaDto,
 * and on success returns result code 2 and finishes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;

import org.json.JSONObject;

/**
 * 论文管理-教师侧（添加题目）
 *
 */
public class AT00812 extends SchBaseActivity implements AT008XConst {
    private Button mbtSubmit;
    private ImageButton mibBackOrMenu; // 返回按钮 显示返回或主页按钮
    private ImageButton mibAddOrEdit; // 增加按钮
    private TextView mtvTitle;
    private TextView mtvMajor;
    private EditText metDirection;
    private EditText metRemark;
    private EditText metTitle;
    private JSONObject mparam = new JSONObject();
    /**
     * mMajorId and mMajorNm are set only in onActivityResult, so they stay null until a major has
     * been picked.
     */
    private String mMajorId;
    private String mMajorNm;

    /**
     * Reset to true on each submit and cleared when any input is empty, so it decides whether the
     * service call is sent.
     */
    private boolean mCanCommit = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView runs before setOnClickListener, which needs the button and text fields it
        // assigns.
        setContentView(R.layout.activity_at00812);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * No data is loaded at start, so the form opens blank.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    // 初始化界面控件
    @Override
    public void initView(Bundle savedInstanceState) {
        // 头部查找
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(R.string.at0080_add_paper);
        mtvTitle.setTextColor(ColorUtil.getColor(this.getActivity(), R.color.black));
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu); // 返回按钮
        mibBackOrMenu.setVisibility(View.VISIBLE); // 显示返回按钮
        // 中部查找
        metTitle = (EditText) findViewById(R.id.etTitle);
        mtvMajor = (TextView) findViewById(R.id.tvMajor);
        metDirection = (EditText) findViewById(R.id.etDirection);
        metRemark = (EditText) findViewById(R.id.etRemark);
        // 底部查找
        mbtSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    // 设置点击事件侦听器
    @Override
    public void setOnClickListener() {
        // 左上方返回按钮
        mibBackOrMenu.setOnClickListener(this);
        mbtSubmit.setOnClickListener(this);
        // The major field is read-only text, and tapping it opens the selection screen instead of
        // accepting typed input.
        mtvMajor.setOnClickListener(this);
    }

    // 各点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                // 监听返回按钮 / 点击返回按钮
                super.onBackPressed();
                break;
            case R.id.tvMajor:
                // 选择专业
                Intent intent = new Intent(this, AT00813.class);
                // Request code 3 is never checked on return, because onActivityResult tests only
                // the result code.
                startActivityForResult(intent, 3);
                break;
            case R.id.btnSubmit:
                // 提交
                mCanCommit = true;
                // If any of the four fields is empty, all four hints turn red, not only the empty
                // ones. For example, with a title and the rest blank, every hint is changed, but
                // the title hint stays hidden behind its text.
                if (StringUtil.isEmpty(metTitle.getText().toString()) || StringUtil.isEmpty(metDirection.getText().toString())
                        || StringUtil.isEmpty(metRemark.getText().toString()) || StringUtil.isEmpty(mtvMajor.getText().toString())) {
                    mCanCommit = false;
                    metTitle.setHint(getResources().getString(R.string.v100891) + "不能为空");
                    metTitle.setHintTextColor(ColorUtil.getColor(this, R.color.red));
                    metDirection.setHint(getResources().getString(R.string.v100892) + "不能为空");
                    metDirection.setHintTextColor(ColorUtil.getColor(this, R.color.red));
                    metRemark.setHint(getResources().getString(R.string.v100893) + "不能为空");
                    metRemark.setHintTextColor(ColorUtil.getColor(this, R.color.red));
                    mtvMajor.setHint(getResources().getString(R.string.v100894) + "不能为空");
                    mtvMajor.setHintTextColor(ColorUtil.getColor(this, R.color.red));
                }
                if (mCanCommit) {
                    //WS 教师命题新规
                    super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
                    super.setJSONObjectItem(mparam, "thesisNm", metTitle.getText().toString());
                    // majorId comes only from the selection screen. The empty check above tests
                    // the shown name, not this id.
                    super.setJSONObjectItem(mparam, "majorId", mMajorId);
                    super.setJSONObjectItem(mparam, "majorNm", mMajorNm);
                    super.setJSONObjectItem(mparam, "reseArea", metDirection.getText().toString());
                    super.setJSONObjectItem(mparam, "teaNm", super.getTeaDto().name);
                    // The remark text is sent under the contactNm key.
                    super.setJSONObjectItem(mparam, "contactNm", metRemark.getText().toString());
                    WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "setTeaThesisInfo");
                    webServiceTool.setOnResultReceivedListener(this);
                    asyncThreadPool.execute(webServiceTool);
                }

                break;
            default:
                break;
        }
    }

    // WebService回调 覆写方法区域
    @Override
    public void onResultReceived(String result, String methodName) {
        // WS服务异常
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // On a service error nothing is shown and the form stays open with its input.
            return;
        }
        // WS调用成功
        switch (methodName) {
            //WS 教师命题新规
            case "setTeaThesisInfo":
                Intent intent = new Intent();
                // Result code 2 tells the launching activity that a new topic was created.
                AT00812.this.setResult(2, intent);
                AT00812.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 updates the major. Any other code, such as RESULT_CANCELED (0) after
        // backing out, keeps the earlier selection.
        if (resultCode == 3) {
            mMajorId = data.getStringExtra("majorId");
            mMajorNm = data.getStringExtra("majorNm");
            mtvMajor.setText(mMajorNm);
        }
    }
}
