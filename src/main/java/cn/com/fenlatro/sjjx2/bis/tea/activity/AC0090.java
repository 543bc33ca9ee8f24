/*
 * Builds a notice from a title, body, kind, scope (school, departments, majors or classes), target
 * audience, a confirm-receipt flag and attached images, then submits it to the "wst0030" web
 * service. At startup the notice kinds are fetched asynchronously. Each selector row opens
 * ATChooseDMG with its own request code, and onActivityResult writes the choice back into labels,
 * visibility and ID lists. Media chosen through PictureSelector is uploaded one file at a time on
 * asyncThreadPool, and the resulting server paths go into mPicList. Submit validates the form,
 * createNoticeInfo turns the shared state into JSON, and onResultReceived closes the screen with
 * result code 88 on success.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserClsDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0110Const;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.tea.tea.ATChooseDMG;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.ExtprcDeptDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.ExtprcMajorDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120VisitFileDto;

import com.google.gson.reflect.TypeToken;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * AC0090 School.
 *
 */
public class AC0090 extends SchBaseActivity implements AT0110Const {

	/**
	 * Filled by onResultReceived from the getNoticeKindCtg reply and handed to the kind picker
	 * under extra "5". It stays null until that reply arrives.
	 */
	private List<MCode> noticeKindCtgLists;
	
	/**
	 * Set from the kind picker result (request 15) and sent as "noticeKindId".
	 */
	private String noticeKindId;

	public String reqFlg;

	public String chgReqFlg;

	private String commitTag;

    /**
     * Recreated at the start of each uploadImage run and filled by the upload worker in file
     * order. createNoticeInfo reads it to build "fileList".
     */
    private List<Wt0120VisitFileDto> mPicList;

    /**
     * Local paths to upload. A PictureSelector result replaces the whole list with compressed
     * paths, whose indices line up with mUploadList and mPicList.
     */
    private List<String> mFinalFileNameList;

    /**
     * One uploader per entry of mFinalFileNameList, in the same order, so index i refers to the
     * same file in both lists.
     */
    private List<UploadUtil> mUploadList;

    /**
     * Running count of images added through the grid-item paths (requests 22 and 23). It is
     * decremented by the delete dialog.
     */
    private int mChooseNum = 0;

    private UploadUtil mUpload;

    private Intent mIntent;

    /**
     * True from the start of an upload. While it is set, the back key in the progress dialog ends
     * the activity.
     */
    private boolean mIsUploading;

    /**
     * Created lazily by showProgressDialog and reused for later uploads.
     */
    private ProgressDialog mUplodDialog;

    private AlertDialog mCancelUploadDialog;

    private LinearLayout mlLayout;

    private String mJudgeFlg;

    /**
     * Reset to false once a delete is confirmed in dialog().
     */
    private boolean mIsOnPicLongClick;

    public static final String MFLG = "0";

    private EditText mEtContent;

    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;

    private boolean mExercitationFlg;

    private LinearLayout llContent;

    private RecyclerView mGridView1;

    private ImageButton mIbBackOrMenu;

    private TextView mtvTitle;
    
    private EditText etNoticeContent;
    
    private EditText mNoticeTitle;

    private final int MVIDEO_OPEN = 21;

    /**
     * Request code for the image-path list result handled in onActivityResult.
     */
    private final int MIMAGE_OPEN = 22;
    
	private TextView mSubmit;

    /**
     * Request code for a photo taken into mFileName. That result is capped at 16 MB.
     */
    private final int MREQUEST_TAKE_PHOTOS = 23;

    /**
     * Path of the photo file that the request-23 branch checks and adds.
     */
    private String mFileName;

    private Bitmap mBmp;

    /**
     * Backing rows for mSimpleAdapter. Row 0 is the add-picture bitmap, so real pictures start at
     * index 1.
     */
    private ArrayList<HashMap<String, Object>> mImageItem;

    private SimpleAdapter mSimpleAdapter;

    private List<String> mFileNameList = new ArrayList<String>();

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123; // 权限申请自定义码

    private GridImageAdapter adapter;

    private SharedPreferences mySharedPreferences;

    /**
     * Map key binding each row's bitmap to R.id.imageView1 in griditem_addpic.
     */
    String ITEM_IMAGE = "itemImage";

