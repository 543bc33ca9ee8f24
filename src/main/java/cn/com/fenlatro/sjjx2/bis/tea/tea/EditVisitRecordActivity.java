/*
 * Lets a user edit an existing practice-visit record and resubmit it. The record arrives as the
 * "EditInfo" intent extra, and initData copies its fields into the form. The user can then change
 * the period, company, students, visit date, location and photos. The period, company and student
 * pickers are child screens whose answers come back through onActivityResult, and a company can
 * also arrive as an event-bus event in updateUser. Photos are uploaded as soon as they are picked,
 * and the server paths are kept in mPicList. Submitting validates the form and sends
 * createExtPrcVisit on the shared thread pool. The reply reaches onResultReceived, which posts a
 * refresh event and closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0120xConst;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.Validator;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.widget.NormalCustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.ExtPrcPeriodDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.MSchExtPrcCmp;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ExtPrcStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120VisitDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120VisitFileDto;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.LocationSource;
import com.google.gson.jpush.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Relies on SchBaseActivity for asyncThreadPool, the JSON helpers and the error-message helpers,
 * and receives web-service replies through onResultReceived.
 */
public class EditVisitRecordActivity extends SchBaseActivity implements AT0120xConst {


    /**
     * Shows the chosen practice period category. The student and date pickers both refuse to open
     * while it is empty.
     */
    private TextView tvPeriodId;

    /**
     * Shows the company name. Tapping it opens the company chooser, and it must be non-empty to
     * submit.
     */
    private TextView tvEnterprise;

    /**
     * Contact mobile number. It must pass Validator.isMobile before submit goes further.
     */
    private EditText tvResMobileInfo;

    /*回访人联系人*/
    private EditText tvResNoInfo;

    /*机构代码*/
    private TextView enterpriseCode;

    /*详细地址*/
    private TextView tvWay;

    /*线上实习生信息*/
    private TextView tvOnlineStuInfo;

    /*走访描述*/
    private EditText etPrcDept;


    /**
     * Holds the visit date as dash-separated text. getApply strips the dashes before sending it.
     */
    private TextView mtvDateF;

    private TextView mtvTitle;

    private ImageButton mibBackOrMenu;

    private ImageButton mibAddOrEdit;

    /**
     * Submit button in the title bar. It runs the validation chain in onClick.
     */
    private TextView mTvSubmit;

    /**
     * Grid of picked photos, four per row, backed by GridImageAdapter over selectList.
     */
    private RecyclerView mGridView1;

    /*选择图片*/
    private ArrayList<HashMap<String, Object>> mImageItem;

    /*上传图片*/
    private ProgressDialog mUplodDialog;

    /**
     * Adapter over mImageItem. Every rebuild keeps the add-picture placeholder as item 0.
     */
    private SimpleAdapter mSimpleAdapter;

    /*记录添加了多少张图片 */
    private int mChooseNum = 0;

    /**
     * Never assigned anywhere in this class.
     */
    private AlertDialog mCancelUploadDialog;

    private Bitmap mBmp;

    /*选取的图片路径*/
    private String mFileName;

    /**
     * Set to true when an upload starts. The progress dialog's back-key handler finishes the
     * activity only while this is true.
     */
    private boolean mIsUploading;
    private boolean mIsOnPicLongClick;

    /*选择的是视频还是相册*/
    private final int MVIDEO_OPEN = 21;
    private final int MIMAGE_OPEN = 22;
    private final int MREQUEST_TAKE_PHOTOS = 23;

    /*相册选取的文件*/
    private List<String> mFileNameList = new ArrayList<>();
    /**
     * Permission request code. A granted result clears flg, and a refusal shows a toast.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private boolean flg;

    /**
     * Map key shared by mImageItem entries and the SimpleAdapter's from-array.
     */
    String ITEM_IMAGE = "itemImage";
    String TAKE_A_PHOTO = "拍照";
    String TAKE_A_VIDEO = "录像";
    String FROM_ALBUM = "从相册选择";
    String FROM_VIDEO_ALBUM = "从视频册选择";
    String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";
    String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    String IMAGE_INTENT_KEY = "imageIntentKey";

    /*已上传的文件信息*/
    private List<Wt0120VisitFileDto> mPicList;

    /*上传的文件*/
    private List<UploadUtil> mUploadList;

    private UploadUtil mUpload;

