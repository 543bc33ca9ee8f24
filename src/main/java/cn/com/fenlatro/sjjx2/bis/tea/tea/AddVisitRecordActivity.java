/*
 * Screen where a teacher records a company visit: the visit stage, visit date, company, contact
 * person and phone, content, optional students, location and attached images are collected and
 * sent to the "wt0120" web service as one "createExtPrcVisit" request. Stage, company and students
 * are chosen on child screens, and their results come back through onActivityResult, keyed on the
 * result code. The location comes from a one-shot AMap fix, and a TextWatcher tracks whether the
 * user edited the address afterwards. Images picked with PictureSelector are uploaded at once, one
 * after another, on the shared thread pool, and their server paths collect in mPicList for the
 * submit step to send. The submit succeeds only after the server answers, and then the screen
 * finishes with result code 2.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
 * <p>
 * 用途:填写回访记录画面
 */
public class AddVisitRecordActivity extends SchBaseActivity implements AT0120xConst {
    /**
     * Bitmap field; nothing in this class reads or writes it.
     */
    private Bitmap mBmp;
    /**
     * Running count of images added through the gallery or camera result paths; each added file
     * increments it, and the delete dialog decrements it.
     */
    private int mChooseNum = 0;
    private TextView mTvSubmit;
    private TextView mtvTitle;
    private ProgressDialog mUplodDialog;
    /**
     * Upload workers built by uploadImage, one per entry of mFinalFileNameList and in the same
     * order, so worker i uploads path i.
     */
    private List<UploadUtil> mUploadList;
    private UploadUtil mUpload;
    /**
     * True while an upload batch is in progress; the progress dialog's back-key handler reads it
     * to decide whether back cancels the batch and closes the screen.
     */
    private boolean mIsUploading;
    /**
     * Server-side file records for the uploaded images, filled in upload order; getApply sends
     * this list as the visit's attachments, so it holds only files whose upload already finished.
     */
    private List<Wt0120VisitFileDto> mPicList;
    private boolean mIsOnPicLongClick;
    private AlertDialog mCancelUploadDialog;
    private TextView tvEnterprise;
    private TextView tvWay;
    private TextView mtvDateF;
    private EditText tvResMobileInfo;
    private EditText tvResNoInfo;
    private EditText etPrcDept;
    private TextView tvOnlineStuInfo;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    /**
     * Request codes for the legacy gallery and camera flows handled at the top of
     * onActivityResult; the current picker uses PictureConfig.CHOOSE_REQUEST instead.
     */
    private final int MVIDEO_OPEN = 21;
    private final int MIMAGE_OPEN = 22;
    private final int MREQUEST_TAKE_PHOTOS = 23;
    private ArrayList<HashMap<String, Object>> mImageItem;
    private String mFileName;
    private List<String> mFileNameList = new ArrayList<>();
    /**
     * Local paths of the selected images (the compressed path when the picker compressed one).
     * Deleting a grid item removes the same index here and in mPicList, keeping the two lists
     * aligned.
     */
    private List<String> mFinalFileNameList;
    private SimpleAdapter mSimpleAdapter;//适配器
    /**
     * Request code whose permission result clears flg when granted.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    String ITEM_IMAGE = "itemImage";

    String TAKE_A_PHOTO = "拍照";
    String TAKE_A_VIDEO = "录像";
    String FROM_ALBUM = "从相册选择";
    String FROM_VIDEO_ALBUM = "从视频册选择";
    String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";
    String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    String IMAGE_INTENT_KEY = "imageIntentKey";
    private NormalCustomDatePicker normalCustomDatePicker1;
    private CustomDatePicker customDatePicker1;
    /**
     * Stage begin and end dates as yyyyMMdd strings from the stage picker, falling back to the
     * term dates in shared preferences; they bound the visit-date picker.
     */
    private String mPrcBeginDate;
    private String mPrcEndDate;
    /**
     * Id of the chosen company, set by the company picker result or by the EventBus event; the
     * student picker and the submit both need it.
     */
    private String mCmpIdString;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private double mLatitude;
    private double mLongitude;
    private EditText mTvLocation;
    /**
     * Province, city and district joined with no separator; the map result code 10000 can also
     * overwrite it and the location field.
     */
    private String mStrAddress;
    /**
     * Request code used when asking for location and storage permissions together.
     */
    private final int REQ_LOCATION = 18;
    private TextView tvPeriodId;
    private String periodId;
    /**
     * Set to false when the REQUEST_CODE_ASK_PERMISSIONS request is granted; nothing shown here
     * reads it.
     */
    private boolean flg;
    private RelativeLayout rlEnterpriseCode;
    private TextView enterpriseCode;
    private String now;
    /**
     * Address text written into the location field by the last successful fix; the TextWatcher
     * compares the field with it to detect manual edits.
     */
    private String mStrAdd;
    /**
     * Stage list loaded by getPrcPeriod; it stays an empty list until the server answers, and it
     * is handed to the stage picker as is.
     */
    private List<ExtPrcPeriodDto> prcPeriodList = new ArrayList<>();
    /**
     * Students chosen for the visit; it is cleared whenever a different company is chosen, because
     * those students belong to the old company.
     */
    private List<Wt0120ExtPrcStuDto> addStuList = new ArrayList<>();
    /**
     * True when the location field no longer matches the located address; getApply then sends an
     * empty coordinate string instead of the stale latitude and longitude.
     */
    private boolean isChanged = false;
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;
    private ImageView mBtnLocated;
    private RecyclerView mGridView1;

