/*
 * Teacher-side form for reporting a student's employment. It loads the student's current
 * employment record from the ws0060 service and uses it to fill both the screen and a set of
 * selection DTOs. The user can then change each field through a picker screen or an edit box, and
 * the form is posted back with setEmployInfo. Each picker is started with startActivityForResult,
 * and onActivityResult routes its answer by the result code it returns, replacing the matching
 * DTO. One attachment image can be picked and uploaded on a background thread, and its server path
 * is kept for submission. All network replies arrive in onResultReceived, which dispatches on the
 * method name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchExtPrcPeriod;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0120.Wc0120AttachFileDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120CityListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ExtPrcCmpDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ProvinceListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0220.Ws0180InitDto;

import com.google.gson.jpush.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *  教师端 就业上报添加画面
 */
public class AT0220Add extends SchBaseActivity implements AT004xConst {

    /**
     * Media currently chosen in the picker. It is shared by reference with adapter1 and handed
     * back to the picker as the preselection. onActivityResult replaces it with a fresh list after
     * each pick.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /**
     * Caps both the picker and the grid at one image, which matches uploadImage building an
     * uploader only for the first path.
     */
    private int maxSelectNum1 = 1;
    private GridImageAdapter adapter1;

    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();

    /**
     * Restricts the gallery to images only.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;

    private final int MREQUEST_TAKE_PHOTOS = 23;// 请求拍照ID
    private int mChooseNum = 0;              //选择数量

    private final int MVIDEO_OPEN = 21;
    private final int MIMAGE_OPEN = 22;

    //添加图片：打开图片选择器
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {
        // Opens the image gallery with request code 1880, which onActivityResult matches.
        // Compression is on, so returned items may carry a compressed path, and onActivityResult
        // prefers it over the original. selectList1 is passed in so the current pick already shows
        // as selected.
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AT0220Add.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(0, 0)
                    .hideBottomControls(true)
                    .isGif(true)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(selectList1)
                    .minimumCompressSize(100)
                    .forResult(1880);
        }
    };
    private String mFileName;//单文件名称
    /**
     * Local file paths of the picked media, index-aligned with selectList1. It is rebuilt on each
     * pick and trimmed by the grid's delete listener, and it stays null until the first pick.
     */
    private List<String> mFinalFileNameList1;//文件名列表
    /**
     * Uploaders for the current pick. The background loop in uploadImage walks this list by index
     * and reads each uploader's response code.
     */
    private List<UploadUtil> mUploadList;//上传器列表
    private UploadUtil mUpload;//上传器
    /**
     * Set when an upload starts. The progress dialog's back-key handler closes the screen only
     * while this is true, and clears it when it does.
     */
    private boolean mIsUploading;  //上传标识
    /**
     * Server-side results of the upload, one per successful file, in order; addSubsidyApply sends
     * their filePath values. An image upload starts with a new list, so an earlier attachment's
     * entry is dropped.
     */
    private List<Wc0120AttachFileDto> mPicList1;//图片列表
    private int mediaType;
    //页面项目定义
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvSubmitBtn;
    //页面显示
    private TextView mtvStuNm;
    private TextView mtvStuId;
    private TextView mtvDeptNm;
    private TextView mtvMajorNm;
    private TextView mtvClassNm;
    private TextView mtvPhoneNo;
    private TextView mtvFinishYear;
    private TextView mtvReportYear;
    private RelativeLayout mrlWorkStatus;
    private TextView mtvWorkStatus;
    private RelativeLayout mrlWorkCmp;
    private TextView mtvWorkCmp;
    private EditText meditCmpNm;
    private EditText meditCmpId;
    private RelativeLayout mrlProvince;
    private TextView mtvPrivince;
    private RelativeLayout mrlCity;
    private TextView mtvCity;
    private EditText meditCmpAddr;
    private RelativeLayout mrlIndusType;
    private TextView mtvIndusType;
    private EditText meditEmpNm;
    private EditText meditEmpPhone;
    private RelativeLayout mrlLargeType;
    private TextView mtvLargrType;
    private RelativeLayout mrlMidiType;
    private TextView mtvMidiType;
    private EditText meditPosition;
    private RelativeLayout mrlCmpScale;
    private TextView mtvCmpScale;
    private RelativeLayout mrlCmpNature;
    private TextView mtvCmpNature;
    private TextView mtvIsSame;
    private RelativeLayout mrlIsSame;
    private RelativeLayout mrlSalary;
    private TextView mtvSalary;
    private TextView mtvhasRisk;
    private RelativeLayout mrlhasRisk;
    private RelativeLayout mrlIsChange;
    private TextView mtvIsChange;
    private RecyclerView mGridView1;
    private ArrayList<HashMap<String, Object>> mImageItem;
    private SimpleAdapter mSimpleAdapter;
    private ProgressDialog mUplodDialog;
    //初始化用项目
    private Ws0180InitDto initDto;
    //领域大分类
    private MWorkTradeCls1 largeTypeDto;
    //领域中分类
    private MWorkTradeCls2 midiTypeDto;
    //就业单位
    private Wt0120ExtPrcCmpDto cmpDto;
    //就业情况
    private MSchCode workStatusDto;
    //单位地址：省
    private Wt0120ProvinceListDto provinceDto;
    //单位地址：市
    private Wt0120CityListDto cityDto;
    //行业类型
    private MSchCode indusTypeDto;
    //单位规模
    private MSchCode scaleDto;
    //单位性质
    private MSchCode cmpNatureDto;
    //薪资范围
    private MSchCode salaryDto;
    //实习期间
    private List<MSchExtPrcPeriod> addPeriodList = new ArrayList<>();
    //选项
    private Boolean isSame = false;
    private Boolean hasRisk = false;
    private Boolean isChange = false;