    /*最终要上传的文件名*/
    private List<String> mFinalFileNameList;

    /*返回地址*/
    private String mStrAddress;

    /**
     * Company id. It comes from the record, the company chooser or the event bus, and the student
     * picker will not open while it is empty.
     */
    private String mCmpIdString;
    /**
     * Practice period id. It is sent to the company and student choosers as "perpiodId" and
     * submitted as prcPeriodId.
     */
    private String periodId;


    private final int REQ_LOCATION = 18;

    /**
     * Filled asynchronously by the getPeriodList reply. It is handed to the period picker and
     * posted on the event bus after a successful save.
     */
    private List<ExtPrcPeriodDto> prcPeriodList = new ArrayList<>();

    /**
     * Students attached to the visit. Its size becomes prcStuCnt on submit.
     */
    private List<Wt0120ExtPrcStuDto> addStuList = new ArrayList<>();
    /**
     * Compact begin and end dates of the chosen period. They are turned into dash form by
     * DateUtil.changeDisplayDate before they bound the date pickers.
     */
    private String mPrcBeginDate;
    private String mPrcEndDate;
    /**
     * Current time formatted as yyyy-MM-dd HH:mm, used as the starting point of
     * NormalCustomDatePicker.
     */
    private String now;
    /**
     * The record being edited, read from the intent in initData. Its visitAddr is compared with
     * the location field, and its visitPos is resent when the location is untouched.
     */
    private Wt0120VisitDto mWt0120VisitDto = new Wt0120VisitDto();
    /**
     * True while the location text differs from the record's original visitAddr. When it is true,
     * getApply sends an empty visitPos.
     */
    private boolean isChanged = false;

    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    private double mLongitude;
    private double mLatitude;

    /**
     * Id of the record being edited, sent alongside the visit JSON on submit.
     */
    private String visitId;

    private RelativeLayout rlEnterpriseCode;

    /**
     * Date pickers. Which one is built depends on whether the begin date equals the literal
     * 20160101.
     */
    private CustomDatePicker customDatePicker1;
    private NormalCustomDatePicker normalCustomDatePicker1;
    private EditText mTvLocation;