    String TAKE_A_PHOTO = "拍照";

    String TAKE_A_VIDEO = "录像";

    String FROM_ALBUM = "从相册选择";

    String FROM_VIDEO_ALBUM = "从视频册选择";

    String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";

    String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";

    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";

    /**
     * Extra key under which request 22 returns its list of image paths.
     */
    String IMAGE_INTENT_KEY = "imageIntentKey";

    String SUBJECT_ID = "subjectId";

    String REPLY_CONTENT = "replyContent";

    /** 身份类型. */
    String IDENTITY_CTG = "identityCtg";

    /**
     * Current PictureSelector picks. The same list is given to GridImageAdapter for display and
     * passed back to the selector as the preselection.
     */
    private List<LocalMedia> selectList = new ArrayList<LocalMedia>();

    /**
     * Caps both the grid adapter and the selector at 9 items.
     */
    private int maxSelectNum = 9;

    /**
     * Limits the selector to images.
     */
    private int chooseMode = PictureMimeType.ofImage();

    private int themeId = R.style.picture_default_style;
    
    private String adoptFlg;

    private RelativeLayout mRlChoosePrcPeriod;

    private TextView tvPrcPeriod;

    /**
     * Read only at submit: checked sends confirmFlg "1", unchecked sends "0".
     */
    private CheckBox tvNeekSure;

	private String majorId;

	private String deptId;

	private String subjectId;

	private String classId;

	private boolean flg;

	/**
	 * Last selections from ATChooseDMG, passed back as preselection under extras "8", "9" and
	 * "10".
	 */
	private List<ExtprcMajorDto> majorList = new ArrayList<>();
	private List<ExtprcDeptDto> deptList = new ArrayList<>();
	private List<UserClsDto> classList = new ArrayList<>();

	/**
	 * IDs rebuilt from each selection result and serialized into "deptIdOrMajorIdOrClassIds"
	 * according to the scope.
	 */
	List<String> deptIds = new ArrayList<>();
	List<String> majorIds = new ArrayList<>();
	List<String> classIds = new ArrayList<>();

	/**
	 * 通知类型.
	 */
	private TextView tvNoticeType;
	/**
	 * 通知范围.
	 */
	private TextView tvNoticeScope;
	/**
	 * 部门.
	 */
	private TextView tvDepartment;

	/**
	 * Rows shown or hidden by the chosen scope: department, major, class.
	 */
	private RelativeLayout departmentRL;
	private RelativeLayout majorRL;
	private RelativeLayout gradesRL;

	private View line1;
	private View line2;
	private View line3;

	/**
	 * Audience radios. createNoticeInfo maps all to "", students to "01" and teachers to "02".
	 */
	private RadioButton allRb;
	private RadioButton teaRb;
	private RadioButton stuRb;

	private RadioGroup rgNoticeObject;

	private TextView tvMajor;

	private TextView tvGrades;

