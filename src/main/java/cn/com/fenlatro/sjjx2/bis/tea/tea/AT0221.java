/*
 * Shows one student's employment record as a read-only detail screen. On creation it binds and
 * locks the views, then asks the web service for the record by the "stuId" intent extra. The reply
 * comes back through onResultReceived, is parsed into detailDto, and setDetailData copies it into
 * the views. That step hides rows whose values are empty, sets the yes/no flag icons and fills the
 * attachment grid, whose adapter loads thumbnails with Glide from the server URL plus each file's
 * saved path. The edit button passes detailDto and this screen's own extras on to AT0220Add.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0120.Wc0120AttachFileDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120CityListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ExtPrcCmpDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ProvinceListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0220.Wt0220DetailDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.jpush.reflect.TypeToken;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The views are bound in initView before initData starts the request, so the response handler can
 * always write into non-null view fields.
 */
public class AT0221 extends SchBaseActivity implements AT004xConst {

    private MSchCode indusTypeDto;// 行业类型Dto
    private MWorkTradeCls1 largeTypeDto;// 大类Dto
    private MWorkTradeCls2 midiTypeDto;// 中类Dto
    private MSchCode scaleDto;// 公司规模Dto
    private MSchCode cmpNatureDto;// 公司性质Dto
    private MSchCode salaryDto;// 薪资Dto
    private MSchCode workStatusDto;// 就业状况Dto
    private Wt0120ProvinceListDto provinceDto;// 省dto
    private Wt0120CityListDto cityDto;// 市Dto
    private Wt0120ExtPrcCmpDto cmpDto;// 公司Dto
    /**
     * Holds the record parsed from the getEmployInfo reply and stays null until that reply
     * arrives. If edit is tapped before then, a null detailDto is what goes into the bundle.
     */
    private Wt0220DetailDto detailDto;

    private TextView mtvTitle;// 页面标题
    private ImageButton mibBackOrMenu;// 后退
    private ImageButton mibAddOrEdit;// 添加
    private TextView mtvSubmitBtn;// 修改按钮
    private TextView mtvStuNm;// 姓名
    private TextView mtvStuId;// 学号
    private TextView mtvDeptNm;// 学部
    private TextView mtvMajorNm;// 专业
    private TextView mtvClassNm;// 班级
    private TextView mtvPhoneNo;// 电话
    private TextView mtvFinishYear;// 毕业届
    private TextView mtvReportYear;// 实习届
    private RelativeLayout mrlWorkStatus;// 就业状况布局
    private TextView mtvWorkStatus;// 就业状况
    private RelativeLayout mrlWorkCmp;// 派遣单位布局
    private TextView mtvWorkCmp;// 派遣单位
    private EditText meditCmpNm;// 公司名称
    private RelativeLayout mrlProvince;// 省布局
    private TextView mtvPrivince;// 省
    private RelativeLayout mrlCity;// 市
    private TextView mtvCity;// 市
    private EditText meditCmpAddr;// 公司地址
    private RelativeLayout mrlIndusType;// 行业类型布局
    private TextView mtvIndusType;// 行业类型
    private EditText meditEmpNm;// 人事姓名
    private EditText meditEmpPhone;// 人事电话
    private RelativeLayout mrlLargeType;
    private TextView mtvLargrType;// 大类
    private RelativeLayout mrlMidiType;// 中类
    private TextView mtvMidiType;// 中类
    private EditText meditPosition;// 岗位
    private RelativeLayout mrlCmpScale;// 公司规模布局
    private TextView mtvCmpScale;// 公司规模
    private RelativeLayout mrlCmpNature;// 公司性质布局
    private TextView mtvCmpNature;// 公司性质
    private TextView mtvIsSame;// 是否对口
    private RelativeLayout mrlIsSame;// 对口布局
    private RelativeLayout mrlSalary;// 薪资布局
    private TextView mtvSalary;// 薪资
    private TextView mtvhasRisk;// 是否风险
    private RelativeLayout mrlhasRisk;// 风险布局
    private RelativeLayout mrlIsChange;// 是否异动布局
    private TextView mtvIsChange;// 是否异动
    private EditText meditCmpId;// 组织机构代码
    private LinearLayout mrlCmpId;// 组织机构代码布局
    private ArrayList<HashMap<String, Object>> mImageItem;
    private SimpleAdapter mSimpleAdapter;