    /**
     * Order matters here. Views are bound before initData fires the network request, because the
     * reply fills those views in onResultReceived. Listeners are attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0180add);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    /**
     * Loading data only sends the request for the current record; the screen is filled when the
     * reply arrives.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getInitInfo();

    }

    /**
     * Binds every widget by id and sets up the attachment grid. In the title bar, the back button
     * and the submit text are shown and the add/edit button is hidden.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        //页面项目初始化
        //标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("就业上报");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        //提交按钮
        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmitBtn.setVisibility(View.VISIBLE);
        //学生姓名
        mtvStuNm = (TextView) findViewById(R.id.tvStuNm);
        //学生学号
        mtvStuId = (TextView) findViewById(R.id.tvStuId);
        //系名称
        mtvDeptNm = (TextView) findViewById(R.id.tvDeptNm);
        //专业名称
        mtvMajorNm = (TextView) findViewById(R.id.tvMajorNm);
        //班名称
        mtvClassNm = (TextView) findViewById(R.id.tvClassNm);
        //电话号码
        mtvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        //毕业年度
        mtvFinishYear = (TextView) findViewById(R.id.tvFinishYear);
        //上报年度
        mtvReportYear = (TextView) findViewById(R.id.tvReportYear);
        //就业情况
        mrlWorkStatus = (RelativeLayout) findViewById(R.id.rlWorkStatus);
        mtvWorkStatus = (TextView) findViewById(R.id.tvWorkStatus);
        //工作单位
        mrlWorkCmp = (RelativeLayout) findViewById(R.id.rlWorkCmp);
        mtvWorkCmp = (TextView) findViewById(R.id.tvWorkCmp);
        //单位名称
        meditCmpNm = (EditText) findViewById(R.id.editCmpNm);
        meditCmpId = (EditText) findViewById(R.id.editCmpId);
        //所在地区-省
        mrlProvince = (RelativeLayout) findViewById(R.id.rlProvince);
        mtvPrivince = (TextView) findViewById(R.id.tvPrivince);
        //所在地区-市
        mrlCity = (RelativeLayout) findViewById(R.id.rlCity);
        mtvCity = (TextView) findViewById(R.id.tvCity);
        //单位地址
        meditCmpAddr = (EditText) findViewById(R.id.editCmpAddr);
        //行业类型
        mrlIndusType = (RelativeLayout) findViewById(R.id.rlIndusType);
        mtvIndusType = (TextView) findViewById(R.id.tvIndusType);
        //联系人姓名
        meditEmpNm = (EditText) findViewById(R.id.editEmpNm);
        //联系人电话
        meditEmpPhone = (EditText) findViewById(R.id.editEmpPhone);
        //职能大分类
        mrlLargeType = (RelativeLayout) findViewById(R.id.rlLargeType);
        mtvLargrType = (TextView) findViewById(R.id.tvLargrType);
        //职能中分类
        mrlMidiType = (RelativeLayout) findViewById(R.id.rlMidiType);
        mtvMidiType = (TextView) findViewById(R.id.tvMidiType);
        //岗位
        meditPosition = (EditText) findViewById(R.id.editPosition);
        //单位规模
        mrlCmpScale = (RelativeLayout) findViewById(R.id.rlCmpScale);
        mtvCmpScale = (TextView) findViewById(R.id.tvCmpScale);
        //单位性质
        mrlCmpNature = (RelativeLayout) findViewById(R.id.rlCmpNature);
        mtvCmpNature = (TextView) findViewById(R.id.tvCmpNature);
        //是否专业对口
        mtvIsSame = (TextView) findViewById(R.id.tvIsSame);
        mrlIsSame = (RelativeLayout) findViewById(R.id.rlIsSame);
        //期望薪资
        mrlSalary = (RelativeLayout) findViewById(R.id.rlSalary);
        mtvSalary = (TextView) findViewById(R.id.tvSalary);
        //是否贫困家庭毕业生
        mtvhasRisk = (TextView) findViewById(R.id.tvhasRisk);
        mrlhasRisk = (RelativeLayout) findViewById(R.id.rlhasRisk);
        //毕业后是否发生变更
        mrlIsChange = (RelativeLayout) findViewById(R.id.rlIsChange);
        mtvIsChange = (TextView) findViewById(R.id.tvIsChange);
        //附件
        mGridView1 = (RecyclerView) findViewById(R.id.recycler1);
        // Four columns, vertical, matching the picker's imageSpanCount(4).
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        // The adapter calls onAddPicClickListener1 from its add tile and shows at most
        // maxSelectNum1 items.
        adapter1 = new GridImageAdapter(this, onAddPicClickListener1);
        adapter1.setList(selectList1);
        adapter1.setSelectMax(maxSelectNum1);
        mGridView1.setAdapter(adapter1);
        // Removes the deleted position from the local path list so it stays aligned with the grid.
        adapter1.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position,View v) {
                mFinalFileNameList1.remove(position);
                // The uploaded list can be null, or shorter than the grid, when an upload has not
                // finished or stopped early, hence the bounds check.
                if (mPicList1 != null && position < mPicList1.size()) {
                    mPicList1.remove(position);
                }
            }
        });
        // Previews the tapped item; the size check skips the preview when nothing has been picked.
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,View v) {
                if (selectList1.size() > 0) {
                    String pictureType = selectList1.get(position).getPictureType();
                    mediaType = PictureMimeType.pictureToVideo(pictureType);
                    PictureSelector.create(AT0220Add.this)
                            .externalPicturePreview(position, selectList1);
                }
            }
        });


    }

    /**
     * Every clickable row, the back button and the submit text share this activity's onClick.
     */
    @Override
    public void setOnClickListener() {
        mrlWorkStatus.setOnClickListener(this);
        mrlWorkCmp.setOnClickListener(this);
        mrlProvince.setOnClickListener(this);
        mrlCity.setOnClickListener(this);
        mrlIndusType.setOnClickListener(this);
        mrlLargeType.setOnClickListener(this);
        mrlMidiType.setOnClickListener(this);
        mrlCmpScale.setOnClickListener(this);
        mrlCmpNature.setOnClickListener(this);
        mrlIsSame.setOnClickListener(this);
        mrlSalary.setOnClickListener(this);
        mrlhasRisk.setOnClickListener(this);
        mrlIsChange.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmitBtn.setOnClickListener(this);
    }

