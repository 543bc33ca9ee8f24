/*
 * Form for creating or editing an asset scrapping record, with the mode chosen by the ctg extra.
 * With "1" it takes the asset and the room, course, lesson and teaching date from the caller for a
 * new record. With "2" it loads an existing record's id, date, quantity and reason for editing.
 * Submit checks that the date, quantity and reason are not empty, then saveData or updateData
 * posts to insAndUpdForUseAss on the thread pool. Any response other than SYSTEM_ERR closes the
 * screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * AT0270Add.
 * 资产报废新增、修改
 */
public class AT0270Add extends SchBaseActivity implements AT004xConst {

    private ImageButton mibBackOrMenu;
    private TextView mtvSubmit;
    private TextView mtvTitle;
    //资产ID
    private TextView tvAssetId;
    private String assetId;
    //资产名称
    private TextView tvAssetNm;
    private String assetNm;
    //型号规格
    private TextView tvSpecModel;
    private String specModel;
    //报废日期
    private TextView tvRejectDate;
    //报废数量
    private EditText etNum;
    //报废原因
    private EditText etReason;

    /**
     * Mode flag from the intent. With any value other than "1" or "2", no fields are loaded and
     * submit sends nothing, even after the checks pass.
     */
    private String ctg;
    /**
     * Record identifier, set only in edit mode and sent by updateData.
     */
    private String id;
    private String courseId;
    private String courseNm;
    private String lessonId;
    /**
     * Teaching date in dash form from the list screen, set only in new mode. saveData strips its
     * dashes before sending.
     */
    private String teachingDate;
    private String roomId;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Same order as the list screen: set the layout, find the views, load the intent data,
        // then attach listeners.
        setContentView(R.layout.activity_at0270_add);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvAssetId = (TextView) findViewById(R.id.tvAssetId);
        tvAssetNm = (TextView)findViewById(R.id.tvAssetNm);
        tvSpecModel = (TextView)findViewById(R.id.tvSpecModel);
        tvRejectDate = (TextView)findViewById(R.id.tvRejectDate);
        etNum = (EditText)findViewById(R.id.etNum);
        etReason = (EditText)findViewById(R.id.etReason);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ctg = this.getIntent().getStringExtra("ctg");
        //判断是新增还是修改，ctg 1新增，2修改
        if(StringUtil.isEquals(ctg,"1")){
            mtvTitle.setText("资产报废新增");
            assetId = this.getIntent().getStringExtra("assetId");
            tvAssetId.setText(assetId);
            assetNm = this.getIntent().getStringExtra("assetNm");
            tvAssetNm.setText(assetNm);
            specModel = this.getIntent().getStringExtra("specModel");
            tvSpecModel.setText(specModel);
            roomId = this.getIntent().getStringExtra("roomId");
            courseId = this.getIntent().getStringExtra("courseId");
            courseNm = this.getIntent().getStringExtra("courseNm");
            lessonId = this.getIntent().getStringExtra("lessonId");
            teachingDate = this.getIntent().getStringExtra("teachingDate");

        }else if(StringUtil.isEquals(ctg,"2")){
            mtvTitle.setText("资产报废修改");
            assetId = this.getIntent().getStringExtra("assetId");
            tvAssetId.setText(assetId);
            assetNm = this.getIntent().getStringExtra("assetNm");
            tvAssetNm.setText(assetNm);
            specModel = this.getIntent().getStringExtra("specModel");
            tvSpecModel.setText(specModel);
            id = this.getIntent().getStringExtra("id");
            tvRejectDate.setText(this.getIntent().getStringExtra("rejectDate"));
            etNum.setText(this.getIntent().getStringExtra("specNum"));
            etReason.setText(this.getIntent().getStringExtra("rejectReason"));
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        // The date is a TextView rather than an input, so the picker dialog is the only way to set
        // it.
        tvRejectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogPick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // The checks run in the order date, quantity, reason. The first empty one shows
                // its toast and stops the submit. The quantity text is sent as typed.
                if(StringUtil.isEmpty(tvRejectDate.getText().toString())){
                    Toast toast = Toast.makeText(AT0270Add.this, "请选择报废日期！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                if(StringUtil.isEmpty(etNum.getText().toString())){
                    Toast toast = Toast.makeText(AT0270Add.this, "请填写报废数量！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                if(StringUtil.isEmpty(etReason.getText().toString())){
                    Toast toast = Toast.makeText(AT0270Add.this, "请填写报废原因！", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                //提交
                if(StringUtil.isEquals(ctg, "1")){
                    saveData();
                }else if(StringUtil.isEquals(ctg, "2")){
                    updateData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        // On an error result the screen stays open, so the user's input is kept for a retry.
        if(null == method || StringUtil.isEquals(result, "SYSTEM_ERR")){
            return;
        }
        switch (method){
            case "insAndUpdForUseAss":
                // Closing after a successful save returns the user to the calling screen.
                finish();
                break;
        }
    }
    /**
     * 日期选择对话框
     */
    private void showDialogPick() {

        final StringBuffer time = new StringBuffer();

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        final StringBuffer showMonth = new StringBuffer();
        final StringBuffer showDay = new StringBuffer();
        new DatePickerDialog(AT0270Add.this,new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based: 0 to 8 are padded, so 8 gives "09", and 9 gives "10".
                if (monthOfYear < 9) {
                    showMonth.append("0" + (monthOfYear + 1));
                } else {
                    showMonth.append(monthOfYear + 1);
                }

                if (dayOfMonth < 10) {
                    showDay.append("0" + dayOfMonth);
                } else {
                    showDay.append(dayOfMonth);
                }

                time.append(year + "-" + String.valueOf(showMonth) + "-"
                        + String.valueOf(showDay));

                // The scrapping date keeps its dashes and is sent in this form by both saveData
                // and updateData.
                tvRejectDate.setText(time);
            }

        }, year, month, day).show();

    }

    /**
     * Builds a new record from the asset and context passed in by the caller plus the three form
     * values.
     */
    private void saveData() {
        JSONObject json = new JSONObject();
        setJSONObjectItem(json, "assetId", assetId);
        setJSONObjectItem(json, "roomId", roomId);
        setJSONObjectItem(json, "courseId", courseId);
        setJSONObjectItem(json, "courseNm", courseNm);
        setJSONObjectItem(json, "lessonId", lessonId);
        // Dashes are removed so the teaching date goes out as eight digits, matching the list
        // query in AT0270.
        setJSONObjectItem(json, "teachingDate", teachingDate.replaceAll("-",""));
        setJSONObjectItem(json, "rejectDate", tvRejectDate.getText().toString());
        setJSONObjectItem(json, "specNum", etNum.getText().toString());
        setJSONObjectItem(json, "rejectReason", etReason.getText().toString());
        WebServiceTool serviceTool = new WebServiceTool(this, json, "wt0140",
                "insAndUpdForUseAss");
        serviceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(serviceTool);
    }

    /**
     * Sends only the record id and the three edited values, using the same service method as
     * saveData.
     */
    private void updateData() {
        JSONObject json = new JSONObject();
        setJSONObjectItem(json, "id", id);
        setJSONObjectItem(json, "rejectDate", tvRejectDate.getText().toString());
        setJSONObjectItem(json, "specNum", etNum.getText().toString());
        setJSONObjectItem(json, "rejectReason", etReason.getText().toString());
        WebServiceTool serviceTool = new WebServiceTool(this, json, "wt0140",
                "insAndUpdForUseAss");
        serviceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(serviceTool);
    }
}