    private GridView gridView;
    private List<Wc0120AttachFileDto> mPicList1;// 待上传的图片List

    private List<LocalMedia> selectList1 = new ArrayList<>();
    private int maxSelectNum1 = 1;
    private GridImageAdapter adapter1;
    private List<Map<String, Object>> mAdapterList = new ArrayList<>();

    private String mFileName;
    private UploadUtil mUpload;
    private ProgressDialog mUplodDialog;
    private boolean mIsUploading;// 是否正在上传

    private int mChooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;

    private static final int MREQUEST_TAKE_PHOTOS = 23;
    private int mChooseNum = 0;

    private List<String> mFinalFileNameList1;// 保存后最终名称List
    private static final int MVIDEO_OPEN = 21;
    private static final int MIMAGE_OPEN = 22;

    private Boolean isSame = false;

    private Boolean hasRisk = false;

    private Boolean isChange = false;

    private int mediaType;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_at0221);

        // The order matters: views must be found before the request goes out, because
        // setDetailData writes into them as soon as the reply is handled.
        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();
    }

    /**
     * 初始化参数
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Loading consists only of sending the async request; the screen stays empty until
        // onResultReceived fills it.
        getInitInfo();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习补贴详情");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmitBtn.setVisibility(View.VISIBLE);
        mtvStuNm = (TextView) findViewById(R.id.tvStuNm);
        mtvStuId = (TextView) findViewById(R.id.tvStuId);
        mtvDeptNm = (TextView) findViewById(R.id.tvDeptNm);
        mtvMajorNm = (TextView) findViewById(R.id.tvMajorNm);
        mtvClassNm = (TextView) findViewById(R.id.tvClassNm);
        mtvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        mtvFinishYear = (TextView) findViewById(R.id.tvFinishYear);
        mtvReportYear = (TextView) findViewById(R.id.tvReportYear);
        mrlWorkStatus = (RelativeLayout) findViewById(R.id.rlWorkStatus);
        mtvWorkStatus = (TextView) findViewById(R.id.tvWorkStatus);
        mrlWorkCmp = (RelativeLayout) findViewById(R.id.rlWorkCmp);
        mtvWorkCmp = (TextView) findViewById(R.id.tvWorkCmp);
        meditCmpNm = (EditText) findViewById(R.id.editCmpNm);
        meditCmpNm = (EditText) findViewById(R.id.editCmpNm);
        mrlProvince = (RelativeLayout) findViewById(R.id.rlProvince);
        mtvPrivince = (TextView) findViewById(R.id.tvPrivince);
        mrlCity = (RelativeLayout) findViewById(R.id.rlCity);
        mtvCity = (TextView) findViewById(R.id.tvCity);
        meditCmpAddr = (EditText) findViewById(R.id.editCmpAddr);
        mrlIndusType = (RelativeLayout) findViewById(R.id.rlIndusType);
        mtvIndusType = (TextView) findViewById(R.id.tvIndusType);
        meditEmpNm = (EditText) findViewById(R.id.editEmpNm);
        meditEmpPhone = (EditText) findViewById(R.id.editEmpPhone);
        mrlLargeType = (RelativeLayout) findViewById(R.id.rlLargeType);
        mtvLargrType = (TextView) findViewById(R.id.tvLargrType);
        mrlMidiType = (RelativeLayout) findViewById(R.id.rlMidiType);
        mtvMidiType = (TextView) findViewById(R.id.tvMidiType);
        meditPosition = (EditText) findViewById(R.id.editPosition);
        mrlCmpScale = (RelativeLayout) findViewById(R.id.rlCmpScale);
        mtvCmpScale = (TextView) findViewById(R.id.tvCmpScale);
        mrlCmpNature = (RelativeLayout) findViewById(R.id.rlCmpNature);
        mtvCmpNature = (TextView) findViewById(R.id.tvCmpNature);
        mtvIsSame = (TextView) findViewById(R.id.tvIsSame);
        mrlIsSame = (RelativeLayout) findViewById(R.id.rlIsSame);
        mrlSalary = (RelativeLayout) findViewById(R.id.rlSalary);
        mtvSalary = (TextView) findViewById(R.id.tvSalary);
        mtvhasRisk = (TextView) findViewById(R.id.tvhasRisk);
        mrlhasRisk = (RelativeLayout) findViewById(R.id.rlhasRisk);
        mrlIsChange = (RelativeLayout) findViewById(R.id.rlIsChange);
        mtvIsChange = (TextView) findViewById(R.id.tvIsChange);
        meditCmpId = (EditText) findViewById(R.id.editCmpId);
        mrlCmpId = (LinearLayout) findViewById(R.id.rlCmpId);
        gridView = (GridView) findViewById(R.id.gridView);
        // 纵向布局（orientation = 1）
        new FullyGridLayoutManager(this, 4, FullyGridLayoutManager.VERTICAL, false);

        // These inputs are disabled so the screen only displays data; changes are made on
        // AT0220Add, reached through the edit button.
        meditCmpAddr.setEnabled(false);
        meditEmpNm.setEnabled(false);
        meditEmpPhone.setEnabled(false);
        meditCmpNm.setEnabled(false);
        meditPosition.setEnabled(false);
        meditCmpId.setEnabled(false);

        mtvSubmitBtn.setText("修改");
    }

    /**
     * 设置按钮监听器
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmitBtn.setOnClickListener(this);

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // A fresh Bundle is made on every click but is used only by the edit case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            case R.id.tvSubmit:
                Intent intent = new Intent(this, AT0220Add.class);
                // detailDto is passed as a Serializable under "detailDto", so the receiving screen
                // gets the record without fetching it again.
                bundle.putSerializable("detailDto", detailDto);//封装detailDto对象
                intent.putExtras(bundle);//Intent传递
                // This merges this screen's incoming extras (such as "stuId") into the same intent
                // after the bundle. A key present in both, e.g. an incoming "detailDto", would
                // replace the one put just above.
                intent.putExtras(getIntent());

                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * 获取初期信息
     */
    public void getInitInfo() {
        // The request body is a JSON object holding only the "stuId" extra this screen was started
        // with.
        JSONObject param = new JSONObject();
        setJSONObjectItem(param, "stuId", getIntent().getStringExtra("stuId"));

        // This calls service "ws0060", method "getEmployInfo". The tool runs on asyncThreadPool
        // and reports back to this activity's onResultReceived with that method name.
        WebServiceTool wst = new WebServiceTool(this, param, "ws0060", "getEmployInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 响应处理
     *
     * @param result
     * @param methodName
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        //系统异常
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // On a system error the method returns with nothing shown and detailDto left as it
            // was, so the fields stay blank.
            return;
        }
        // The method name is first mapped to a number and then dispatched on that number.
        // getEmployInfo maps to 0, and any other name maps to 99 and is ignored, so a new call
        // needs a case in both switches.
        int nMethodFlg = 99;
        switch (methodName) {
            case "getEmployInfo":
                nMethodFlg = 0;
                break;


            default:
                nMethodFlg = 99;

        }
        switch (nMethodFlg) {
            case 0:
                // WSHelper turns the reply into a Wt0220DetailDto through a Gson TypeToken.
                // setDetailData uses the result without a null check, so a reply that parses to
                // null would fail there.
                detailDto = WSHelper.getResData(result, new TypeToken<Wt0220DetailDto>() {
                }.getType());
                setDetailData();
                break;


            default:
                break;
        }
    }

    private void setDetailData() {
        mtvStuNm.setText(detailDto.name);
        mtvStuId.setText(detailDto.stuId);
        mtvDeptNm.setText(detailDto.deptNm);
        mtvMajorNm.setText(detailDto.majorNm);
        mtvClassNm.setText(detailDto.classNm);
        mtvPhoneNo.setText(detailDto.mobileNo);
        // Both year rows show the stored value with the character 年 joined after it by
        // StringUtil.getJoinString.
        mtvFinishYear.setText(StringUtil.getJoinString(detailDto.finishYear, "年"));
        mtvReportYear.setText(StringUtil.getJoinString(detailDto.employYear, "年"));
        mtvWorkStatus.setText(detailDto.employSituation);
        // The dispatch-unit row is hidden unconditionally on this screen; only the typed company
        // name below is shown.
        mrlWorkCmp.setVisibility(View.GONE);
        meditCmpNm.setText(detailDto.cmpNm);
        // With no org code the whole row is hidden, otherwise the code is filled in. Nothing shown
        // here makes the row visible again, so a later call with a code would set text in a hidden
        // row.
        if (StringUtil.isEmpty(detailDto.orgCd)) {
            mrlCmpId.setVisibility(View.GONE);
        } else {
            meditCmpId.setText(detailDto.orgCd);
        }
        mtvPrivince.setText(detailDto.provinceNm);
        mtvCity.setText(detailDto.cityNm);
        // The address, contact name, contact phone and position are written only when non-empty,
        // so an empty value leaves whatever text the field already had.
        if (!StringUtil.isEmpty(detailDto.cmpAddr)) {
            meditCmpAddr.setText(detailDto.cmpAddr);
        }
        mtvCmpNature.setText(detailDto.cmpKindCtgNm);
        // The industry row follows the same rule as the org code: hidden when the name is empty
        // and never re-shown in this code.
        if (StringUtil.isEmpty(detailDto.industryCtgNm)) {
            mrlIndusType.setVisibility(View.GONE);
        } else {
            mtvIndusType.setText(detailDto.industryCtgNm);
        }
        if (!StringUtil.isEmpty(detailDto.contactPerson)) {
            meditEmpNm.setText(detailDto.contactPerson);
        }
        if (!StringUtil.isEmpty(detailDto.contactMobileNo)) {
            meditEmpPhone.setText(detailDto.contactMobileNo);
        }
        mtvLargrType.setText(detailDto.wtCls1Nm);
        mtvMidiType.setText(detailDto.wtCls2Nm);
        if (!StringUtil.isEmpty(detailDto.prcStation)) {
            meditPosition.setText(detailDto.prcStation);
        }
        // Each of the three flags is "1" for yes and shows icon01 at the right of its label. Any
        // other value shows icon02; for example, isProFlg "0" gives icon02.
        if (StringUtil.isEquals(detailDto.isProFlg, "1")) {
            mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
                    R.drawable.icon01), null);
        } else {
            mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
                    R.drawable.icon02), null);
        }
        if (StringUtil.isEquals(detailDto.isRiskFlg, "1")) {
            mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
                    R.drawable.icon01), null);
        } else {
            mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
                    R.drawable.icon02), null);
        }
        if (StringUtil.isEquals(detailDto.jobChangeFlg, "1")) {
            mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
                    R.drawable.icon01), null);
        } else {
            mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
                    R.drawable.icon02), null);

        }
        // The attachment grid is built last, from detailDto.fileList.
        setImage();
    }

    // 设置绑定图片
    private void getImg(String url, ImageView imageView) {

        // A blank URL returns at once and leaves the image view as it was. The adapter below
        // handles that case itself by setting the no-picture drawable first.
        if (StringUtil.isBlank(url)) {
            return;
        }

        // The image is center-cropped and loaded at high priority, shows a loading frame while
        // pending, and falls back to the no-picture drawable on failure. Disk caching stores both
        // source and transformed data.
        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH).error(
                R.drawable.common_no_pic_1).placeholder(R.drawable.wb_loading_frame).diskCacheStrategy(
                DiskCacheStrategy.ALL);

        // The full address is BaseActivity.serverUrl with the relative path appended directly, so
        // the path must carry whatever separator the server URL lacks.
        Glide.with(this).load(StringUtil.getJoinString(BaseActivity.serverUrl, url)).apply(options).into(imageView);
    }

    /**
     * 图片显示
     */
    private void setImage() {

        // This local list hides the field of the same name. The click listener below reads this
        // local list, so a grid position indexes the same data the adapter shows.
        List<Map<String, Object>> mAdapterList = new ArrayList<>();
        // Every attachment entry puts its savePath under both "path" (used when opening the
        // browser) and "thumbRelativeUrl" (used for the thumbnail).
        for (TSchExtPrcStuReqFile rq : detailDto.fileList) {
            Map<String, Object> map = new HashMap<>();
            map.put("fileNm", rq.fileNm);
            map.put("path", rq.savePath);
            map.put("thumbRelativeUrl", rq.savePath);

            mAdapterList.add(map);
        }
        // The from/to arrays go to SimpleAdapter, but the "itemImage" key is never put in the
        // maps; the overridden getView does all the binding from "thumbRelativeUrl".
        GridViewAdapter adapter = new GridViewAdapter(this, mAdapterList, R.layout.item_at0071_grid_item,
                new String[]{"itemImage"}, new int[]{R.id.imageView1});
        gridView.setAdapter(adapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView, 3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, Object> bm = mAdapterList.get(i);
                Intent intent = new Intent(AT0221.this, BrowserActivity.class);
                // The "path" extra carries the full URL, while the "images" list carries the
                // tapped item's relative path as its single entry. "position" is the grid index.
                intent.putExtra("path", new StringBuilder(BaseActivity.serverUrl).append(bm.get("path")).toString());
                ArrayList<String> list = new ArrayList<String>();
                list.add(bm.get("path").toString());
                intent.putStringArrayListExtra("images", list);
                intent.putExtra("position", i);
                startActivity(intent);
            }
        });

    }

    /**
     * 显示进度条Dialog
     */
    private void showProgressDialog() {
        // The dialog is created once and reused. It cannot be dismissed by touching outside or by
        // the normal cancel, so it stays until dismissProgressDialog is called.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // The key listener is set again on every show, replacing the previous one.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // It returns true for every key, so keys never reach the dialog's default
                // handling. Back while mIsUploading is set closes the dialog, clears the flag and
                // finishes the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsUploading) {
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                return true;
            }
        });
    }

    /**
     * 关闭进度条Dialog
     */
    private void dismissProgressDialog() {
        // Dismissing only when the dialog exists and is showing makes this callable at any time,
        // including before the dialog was ever shown.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This adapter reuses SimpleAdapter's list plumbing but replaces getView so that images load
     * through getImg instead of SimpleAdapter's own binding.
     */
    private class GridViewAdapter extends SimpleAdapter {
        /**
         * Stored as the row view's tag so that a recycled view gives back its ImageView without
         * another findViewById.
         */
        public final class ViewCache {
            public ImageView imageView1;

        }

        /**
         * Kept so getView can read each item's "thumbRelativeUrl"; it is the same list passed to
         * the superclass.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        /**
         * The key is the position as a decimal string, e.g. "2" for the third cell. Each getView
         * call replaces that entry with the view just returned.
         */
        private Map<String, View> positionMap = new HashMap<>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);

            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String key = String.valueOf(position);
            View view = null;
            ViewCache viewCache = null;

            // A new row is inflated with no parent only when nothing is recycled; otherwise the
            // recycled view and its cached holder are reused.
            if (convertView == null) {
                view = inflater
                        .inflate(R.layout.item_at0071_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
                view.setTag(viewCache);

            } else {
                view = convertView;
                viewCache = (ViewCache) view.getTag();
            }

            // Every path sets an image, either the no-picture drawable for a blank URL or a Glide
            // load. This way a recycled cell does not keep the previous item's picture.
            String url = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(url)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(url, viewCache.imageView1);
            }
            // cache view
            positionMap.put(key, view);
            return view;
        }
    }

}