    /**
     * Media chosen in PictureSelector; the grid adapter displays this list, and it is passed back
     * to the picker so earlier choices stay checked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upper limit on media per pick; both the grid adapter (to hide the add tile) and the picker
     * use it.
     */
    private int maxSelectNum = 9;
    private int chooseMode = PictureMimeType.ofImage();
    private GridImageAdapter adapter;
    private int themeId = R.style.picture_default_style;

    /**
     * Initialisation order matters: views must be found before listeners attach, and initLocation
     * must create the location client before initData starts it.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_visit_record_info);
        initView(savedInstanceState);
        initGridView();
        initLocation();
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Routes all taps to onClick, and makes the location field's watcher keep isChanged up to
     * date.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        tvEnterprise.setOnClickListener(this);
        tvPeriodId.setOnClickListener(this);
        tvOnlineStuInfo.setOnClickListener(this);
        mtvDateF.setOnClickListener(this);
        mBtnLocated.setOnClickListener(this);

        mTvLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The comparison also runs when the location callback itself sets the text; equal
                // text then resets isChanged to false. With no located address, any edit counts as
                // changed.
                if (!StringUtil.isEmpty(mStrAdd)) {
                    if (!mStrAdd.equals(mTvLocation.getText().toString())) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                } else {
                    isChanged = true;
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("走访记录");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("提交");
        mTvLocation = (EditText) findViewById(R.id.tvLocation);
        tvEnterprise = (TextView) findViewById(R.id.tvEnterprise);
        tvWay = (TextView) findViewById(R.id.tvWay);
        tvResMobileInfo = (EditText) findViewById(R.id.tvResMobileInfo);
        tvResNoInfo = (EditText) findViewById(R.id.tvResNoInfo);
        tvOnlineStuInfo = (TextView) findViewById(R.id.tvOnlineStuInfo);
        tvPeriodId = (TextView) findViewById(R.id.tvPeriodId);
        mtvDateF = (TextView) findViewById(R.id.tvReportDailyF);
        etPrcDept = (EditText) findViewById(R.id.etPrcDept);
        mBtnLocated = (ImageView) findViewById(R.id.ivLocation);
        rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Runtime permissions exist only from Android M. If location is missing, the request asks
        // for storage too, and onRequestPermissionsResult starts another fix when it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int resultCode = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                if (resultCode != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, REQ_LOCATION);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
            }
        }
        // The client is configured for a single fix, so the listener stops it after the first
        // callback, whether or not that fix succeeded.
        mlocationClient.startLocation();
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Only a successful fix updates the coordinates and address; on failure the fields
                // keep their previous values and the location text is left alone.
                if (null != amapLocation && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mLatitude = amapLocation.getLatitude();
                    mLongitude = amapLocation.getLongitude();
                    StringBuilder sb = new StringBuilder();
                    sb.append(amapLocation.getProvince()).append(amapLocation.getCity()).append(amapLocation
                            .getDistrict());
                    mStrAddress = sb.toString();
                    sb = new StringBuilder();
                    sb.append(amapLocation.getStreet()).append(amapLocation.getStreetNum());
                    // The displayed address is the full address joined with the AOI
                    // (area-of-interest) name, and this same string is the reference for the
                    // isChanged check.
                    mStrAdd = StringUtil.getJoinString(amapLocation.getAddress().toString(), amapLocation.getAoiName()
                            .toString());

                    mTvLocation.setText(mStrAdd);
                }
                mlocationClient.stopLocation();
            }
        });
        getPrcPeriod();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_LOCATION) {
            if (null != grantResults && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mlocationClient.startLocation();
                } else {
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
        // Unlike the branch above, this one does not check grantResults for null before reading
        // its length.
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
     * Locks the screen to portrait, keeps the soft keyboard from resizing the layout, builds the
     * four-column media grid with its delete and preview handlers, and asks for storage permission
     * so the picker cache can be cleared.
     */
    private void initGridView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        // FullyGridLayoutManager with 4 columns, vertical and not reversed, matching the picker's
        // imageSpanCount of 4.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        // The adapter removes the item from its own list; this handler drops the same index from
        // the path list and, when an upload result exists at that index, from mPicList, so submit
        // stays in step with the grid.
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                mFinalFileNameList.remove(position);
                if (mPicList != null && position < mPicList.size()) {
                    mPicList.remove(position);
                }
            }
        });
        // Previews the tapped item by its media type from pictureToVideo: 1 opens the image pager
        // at that position, 2 plays the video and 3 plays the audio file.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AddVisitRecordActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AddVisitRecordActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AddVisitRecordActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //请求写文件权限
        RxPermissions permissions = new RxPermissions(this);
        // When write permission is granted, PictureSelector's cache directory is emptied so
        // temporary files from earlier sessions do not pile up; a denial only shows the
        // picture_jurisdiction message.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(AddVisitRecordActivity.this);
                        } else {
                            Toast.makeText(AddVisitRecordActivity.this,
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

    /**
     * 删除确认对话框
     */
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.as0021_positive_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Works on the SimpleAdapter data; the path list is indexed one lower than the
                // grid position, because position 0 of that grid is offset from the first path.
                mChooseNum--;
                mImageItem.remove(position);//在数据源中删除当前选取的图片
                mFinalFileNameList.remove(position - 1);
                mSimpleAdapter.notifyDataSetChanged();//数据源发生改变，提示适配器更新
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
     * 查询实习阶段list
     */
    private void getPrcPeriod() {
        // Sends the current role id; the answer comes back in onResultReceived under the task id
        // "getPeriodList".
        JSONObject obj = new JSONObject();
        super.setJSONObjectItem(obj, "roleId", super.getRoleId());
        WebServiceTool webServiceTool = new WebServiceTool(this, obj, "wt0120", "getPeriodList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String taskId) {
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (taskId) {
                // 查询实习阶段
                case "getPeriodList":
                    prcPeriodList = WSHelper.getResData(result, new TypeToken<List<ExtPrcPeriodDto>>() {
                    }.getType());
                    break;
                // 填写回访记录提交回调
                case "createExtPrcVisit":
                    // Result code 2 tells the calling screen that a visit was created; finishing
                    // here means a successful submit always closes the form.
                    setResult(2, new Intent());
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // Re-runs the permission check and a one-shot fix, replacing the address text and
            // coordinates when the fix succeeds; this setText also resets isChanged through the
            // watcher.
            case R.id.ivLocation:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        int resultCode = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                        if (resultCode != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE}, REQ_LOCATION);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
                mlocationClient.startLocation();
                mlocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        if (null != amapLocation && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            mLatitude = amapLocation.getLatitude();
                            mLongitude = amapLocation.getLongitude();
                            StringBuilder sb = new StringBuilder();
                            sb.append(amapLocation.getProvince()).append(amapLocation.getCity()).append(amapLocation
                                    .getDistrict());
                            mStrAddress = sb.toString();
                            sb = new StringBuilder();
                            sb.append(amapLocation.getStreet()).append(amapLocation.getStreetNum());
                            mStrAdd = StringUtil.getJoinString(amapLocation.getAddress().toString(), amapLocation
                                    .getAoiName().toString());
                            mTvLocation.setText(mStrAdd);
                        }
                        mlocationClient.stopLocation();
                    }
                });
                break;
            case R.id.tvEnterprise:
                // The company picker receives the stage id under the key "perpiodId"; its answer
                // arrives as result code 1, or through the EventBus event handled by updateUser.
                Intent enterprise = new Intent(getActivity(), AT0120ChooseEnterprise.class);
                enterprise.putExtra("perpiodId", periodId);
                this.startActivityForResult(enterprise, 1);
                break;
            case R.id.tvOnlineStuInfo:
                //跳转到选择学生画面
                if (StringUtil.isEmpty(tvPeriodId.getText().toString()) || StringUtil.isEmpty(mCmpIdString)) {
                    // Both checks run on their own, so when both values are missing both toasts
                    // are shown before returning.
                    if (StringUtil.isEmpty(mCmpIdString)) {
                        Toast.makeText(this, "请先选择回访企业", Toast.LENGTH_SHORT).show();
                    }
                    if (StringUtil.isEmpty(tvPeriodId.getText().toString())) {
                        Toast.makeText(this, "请先选择实习阶段", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The current students are passed so the picker can pre-select them; its answer
                // comes back with result code 16, not the request code 13.
                Intent intent = new Intent(getActivity(), WT0120ChooseStu.class);
                intent.putExtra("cmpId", mCmpIdString);
                intent.putExtra("perpiodId", periodId);
                intent.putExtra("stuList", (Serializable) addStuList);
                // 选择学生 请求码
                this.startActivityForResult(intent, 13);
                break;
            case R.id.tvPeriodId:
                //选择回访阶段
                Intent intent4 = new Intent(getActivity(), WT0120Common.class);
                bundle.putSerializable("prcperIodList", (Serializable) prcPeriodList);
                intent4.putExtra("commoncode", String.valueOf(3));
                intent4.putExtras(bundle);
                this.startActivityForResult(intent4, 3);
                break;
            case R.id.tvReportDailyF:
                // Requiring a stage first also ensures a date picker exists, because the pickers
                // are built only when a stage result arrives.
                if (StringUtil.isEmpty(tvPeriodId.getText().toString())) {
                    Toast.makeText(this, "请先选择实习阶段", Toast.LENGTH_SHORT).show();
                } else {
                    // The same literal test on the begin date that chose which picker to build
                    // decides which one to show: the normal picker opens at the current time, the
                    // custom one at the date already in the field.
                    if ("20160101".equals(mPrcBeginDate)) {
                        normalCustomDatePicker1.show(now);
                    } else {
                        customDatePicker1.show(mtvDateF.getText().toString());
                    }
                }
                break;
            case R.id.tvSubmit:
                //提交申请
                if (StringUtil.isEmpty(tvEnterprise.getText().toString()) || StringUtil.isEmpty(tvPeriodId.getText()
                        .toString()) || StringUtil.isEmpty(mtvDateF.getText().toString()) || StringUtil.isEmpty
                        (tvResMobileInfo.getText().toString()) || StringUtil.isEmpty(tvResNoInfo.getText()
                        .toString()) || StringUtil.isEmpty(etPrcDept.getText().toString())) {
                    Toast.makeText(getActivity(), "请完善回访信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断是否是手机号
                if (!Validator.isMobile(tvResMobileInfo.getText().toString())) {
                    showErrorMsg("请输入正确的手机号");
                    return;
                }

                // The check is on the selected local paths, not on mPicList, so the attachments
                // sent are the uploads finished at the moment of submit.
                if (mFinalFileNameList == null || mFinalFileNameList.isEmpty()) {
                    showErrorMsg("请上传图片描述");
                    return;
                }
                if (StringUtil.isEmpty(tvOnlineStuInfo.getText().toString())) {
                    dialog();
                    return;
                }
                getApply();
                break;
        }
    }

    /**
     * Asks whether to submit without students: "继续填写" only closes the dialog so the user can keep
     * editing, and "不选择" submits at once with an empty student list.
     */
    private void dialog() {
        AlertDialog builder = new AlertDialog.Builder(this)
                .setMessage("您还没有选择实习学生")
                .setPositiveButton("继续填写", new DialogInterface.OnClickListener()

                {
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

                .create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 相册选取图片请求码（多选）
        if (requestCode == MIMAGE_OPEN) {
            if (resultCode == RESULT_OK) {
                // Files over the teacher's ulMaxImgSize byte limit are dropped; for a limit of
                // 5242880 the message says 5 MB, and i is stepped back so the element moved into
                // slot i is not skipped.
                mFileNameList = data.getStringArrayListExtra(IMAGE_INTENT_KEY);
                for (int i = 0; i < mFileNameList.size(); i++) {
                    try {
                        int fileSize = (int) FileUtil.getFileSize(mFileNameList.get(i));
                        String ulMaxImgSize = super.getTeaDto().ulMaxImgSize;
                        if (fileSize > Integer.parseInt(ulMaxImgSize)) {
                            showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(Integer.parseInt(ulMaxImgSize) / 1024 / 1024), "兆的图片"));
                            mFileNameList.remove(i);
                            i--;
                        }

                    } catch (Exception e) {
                        showErrorMsg(getMessage(e.getMessage()));
                    }
                }
                // Counts only the files that survived the size check.
                mChooseNum += mFileNameList.size();
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    for (String str : mFileNameList) {
                        mFinalFileNameList.add(str);
                        setImage(str);
                    }
                }
            }
        } else if (requestCode == MREQUEST_TAKE_PHOTOS) {
            try {
                // Camera shots over 16 * 1024 * 1024 = 16777216 bytes are rejected, and the early
                // return also skips the result-code switch and the picker branch below.
                if ((int) FileUtil.getFileSize(mFileName) > 16 * 1024 * 1024) {
                    showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
                    return;
                }
            } catch (Exception e) {
                showErrorMsg(getMessage(e.getMessage()));
            }
            mFinalFileNameList.add(mFileName);
            ++mChooseNum;
            setImage(mFileName);
        }
        // The switch is on resultCode, so each child screen's own result code (1 company, 3 stage,
        // 16 students, 10000 map address) picks the branch, whatever request code started it.
        switch (resultCode) {
            // 选择企业 结果码
            case 1:
                // A new company clears the chosen students and the contact fields, which
                // belong to the previous company.
                mCmpIdString = data.getStringExtra("cmpId");
                tvEnterprise.setText(data.getStringExtra("cmpNm"));
                tvWay.setText(data.getStringExtra("address"));
                tvOnlineStuInfo.setText("");
                addStuList.clear();
                tvResMobileInfo.setText("");
                tvResNoInfo.setText("");
                // The organisation-code row shows only when the chosen company has a code;
                // getApply sends the code only when that row's text is non-empty.
                if (!StringUtil.isEmpty(data.getStringExtra("orgCd"))) {
                    rlEnterpriseCode.setVisibility(View.VISIBLE);
                    enterpriseCode.setText(data.getStringExtra("orgCd"));
                } else {
                    rlEnterpriseCode.setVisibility(View.GONE);
                }
                break;
            // 选择 实习阶段 结果码
            case 3:
                // Stores the stage label, id and date range; the visit-date picker is then rebuilt
                // for the new range and the date field is reset to the stage's begin date.
                tvPeriodId.setText(data.getStringExtra("prcPeriodCtg"));
                periodId = data.getStringExtra("prcPeriodId");
                mPrcBeginDate = data.getStringExtra("beginTime");
                mPrcEndDate = data.getStringExtra("endTime");

                // When both comparisons return true, the end date is replaced with today's
                // yyyyMMdd date, so the picker range ends today.
                if (DateUtil.compareToDateString(mPrcEndDate, DateUtil.getNowYYYYMMDD()) && DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(), mPrcBeginDate)) {
                    mPrcEndDate = DateUtil.getNowYYYYMMDD();
                }

                // Current time as "yyyy-MM-dd HH:mm", the starting point for the normal date
                // picker.
                now = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA).format(new Date());

                // A blank stage date falls back to the term date stored in shared preferences. If
                // neither is set, the begin date stays null.
                final SharedPreferences preset = super.getSharedPreferences(this);
                // 阶段开始日期为空
                if (StringUtil.isBlank(mPrcBeginDate)) {
                    // 学期开始日期
                    mPrcBeginDate = preset.getString("termBeginDate", null);
                }
                // 阶段结束日期为空
                if (StringUtil.isBlank(mPrcEndDate)) {
                    // 学期结束日期
                    mPrcEndDate = preset.getString("termEndDate", null);
                }
                // Both pickers get "yyyy-MM-dd 00:00" bounds from changeDisplayDate; the handler
                // keeps only the part before the space, so the field always holds yyyy-MM-dd.
                if ("20160101".equals(mPrcBeginDate)) {
                    normalCustomDatePicker1 = new NormalCustomDatePicker(this, new NormalCustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) { // 回调接口，获得选中的时间
                            mtvDateF.setText(time.split(" ")[0]);
                        }
                    }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcEndDate, "-"), " ", "00:00"));
                    normalCustomDatePicker1.showSpecificTime(false); // 不显示时和分
                    normalCustomDatePicker1.setIsLoop(false); // 不允许循环滚动
                } else {
                    customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) { // 回调接口，获得选中的时间
                            mtvDateF.setText(time.split(" ")[0]);
                        }
                    }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mPrcEndDate, "-"), " ", "00:00"));
                    customDatePicker1.showSpecificTime(false); // 不显示时和分
                    customDatePicker1.setIsLoop(false); // 不允许循环滚动

                }
                // The date field starts at the stage begin date in yyyy-MM-dd form; with no begin
                // date from the stage or the term, the previous text stays.
                if (!StringUtil.isEmpty(mPrcBeginDate)) {
                    mtvDateF.setText(DateUtil.changeDisplayDate(mPrcBeginDate, "-"));
                }
                break;
            // 选择 学生信息 结果码
            case 16:
                // Builds the summary label. One student shows the name; two are joined with a
                // comma; three or more show the first two plus the count, e.g. A, B, C becomes
                // "A,B等3人". An empty list leaves the label empty.
                List<Wt0120ExtPrcStuDto> stuList = (List<Wt0120ExtPrcStuDto>) data.getSerializableExtra("stuList");
                String stuName = new String();
                if (stuList.size() > 2) {
                    stuName = StringUtil.getJoinString(stuList.get(0).stuNm, ",", stuList.get(1).stuNm, "等", String.valueOf(stuList.size()), "人");
                } else if (stuList.size() == 1) {
                    stuName = stuList.get(0).stuNm;
                } else if (stuList.size() == 2) {
                    stuName = StringUtil.getJoinString(stuList.get(0).stuNm, ",", stuList.get(1).stuNm);
                }
                // The returned list replaces addStuList, so the next student pick pre-selects it
                // and getApply sends it with its size.
                addStuList = stuList;
                tvOnlineStuInfo.setText(stuName);
                break;
            // Sets the location text from the map screen's address; unless it equals the located
            // address, the watcher then marks the location as changed.
            case 10000:
                mStrAddress = data.getStringExtra("mStrAddress");
                mTvLocation.setText(mStrAddress);
                break;
        }
        // Each pick replaces the whole selection, and selectList is passed back to the picker so
        // earlier items stay checked, so the path list is rebuilt and every selected file is
        // uploaded again.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // 已压缩的图片取压缩后路径，否则取原图路径
            mFinalFileNameList = new ArrayList<>();
            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());
                if (media.isCompressed()) {
                    mFinalFileNameList.add(media.getCompressPath());
                } else {
                    mFinalFileNameList.add(media.getPath());
                }
            }
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
            // Starts the upload of the new path list; mPicList is replaced by the new batch's
            // results.
            uploadImage();
        }
    }

    /**
     * Compresses the file into a bitmap, appends it to mImageItem and builds a new SimpleAdapter
     * whose binder scales the bitmap into the item's ImageView.
     */
    private void setImage(String str) {
        Bitmap bmp = ImageUtil.compressBmp(getActivity(), str);
        HashMap<String, Object> map = new HashMap<>();
        map.put(ITEM_IMAGE, bmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this,
                mImageItem, R.layout.griditem_addpic,
                new String[]{ITEM_IMAGE}, new int[]{R.id.imageView1});
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(final View view, final Object data,
                                        final String textRepresentation) {
                if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                    ImageUtil.setScaledImg((ImageView) view, (Bitmap) data);
                    return true;
                }
                return false;
            }
        });
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Configures the AMap client for one high-accuracy fix with an address, a 30 s network timeout
     * and the most accurate result from the last few seconds; initData and the locate button start
     * it.
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否GPS优先
        mLocationOption.setGpsFirst(false);
        //设置联网超时时间,单位毫秒
        mLocationOption.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //获取最近3s内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.getLocationProtocol();
        // setLocationProtocol is static, so HTTP becomes the protocol for all AMap location
        // clients in the process, not only this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Releases the location client and unregisters from EventBus, pairing the registration made in
     * initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus subscriber for a chosen company. The company id always changes; name, address and
     * contact fields change and students are cleared only when the event carries a non-blank name.
     * Unlike result code 1, the contact fields are filled from the company.
     */
    @Subcriber
    private void updateUser(MSchExtPrcCmp mSchExtPrcCmp) {

        mCmpIdString = mSchExtPrcCmp.cmpId;
        String cmpNm = mSchExtPrcCmp.cmpNm;
        if (!StringUtil.isBlank(cmpNm)) {
            tvEnterprise.setText(cmpNm);
            tvWay.setText(mSchExtPrcCmp.cmpAddr);
            tvOnlineStuInfo.setText("");
            addStuList.clear();
            tvResMobileInfo.setText(mSchExtPrcCmp.contactMobile);
            tvResNoInfo.setText(mSchExtPrcCmp.contactNm);
        }
        // Runs even when the name is blank, so the organisation-code row follows the event's orgCd
        // either way.
        if (!StringUtil.isEmpty(mSchExtPrcCmp.orgCd)) {
            rlEnterpriseCode.setVisibility(View.VISIBLE);
            enterpriseCode.setText(mSchExtPrcCmp.orgCd);
        } else {
            rlEnterpriseCode.setVisibility(View.GONE);
        }
    }

    /**
     * 提交回访记录
     */
    private void getApply() {
        // Copies the form into a Wt0120VisitDto, serialises it as "visitInfoJSON" and sends it
        // asynchronously; onResultReceived finishes the screen when the server answers.
        JSONObject jsonObject = new JSONObject();
        Wt0120VisitDto wt0120VisitDto = new Wt0120VisitDto();
        wt0120VisitDto.prcPeriodCtg = tvPeriodId.getText().toString();
        wt0120VisitDto.visitFileDtoList = mPicList;
        wt0120VisitDto.cmpId = mCmpIdString;
        if (!StringUtil.isEmpty(enterpriseCode.getText().toString()))
            wt0120VisitDto.orgCd = enterpriseCode.getText().toString();
        wt0120VisitDto.cmpNm = tvEnterprise.getText().toString();
        wt0120VisitDto.prcPeriodId = periodId;
        // The student count is always the size of the sent list, which is 0 when the user chose
        // not to add students.
        wt0120VisitDto.prcStuCnt = addStuList.size();
        wt0120VisitDto.respo = tvResNoInfo.getText().toString();
        wt0120VisitDto.respoMobileNo = tvResMobileInfo.getText().toString();
        wt0120VisitDto.visitContent = etPrcDept.getText().toString();
        wt0120VisitDto.stuDtoList = addStuList;
        // Coordinates are sent as "latitude,longitude", e.g. 31.2 and 121.5 give "31.2,121.5", but
        // only while the address text still matches the located one; the typed address is sent
        // either way.
        if (isChanged) {
            wt0120VisitDto.visitPos = "";
        } else {
            wt0120VisitDto.visitPos = String.valueOf(mLatitude) + "," + String.valueOf(mLongitude);
        }
        wt0120VisitDto.visitAddr = mTvLocation.getText().toString();
        // The field holds yyyy-MM-dd, so removing the dashes gives the yyyyMMdd form the service
        // expects.
        wt0120VisitDto.visitDate = mtvDateF.getText().toString().replace("-", "");
        setJSONObjectItem(jsonObject, "visitInfoJSON", super.changeToJsonStr(wt0120VisitDto));
        WebServiceTool webServiceTool = new WebServiceTool(getActivity(),
                jsonObject, "wt0120", "createExtPrcVisit");
        webServiceTool.setOnResultReceivedListener(getActivity());
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Shows the blocking progress dialog and uploads every selected file in list order on the
     * shared pool. A coordinator task runs one worker at a time and records each success in
     * mPicList; the first failure stops the batch.
     */
    private void uploadImage() {
        showProgressDialog();
        mIsUploading = true;
        // A fresh worker list for each batch; each worker is built from the file path and
        // serverUrl plus "/UploadServlet", and marked as a daemon.
        mUploadList = new ArrayList<>();
        //实例化上传文件线程
        try {
            if (mFinalFileNameList != null && mFinalFileNameList.size() > 0) {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    mUpload = new UploadUtil(mFinalFileNameList.get(i), BaseActivity.serverUrl + "/UploadServlet");
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
            }
            // Reset before the coordinator runs, so entries from an earlier batch never mix with
            // this one and index i lines up with path i.
            mPicList = new ArrayList<>();
            //开启维护线程池里的线程对上传文件线程进行调度
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    //循环调度上传文件线程
                    for (int i = 0; i < mUploadList.size(); i++) {
                        //开启文件上传线程
                        asyncThreadPool.execute(mUploadList.get(i));
                        //当前文件上传线程是否执行完毕的标志  0：未开始上传动作  200：上传成功 非0且非200：上传失败
                        while (0 == mUploadList.get(i).getResponseCode()) {
                            //维护线程空转，等待当前文件上传线程执行完毕
                        }

                        //上传失败
                        if (HttpURLConnection.HTTP_OK != mUploadList.get(i).getResponseCode()) {
                            //关闭加载对话框
                            dismissProgressDialog();
                            //提示上传失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                        // The server's temporary path is kept for the visit record, and the file
                        // name is the text after the last separator, e.g. "/sdcard/DCIM/a.jpg"
                        // gives "a.jpg".
                        Wt0120VisitFileDto wt0120VisitFileDto = new Wt0120VisitFileDto();
                        wt0120VisitFileDto.visitFilePath = mUploadList.get(i).getTempFilePath();
                        wt0120VisitFileDto.fileName = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                        mPicList.add(wt0120VisitFileDto);
                        //是否将所有文件都上传完毕
                        if (i == mUploadList.size() - 1) {
                            //关闭加载对话框
                            dismissProgressDialog();
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示上传进度对话框
     */
    private void showProgressDialog() {
        // The dialog is created once and reused; touches outside and the normal cancel are
        // disabled, so the back key handler below is the only way out while uploading.
        if (null == mUplodDialog) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // Returning true consumes every key. Back during an upload closes the dialog, clears
        // mIsUploading and finishes the screen; other keys do nothing.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode && true == mIsUploading) {    //监听返回键
                    dismissProgressDialog();    //关闭加载对话框
                    mIsUploading = false;   //设置上传停止标志
                    finish();   //关闭当前画面
                }
                return true;
            }
        });
    }

    /**
     * 关闭上传进度对话框
     */
    private void dismissProgressDialog() {
        // Safe to call from either branch of the upload loop or from the key handler, because it
        // dismisses only a dialog that exists and is showing.
        if (null != mUplodDialog && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * 添加图片点击监听
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens PictureSelector in multiple mode for up to maxSelectNum images, with camera,
        // preview and compression on and cropping off. Images under 100 KB are not compressed, and
        // the result arrives in onActivityResult under CHOOSE_REQUEST.
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddVisitRecordActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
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
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
}