    /**
     * Routes a tap by view id. Selection rows open picker activities for a result, the three
     * yes/no rows flip their flag and swap the icon (icon01 for yes, icon02 for no), back leaves
     * the screen, and submit validates and posts.
     */
    @Override
    public void onClick(View v) {
        // A fresh bundle per tap; only the branches that pass a list to AS0071Common put anything
        // in it.
        Bundle mBundle = new Bundle();
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                //右上角处理
                this.onBackPressed();
                break;
            case R.id.tvSubmit:
                //提交
                addSubsidyApply();
                break;
            case R.id.rlWorkStatus:
                //就业情况
                Intent statusIntent = new Intent(this, AS0071Common.class);
                // initDto is set only once the getEmployIndexInfo reply arrives, so this row and
                // the other rows that read its lists depend on that reply having come in.
                mBundle.putSerializable("employSituationList", (Serializable) initDto.employSituationList);
                statusIntent.putExtra("commoncode", String.valueOf(31));
                statusIntent.putExtras(mBundle);
                startActivityForResult(statusIntent, 1);
                break;
            case R.id.rlWorkCmp:
                //工作单位
                Intent cmpIntent = new Intent(AT0220Add.this,AT0120ChooseEnterprise.class);
                // Request code 21 is not what onActivityResult checks; it dispatches on the result
                // code the company picker returns.
                startActivityForResult(cmpIntent,21);
                break;
            case R.id.rlProvince:
                //所在省
                Intent intent3 = new Intent(AT0220Add.this, WT0120AddProvinceCity.class);
                intent3.putExtra("jobAddressKey", "2");
                // Intent extras hold one value per key, so this second put replaces "2" and the
                // picker receives "1". The city branch below does the same and ends up sending
                // "2".
                intent3.putExtra("jobAddressKey", String.valueOf(1));
                startActivityForResult(intent3, 1);
                break;
            case R.id.rlCity:
                //所在市
                if (provinceDto != null) {
                    // The city picker needs the chosen province id. It opens only once a province
                    // is set, either from the loaded record or from the province picker; otherwise
                    // a toast asks for the province first.
                    Intent intent4 = new Intent(AT0220Add.this, WT0120AddProvinceCity.class);
                    intent4.putExtra("jobAddressKey", "2");
                    intent4.putExtra("jobAddressKey", String.valueOf(2));
                    intent4.putExtra("jobProIntentKey", provinceDto.provinceId);
                    startActivityForResult(intent4, 1);
                    break;
                } else {
                    Toast.makeText(AT0220Add.this, "请先获取省", Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.rlIndusType:
                //行业类型
                Intent intent5 = new Intent(AT0220Add.this, WT0120AddCmpProperty.class);
                intent5.putExtra("jobAddressKey", "5");
                startActivityForResult(intent5, 1);
                break;
            case R.id.rlLargeType:
                //职能大分类

                Intent intent3_param = new Intent(AT0220Add.this,AS0071Common.class);
                mBundle.putSerializable("tradeCls2Nm", (Serializable) initDto.mWorkTradeCls1List);
                intent3_param.putExtra("commoncode",String.valueOf(22));
                intent3_param.putExtras(mBundle);
                startActivityForResult(intent3_param,1);
                break;
            case R.id.rlMidiType:
                //职能中分类
                if (largeTypeDto != null) {
                    // The middle classes depend on the large class, so they are fetched from the
                    // server first. The picker then opens from onResultReceived with that list.
                    getCls1ToCls2();
                } else {
                    Toast.makeText(AT0220Add.this, "请填写职能大分类", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rlCmpScale:
                //单位规模
                Intent intent6 = new Intent(AT0220Add.this, WT0120AddCmpProperty.class);
                intent6.putExtra("jobAddressKey", "4");
                startActivityForResult(intent6, 1);
                break;
            case R.id.rlCmpNature:
                //单位性质
                Intent intent7 = new Intent(AT0220Add.this, WT0120AddCmpProperty.class);
                intent7.putExtra("jobAddressKey", "3");
                startActivityForResult(intent7, 1);
                break;
            case R.id.rlIsSame:
                //是否专业对口
                isSame = !isSame;
                // Tapping flips the flag, and the icon then shows the new state.
                if (isSame) {
                    mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
                } else {
                    mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
                }

                break;
            case R.id.rlhasRisk:
                //是否贫困家庭毕业生
                hasRisk = !hasRisk;
                if (hasRisk) {
                    mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
                } else {
                    mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
                }
                break;
            case R.id.rlIsChange:
                //毕业后是否发生变更
                isChange = !isChange;
                if (isChange) {
                    mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
                } else {
                    mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
                }
                break;
            case R.id.rlSalary:
                //期望薪资范围
                Intent commonIntent = new Intent(this,AS0071Common.class);
                // After the salary picker starts, control falls through to default, which only
                // breaks.
                mBundle.putSerializable("mCodeSalaryList", (Serializable)initDto.mCodeSalaryList);
                commonIntent.putExtra("commoncode",String.valueOf(32));
                commonIntent.putExtras(mBundle);
                startActivityForResult(commonIntent, 1);


            // Taps on any other view land here and do nothing.
            default:
                break;
        }
    }

    /**
     * Handles two kinds of result. The image picker is matched by request code 1880 together with
     * RESULT_OK. Every other picker is matched by its result code alone, whatever request code
     * launched it. RESULT_OK is -1 and matches no case in the switch, so an image result runs only
     * the first block. Each case builds a fresh DTO from the returned extras and shows its name. A
     * cancelled picker returns 0, which falls to default and changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //图片选择
        if (resultCode == RESULT_OK && requestCode == 1880) {
            // This replaces the shared list, which is why the adapter is handed the new reference
            // below.
            selectList1 = PictureSelector.obtainMultipleResult(intent);
            //----选择的原图片路径
            mFinalFileNameList1 = new ArrayList<String>();
            // Collects the path to upload for each item, taking the compressed file when the
            // picker produced one.
            for (LocalMedia media : selectList1) {
                Log.i("图片-----》", media.getPath());
                if (media.isCompressed()) {
                    mFinalFileNameList1.add(media.getCompressPath());
                } else {
                    mFinalFileNameList1.add(media.getPath());
                }
            }
            // The grid redraws from the new list before the upload begins, so the thumbnail
            // appears even if the upload later fails.
            adapter1.setList(selectList1);
            adapter1.notifyDataSetChanged();
            //上传选择的图片
            uploadImage(mFinalFileNameList1, 1);
        }

        //分类数据
        switch (resultCode) {
            //工作单位
            case 21:
                // Keeps the id, name and organisation code for submission; only the name is shown.
                cmpDto = new Wt0120ExtPrcCmpDto();
                cmpDto.cmpId = intent.getStringExtra("cmpId");
                cmpDto.cmpNm = intent.getStringExtra("cmpNm");
                cmpDto.orgCd = intent.getStringExtra("orgCd");
                mtvWorkCmp.setText(cmpDto.cmpNm);
                break;
            //就业情况
            case 31:
                workStatusDto = new MSchCode();
                String wsNm = intent.getStringExtra("subNm");
                String wsCd = intent.getStringExtra("subCd");
                workStatusDto.subCd = wsCd;
                workStatusDto.subNm = wsNm;
                mtvWorkStatus.setText(wsNm);
                break;
            //省
            case 12:
                // Picking a different province discards the city, since it belonged to the old
                // one. Example: if province id "11" is set and the picker returns "11", nothing
                // changes. If it returns "32", the province is replaced and the city cleared. With
                // no previous province, the new one is stored and the city is left untouched.
                if (provinceDto != null && !StringUtil.isEmpty(provinceDto.provinceId)) {
                    if (!(StringUtil.isEquals(provinceDto.provinceId, intent.getStringExtra("jobCityIntentKey")))) {
                        provinceDto = new Wt0120ProvinceListDto();
                        provinceDto.province = intent.getStringExtra("jobCls2IntentKey");
                        provinceDto.provinceId = intent.getStringExtra("jobCityIntentKey");
                        mtvPrivince.setText(provinceDto.province);
                        cityDto = null;
                        mtvCity.setText("");
                    } else {
                        break;
                    }

                } else {
                    provinceDto = new Wt0120ProvinceListDto();
                    provinceDto.province = intent.getStringExtra("jobCls2IntentKey");
                    provinceDto.provinceId = intent.getStringExtra("jobCityIntentKey");
                    mtvPrivince.setText(provinceDto.province);
                    break;
                }
                break;
            //市
            case 13:
                cityDto = new Wt0120CityListDto();
                cityDto.city = intent.getStringExtra("jobCityTextIntentKey");
                cityDto.cityId = intent.getStringExtra("jobCityIntentKey");
                // The city records the current province id. provinceDto is non-null here because
                // the city picker is launched only after a province is set.
                cityDto.provinceId = provinceDto.provinceId;
                mtvCity.setText(cityDto.city);
                break;
            //行业类型
            case 16:
                indusTypeDto = new MSchCode();
                indusTypeDto.subNm = intent.getStringExtra("jobProTextIntentKey");
                indusTypeDto.subCd = intent.getStringExtra("jobProIntentKey");
                mtvIndusType.setText(indusTypeDto.subNm);
                break;
            //单位规模
            case 15:
                scaleDto = new MSchCode();
                scaleDto.subNm = intent.getStringExtra("jobProTextIntentKey");
                scaleDto.subCd = intent.getStringExtra("jobProIntentKey");
                mtvCmpScale.setText(scaleDto.subNm);
                break;
            //单位性质
            case 14:
                cmpNatureDto = new MSchCode();
                cmpNatureDto.subNm = intent.getStringExtra("jobProTextIntentKey");
                cmpNatureDto.subCd = intent.getStringExtra("jobProIntentKey");
                mtvCmpNature.setText(cmpNatureDto.subNm);
                break;

            //职务大
            case 7:
                largeTypeDto = new MWorkTradeCls1();
                largeTypeDto.wtCls1Nm = intent.getStringExtra("tradeCls1Nm");
                largeTypeDto.wtCls1Id = intent.getStringExtra("tradeCls1Id");
                mtvLargrType.setText(largeTypeDto.wtCls1Nm);
                break;
            //职务中
            case 8:
                midiTypeDto = new MWorkTradeCls2();
                // Links the middle class to the current large class; the middle picker is reached
                // only after a large class is set.
                midiTypeDto.wtCls1Id = largeTypeDto.wtCls1Id;
                midiTypeDto.wtCls2Nm = intent.getStringExtra("tradeCls2Nm");
                midiTypeDto.wtCls2Id = intent.getStringExtra("tradeCls2Id");
                mtvMidiType.setText(midiTypeDto.wtCls2Nm);
                break;
            //薪资
            case 26:
                // The salary code and its display name come from separate extras. Control then
                // falls through to default, which only breaks.
                salaryDto = new MSchCode();
                salaryDto.subNm  = intent.getStringExtra("HOPE_SALARY_CTG");
                salaryDto.subCd  = intent.getStringExtra("HOPE_SALARY");
                mtvSalary.setText(salaryDto.subNm);


            default:
                break;

        }


    }

    /**
     * Requests the student's employment record from ws0060/getEmployIndexInfo. It sends the
     * finishYear and stuId extras the screen was started with, plus employSituation "1". The call
     * runs on asyncThreadPool and its reply goes to onResultReceived.
     */
    public void getInitInfo() {
        JSONObject jsonNode = new JSONObject();

        //获取当前教师信息
        super.getTeaDto();
        //就业情况
        super.setJSONObjectItem(jsonNode, "employSituation", "1");
        super.setJSONObjectItem(jsonNode, "finishYear",getIntent().getStringExtra("finishYear"));
        super.setJSONObjectItem(jsonNode, "stuId", getIntent().getStringExtra("stuId"));
        WebServiceTool mWebServiceTool =
                new WebServiceTool(this, jsonNode, "ws0060", "getEmployIndexInfo");
        mWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }
    /**
     * 获取职能大分类对应的中分类
     */
    private void getCls1ToCls2() {
        // Asks wt0040 for the middle classes under the chosen large class. Callers must make sure
        // largeTypeDto is set, since its id is read here.
        JSONObject jsonNode = new JSONObject();
        super.setJSONObjectItem(jsonNode, "tradeCls1Id", largeTypeDto.wtCls1Id);
        WebServiceTool mWebServiceTool = new WebServiceTool(this, jsonNode, "wt0040", "getCls1ToCls2");
        mWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    /**
     * Validates the form in a fixed order and stops at the first gap with a toast naming it. It
     * then builds the setEmployInfo request from the selection DTOs, the edit boxes, the three
     * flags and the uploaded files. Salary is not checked, so salaryDto must already hold a value;
     * setBaseMoudle provides one once the record is loaded.
     */
    public void addSubsidyApply() {
        // A company counts as chosen only when it has a non-empty id.
        if (cmpDto == null || StringUtil.isEmpty(cmpDto.cmpId)) {
            Toast.makeText(getActivity(), "请选择实习企业", Toast.LENGTH_SHORT).show();
            return;
        }
        if (workStatusDto == null) {
            Toast.makeText(getActivity(), "请选择就业情况", Toast.LENGTH_SHORT).show();
            return;
        }
        if (largeTypeDto == null) {
            Toast.makeText(getActivity(),"请选择行业大分类", Toast.LENGTH_SHORT).show();
            return;
        }
        if (midiTypeDto == null) {
            Toast.makeText(getActivity(), "请选择行业中分类", Toast.LENGTH_SHORT).show();
            return;
        }
        if (meditPosition.getText() == null || StringUtil.isEmpty(meditPosition.getText().toString())) {
            Toast.makeText(getActivity(), "请填写岗位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (indusTypeDto == null) {
            Toast.makeText(getActivity(), "请选择行业类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (meditCmpAddr.getText() == null || StringUtil.isEmpty(meditCmpAddr.getText().toString())) {
            Toast.makeText(getActivity(), "请填写企业地址", Toast.LENGTH_SHORT).show();
            return;

        }
        // Province and city are required together; either one missing shows the same toast.
        if (provinceDto == null  || cityDto == null) {
            Toast.makeText(getActivity(), "请选择企业所在省/市", Toast.LENGTH_SHORT).show();
            return;
        }
        if (meditEmpNm.getText() == null || StringUtil.isEmpty(meditEmpNm.getText().toString())) {
            Toast.makeText(getActivity(), "请填写企业联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (meditEmpPhone.getText() == null || StringUtil.isEmpty(meditEmpPhone.getText().toString())) {
            Toast.makeText(getActivity(), "请填写联系人电话", Toast.LENGTH_SHORT).show();
            return;
        }

        if (scaleDto == null) {
            Toast.makeText(getActivity(), "请选择企业规模", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cmpNatureDto == null) {
            Toast.makeText(getActivity(), "请选择企业性质", Toast.LENGTH_SHORT).show();
            return;
        }
        // Values come from the DTOs, not from the text views, so each field submits whatever its
        // DTO holds.
        JSONObject jsonNode = new JSONObject();
        //单位ID
        super.setJSONObjectItem(jsonNode, "cmpId", cmpDto.cmpId);
        //单位名称
        super.setJSONObjectItem(jsonNode, "cmpNm", cmpDto.cmpNm);
        //单位代码
        super.setJSONObjectItem(jsonNode, "orgCd", cmpDto.orgCd);
        //就业情况
        super.setJSONObjectItem(jsonNode, "employSituation", workStatusDto.subCd);
        //毕业年度
        super.setJSONObjectItem(jsonNode, "finishYear", getIntent().getStringExtra("finishYear"));
        // The student id and year come from the launching intent, the same values getInitInfo
        // sent.
        super.setJSONObjectItem(jsonNode, "stuId", getIntent().getStringExtra("stuId"));
        //领域大ID
        super.setJSONObjectItem(jsonNode, "wtCls1Id", largeTypeDto.wtCls1Id);
        //领域中ID
        super.setJSONObjectItem(jsonNode, "wtCls2Id", midiTypeDto.wtCls2Id);
        //岗位
        super.setJSONObjectItem(jsonNode, "prcStation", meditPosition.getText().toString());
        //行业类型
        super.setJSONObjectItem(jsonNode, "industryCtg", indusTypeDto.subCd);
        //单位地址
        super.setJSONObjectItem(jsonNode, "cmpAddr", meditCmpAddr.getText().toString());
        //省ID
        super.setJSONObjectItem(jsonNode, "provinceId", provinceDto.provinceId);
        //市ID
        super.setJSONObjectItem(jsonNode, "cityId", cityDto.cityId);
        //企业联系人
        super.setJSONObjectItem(jsonNode, "contactPerson", meditEmpNm.getText().toString());
        //联系人电话
        super.setJSONObjectItem(jsonNode, "contactMobileNo", meditEmpPhone.getText().toString());
        //企业规模
        super.setJSONObjectItem(jsonNode, "cmpScaleCtg", scaleDto.subCd);
        //企业性质
        super.setJSONObjectItem(jsonNode, "cmpKindCtg", cmpNatureDto.subCd);
        //薪资范围
        super.setJSONObjectItem(jsonNode, "salary", salaryDto.subCd);

        //是否专业对口
        if (isSame) {
            // Flags are sent as "1" for yes and "0" for no, the same encoding setBaseMoudle reads.
            super.setJSONObjectItem(jsonNode, "isProFlg", "1");
        } else {
            super.setJSONObjectItem(jsonNode, "isProFlg", "0");
        }

        //毕业后是否发生变更
        if (isChange) {
            super.setJSONObjectItem(jsonNode, "jobChangeFlg", "1");
        } else {
            super.setJSONObjectItem(jsonNode, "jobChangeFlg", "0");
        }

        //是否贫困家庭毕业生
        if (hasRisk) {
            super.setJSONObjectItem(jsonNode, "isRiskFlg", "1");
        } else {
            super.setJSONObjectItem(jsonNode, "isRiskFlg", "0");
        }
        // Sends the server paths returned by the upload, not local paths; with no upload the list
        // is empty.
        List<String> mFileList = new ArrayList<String>();
        if(mPicList1 != null){
            for (Wc0120AttachFileDto mDto : mPicList1) {
                mFileList.add(mDto.filePath);
            }}

        // changeToJsonStr turns the list into a JSON string, which is stored as a single item.
        super.setJSONObjectItem(jsonNode, "fileList", super.changeToJsonStr(mFileList));

        //提交就业信息
        WebServiceTool mWebServiceTool = new WebServiceTool(this, jsonNode, "ws0060", "setEmployInfo");
        mWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }
    /**
     * One callback serves all three service calls here, told apart by method name.
     */
    @Override
    public void onResultReceived(String result, String method) {
        // A SYSTEM_ERR reply is dropped silently: the screen is not updated, no picker opens, and
        // the screen stays open.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (method) {
            case "getEmployIndexInfo":
                // initDto must be assigned before the two calls below, since both read
                // initDto.ws0060Dto.
                initDto = WSHelper.getResData(result, new TypeToken<Ws0180InitDto>() {
                }.getType());
                // setBaseMoudle fills the DTOs used for submission; setDetailData fills the
                // widgets.
                setBaseMoudle();
                setDetailData();
                break;
            case "getCls1ToCls2":
                // Opens the common picker with the fetched middle classes; the chosen item comes
                // back through onActivityResult.
                List<MWorkTradeCls2> cls2List = WSHelper.getResData(result, new TypeToken<List<MWorkTradeCls2>>() {
                }.getType());
                Intent cls2Intent = new Intent(this, AS0071Common.class);
                cls2Intent.putExtra("tradeCls2Nm", (Serializable) cls2List);
                cls2Intent.putExtra("commoncode", String.valueOf(8));
                startActivityForResult(cls2Intent, 1);
                break;
            case "setEmployInfo":
                // Closing after the reply returns to the previous screen; no success message is
                // shown.
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Copies the loaded record into the selection DTOs so the form can be submitted without
     * revisiting every picker. Each DTO is rebuilt from scratch, so any earlier choices are
     * replaced. Work status is not set here; setDetailData sets it.
     */
    public void setBaseMoudle() {
        //领域大分类
        largeTypeDto = new MWorkTradeCls1();
        largeTypeDto.wtCls1Nm = initDto.ws0060Dto.wtCls1Nm;
        largeTypeDto.wtCls1Id = initDto.ws0060Dto.wtCls1Id;
        //领域中分类
        midiTypeDto = new MWorkTradeCls2();
        midiTypeDto.wtCls1Id = initDto.ws0060Dto.wtCls1Id;
        midiTypeDto.wtCls2Id = initDto.ws0060Dto.wtCls2Id;
        midiTypeDto.wtCls2Nm = initDto.ws0060Dto.wtCls2Nm;
        //上报单位
        cmpDto = new Wt0120ExtPrcCmpDto();
        cmpDto.cmpId = initDto.ws0060Dto.cmpId;
        cmpDto.cmpNm = initDto.ws0060Dto.cmpNm;
        cmpDto.address = initDto.ws0060Dto.cmpAddr;
        cmpDto.orgCd = initDto.ws0060Dto.orgCd;
        //上报省
        provinceDto = new Wt0120ProvinceListDto();
        provinceDto.provinceId = initDto.ws0060Dto.provinceId;
        provinceDto.province = initDto.ws0060Dto.provinceNm;

        //上报市
        cityDto = new Wt0120CityListDto();
        cityDto.provinceId = initDto.ws0060Dto.provinceId;
        cityDto.cityId = initDto.ws0060Dto.cityId;
        cityDto.city = initDto.ws0060Dto.cityNm;
        //行业类型
        indusTypeDto = new MSchCode() ;
        indusTypeDto.subCd = initDto.ws0060Dto.industryCtg;
        indusTypeDto.subNm = initDto.ws0060Dto.industryCtgNm;
        //企业规模
        scaleDto = new MSchCode();
        scaleDto.subNm = initDto.ws0060Dto.cmpScaleCtgNm;
        scaleDto.subCd = initDto.ws0060Dto.cmpScaleCtg;

        //企业性质
        cmpNatureDto = new MSchCode();
        cmpNatureDto.subCd = initDto.ws0060Dto.cmpKindCtg;
        cmpNatureDto.subNm = initDto.ws0060Dto.cmpKindCtgNm;
        //薪资
        salaryDto = new MSchCode();
        salaryDto.subNm = initDto.ws0060Dto.salaryNm;
        salaryDto.subCd = initDto.ws0060Dto.salary;
        //选项
        isSame = StringUtil.isEquals(initDto.ws0060Dto.isProFlg, "1");
        // A flag becomes true only for the exact string "1"; any other value, including null or
        // empty, reads as false.
        hasRisk = StringUtil.isEquals(initDto.ws0060Dto.isRiskFlg, "1");
        isChange = StringUtil.isEquals(initDto.ws0060Dto.jobChangeFlg, "1");

    }

    /**
     * Writes the loaded record into the widgets. Optional text fields are set only when non-empty,
     * so otherwise they keep their layout defaults.
     */
    private void setDetailData() {


        mtvStuNm.setText(initDto.ws0060Dto.name);
        mtvStuId.setText(initDto.ws0060Dto.stuId);
        mtvDeptNm.setText(initDto.ws0060Dto.deptNm);
        mtvMajorNm.setText(initDto.ws0060Dto.majorNm);
        mtvClassNm.setText(initDto.ws0060Dto.classNm);
        mtvPhoneNo.setText(initDto.ws0060Dto.mobileNo);
        //毕业年度
        mtvFinishYear.setText(initDto.finishYear);
        mtvReportYear.setText(initDto.employYear);
        //基本信息
        mtvWorkStatus.setText(initDto.ws0060Dto.employSituation);
        // The same employSituation value is shown as the text and stored as the code; subNm stays
        // unset.
        workStatusDto = new MSchCode();
        workStatusDto.subCd = initDto.ws0060Dto.employSituation;
        // The company row is hidden, and the company comes from the cmpDto that setBaseMoudle
        // built. addSubsidyApply sends cmpDto's name and code, not the text of the two boxes
        // below.
        mrlWorkCmp.setVisibility(View.GONE);
        meditCmpNm.setText(initDto.ws0060Dto.cmpNm);
        if (!StringUtil.isEmpty(initDto.ws0060Dto.orgCd)) {
            meditCmpId.setText(initDto.ws0060Dto.orgCd);
        }
        if (!StringUtil.isEmpty(initDto.ws0060Dto.provinceNm)) {
            mtvPrivince.setText(initDto.ws0060Dto.provinceNm);
        }
        if (!StringUtil.isEmpty(initDto.ws0060Dto.cityNm)) {
            mtvCity.setText(initDto.ws0060Dto.cityNm);
        }

        if (!StringUtil.isEmpty(initDto.ws0060Dto.cmpAddr)) {
            meditCmpAddr.setText(initDto.ws0060Dto.cmpAddr);
        }
        if (!StringUtil.isEmpty(initDto.ws0060Dto.cmpKindCtgNm)) {
            mtvCmpNature.setText(initDto.ws0060Dto.cmpKindCtgNm);
        }
        if (!StringUtil.isEmpty(initDto.ws0060Dto.industryCtgNm)) {
            mtvIndusType.setText(initDto.ws0060Dto.industryCtgNm);
        }
        if (!StringUtil.isEmpty(initDto.ws0060Dto.contactPerson)) {
            meditEmpNm.setText(initDto.ws0060Dto.contactPerson);
        }
        if (!StringUtil.isEmpty(initDto.ws0060Dto.contactMobileNo)) {
            meditEmpPhone.setText(initDto.ws0060Dto.contactMobileNo);
        }
        if (!StringUtil.isEmpty(initDto.ws0060Dto.wtCls1Nm)) {
            mtvLargrType.setText(initDto.ws0060Dto.wtCls1Nm);
        }
        if (!StringUtil.isEmpty(initDto.ws0060Dto.wtCls2Nm)) {
            mtvMidiType.setText(initDto.ws0060Dto.wtCls2Nm);
        }
        if (!StringUtil.isEmpty(initDto.ws0060Dto.prcStation)) {
            meditPosition.setText(initDto.ws0060Dto.prcStation);
        }

        //设置选项初始状态
        if (StringUtil.isEquals(initDto.ws0060Dto.isProFlg,"1")) {
            // The icons use the same "1" test that setBaseMoudle applied to the flags, so icons
            // and flags agree after loading.
            mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
        } else {
            mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
        }

        if (StringUtil.isEquals(initDto.ws0060Dto.isRiskFlg,"1")) {
            mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
        } else {
            mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
        }

        if (StringUtil.isEquals(initDto.ws0060Dto.jobChangeFlg, "1")) {
            mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
        } else {
            mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
        }

    }


    /**
     * Decodes a compressed bitmap for the path and appends it to mImageItem. It then rebuilds a
     * SimpleAdapter over that list whose binder scales bitmaps into each item's image view.
     * mImageItem must already exist.
     */
    private void setImage(String imagePath) {
        Bitmap bm = ImageUtil.compressBmp(getActivity(), imagePath);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bm);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this, mImageItem, R.layout.griditem_addpic,
                new String[]{"itemImage"}, new int[]{R.id.imageView1});
        // Returning true tells SimpleAdapter the view was bound here; returning false lets it use
        // its default binding.
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    // 缩放显示图片
                    Bitmap bm = (Bitmap) data;
                    ImageUtil.setScaledImg(i, bm);
                    return true;
                }
                return false;
            }
        });
        mSimpleAdapter.notifyDataSetChanged();

    }

    /**
     * 上传图片
     */
    private void uploadImage(List<String> fileList1, int upType) {

        // Shows the progress dialog, builds an uploader that posts to serverUrl plus
        // /UploadServlet, and runs the waiting loop on asyncThreadPool. fileList1 must hold at
        // least one path. upType 1 marks an image upload: it resets mPicList1 and records each
        // result there.
        showProgressDialog();
        //文件上传中
        mIsUploading = true;
        // 根据路径，实例化上传器
        mUploadList = new ArrayList<UploadUtil>();
        try {
            // Only index 0 gets an uploader; with the one-image limit, that is the whole
            // selection.
            mUpload = new UploadUtil(fileList1.get(0), new StringBuilder(BaseActivity.serverUrl).append("/UploadServlet").toString());
            mUpload.setDaemon(true);
            mUploadList.add(mUpload);
            //正常上传
            if (upType == 1) {
                mPicList1 = new ArrayList<Wc0120AttachFileDto>();
            }
            // The loop below blocks while it waits, so it runs on the pool rather than on the UI
            // thread.
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        // Starts the uploader, then polls until it reports a response code; a code
                        // of 0 is read as still in progress.
                        asyncThreadPool.execute(mUploadList.get(i));
                        // 等待上传结果
                        while (mUploadList.get(i).getResponseCode() == 0) {
                        }
                        // Any code other than 200 ends the loop with a toast posted to the UI
                        // thread. Later files are not tried, and mPicList1 keeps only the earlier
                        // successes.
                        if (mUploadList.get(i).getResponseCode() != 200) {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                        // filePath is the server's temporary path. fileNm is the part after the
                        // last separator, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
                        Wc0120AttachFileDto mDto = new Wc0120AttachFileDto();
                        mDto.filePath = mUploadList.get(i).getTempFilePath();
                        mDto.fileNm = fileList1.get(i).substring(fileList1.get(i).lastIndexOf(File.separator) + 1);
                        //图片
                        if (upType == 1) {
                            mPicList1.add(mDto);
                        }
                        // The dialog closes only after the last uploader succeeds.
                        if (i == mUploadList.size() - 1) {
                            dismissProgressDialog();
                        }

                    }

                }


            });


        } catch (OutOfMemoryError e) {
            // Reports an OutOfMemoryError raised while creating the uploader or handing the task
            // to the pool.
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 进度条初始化
     */

    private void showProgressDialog() {
        // Creates the dialog once and reuses it afterwards. It cannot be dismissed by touching
        // outside it or by the usual cancel.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // The key listener is set on every show. Back during an upload closes the dialog and the
        // whole screen. Returning true consumes every key, so back does nothing once mIsUploading
        // is false.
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
     * 进度条关闭函数.
     */

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }


    /**
     * SimpleAdapter variant for a grid of thumbnails. It reuses row views through a ViewCache tag
     * and records each view it produces by position.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;

        private LayoutInflater inflater = null;

        /**
         * Keyed by the position as a string; a later call for the same position replaces the
         * entry.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();
        /**
         * Holder stored as a row's tag so a recycled row skips the findViewById lookup.
         */
        public final class ViewCache {

            public ImageView imageView1;
        }


        /**
         * Keeps its own reference to the data list and an inflater, because getView inflates rows
         * itself instead of relying on the resource passed to super.
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource,
                               String[] from, int[] to) {

            super(context, data, resource, from, to);
            this.listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        /**
         * Binds only the image; the from/to mapping given to the constructor is not applied by
         * this override.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            String positionStr = String.valueOf(position);
            ViewCache viewCache = null;
            // Inflates a row only when there is no recycled view; a recycled view already carries
            // its ViewCache as its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at0071_grid_item, null);
                viewCache = new ViewCache();

                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);

                // 将缓存数据存到控件属性里
                convertView.setTag(viewCache);
            } else {
                // 从缓存里拿数据
                viewCache = (ViewCache) convertView.getTag();
            }

            // Each row's map is read for its thumbRelativeUrl entry.
            Map<String, Object> data = (Map<String, Object>) listData.get(position);


            String thumbRelativeUrl = (String) data.get("thumbRelativeUrl");

            // A blank URL gets the default picture; otherwise the image view is left as it was.
            if(StringUtil.isBlank(thumbRelativeUrl)){
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);//无缩略图时显示默认图片
            }

            // 缓存已处理的布局
            positionMap.put(positionStr, convertView);

            return convertView;
        }

    }

}
