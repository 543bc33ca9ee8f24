/*
 * Teacher screen for posting a message, optionally with pictures, to the wc0110 web service.
 * onIcCreate finds the views and builds the picture grid, then initData takes the practice period
 * from the base class and sets commitTag to "1" or "2" by role. Pictures picked through
 * PictureSelector come back in onActivityResult, and their compressed paths replace
 * mFinalFileNameList. uploadImage then sends them one by one to UploadServlet and collects each
 * server-side path in mPicList. Submit checks the period and text, createBbsSubject posts the
 * message with mPicList as JSON, and a reply other than "SYSTEM_ERR" closes the screen with result
 * code 19.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.tea.tea.ATCommonFilter;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.ClearEditText;
import cn.com.fenlatro.sjjx2.bis.tea.wc0110.Wc0110BbsAttachFileDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0110.Wc0110BbsSubjectDto;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The role, practice period, school-year and term ids, the JSON helpers and asyncThreadPool all
 * come from SchBaseActivity through super.
 */
public class AddMessageActivity extends SchBaseActivity{

    //提交
    private TextView mSubmit;
    //返回按钮
    private ImageButton mibBackOrMenu;




    /**
     * 重写
     */
    private LinearLayout mlLayout;


    /**
     * 复用标题
     */
    private TextView mtvTitle;


    /**
     * 相机 相册
     */
    private Intent mIntent;
    public static final String MFLG = "0";
    //选择照片张数
    private int mChooseNum = 0;
    //视频选择标识
    private final int MVIDEO_OPEN = 21;
    //照片选择标识
    private final int MIMAGE_OPEN = 22;
    //拍照标识
    private final int MREQUEST_TAKE_PHOTOS = 23;
    //选择照片返回值
    private List<String> mFileNameList = new ArrayList<>();
    //上传照片文件的地址
    private String mFileName;
    //图片适配器
    private SimpleAdapter mSimpleAdapter;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    //列表类
    private ArrayList<HashMap<String, Object>> mImageItem;
    /**
     * Placeholder bitmap for the add-picture cell, which becomes entry 0 of mImageItem.
     */
    private Bitmap mBmp;
    /**
     * 数据的key
     */
    String ITEM_IMAGE = "itemImage";
    /**
     * 在对话框中显示的文本
     */
    String TAKE_A_PHOTO = "拍照";
    String TAKE_A_VIDEO = "录像";
    String FROM_ALBUM = "从相册选择";
    String FROM_VIDEO_ALBUM ="从视频册选择";

    /**
     * 是否自定义选择数量
     */
    String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";

    /**
     * 可以选择的照片数量
     */
    String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";

    /**
     * 已经选择的照片数量
     */
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";

    /**
     * 返回照片数组的key
     */
    String IMAGE_INTENT_KEY = "imageIntentKey";
    //END

    //开始*******************************************相册选择*****************************************Start

    //gridview主键
    private RecyclerView mGridView1;

    //图片选择适配器
    private GridImageAdapter adapter;

    //选取图片地址id
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;
    /**
     * Local paths to upload, in the same order as selectList. A new list is assigned only in the
     * CHOOSE_REQUEST branch of onActivityResult. Its index i matches upload i in mUploadList, and
     * entry i in mPicList while uploads succeed.
     */
    private List<String> mFinalFileNameList;
    //文件id
    public String reqFlg;
    //判断语句1
    private boolean flg;
    //判断语句2
    public String chgReqFlg;
    private SharedPreferences mySharedPreferences;
    private AlertDialog mCancelUploadDialog;
    private String adoptFlg;

    /**
     * 复用
     */
    // 选择实习阶段
    private RelativeLayout mRlChoosePrcPeriod;
    private LinearLayout llContent;
    private ClearEditText mEtContent;
    private TextView tvPrcPeriod;
    /**
     * commitTag is "1" for the XNZDJS role and "2" for LWZDJS; it picks the submit checks and is
     * sent as bbsId. prcPeriodId is sent only when commitTag is "1".
     */
    private String prcPeriodId,commitTag;

