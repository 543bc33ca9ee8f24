/*
 * Shows one student's contact details. onIcCreate binds the views, then initData sends the student
 * id from the launching Intent to the wt0050 service on asyncThreadPool, and onResultReceived
 * fills the views from the first returned record. Tapping the phone number places a call. On API
 * 23 and later the CALL_PHONE permission is checked first and requested if missing, and
 * onRequestPermissionsResult then either completes the call or opens this app's settings page.
 * Both call paths read the number from mtvPhoneNo, which onResultReceived fills in.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT005xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.StuContactInfoDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 学生联系方式详细画面
 */
public class AT0101 extends SchBaseActivity implements AT005xConst {
	/**
	 * Back button; its click reaches onClick, which calls onBackPressed.
	 */
	private ImageButton mibBackOrMenu;
	/**
	 * Shown with the talk icon, but setOnClickListener in this class registers no listener for it.
	 */
	private ImageButton mibAddOrEdit;
	private TextView mtvTitle;
	private ImageView mivThumb;
	private TextView mtvName;
	private TextView mtvDept;
	private TextView mtvMajor;
	private TextView mtvClass;
	private TextView mtvPhoneNo;
	private TextView mtvQQNo;
	private TextView mtvWeChat;
	private TextView mtvProfile;
	private TextView mtvEnterSchYear;
	private ListView mListView;
	/**
	 * Photo path from the service reply; the part after its last "/" becomes the cached file name.
	 */
	private String mPhotoUrl;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
	 * recognise the CALL_PHONE reply.
	 */
	private final int CODE_ASK_PERMISSIONS = 124;


	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// ViewIdの設定
		setContentView(R.layout.activity_at0101);
		// initView must bind the views before initData starts the request whose result writes into
		// them, and before setOnClickListener attaches listeners to them.
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// TITLE 
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		// RIGHT
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.VISIBLE);
		mibAddOrEdit.setImageResource(R.drawable.talk);
		mtvTitle.setText("学生详情");
		// 本人情報
		mivThumb = (ImageView)findViewById(R.id.ivTeaThumb);
		mtvName = (TextView)findViewById(R.id.tvName);
		mtvProfile = (TextView)findViewById(R.id.tvProfile);
		mtvDept = (TextView)findViewById(R.id.tvDept);
		mtvMajor = (TextView)findViewById(R.id.tvMajor);
		mtvClass = (TextView)findViewById(R.id.tvClass);
		mtvPhoneNo = (TextView)findViewById(R.id.tvPhoneNo);
		mtvQQNo = (TextView)findViewById(R.id.tvQQNo);
		mtvWeChat = (TextView)findViewById(R.id.tvWeChat);
		mtvEnterSchYear = (TextView)findViewById(R.id.tvEnterSchYear);
		// lv
		mListView = (ListView) findViewById(R.id.teaLv);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		getContactInfo();
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		// Registering the phone TextView makes the number itself the tap target for calling.
		mtvPhoneNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ibBackOrMenu) {
			onBackPressed();
		}else if(viewId == R.id.tvPhoneNo){
			final String phoneNo = mtvPhoneNo.getText().toString();
			// Runtime permissions exist only from API 23 (M). Below that, CALL_PHONE is granted at
			// install, so the call is placed directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						// No call is made here; if the user grants, onRequestPermissionsResult
						// reads the number again from mtvPhoneNo and calls.
						requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
					} else {
						// An empty number is not dialled.
						if(!StringUtil.isEmpty(phoneNo)){
							callPhone(phoneNo);
						}
					}
				} catch (Exception e) {
					// Any exception from the permission check or the call ends in a short failure
					// toast instead of propagating.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				callPhone(phoneNo);
			}
		}
	}

	private void getContactInfo(){
		Intent intent = getIntent();
		// The "inSchId" extra is sent as the service's "stuId" parameter.
		String inSchId = intent.getStringExtra("inSchId");
		JSONObject param = new JSONObject();
		setJSONObjectItem(param, "stuId", inSchId);
		WebServiceTool wst = new WebServiceTool(this, param, "wt0050", "getStudentContactWay");
		// The reply comes back through onResultReceived with method "getStudentContactWay".
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode){
			case CODE_ASK_PERMISSIONS:
				// Android delivers empty result arrays when the permission request is cancelled;
				// nothing is done then.
				if(grantResults.length == 0){
					break;
				}
				if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
					callPhone(mtvPhoneNo.getText().toString());
				}else{
					Toast.makeText(this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();
					// 跳转到设置画面
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					startActivity(intent);
				}
				break;
			default:
				// Request codes other than CODE_ASK_PERMISSIONS are passed to the superclass.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onResultReceived(String result,String method) {
		switch (method) {
			case "getStudentContactWay":
				// A "SYSTEM_ERR" result leaves the screen unchanged.
				if (StringUtil.isEquals(result, "SYSTEM_ERR")) {// 系统错误
					return;
				}
				// The anonymous TypeToken subclass keeps the generic List<StuContactInfoDto> type,
				// which the parser needs to build typed elements.
				Type stuType = new TypeToken<List<StuContactInfoDto>>(){}.getType();
				List<StuContactInfoDto> infoList = WSHelper.getResData(result, stuType);
				// Only the first record of the returned list is shown.
				StuContactInfoDto infoDto = infoList.get(0);
				mtvName.setText(infoDto.name);
				// A blank profile hides the row entirely rather than leaving an empty line.
				if(StringUtil.isBlank(infoDto.profile)){
					mtvProfile.setVisibility(View.GONE);
				} else{
					mtvProfile.setVisibility(View.VISIBLE);
					mtvProfile.setText(infoDto.profile);
				}
				mtvDept.setText(infoDto.deptNm);
				mtvMajor.setText(infoDto.majorNm);
				mtvClass.setText(infoDto.classNm);
				mtvPhoneNo.setText(infoDto.mobileNo);
				mtvQQNo.setText(infoDto.qqId);
				mtvWeChat.setText(infoDto.wechatId);
				mtvEnterSchYear.setText(infoDto.enterSchYear);
				mPhotoUrl = infoDto.photoPath;
				// The photo is cached under the "wt0050" temp path, named after the last "/"
				// segment. For example, "a/b/p12.jpg" gives "p12.jpg", and a path with no "/"
				// gives index -1+1=0, the whole path. The gender value only picks the placeholder
				// drawable passed along.
				if(!StringUtil.isBlank(mPhotoUrl)){
					if(StringUtil.isEquals(infoDto.gender, "1")){
						ImageUtil.setImgFromDbPath(getActivity() , mPhotoUrl, FileUtil.getTempImagePath("wt0050"), mPhotoUrl.substring(mPhotoUrl.lastIndexOf("/")+1), mivThumb, R.drawable.common_default_head_pic);
					}else{
						ImageUtil.setImgFromDbPath(getActivity() , mPhotoUrl, FileUtil.getTempImagePath("wt0050"), mPhotoUrl.substring(mPhotoUrl.lastIndexOf("/")+1), mivThumb, R.drawable.common_default_head_pic_woman);
					}
				}else{
					if(StringUtil.isEquals(infoDto.gender, "1")){
						mivThumb.setImageResource(R.drawable.common_default_head_pic);
					}else{
						mivThumb.setImageResource(R.drawable.common_default_head_pic_woman);
					}
				}
				break;
			default:
				break;
		}
	}
}