	@Override
	public void setOnClickListener() {
		mIbBackOrMenu.setOnClickListener(this);
		mSubmit.setOnClickListener(this);

		tvNoticeType.setOnClickListener(this);
		tvNoticeScope.setOnClickListener(this);
		tvDepartment.setOnClickListener(this);
		rgNoticeObject.setOnClickListener(this);
		tvNeekSure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			}
		});
		tvGrades.setOnClickListener(this);
		tvMajor.setOnClickListener(this);
	}

	/**
	 * Order matters here: initView must run before initData and setOnClickListener, because both
	 * dereference the views it looks up.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ac0090);
		initView(savedInstanceState);
		// 初始化GridView
		initGridView();
		initData(savedInstanceState);
		setOnClickListener();
	}

	/**
	 * Looks up every view reference used later. Any field missing here would be null when
	 * setOnClickListener or onActivityResult touches it.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mSubmit = (TextView) findViewById(R.id.tvSubmit);


		mNoticeTitle = (EditText) findViewById(R.id.etNoticeTitle);
		tvNoticeType = (TextView) findViewById(R.id.tvNoticeType);
		tvNoticeScope = (TextView) findViewById(R.id.tvNoticeScope);
		tvDepartment = (TextView) findViewById(R.id.tvDepartment);
		rgNoticeObject = (RadioGroup) findViewById(R.id.rgNoticeObject);
		tvNeekSure = (CheckBox) findViewById(R.id.tvNeekSure);
		etNoticeContent = (EditText) findViewById(R.id.etNoticeContent);

		departmentRL = (RelativeLayout) findViewById(R.id.departmentRL);
		majorRL = (RelativeLayout) findViewById(R.id.majorRL);
		gradesRL = (RelativeLayout) findViewById(R.id.gradesRL);
		allRb = (RadioButton) findViewById(R.id.allRb);
		teaRb = (RadioButton) findViewById(R.id.teaRb);
		stuRb = (RadioButton) findViewById(R.id.stuRb);

		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);

		tvMajor = (TextView) findViewById(R.id.tvMajor);
		tvGrades = (TextView) findViewById(R.id.tvGrades);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Starts the async kind fetch. If the kind row is tapped before the reply, the picker
		// receives a null list.
		mtvTitle.setText("新建通知");
		mSubmit.setText("提交");
		getNoticeKindCtg();
	}

    /**
     * Locks the screen to portrait with pan-style keyboard handling. It then wires a 4-column
     * RecyclerView to GridImageAdapter over selectList, and also prepares the SimpleAdapter rows
     * headed by the add-picture tile.
     */
    @SuppressWarnings("deprecation")
    private void initGridView() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);

        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // Removes the same index from the path list and the uploaded-file list, so
                // createNoticeInfo sends only files still shown in the grid.
                mFinalFileNameList.remove(position);
                // mPicList can hold fewer entries than the grid, because the upload loop stops at
                // its first failure; this guard skips indices it never reached.
                if (position < mPicList.size()) {
                    mPicList.remove(position);
                }
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // pictureToVideo maps the picture type to 1 for image, 2 for video and 3 for
                    // audio, and each value opens the matching preview.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AC0090.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AC0090.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AC0090.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // 权限申请
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // On granted storage permission, the selector's cache directory is cleared so
                // earlier compressed copies are dropped. A refusal only shows a toast.
                if (aBoolean) {
                    // 清除本地缓存
                    PictureFileUtils.deleteCacheDirFile(AC0090.this);
                } else {
                    Toast.makeText(AC0090.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        // Seeds row 0 with the add-picture bitmap, which is why the delete dialog subtracts one
        // from the row position.
        mBmp = BitmapFactory.decodeResource(getResources(), R.drawable.common_choose_pic);
        mImageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(ITEM_IMAGE, mBmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this,
                mImageItem, R.layout.griditem_addpic,
                new String[] { ITEM_IMAGE }, new int[] { R.id.imageView1 });

        // SimpleAdapter's default ImageView binding handles resource ids and strings, not Bitmaps,
        // so this binder sets them directly. Returning false leaves other views to the default
        // binding.
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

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
     * Confirms deletion of a picture row. position indexes mImageItem, which has the add tile at
     * 0, so position 2 removes row 2 and path index 1.
     */
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.as0021_positive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                mChooseNum--;
                mImageItem.remove(position);
                mFinalFileNameList.remove(position - 1);
                mSimpleAdapter.notifyDataSetChanged();
                mIsOnPicLongClick = false;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.as0021_nagetive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results with no Intent are ignored entirely, so a picker closed without data changes
    	// nothing.
    	if(data != null) {
			switch (requestCode) {
				case 15:
					tvNoticeType.setText(data.getExtras().getString("noticeKindCtg"));
					noticeKindId = data.getExtras().getString("noticeKindId");
					break;
				case 16:
					// The scope label comes back under extra "6", and the visibility rules below
					// compare against that text.
					tvNoticeScope.setText(data.getExtras().getString("6"));//通知范围
					// The blocks below run in sequence and each may overwrite the radio visibility
					// set before it, so the role check at the end wins. For example, scope 专业 with
					// role FDY leaves only the student radio visible.
					if(StringUtil.isEquals(tvNoticeScope.getText().toString(), "院系")){
						// For EJXYGL the department row is hidden; createNoticeInfo then sends the
						// user's own dept id instead of a list.
						if(StringUtil.isEquals(super.getRoleId(),ZjyRole.EJXYGL.getRoleId())){
							departmentRL.setVisibility(View.GONE);
							line1.setVisibility(View.GONE);
							stuRb.setVisibility(View.VISIBLE);
							allRb.setVisibility(View.VISIBLE);
              teaRb.setVisibility(View.VISIBLE);
						} else {
							departmentRL.setVisibility(View.VISIBLE);
							line1.setVisibility(View.VISIBLE);
							stuRb.setVisibility(View.VISIBLE);
							allRb.setVisibility(View.VISIBLE);
              teaRb.setVisibility(View.VISIBLE);
						}
					} else {
						departmentRL.setVisibility(View.GONE);
						line1.setVisibility(View.GONE);
						stuRb.setVisibility(View.VISIBLE);
						allRb.setVisibility(View.VISIBLE);
            teaRb.setVisibility(View.VISIBLE);
					}
					if(StringUtil.isEquals(tvNoticeScope.getText().toString(), "专业")){
						majorRL.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
						stuRb.setVisibility(View.VISIBLE);
						allRb.setVisibility(View.GONE);
            teaRb.setVisibility(View.GONE);
					} else {
						majorRL.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
						stuRb.setVisibility(View.VISIBLE);
						allRb.setVisibility(View.VISIBLE);
            teaRb.setVisibility(View.VISIBLE);
					}
					if(StringUtil.isEquals(tvNoticeScope.getText().toString(), "班级")){
						gradesRL.setVisibility(View.VISIBLE);
						line3.setVisibility(View.VISIBLE);
					} else {
						gradesRL.setVisibility(View.GONE);
						line3.setVisibility(View.GONE);
					}
					if(StringUtil.isEquals(super.getRoleId(), ZjyRole.FDY.getRoleId())||StringUtil.isEquals(super.getRoleId(),ZjyRole.BZR.getRoleId())){
						stuRb.setVisibility(View.VISIBLE);
						allRb.setVisibility(View.GONE);
            teaRb.setVisibility(View.GONE);
					} else if(StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId())){
						stuRb.setVisibility(View.VISIBLE);
						allRb.setVisibility(View.VISIBLE);
            teaRb.setVisibility(View.VISIBLE);
					}
					// If a radio that just became hidden is still checked, the group is cleared,
					// so the submit check forces a visible choice.
					if ((allRb.getVisibility() != View.VISIBLE && allRb.isChecked()) || (teaRb.getVisibility() != View.VISIBLE && teaRb.isChecked())) {
						rgNoticeObject.clearCheck();
					}
					break;
				case 9:
					// Replaces the department selection and rebuilds deptIds from it. Two or more
					// entries show as the first name plus a count, e.g. three departments starting
					// with X read X等3个院系.
					deptList = (List<ExtprcDeptDto>) data.getSerializableExtra("deptOrmajorOrclass");
					deptIds.clear();
					for (int i = 0; i < deptList.size(); i++) {
						deptIds.add(deptList.get(i).deptId);
					}
					if (deptList.size() >= 2) {
						tvDepartment.setText(deptList.get(0).deptNm + "等" + deptList.size() + "个院系");
					} else {
						tvDepartment.setText(deptList.get(0).deptNm);
					}
					break;
				case 10:
					// Same pattern as departments: majorIds is rebuilt and the label shows the
					// first major plus the count when there are two or more.
					majorList = (List<ExtprcMajorDto>) data.getSerializableExtra("deptOrmajorOrclass");
					majorIds.clear();
					for (int i = 0; i < majorList.size(); i++) {
						majorIds.add(majorList.get(i).majorId);
					}
					if (majorList.size() >= 2) {
						tvMajor.setText(majorList.get(0).majorNm + "等" + majorList.size() + "个专业");
					} else {
						tvMajor.setText(majorList.get(0).majorNm);
					}
					break;
				case 11:
					// Same pattern for classes, feeding classIds and the tvGrades label.
					classList = (List<UserClsDto>) data.getSerializableExtra("deptOrmajorOrclass");
					classIds.clear();
					for (int i = 0; i < classList.size(); i++) {
						classIds.add(classList.get(i).classId);
					}
					if (classList.size() >= 2) {
						tvGrades.setText(classList.get(0).classNm + "等" + classList.size() + "个班级");
					} else {
						tvGrades.setText(classList.get(0).classNm);
					}
					break;
				case MIMAGE_OPEN:
					if (resultCode == RESULT_OK) {
						mFileNameList = data.getStringArrayListExtra(IMAGE_INTENT_KEY);
						for (int i = 0; i < mFileNameList.size(); i++) {
							try {
								// Files over the teacher's ulMaxImgSize byte limit are dropped.
								// The message divides by 1024 twice, so a limit of 5242880 reads
								// as 5 MB.
								int length = (int) FileUtil.getFileSize(mFileNameList.get(i));
								String ulMaxImgSize = super.getTeaDto().ulMaxImgSize;
								if (length > Integer.parseInt(ulMaxImgSize)) {
									showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(Integer.parseInt(ulMaxImgSize) / 1024 / 1024), "兆的图片"));
									// Removing shifts the next path into index i, so i-- makes the
									// loop check it. A read error only shows a message and keeps
									// the file.
									mFileNameList.remove(i);
									// 删除后下一项移到当前位置
									i--;
								}
							} catch (Exception e) {
								showErrorMsg(getMessage(e.getMessage()));
							}
						}
						mChooseNum += mFileNameList.size();
						if (null != mFileNameList && mFileNameList.size() != 0) {
							for (String fileName : mFileNameList) {
								mFinalFileNameList.add(fileName);
								setImage(fileName);
							}
						}
					}
					break;
				case MREQUEST_TAKE_PHOTOS:
					// 检查文件大小
					try {
						// Photos above 16 MB (16777216 bytes) trigger an error and return before
						// the path is added or counted.
						int length = (int) FileUtil.getFileSize(mFileName);
						if (length > 16 * 1024 * 1024) {
							showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
							return;
						}
					} catch (Exception e) {
						showErrorMsg(getMessage(e.getMessage()));
					}
					mFinalFileNameList.add(mFileName);
					mChooseNum++;
					setImage(mFileName);
					break;
				default:
					break;
			}
			// Checked after the switch because CHOOSE_REQUEST has no case of its own. It takes the
			// default branch, then lands here.
			if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
				// 图片选择结果回调
				selectList = PictureSelector.obtainMultipleResult(data);
				// 例如 LocalMedia 里面返回三种path
				// 1.media.getPath(); 为原图path
				// 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
				// 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
				// 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
				mFinalFileNameList = new ArrayList<String>();
				for (LocalMedia media : selectList) {
					Log.i("图片-----》", media.getPath());
					mFinalFileNameList.add(media.getCompressPath());
				}
				adapter.setList(selectList);
				adapter.notifyDataSetChanged();

				// Each new selection re-uploads the whole current set, and uploadImage starts
				// mPicList afresh.
				uploadImage();
			}
    	}
    }

    /**
     * Compresses the file into a bitmap, appends it as a new row, and rebuilds mSimpleAdapter with
     * a binder that scales the bitmap into the view.
     */
    private void setImage(String fileName) {
        Bitmap addbmp = ImageUtil.compressBmp(getActivity(), fileName);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(ITEM_IMAGE, addbmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this, mImageItem, R.layout.griditem_addpic,
                new String[] { ITEM_IMAGE }, new int[] { R.id.imageView1 });
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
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
     * 上传资料
     */
    private void uploadImage() {
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<UploadUtil>();
        try {
            if (mFinalFileNameList != null && mFinalFileNameList.size() > 0) {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    // Each file goes to serverUrl plus "/UploadServlet", and the uploaders are
                    // kept in path order.
                    mUpload = new UploadUtil(mFinalFileNameList.get(i), new StringBuilder(serverUrl).append("/UploadServlet").toString());
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
            }

            // Starting with an empty list means a new run never mixes in server paths from an
            // earlier selection.
            mPicList = new ArrayList<Wt0120VisitFileDto>();
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        while (mUploadList.get(i).getResponseCode() == 0) {
                            // 请求是不是200 ，没有结果或请求失败
                            // 异步线程线一直等待
                        }

                        if (200 != mUploadList.get(i).getResponseCode()) {
                            dismissProgressDialog();
                            // Toast只能在主线程显示
                            AC0090.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        } else {
                            Wt0120VisitFileDto wt0120VisitFileDto = new Wt0120VisitFileDto();
                            // Stores the server's temp path, which is what createNoticeInfo sends,
                            // and the bare file name after the last separator: "/sdcard/a/b.jpg"
                            // gives "b.jpg".
                            wt0120VisitFileDto.visitFilePath = mUploadList.get(i).getTempFilePath();
                            wt0120VisitFileDto.fileName = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mPicList.add(wt0120VisitFileDto);

                            // On success the dialog closes only after the last file, so it stays
                            // up for the whole batch.
                            if (i == mUploadList.size() - 1) {
                                dismissProgressDialog();
                            }
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
	 * 创建通知
	 */
	private void createNoticeInfo() {
		JSONObject jsonObject = new JSONObject();
		super.setJSONObjectItem(jsonObject, "actorId", super.getRoleId());
		if (StringUtil.isEquals(tvNoticeScope.getText().toString(), "全校")) {
			super.setJSONObjectItem(jsonObject, "scopeCtg", "01");
		} else if (StringUtil.isEquals(tvNoticeScope.getText().toString(), "院系")) {
			super.setJSONObjectItem(jsonObject, "scopeCtg", "02");
			if (deptId != null) {
				deptIds.add(deptId);
			}
			if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JWC.getRoleId())) {
				super.setJSONObjectItem(jsonObject, "deptIdOrMajorIdOrClassIds", super.changeToJsonStr(deptIds));
			} else {
				super.setJSONObjectItem(jsonObject, "deptId", super.getDeptId());
			}
		} else if(StringUtil.isEquals(tvNoticeScope.getText().toString(), "专业")){
			super.setJSONObjectItem(jsonObject, "scopeCtg", "03");
			super.setJSONObjectItem(jsonObject, "deptIdOrMajorIdOrClassIds", super.changeToJsonStr(majorIds));
			super.setJSONObjectItem(jsonObject, "deptId", super.getDeptId());
		} else if(StringUtil.isEquals(tvNoticeScope.getText().toString(), "班级")){
			super.setJSONObjectItem(jsonObject, "scopeCtg", "04");
			super.setJSONObjectItem(jsonObject, "deptIdOrMajorIdOrClassIds", super.changeToJsonStr(classIds));
		}
		// Audience codes: all sends an empty identity category, students send "01" and teachers
		// send "02". onClick has already made sure one radio is checked.
		if(allRb.isChecked()){
			super.setJSONObjectItem(jsonObject, IDENTITY_CTG, "");
		} else if(stuRb.isChecked()){
			super.setJSONObjectItem(jsonObject, IDENTITY_CTG, "01");
		} else if(teaRb.isChecked()){
			super.setJSONObjectItem(jsonObject, IDENTITY_CTG, "02");
		}
		super.setJSONObjectItem(jsonObject, "noticeTitle", mNoticeTitle.getText().toString().trim());
		super.setJSONObjectItem(jsonObject, "noticeContent", etNoticeContent.getText().toString().trim());
		super.setJSONObjectItem(jsonObject, "noticeKindId", noticeKindId);
		if(tvNeekSure.isChecked()){
			super.setJSONObjectItem(jsonObject, "confirmFlg", "1");
		} else {
			super.setJSONObjectItem(jsonObject, "confirmFlg", "0");
		}
		// fileList carries the server paths of the uploaded files, collected in mPicList. The key
		// is left out when no file was uploaded.
		if (null != mPicList && mPicList.size() != 0) {
			List<String> fileList = new ArrayList<String>();
			for (Wt0120VisitFileDto file : mPicList) {
				fileList.add(file.visitFilePath);
			}
			super.setJSONObjectItem(jsonObject, "fileList", super.changeToJsonStr(fileList));
		}
		// Runs the request on the pool. The reply comes back through onResultReceived with
		// methodName "createNoticeInfo".
		WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "wst0030", "createNoticeInfo");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}
    
    /**
	 *获取通知种类
	 */
	private void getNoticeKindCtg() {
		WebServiceTool webServiceTool = new WebServiceTool(this, new JSONObject(), "wst0030", "getNoticeKindCtg");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}

	/**
	 * Replies equal to "SYSTEM_ERR" are ignored. Otherwise the method name selects the handler,
	 * and a successful create returns result code 88 to the caller and closes the screen.
	 */
	@Override
	public void onResultReceived(String result, String methodName) {
		if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
			switch (methodName) {

				case "getNoticeKindCtg":
					noticeKindCtgLists = WSHelper.getResData(result, new TypeToken<List<MCode>>() {}.getType());
					break;
				case "createNoticeInfo":
					setResult(88, new Intent());
					finish();
					break;
				default:
					break;
			}
		}
	}

	/**
     * 显示Dialog
     */
    private void showProgressDialog() {
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsUploading) {
                    dismissProgressDialog();
                    mIsUploading = false;

                    AC0090.this.finish();
                }
                return true;
            }
        });
    }

    /**
     * 销毁Dialog
     */
    private void dismissProgressDialog() {
        // The isShowing check makes repeated calls, from the worker loop and the back key, do
        // nothing after the first.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each picker row opens ATChooseDMG with its indexFlg and request code: kind 5/15, scope
        // 6/16, department 8/9, major 9/10, class 10/11. The matching onActivityResult case reads
        // the reply.
        switch (v.getId()) {
			case R.id.tvNoticeType:
				Intent intent = new Intent(this, ATChooseDMG.class);
				intent.putExtra("5", (Serializable) noticeKindCtgLists);
				intent.putExtra("indexFlg", "5");
				startActivityForResult(intent, 15);
				break;
			case R.id.tvNoticeScope:
				Intent intent6 = new Intent(this, ATChooseDMG.class);
				intent6.putExtra("indexFlg", "6");
				startActivityForResult(intent6, 16);
				break;
			case R.id.tvDepartment:
				Intent intent1 = new Intent(this, ATChooseDMG.class);
				intent1.putExtra("indexFlg", "8");
				intent1.putExtra("8", (Serializable) deptList);
				startActivityForResult(intent1, 9);
				break;
			case R.id.tvMajor:
				Intent intent2 = new Intent(this, ATChooseDMG.class);
				intent2.putExtra("indexFlg", "9");
				// The major picker also receives the user's own dept id.
				intent2.putExtra("dept_id", super.getDeptId());
				intent2.putExtra("9", (Serializable) majorList);
				startActivityForResult(intent2, 10);
				break;
			case R.id.tvGrades:
				Intent intent3 = new Intent(this, ATChooseDMG.class);
				intent3.putExtra("indexFlg", "10");
				intent3.putExtra("10", (Serializable) classList);
				startActivityForResult(intent3, 11);
				break;
			case R.id.ibBackOrMenu:
				onBackPressed();
				break;
			case R.id.tvSubmit://提交通知信息
				// Checks run in order: content, title, kind, scope, audience. The first empty
				// field shows its message and stops before createNoticeInfo.
				if(StringUtil.isEmpty(etNoticeContent.getText().toString().trim())){
					showErrorMsg("通知内容不能为空哦...");
					break;
				}else if(StringUtil.isEmpty(mNoticeTitle.getText().toString().trim())){
					showErrorMsg("通知标题不能为空哦...");
					break;
				}else if(StringUtil.isEmpty(tvNoticeType.getText().toString().trim())){
					showErrorMsg("通知种类不能为空哦...");
					break;
				}else if(StringUtil.isEmpty(tvNoticeScope.getText().toString().trim())){
					showErrorMsg("通知范围不能为空哦...");
					break;
				}else if(rgNoticeObject.getCheckedRadioButtonId() == -1){
					showErrorMsg("通知对象不能为空哦...");
					break;
				}
				createNoticeInfo();
				break;
            default:
                break;
        }
    }
    /**
     * 选择照片模块.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for up to 9 images (at least 1) with camera, preview and
            // compression enabled; files under 100 KB skip compression. The current selectList is
            // passed as the preselection, and the result returns under CHOOSE_REQUEST.
            PictureSelector.create(AC0090.this)
                    .openGallery(chooseMode)// 选择的媒体类型
                    .theme(themeId)// 主题样式
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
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
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
}