    //End*********************************************************************************************END

    /**
     * 上传附件首先成功与否标记
     **/
    private UploadUtil mUpload;
    /**
     * One UploadUtil per path, rebuilt by each uploadImage call; the background loop polls each
     * one's response code in turn.
     */
    private List<UploadUtil> mUploadList;
    /**
     * Attachment records for the files that returned HTTP 200 in the latest upload round, sent as
     * bbsImgInfoJSON. It stops growing at the first failed upload.
     */
    private List<Wc0110BbsAttachFileDto> mPicList;
    /**
     * Set to true when an upload starts. While it is true, the back key on the progress dialog
     * closes the dialog and finishes the activity.
     */
    private boolean mIsUploading;
    private ProgressDialog mUplodDialog;
    private String mJudgeFlg;
    private boolean mExercitationFlg;
    private boolean mIsOnPicLongClick;



    @Override
    public void initData(Bundle savedInstanceState) {

        /**
         * 实习老师/临外老师默认带入实习阶段
         */
        tvPrcPeriod.setText(super.getPrcPeriodCtg());
        // Both roles start with the period label and id held by the base class. Only XNZDJS can
        // change them, through the picker started with code 10000.
        prcPeriodId = super.getPrcPeriodId();

        /**
         * 实习老师/临外老师
         */
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            mRlChoosePrcPeriod.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.VISIBLE);
            commitTag = "1";
            // This check is always true because commitTag was just set. initGridView then runs a
            // second time after the call in onIcCreate, rebuilding the adapter, the placeholder
            // list and the permission request, and the content box is emptied.
            if (commitTag.equals("1")) {
                initGridView();
                mEtContent.setText("");
            }
        } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
            mRlChoosePrcPeriod.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            commitTag = "2";
            if (commitTag.equals("2")) {
                initGridView();
                mEtContent.setText("");
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mSubmit=(TextView)findViewById(R.id.tvSubmit);
        mibBackOrMenu=(ImageButton)findViewById(R.id.ibBackOrMenu);
        mlLayout=(LinearLayout)findViewById(R.id.lLayout);
        mtvTitle=(TextView)findViewById(R.id.tvTitle);
        mRlChoosePrcPeriod = (RelativeLayout) findViewById(R.id.rlChoosePrcPeriod);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        // The message text box has the id etUserName, and the period label uses tvEnterprise.
        mEtContent = (ClearEditText) findViewById(R.id.etUserName);
        tvPrcPeriod = (TextView) findViewById(R.id.tvEnterprise);

    }

    private void initGridView() {
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, and the
        // screen is locked to portrait.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        //设置样式
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        // onAddPicClickListener is declared further down, but it is an instance field initialiser,
        // so it is already set when this runs.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter gets the same selectList object, capped at maxSelectNum (9). A new selection
        // is handed over again through setList in onActivityResult.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // Deleting a cell removes the path at the same position. mPicList is trimmed only
                // when it has that position, because a failed upload leaves it shorter. For
                // example, with three paths and a failure on the second, it holds one entry, so
                // deleting position 2 leaves it alone.
                mFinalFileNameList.remove(position);
                if (position < mPicList.size()) {
                    mPicList.remove(position);
                }
            }
        });
        /**
         * 图片点击事件
         */
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, and nothing happens when the list is empty. The
                // type from pictureToVideo chooses an image (1), video (2) or audio (3) preview;
                // any other value does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AddMessageActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AddMessageActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AddMessageActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //权限相关
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {//有读写权限
                    PictureFileUtils.deleteCacheDirFile(AddMessageActivity.this);
                } else {
                    Toast.makeText(AddMessageActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //转换宿主资源文件到bitmap
        mBmp = BitmapFactory.decodeResource(getResources(), R.drawable.common_choose_pic);
        //新建类实例
        mImageItem = new ArrayList<HashMap<String, Object>>();
        //初始化类第一个内容（选择照片键）
        HashMap<String, Object> map = new HashMap<String, Object>();
        //初始化键值内容
        map.put(ITEM_IMAGE, mBmp);
        //初始化类
        mImageItem.add(map);
        //新建照片适配器
        mSimpleAdapter = new SimpleAdapter(
                this,
                mImageItem,
                R.layout.griditem_addpic,
                new String[]{ITEM_IMAGE},
                new int[]{R.id.imageView1});
        // SimpleAdapter's own binding for an ImageView handles only resource ids and strings. This
        // binder sets Bitmap data itself and returns true; returning false leaves everything else
        // to the default binding.
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {

                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;

                    i.setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * index is a position in mImageItem, whose entry 0 is the add-picture placeholder. The matching
     * path therefore sits at index - 1 in mFinalFileNameList.
     */
    protected void dialog(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Option should sync as id of imagView
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.as0021_positive_text),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    //Dialog对话框
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming deletes the picture. With index 2, entry 2 leaves mImageItem
                        // and entry 1 leaves mFinalFileNameList, and the chosen count drops by
                        // one.
                        mChooseNum--;
                        mImageItem.remove(index);
                        mFinalFileNameList.remove(index - 1);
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

    //Intent拍照*****************************************************
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This switch runs only when the result carries an intent. The RESULT_OK block further
        // down runs for every result.
        if (data != null) {
            switch (requestCode) {
                case MVIDEO_OPEN:
                    break;
                case MIMAGE_OPEN:
                    if (resultCode == RESULT_OK) {
                        mFileNameList = data.getStringArrayListExtra(IMAGE_INTENT_KEY);

                        for (int i = 0; i < mFileNameList.size(); i++) {
                            try {
                                // File sizes are compared in bytes against the teacher setting
                                // ulMaxImgSize. The message shows the limit in whole megabytes, so
                                // 5242880 appears as 5. An oversized file is dropped from the
                                // list. If reading the size or parsing the setting throws, a
                                // message is shown and the file is kept.
                                if ((int) FileUtil.getFileSize(mFileNameList.get(i)) > Integer.parseInt(super.getTeaDto().ulMaxImgSize)) {
                                    String maxImagSize = String.valueOf(Integer.parseInt(super.getTeaDto().ulMaxImgSize) / 1024 / 1024);
                                    showErrorMsg(StringUtil.getJoinString("请选取不超过", maxImagSize, "兆的图片"));
                                    mFileNameList.remove(i);
                                    // 删除后下一个元素移到当前位置，需重新检查
                                    i--;
                                }
                            } catch (Exception e) {
                                showErrorMsg(super.getMessage(e.getMessage()));
                            }
                        }
                        // Counts only the files that passed the size check, then appends each one
                        // to the upload list and the thumbnail list.
                        mChooseNum += mFileNameList.size();
                        if (mFileNameList != null) {
                            if (mFileNameList.size() != 0) {
                                for (String fileName : mFileNameList) {
                                    mFinalFileNameList.add(fileName);
                                    setImage(fileName);
                                }
                            }
                        }
                    }
                    break;
                case MREQUEST_TAKE_PHOTOS:
                    try {
                        // A camera photo may be at most 16777216 bytes, which is 16 × 1024 × 1024,
                        // or 16 MB. Returning here also skips the RESULT_OK block below. If the
                        // size check throws, the photo is still added.
                        if ((int) FileUtil.getFileSize(mFileName) > 16777216) {
                            showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
                            return;
                        }
                    } catch (Exception e) {
                        showErrorMsg(super.getMessage(e.getMessage()));
                    }
                    mFinalFileNameList.add(mFileName);
                    mChooseNum++;
                    setImage(mFileName);
                    break;
                // 10000 is the request code onClick uses to start the period picker ATCommonFilter;
                // its result carries both the period label and the id.
                case 10000:
                    // 接收返回的实习阶段ID，阶段
                    tvPrcPeriod.setText(data.getExtras().get("prcPeriodCtg").toString());
                    prcPeriodId = data.getExtras().get("prcPeriodId").toString();
                    break;
                default:
                    break;
            }
        }


        // Handles the PictureSelector result separately from the first switch. Only RESULT_OK is
        // taken, so a cancelled picker keeps the earlier selection and paths.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The path list is rebuilt rather than appended to, because the picker opens
                    // with the current selection and returns it in full. Each item contributes its
                    // compressed path, since compress(true) is set.
                    mFinalFileNameList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        mFinalFileNameList.add(media.getCompressPath());
                    }

                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // Every call re-uploads the whole list, including files sent in earlier
                    // rounds, and mPicList is rebuilt from these results.
                    uploadImage();
                    break;
            }
        }
    }

    /**
     * Appends a compressed thumbnail of the file after the placeholder in mImageItem. It then
     * builds a new SimpleAdapter over that same list, whose binder scales the bitmap with
     * ImageUtil.setScaledImg instead of setting it directly.
     */
    private void setImage(String fileName) {
        Bitmap mBitmap = ImageUtil.compressBmp(getActivity(), fileName);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(ITEM_IMAGE, mBitmap);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(
                this,
                mImageItem,
                R.layout.griditem_addpic,
                new String[]{ITEM_IMAGE},
                new int[]{R.id.imageView1});
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {

                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    ImageUtil.setScaledImg(i, (Bitmap) data);
                    return true;
                }
                return false;
            }
        });

        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * 图片上传
     **/
    private void uploadImage() {

        // The dialog cannot be dismissed by touch; mIsUploading lets the back key leave the screen
        // while uploads run.
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<UploadUtil>();
        try {


            //上传图片
            if (mFinalFileNameList != null && mFinalFileNameList.size() > 0) {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    // Each path gets its own UploadUtil pointed at serverUrl plus /UploadServlet.
                    // Nothing is sent until the background loop executes it.
                    mUpload = new UploadUtil(mFinalFileNameList.get(i), new StringBuilder(BaseActivity.serverUrl).append("/UploadServlet").toString());
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
            }
            // Reset before the loop, so it holds only this round's results, in upload order.
            mPicList = new ArrayList<Wc0110BbsAttachFileDto>();

            // Uploads run one at a time. The outer task submits upload i to the same pool and
            // spins until that upload's response code becomes non-zero. The pool therefore needs a
            // second free thread, or the spin never ends. The fixed order keeps mPicList entry i
            // aligned with path i.
            super.asyncThreadPool.execute(new Runnable() {

                @Override
                public void run() {

                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        while (true) {
                            if (mUploadList.get(i).getResponseCode() != 0) {
                                break;
                            }
                        }
                        // The first response other than 200 closes the dialog, shows a toast on
                        // the UI thread and stops the loop, so later files are not sent.
                        if (HttpURLConnection.HTTP_OK != mUploadList.get(i).getResponseCode()) {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                        else {
                            Wc0110BbsAttachFileDto attachFileDto = new Wc0110BbsAttachFileDto();
                            // filePath is the server's temporary path. fileNm is the text after
                            // the last separator, so /sdcard/DCIM/a.jpg gives a.jpg.
                            attachFileDto.filePath = mUploadList.get(i).getTempFilePath();
                            attachFileDto.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mPicList.add(attachFileDto);
                            // The dialog closes only after the last file succeeds.
                            if (i == mUploadList.size() - 1) {
                                dismissProgressDialog();
                            }
                        }
                    }
                }

            });
        } catch (OutOfMemoryError err) {
            // An OutOfMemoryError while building the uploaders only produces this toast.
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }

    }

    private void showProgressDialog() {
        // Built once and reused on later uploads; neither a touch nor the default back handling
        // can cancel it.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // The listener returns true for every key, so the dialog swallows all key presses. Only
        // back while mIsUploading is true acts: it closes the dialog and finishes the activity.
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

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }


    @Override
    public void setOnClickListener() {

        mSubmit.setOnClickListener(AddMessageActivity.this);
        mibBackOrMenu.setOnClickListener(AddMessageActivity.this);
        mRlChoosePrcPeriod.setOnClickListener(AddMessageActivity.this);
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Views are looked up before initGridView and initData use them, and listeners are
        // attached last.
        setContentView(R.layout.activity_add_message);
        initView(savedInstanceState);
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.rlChoosePrcPeriod:
                startActivityForResult(new Intent(getActivity(), ATCommonFilter.class), 10000);
                break;
            case R.id.tvSubmit:
                // With tag "1", a period must be chosen before the text is checked; otherwise only
                // the text is required. Either way, createBbsSubject sends whatever mPicList holds
                // at that moment.
                if (commitTag.equals("1")) {
                    if (StringUtil.isEmpty(prcPeriodId)) {
                        showErrorMsg("请选择实习阶段");
                    } else {
                        // 校验
                        if (StringUtil.isEmpty(mEtContent.getText().toString())) {
                            showErrorMsg("请输入留言内容");
                        } else {
                            // 保存
                            createBbsSubject();
                        }
                    }
                } else {
                    if (StringUtil.isEmpty(mEtContent.getText().toString())) {
                        showErrorMsg("请输入留言内容");
                    } else {
                        // 保存
                        createBbsSubject();
                    }
                }
                break;
        }
    }

    private void createBbsSubject() {
        JSONObject requestParams = new JSONObject();
        Wc0110BbsSubjectDto bbsSubjectDto = new Wc0110BbsSubjectDto();
        // bbsId carries commitTag, and the period id goes only with tag "1". identityCtg is always
        // "02", and the date is today's from DateUtil.
        bbsSubjectDto.bbsId = commitTag;
        if (commitTag.equals("1")) {
            bbsSubjectDto.prcPeriodId = prcPeriodId;
        }
        bbsSubjectDto.deptNm = super.getStuDto().deptNm;
        bbsSubjectDto.subjectDt = DateUtil.getNowYYYYMMDD();
        bbsSubjectDto.schYearId = super.getSchYearId();
        bbsSubjectDto.termId = super.getTermId();
        bbsSubjectDto.identityCtg = "02";
        bbsSubjectDto.content = mEtContent.getText().toString();
        // Only school sjzpc sets acceptRoleId: "01" when the starting intent's from extra is "01",
        // otherwise "03".
        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            if (StringUtil.isEquals("01", getIntent().getStringExtra("from"))) {
                bbsSubjectDto.acceptRoleId = "01";
            } else {
                bbsSubjectDto.acceptRoleId = "03";
            }
        }
        super.setJSONObjectItem(requestParams, "bbsSubjectInfoJSON", super.changeToJsonStr(bbsSubjectDto));
        // Both payloads are sent as JSON strings under fixed keys in one request object.
        super.setJSONObjectItem(requestParams, "bbsImgInfoJSON", super.changeToJsonStr(mPicList));


        // The call runs on the pool and reports back through onResultReceived with the method name
        // createBbsSubject.
        WebServiceTool webServiceTool = new WebServiceTool(AddMessageActivity.this, requestParams,
                "wc0110", "createBbsSubject");
        webServiceTool.setOnResultReceivedListener(this);
        super.asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodCallName) {
        switch (methodCallName) {
            case "createBbsSubject":
                // Any reply other than SYSTEM_ERR counts as success, and the screen closes with
                // result code 19 and an empty intent. On SYSTEM_ERR the screen stays open.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    setResult(19, new Intent());
                    finish();
                }
                break;
            default:
                break;
        }
    }


    // 通过Intent打开相机或相册并选择拍照********************定义**********

    /**
     * 选择图片模式
     */
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * 最大图片选择数量
     */
    private int maxSelectNum = 9;

    /**
     * 当前选择主题样式
     */
    private int themeId = R.style.picture_default_style;
    /**
     * The current picker selection. The grid adapter shows it, and selectionMedia passes it back
     * into the picker so earlier choices stay checked. Each CHOOSE_REQUEST result replaces it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * GridView添加图片点击事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        //点击后弹出的事件
        @Override
        public void onAddPicClick() {

            /**
             * 参数除了第一个是必填项都有默认值
             */
            PictureSelector.create(AddMessageActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置 具体参考 values/styles   用法：R.style.picture_default_style
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

}