    /**
     * Current media selection. It is replaced wholesale by each gallery result and fed back into
     * the gallery as the preselection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upper bound passed both to the grid adapter and to the gallery's maxSelectNum.
     */
    private int maxSelectNum = 9;
    private GridImageAdapter adapter;
    /**
     * Gallery filter, limited to images.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;

    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;

    /**
     * Views must be bound first because initGridView and initData use them. Listeners are attached
     * last, so the location text set in initData does not fire the watcher and leaves isChanged
     * false.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_visit_edit_record_info);
        initView(savedInstanceState);
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        tvEnterprise.setOnClickListener(this);
        tvPeriodId.setOnClickListener(this);
        tvOnlineStuInfo.setOnClickListener(this);
        mtvDateF.setOnClickListener(this);
        // Tracks whether the visit location was edited. The comparison calls equals on the
        // record's visitAddr, so that value must be non-null once typing starts.
        mTvLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing the original text back resets the flag, so only a real difference clears
                // visitPos on submit.
                if (!mWt0120VisitDto.visitAddr.equals(mTvLocation.getText().toString())) {

                    isChanged = true;

                } else {
                    isChanged = false;
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Finds every view once and sets title-bar visibility. The company-code row starts hidden
        // and is shown only when a chosen company has a code.
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("走访记录修改");
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("提交");
        //走访地点
        mTvLocation = (EditText) findViewById(R.id.tvLocation);
        //实习企业
        tvEnterprise = (TextView) findViewById(R.id.tvEnterprise);
        //详细地址
        tvWay = (TextView) findViewById(R.id.tvWay);
        //回访人联系电话
        tvResMobileInfo = (EditText) findViewById(R.id.tvResMobileInfo);

        //回访人联系人
        tvResNoInfo = (EditText) findViewById(R.id.tvResNoInfo);

        //线上实习生信息
        tvOnlineStuInfo = (TextView) findViewById(R.id.tvOnlineStuInfo);

        tvPeriodId = (TextView) findViewById(R.id.tvPeriodId);

        mtvDateF = (TextView) findViewById(R.id.tvReportDailyF);

        etPrcDept = (EditText) findViewById(R.id.etPrcDept);
        rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);

        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);

        rlEnterpriseCode.setVisibility(View.GONE);

    }

    /**
     * The period list request is fired first and returns later, on a worker thread's callback,
     * into prcPeriodList. The rest fills the form synchronously from the passed record.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 初期资料回显
        //请求时间选择范围
        getPrcPeriod();
        mWt0120VisitDto = (Wt0120VisitDto) getIntent().getSerializableExtra("EditInfo");
        mTvLocation.setText(mWt0120VisitDto.visitAddr);
        tvEnterprise.setText(mWt0120VisitDto.cmpNm);
        mCmpIdString = mWt0120VisitDto.cmpId;
        tvWay.setText(StringUtil.getJoinString(mWt0120VisitDto.provinceNm, mWt0120VisitDto.cityNm, mWt0120VisitDto.address));
        tvResMobileInfo.setText(mWt0120VisitDto.respoMobileNo);

        tvResNoInfo.setText(mWt0120VisitDto.respo);
        // Builds the student summary. With five students A, B, C, D and E it shows "A,B等5人", with
        // two "A,B", with one "A". An empty list leaves it blank.
        String stuName = new String();
        if (mWt0120VisitDto.stuDtoList.size() > 2) {
            stuName = StringUtil.getJoinString(mWt0120VisitDto.stuDtoList.get(0).stuNm, ",",
                    mWt0120VisitDto.stuDtoList.get(1).stuNm, "等", String.valueOf(mWt0120VisitDto.stuDtoList.size()), "人");
        } else if (mWt0120VisitDto.stuDtoList.size() == 1) {
            stuName = mWt0120VisitDto.stuDtoList.get(0).stuNm;
        } else if (mWt0120VisitDto.stuDtoList.size() == 2) {
            stuName = StringUtil.getJoinString(mWt0120VisitDto.stuDtoList.get(0).stuNm, ",",
                    mWt0120VisitDto.stuDtoList.get(1).stuNm);
        }
        // addStuList now refers to the same list object as the record's stuDtoList. Clearing it
        // elsewhere also empties the preselection that the student picker receives.
        addStuList = mWt0120VisitDto.stuDtoList;
        tvOnlineStuInfo.setText(stuName);
        tvPeriodId.setText(mWt0120VisitDto.prcPeriodCtg);
        periodId = mWt0120VisitDto.prcPeriodId;
        // The stored visit date is converted to dash form for display, and getApply removes the
        // dashes again.
        mtvDateF.setText(getShowDate(mWt0120VisitDto.visitDate));
        etPrcDept.setText(mWt0120VisitDto.visitContent);

        visitId = getIntent().getStringExtra("visitId");


        // Registering here is what lets updateUser receive company events. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Location request: on grant, location starts. On refusal a toast is shown, and the app's
        // system settings page opens in a new task so the user can grant the permission there.
        if (requestCode == REQ_LOCATION) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //具有权限
                    mlocationClient.startLocation();//启动定位
                } else {
                    //不具有获取权限
                    Toast.makeText(this, "缺少定位权限，无法完成定位~", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }


        // Handled independently of the location branch, so any request code still reaches the
        // super call at the end.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                flg = false;

            } else {
                Toast.makeText(this, "权限拒绝", Toast.LENGTH_SHORT).show();

            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Locks the screen to portrait and pans instead of resizing for the keyboard. It sets up the
     * photo grid with its delete and preview handlers, asks for storage permission, and prepares
     * the SimpleAdapter with the add-picture placeholder.
     */
    private void initGridView() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);

        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        // A delete removes the same position from the upload file list, and from mPicList when
        // that index exists. This keeps the nth file aligned with the nth uploaded result.
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                mFinalFileNameList.remove(position);
                if (position < mPicList.size()) {
                    mPicList.remove(position);
                }
            }
        });
        // Tapping a thumbnail previews it according to its media type. Types other than the three
        // handled do nothing.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(EditVisitRecordActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(EditVisitRecordActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(EditVisitRecordActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // Once storage permission is granted, the picture library's cache directory is emptied. A
        // refusal only shows the library's permission message.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(EditVisitRecordActivity.this);
                        } else {
                            Toast.makeText(EditVisitRecordActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Item 0 of mImageItem is the add-picture bitmap. Real images are appended after it, which
        // is why file indices trail grid indices by one.
        mBmp = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.common_choose_pic);
        mImageItem = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put(ITEM_IMAGE, mBmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this, mImageItem,
                R.layout.griditem_addpic, new String[]{ITEM_IMAGE},
                new int[]{R.id.imageView1});

        mSimpleAdapter
                .setViewBinder(new SimpleAdapter.ViewBinder() {
                    public boolean setViewValue(View view, Object data, String textRepresentation) {
                        if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                            ImageView i = (ImageView) view;
                            i.setImageBitmap((Bitmap) data);
                            return true;
                        }
                        return false;
                    }
                });

    }

    /**
     * Opens the multi-select gallery with a camera button and compression enabled. The current
     * selectList is passed in, and the result returns under PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(EditVisitRecordActivity.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Confirms and deletes a SimpleAdapter grid item. mFinalFileNameList is indexed at position
     * minus one because grid item 0 is the placeholder, so grid item 3 removes file 2.
     */
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.as0021_positive_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mChooseNum -= 1;
                mImageItem.remove(position);
                mFinalFileNameList.remove(position - 1);
                mSimpleAdapter.notifyDataSetChanged();
                mIsOnPicLongClick = false;

            }

        });
        builder.setNegativeButton(getResources().getString(R.string.as0021_nagetive_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Requests the period list for the user's role on the thread pool. The reply comes back to
     * onResultReceived under "getPeriodList".
     */
    private void getPrcPeriod() {
        JSONObject params = new JSONObject();
        super.setJSONObjectItem(params, "roleId", super.getRoleId());
        WebServiceTool webServiceTool = new WebServiceTool(this, params, "wt0120", "getPeriodList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

    }

    /**
     * Dispatches web-service replies by method name. A "SYSTEM_ERR" reply is dropped without any
     * message.
     */
    @Override
    public void onResultReceived(String resData, String methodName) {
        if (StringUtil.isEquals(resData, "SYSTEM_ERR")) {
            return;
        }
        switch (methodName) {
            case "getPeriodList":
                prcPeriodList = WSHelper.getResData(resData,
                        new TypeToken<List<ExtPrcPeriodDto>>() {
                        }.getType());
                break;


            // After a successful save, the period list is posted under the tag "刷新了！" so
            // subscribers can refresh. The result code 11 is set and the screen closes.
            case "createExtPrcVisit":

                Intent intent = new Intent();
                EventBus.getDefault().post(prcPeriodList, "刷新了！");
                //设置返回数据
                setResult(11, intent);
                //关闭Activity
                onBackPressed();
                break;

            default:
                break;
        }

    }

    /**
     * Called through the event bus when a company is chosen elsewhere. Contact fields are refilled
     * and the students are cleared, because they belong to the previous company.
     */
    @Subcriber
    private void updateUser(MSchExtPrcCmp cmp) {

        // The company id is taken even when the name is blank. In that case the other fields keep
        // the previous company's values.
        mCmpIdString = cmp.cmpId;

        String cmpNm = cmp.cmpNm;
        if (!StringUtil.isBlank(cmpNm)) {
            tvEnterprise.setText(cmpNm);
            tvWay.setText(cmp.cmpAddr);
            tvOnlineStuInfo.setText("");
            addStuList.clear();
            tvResMobileInfo.setText(cmp.contactMobile);
            tvResNoInfo.setText(cmp.contactNm);
        }
        // A missing or empty organisation code hides the code row, and any other value shows it.
        if (StringUtil.isEmpty(cmp.orgCd)) {
            rlEnterpriseCode.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEquals(cmp.orgCd, "")) {
                rlEnterpriseCode.setVisibility(View.GONE);
            } else {
                rlEnterpriseCode.setVisibility(View.VISIBLE);
                enterpriseCode.setText(cmp.orgCd);
            }
        }
    }

    /**
     * Routes taps from the title bar and form rows. Each chooser is started with a request code,
     * and its answer is matched on the result code in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        Bundle dataIn = new Bundle();
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            //拉取机构信息
            case R.id.tvEnterprise:
                // Request code 1. The chooser answers with result code 1, which refills the
                // company fields and clears the students and contacts.
                Intent intent = new Intent(getActivity(), AT0120ChooseEnterprise.class);
                intent.putExtra("perpiodId", periodId);
                startActivityForResult(intent, 1);

                break;
            case R.id.tvOnlineStuInfo:
                // Both checks run separately, so with neither company nor period set both toasts
                // appear.
                if (StringUtil.isEmpty(tvPeriodId.getText().toString()) || StringUtil.isEmpty(mCmpIdString)) {
                    if (StringUtil.isEmpty(mCmpIdString)) {
                        Toast.makeText(this, "请先选择回访企业", Toast.LENGTH_SHORT).show();
                    }
                    if (StringUtil.isEmpty(tvPeriodId.getText().toString())) {
                        Toast.makeText(this, "请先选择实习阶段", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // The current student list is sent as the preselection. The chooser answers
                    // with result code 16.
                    Intent intent1 = new Intent(getActivity(), WT0120ChooseStu.class);
                    intent1.putExtra("cmpId", mCmpIdString);
                    intent1.putExtra("perpiodId", periodId);

                    intent1.putExtra("indexFlg", "1");
                    intent1.putExtra("stuList", (Serializable) mWt0120VisitDto.stuDtoList);
                    startActivityForResult(intent1, 13);
                }


                break;
            case R.id.tvPeriodId:
                // The period list loaded at start is passed in, so it is empty if getPeriodList
                // has not returned yet. The answer comes back with result code 3.
                Intent intent2 = new Intent(getActivity(), WT0120Common.class);
                dataIn.putSerializable("prcperIodList", (Serializable) prcPeriodList);
                intent2.putExtra("commoncode", String.valueOf(3));
                intent2.putExtras(dataIn);
                startActivityForResult(intent2, 3);
                break;

            // The date range falls back to the record's term dates when no period was picked on
            // this screen.
            case R.id.tvReportDailyF:
                if (StringUtil.isEmpty(tvPeriodId.getText().toString())) {

                    Toast.makeText(this, "请先选择实习阶段", Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtil.isBlank(mPrcBeginDate)) {
                        mPrcBeginDate = mWt0120VisitDto.termBeginDate;

                    }

                    if (StringUtil.isBlank(mPrcEndDate)) {
                        mPrcEndDate = mWt0120VisitDto.termEndDate;

                    }
                    // Begin date 20160101 selects NormalCustomDatePicker, which opens at the
                    // current time. Any other begin date uses CustomDatePicker, which opens at the
                    // date field's text.
                    if ("20160101".equals(mPrcBeginDate)) {
                        // Built here as well, since the record's own period was never chosen on this screen.
                        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                        normalCustomDatePicker1 = new NormalCustomDatePicker(this, new NormalCustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) { // 回调接口，获得选中的时间
                                mtvDateF.setText(time.split(" ")[0]);
                            }
                        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcEndDate, "-"), " ", "00:00"));
                        normalCustomDatePicker1.showSpecificTime(false);
                        normalCustomDatePicker1.setIsLoop(false);
                        normalCustomDatePicker1.show(now);
                    } else {
                        //选择时间（限定学习期间内）
                        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                            @Override
                            public void handle(String time) { // 回调接口，获得选中的时间
                                mtvDateF.setText(time.split(" ")[0]);
                            }
                        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcEndDate, "-"), " ", "00:00"));
                        //时分秒的开关
                        customDatePicker1.showSpecificTime(false);
                        //循环
                        customDatePicker1.setIsLoop(false);

                    }
                    // The date field is reset to the range's begin date before CustomDatePicker is
                    // shown, so the picker opens at the start of the range, not at the previous
                    // choice.
                    if (!StringUtil.isEmpty(mPrcBeginDate)) {
                        mtvDateF.setText(DateUtil.changeDisplayDate(mPrcBeginDate, "-"));
                    }
                    if (!"20160101".equals(mPrcBeginDate)) {
                        customDatePicker1.show(mtvDateF.getText().toString());
                    }
                }

                break;

            // Checks in order: every required field filled, a valid mobile number, no emoji in the
            // description, at least one photo. Choosing students is optional, and an empty choice
            // asks for confirmation first.
            case R.id.tvSubmit:
                if (!StringUtil.isEmpty(tvEnterprise.getText().toString()) &&
                        !StringUtil.isEmpty(tvPeriodId.getText().toString()) &&
                        !StringUtil.isEmpty(mtvDateF.getText().toString()) &&
                        !StringUtil.isEmpty(tvResMobileInfo.getText().toString()) &&
                        !StringUtil.isEmpty(tvResNoInfo.getText().toString()) &&
                        !StringUtil.isEmpty(etPrcDept.getText().toString())
                ) {

                    if (Validator.isMobile(tvResMobileInfo.getText().toString())) {

                        if (Validator.containsEmoji(etPrcDept.getText().toString())) {

                            showErrorMsg("走访描述含有表情等非法字符。");
                        } else {
                            if (mFinalFileNameList == null || mFinalFileNameList.isEmpty()) {

                                showErrorMsg("请上传图片描述");
                            } else {
                                if (StringUtil.isEmpty(tvOnlineStuInfo.getText().toString())) {
                                    dialog();
                                } else {
                                    getApply();
                                }
                            }
                        }
                    } else {
                        showErrorMsg("请输入正确的手机号");
                    }
                } else {
                    Toast.makeText(getActivity(), "请完善回访信息", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }


    /**
     * "继续填写" only closes the dialog so the user can keep editing. "不选择" submits without students.
     */
    private void dialog() {
        new AlertDialog.Builder(this).setMessage("您还没有选择实习学生")

                .setPositiveButton("继续填写", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("不选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getApply();
                    }
                })
                .create()
                .show();
    }

    /**
     * A request-code switch handles the picture screens, a result-code switch handles the chooser
     * answers, and a final block handles the gallery. All three run in order for every result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 选择相册
            case MIMAGE_OPEN:
                if (RESULT_OK == resultCode) {
                    mFileNameList = data
                            .getStringArrayListExtra(IMAGE_INTENT_KEY);
                    for (int i = 0; i < mFileNameList.size(); i++) {
                        try {
                            // Files above the teacher's configured byte limit are dropped with a
                            // message giving the limit in whole megabytes. For example, 5242880 is
                            // shown as 5.
                            if ((int) FileUtil.getFileSize(mFileNameList.get(i)) > Integer.parseInt(super.getTeaDto().ulMaxImgSize)) {
                                showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(Integer.parseInt(super.getTeaDto().ulMaxImgSize) / 1024 / 1024), "兆的图片"));
                                mFileNameList.remove(i);
                                // 删除后下一项移到当前位置
                                i--;
                            }
                        } catch (Exception e) {
                            showErrorMsg(getMessage(e.getMessage()));
                        }
                    }
                    // Counts only the files that passed the size filter.
                    mChooseNum += mFileNameList.size();
                    if (mFileNameList != null && mFileNameList.size() != 0) {
                        for (String strWay : mFileNameList) {
                            mFinalFileNameList.add(strWay);
                            setImage(strWay);
                        }
                    }

                }
                break;
            case MREQUEST_TAKE_PHOTOS:
                try {
                    // A camera shot above the fixed limit 16777216 returns immediately, so it is
                    // neither recorded nor shown.
                    if ((int) FileUtil.getFileSize(mFileName) > 16777216) {

                        showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
                        return;
                    }

                } catch (Exception e) {
                    showErrorMsg(getMessage(e.getMessage()));
                }
                mFinalFileNameList.add(mFileName);
                mChooseNum += 1;

                setImage(mFileName);
                break;
        }
        // Keyed on the result code, so child screens pick their branch by the code they return.
        // RESULT_OK is -1, which matches none of these cases.
        switch (resultCode) {
            //所选企业信息
            case 1:
                mCmpIdString = data.getStringExtra("cmpId");
                tvEnterprise.setText(data.getStringExtra("cmpNm"));
                tvWay.setText(data.getStringExtra("address"));
                tvOnlineStuInfo.setText("");
                addStuList.clear();
                tvResMobileInfo.setText("");
                tvResNoInfo.setText("");

                String orgCd = data.getStringExtra("orgCd");
                if (StringUtil.isEmpty(orgCd)) {
                    rlEnterpriseCode.setVisibility(View.GONE);
                } else {
                    rlEnterpriseCode.setVisibility(View.VISIBLE);
                    enterpriseCode.setText(data.getStringExtra("orgCd"));
                }
                break;
            //所选地址
            case 10000:
                mStrAddress = data.getStringExtra("mStrAddress");
                mTvLocation.setText(mStrAddress);
                break;
            // Period chosen: its dates bound the date picker, and the date field is set to the
            // period's begin date in dash form. The picker is only built here, and is shown when
            // the date row is tapped.
            case 3:

                tvPeriodId.setText(data.getStringExtra("prcPeriodCtg"));
                periodId = data.getStringExtra("prcPeriodId");
                mPrcBeginDate = data.getStringExtra("beginTime");
                mPrcEndDate = data.getStringExtra("endTime");
                now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                SharedPreferences settings = super.getSharedPreferences(this);
                // When the period has no dates, the term dates saved in shared preferences are
                // used. When neither is set, the begin date stays null.
                if (StringUtil.isBlank(mPrcBeginDate)) {
                    mPrcBeginDate = settings.getString("termBeginDate", null);
                }
                if (StringUtil.isBlank(mPrcEndDate)) {
                    mPrcEndDate = settings.getString("termEndDate", null);

                }
                if ("20160101".equals(mPrcBeginDate)) {
                    normalCustomDatePicker1 = new NormalCustomDatePicker(this, new NormalCustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) { // 回调接口，获得选中的时间
                            mtvDateF.setText(time.split(" ")[0]);
                        }
                    }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcEndDate, "-"), " ", "00:00"));

                    normalCustomDatePicker1.showSpecificTime(false);
                    normalCustomDatePicker1.setIsLoop(false);
                } else {
                    //选择时间（限定学习期间内）
                    customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) { // 回调接口，获得选中的时间
                            mtvDateF.setText(time.split(" ")[0]);
                        }
                    }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcEndDate, "-"), " ", "00:00"));

                    //时分秒的开关
                    customDatePicker1.showSpecificTime(false);
                    //循环
                    customDatePicker1.setIsLoop(false);

                }

                if (!StringUtil.isEmpty(mPrcBeginDate)) {
                    mtvDateF.setText(DateUtil.changeDisplayDate(mPrcBeginDate, "-"));
                }
                break;
            //所选企业学生
            case 16:
                List<Wt0120ExtPrcStuDto> stuDtoList = (List<Wt0120ExtPrcStuDto>) data.getSerializableExtra("stuList");
                String stuName = new String();
                if (stuDtoList.size() > 2) {
                    stuName = StringUtil.getJoinString(stuDtoList.get(0).stuNm, ",",
                            stuDtoList.get(1).stuNm, ",",
                            stuDtoList.get(2).stuNm, "等", String.valueOf(stuDtoList.size()), "人");
                } else if (stuDtoList.size() == 1) {
                    stuName = stuDtoList.get(0).stuNm;
                } else if (stuDtoList.size() == 2) {
                    stuName = StringUtil.getJoinString(stuDtoList.get(0).stuNm, ",", stuDtoList.get(1).stuNm);
                }
                // The old list is cleared before being replaced. Because addStuList may be the
                // record's own list, the record's stuDtoList is reassigned right after.
                if (addStuList != null) {
                    addStuList.clear();
                }

                addStuList = stuDtoList;

                mWt0120VisitDto.stuDtoList = addStuList;

                tvOnlineStuInfo.setText(stuName);

                break;
        }
        //图片选择回传
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mFinalFileNameList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        mFinalFileNameList.add(media.getCompressPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    uploadImage();

                    break;

            }
        }
    }


    /**
     * Compresses the picked image into a bitmap, appends it after the placeholder, and rebuilds
     * the SimpleAdapter with a binder that scales bitmaps into the ImageView.
     */
    private void setImage(String str) {

        Bitmap bmpTmp = ImageUtil.compressBmp(getActivity(), str);
        HashMap<String, Object> map = new HashMap<>();
        map.put(ITEM_IMAGE, bmpTmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this, mImageItem,
                R.layout.griditem_addpic, new String[]{ITEM_IMAGE},
                new int[]{R.id.imageView1});

        mSimpleAdapter
                .setViewBinder(new SimpleAdapter.ViewBinder() {
                    public boolean setViewValue(View view, Object data, String textRepresentation) {
                        if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                            ImageView iv = (ImageView) view;
                            ImageUtil.setScaledImg(iv, (Bitmap) data);
                            return true;
                        } else
                            return false;
                    }
                });

        mSimpleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds a fresh DTO from the current form, not from the original record. Only visitPos is
     * carried over, and only when the location text is unchanged. The reply arrives under
     * "createExtPrcVisit".
     */
    private void getApply() {
        JSONObject params = new JSONObject();
        Wt0120VisitDto wt0120InfoDto = new Wt0120VisitDto();
        // visitFileDtoList is whatever the last upload stored in mPicList. If no upload ran during
        // this edit, it is the unassigned field.
        wt0120InfoDto.prcPeriodCtg = tvPeriodId.getText().toString();
        wt0120InfoDto.visitFileDtoList = mPicList;
        wt0120InfoDto.cmpId = mCmpIdString;
        wt0120InfoDto.cmpNm = tvEnterprise.getText().toString();
        if (!StringUtil.isEmpty(enterpriseCode.getText().toString())) {
            wt0120InfoDto.orgCd = enterpriseCode.getText().toString();
        }
        wt0120InfoDto.prcPeriodId = periodId;
        wt0120InfoDto.prcStuCnt = addStuList.size();
        wt0120InfoDto.respo = tvResNoInfo.getText().toString();
        wt0120InfoDto.respoMobileNo = tvResMobileInfo.getText().toString();
        wt0120InfoDto.visitContent = etPrcDept.getText().toString();
        wt0120InfoDto.stuDtoList = addStuList;
        wt0120InfoDto.visitAddr = mTvLocation.getText().toString();
        // Dash-form date back to compact digits, so "2024-03-05" is sent as "20240305".
        wt0120InfoDto.visitDate = mtvDateF.getText().toString().replace("-", "");
        if (isChanged) {
            wt0120InfoDto.visitPos = "";
        } else {
            wt0120InfoDto.visitPos = mWt0120VisitDto.visitPos;
        }

        super.setJSONObjectItem(params, "visitInfoJSON", super.changeToJsonStr(wt0120InfoDto));
        super.setJSONObjectItem(params, "visitId", visitId);


        WebServiceTool webServiceTool = new WebServiceTool(this.getActivity(), params, "wt0120", "createExtPrcVisit");
        webServiceTool.setOnResultReceivedListener(this.getActivity());
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        showProgressDialog();
        mIsUploading = true;

        mUploadList = new ArrayList<>();
        try {
            if (null != mFinalFileNameList) {
                if (mFinalFileNameList.size() > 0) {
                    for (int i = 0; i < mFinalFileNameList.size(); i++) {
                        // One daemon upload task per file, built in list order, so upload task i
                        // matches file i.
                        mUpload = new UploadUtil(mFinalFileNameList.get(i), new StringBuilder(BaseActivity.serverUrl).append("/UploadServlet").toString());
                        mUpload.setDaemon(true);
                        mUploadList.add(mUpload);
                    }
                }
            }

            // Reset before the background work starts, so only this run's results are submitted.
            mPicList = new ArrayList<>();
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Each upload is started and then polled until its response code becomes
                    // non-zero, so the files go up strictly one after another.
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        // 等待上传结果
                        while (mUploadList.get(i).getResponseCode() == 0) {

                        }
                        // On HTTP 200 the server's temporary path and the file's own name are
                        // kept. For example, a/b/x.jpg is stored as x.jpg. The dialog is closed
                        // after the last file.
                        if (HttpURLConnection.HTTP_OK == mUploadList.get(i).getResponseCode()) {
                            Wt0120VisitFileDto wt0120VisitFileDto = new Wt0120VisitFileDto();
                            wt0120VisitFileDto.visitFilePath = mUploadList.get(i).getTempFilePath();
                            wt0120VisitFileDto.fileName = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mPicList.add(wt0120VisitFileDto);
                            if (i == mUploadList.size() - 1) {
                                dismissProgressDialog();
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                    }
                }
            });

        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }


    /*初始化并显示上传图片等待对话框*/
    private void showProgressDialog() {
        if (null == this.mUplodDialog) {
            this.mUplodDialog = new ProgressDialog(this);
            this.mUplodDialog.setCanceledOnTouchOutside(false);
            this.mUplodDialog.setCancelable(false);
            this.mUplodDialog.setMessage("正在上传中，请稍等片刻");

        }
        this.mUplodDialog.show();
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void dismissProgressDialog() {
        if (null != mUplodDialog && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * Keeps the first eight characters and splits them 4-2-2 with dashes. For example,
     * "202403051030" becomes "2024-03-05". An input of six or seven characters leaves a short last
     * part, and fewer than six throws StringIndexOutOfBoundsException.
     */
    public static String getShowDate(String time) {
        String time1;
        if(time .length() >= 8){
            time1 = time.substring(0,8);
        } else{
            time1 = time;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(time1.substring(0, 4))
               .append("-")
               .append(time1.substring(4, 6))
               .append("-")
               .append(time1.substring(6));
        return builder.toString();
    }
}
