package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.modules.AC001xConst;
import cn.com.fenlatro.sjjx2.bis.tea.dto.HljnjLoginDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.HljnjTokenDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.HljnjUserInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.LntdCodeDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.LntdTokenDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.LntdUserDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.LntdUserInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.SjzTicketDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserBelongDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserClsDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DataCleanManager;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.utils.HandleResponseCode;
import cn.com.fenlatro.sjjx2.bis.tea.utils.NotificationClickEventReceiver;
import cn.com.fenlatro.sjjx2.bis.tea.wc0010.Wc0010EzyDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0010.Wc0010FindPwdDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0010.Wc0010SchDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0010.Wc0010SingleDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.reflect.TypeToken;
import com.wisedu.idsauthsdk.IdsAuthActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AC0010 extends SchBaseActivity implements AC001xConst {
	/**
	 * Request code given to requestPermissions in pression and matched in
	 * onRequestPermissionsResult; any other code is passed on to the superclass there.
	 */
	private final int CODE_ASK_PERMISSIONS = 124;
	private EditText mEtUserName;
	private EditText mEtPassword;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private Button mBtnLogin;
	private TextView mtvFindPwd;
	private TextView mtvSchool;
	private TextView mtvTitle;
	/**
	 * School list parsed from the "initSch" reply; it stays null until that reply arrives, and
	 * while it is null a tap on the school field does nothing.
	 */
	private List<Wc0010SchDto> mSchDtoList;
	private ImageView mivSchLogo;
	/**
	 * Code of the chosen school; it selects the login route, the URL scheme in setServerAddr,
	 * whether the account is uppercased and whether the IdsAuthActivity token overrides the server
	 * token.
	 */
	private String mSchId;
	/**
	 * Identity string from the manifest meta-data key XQ_IDENTITY: "01" means student, anything
	 * else teacher; it is read again before each login request and saved with the session.
	 */
	private String mIdentity;
	/**
	 * Server address of the chosen school, possibly without a scheme; setServerAddr adds one
	 * before storing it.
	 */
	private String mSchUrl;
	private WebServiceTool webService;
	/**
	 * Static so it survives across instances; onIcCreate clears it, onRestart rebuilds the form
	 * only while it is true, and onBackPressed restores the server address only while it is false.
	 */
	public static boolean mIsLogout;
	// 是否能统一提交画面遍历的标志
	private boolean mCanCommit = true;
	// 找回密码完成后，是否刷新服务器连接的标志
	private static boolean mIsFindPwd, mIsProtocol;
	private String mToday;
	private ImageButton mBtnPwChanged;
	/**
	 * True while the password is masked; each tap on the eye button flips it and swaps both the
	 * transformation and the icon.
	 */
	private boolean isShow = true;
	/**
	 * Password as last read from the field; the worker threads read it after onClick has returned,
	 * and the teacher first-login screen receives it as an extra.
	 */
	private String pwd;
	private String mUserName;
	/**
	 * Set to false and saved after a successful login; a start that reads true from preferences
	 * wipes user data and files first.
	 */
	private boolean isFirstUsed = true;
	/**
	 * Token returned by IdsAuthActivity; for sziit it replaces the appTokenKey of the login reply
	 * before that is stored.
	 */
	private String appToken;
	/**
	 * Endpoint that LoginRunable posts the ezy credentials to.
	 */
	public static String API = "http://open.school-a.example:8008/auth/oauth/get_user_token";
	private static final String oauthUrl = "https://auth.school-b.example/authserver";
	private static final String oauthAppId = "YOUR_OAUTH_APP_ID";
	/**
	 * Flipped on every checkbox click; the login button refuses to continue while it is false.
	 */
	private Boolean agreementFlg = true;
	private CheckBox mCheckBox;
	private TextView tvService, tvSecret, tvResetPsw;
	private LinearLayout llSecret, networkll;
	/**
	 * TGT value from the SjzRunable1 reply; SjzRunable2 appends it to its request path.
	 */
	private String mTGT;
	/**
	 * Entire body of the SjzRunable2 reply, sent as the ticket parameter by SjzRunable3.
	 */
	private String mTicket;
	/**
	 * The "code" query parameter of the redirect URL returned to LntdGetCodeRunnable, exchanged
	 * for a token by LntdGetTokenRunnable.
	 */
	private String mlntdCode;
	/**
	 * Created in initData on the main thread, so its messages are handled there; the worker
	 * threads post each raw reply to it with what set to 1.
	 */
	public LoginHandler loginHandler;
	/**
	 * access_token from LntdGetTokenRunnable, sent by LntdGetUserInfoRunnable.
	 */
	private String mlntdToken;

	/**
	 * tag向JPUSH注册所需标识
	 */
	public interface JPUSH_PREFIX {
		/**
		 * Each prefix is passed to StringUtil.getJoinString with the school id and, for all but
		 * SCH, "_" and an id, giving one push tag per value in onResultReceived.
		 */
		String SCH = "学校";
		String DPT = "部门";
		String MJR = "专业";
		String CLS = "班级";
		String ISD = "学工号";
	}

	/**
	 * Runs the start-up sequence in a fixed order: honour an exit request, wipe data on first use,
	 * then either forward a stored session or build the form.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ac0010);
		// Every new login screen starts outside the logout state.
		mIsLogout = false;
		boolean isExit = getIntent().getBooleanExtra("exitFlg", false);
		// An intent carrying exitFlg true finishes this activity at once, before any view is
		// bound.
		if (isExit) {
			this.finish();
			return;
		}
		// Reads the saved flag into a local that shadows the field; the default true makes a fresh
		// install count as first use.
		boolean isFirstUsed = super.getSharedPreferences(this).getBoolean("isFirstUsed", true);
		if (isFirstUsed) {
			clearUserData();
			// Together with clearUserData, deletes the files under the app's data directory path
			// built from the package name, so nothing from an earlier install is kept.
			DataCleanManager.DeleteFile(new File("data/data/" + this.getPackageName()));
		}
		// When chkLogin has already forwarded to the home screen, the views, handler and listeners
		// of this instance are never set up.
		if (!chkLogin()) {
			this.initView(null);
			this.initData(null);
			this.setOnClickListener();
		}
	}

	@Override
	protected void onRestart() {
		// Only a return after logout rebuilds the form; initView must bind the view fields before
		// listeners are attached to them.
		if (mIsLogout) {
			this.initView(null);
			this.setOnClickListener();
			this.initData(null);
		}
		super.onRestart();
	}

	@Override
	protected void onStart() {
		// Either static flag marks a return from the password-recovery or protocol screens; the
		// server address is restored once and both flags cleared so later starts skip this.
		if (mIsFindPwd || mIsProtocol) {
			super.resetServerAddr();
			mIsFindPwd = false;
			mIsProtocol = false;
		}
		super.onStart();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mEtUserName = (EditText) findViewById(R.id.etUserName);
		mEtPassword = (EditText) findViewById(R.id.etPassword);
		mtvSchool = (TextView) findViewById(R.id.tvSchool);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		// The back and add buttons of the title bar are hidden on this screen.
		mibBackOrMenu.setVisibility(View.INVISIBLE);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		// This text is replaced right away by setTitle with the student or teacher title.
		mtvTitle.setText(getResources().getString(R.string.register));
		mBtnLogin = (Button) findViewById(R.id.btnLogin);
		mtvFindPwd = (TextView) findViewById(R.id.tvFindPwd);
		mivSchLogo = (ImageView) findViewById(R.id.ivSchLogo);
		mBtnPwChanged = (ImageButton) findViewById(R.id.pwBtn);
		llSecret = (LinearLayout) findViewById(R.id.llSecret);
		mCheckBox = (CheckBox) findViewById(R.id.mCheckBox);
		tvService = (TextView) findViewById(R.id.tvService);
		tvSecret = (TextView) findViewById(R.id.tvSecret);
		tvResetPsw = (TextView) findViewById(R.id.tvResetPsw);
		setTitle();

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Created here so it exists before the login button can start a worker thread that posts
		// to it.
		loginHandler = new LoginHandler();
		// checkSelfPermission and requestPermissions on Activity are API 23 calls, so older
		// releases skip the runtime request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			pression();
		}

		// A separate "userinfo" preferences file, read only on the screen-switch path below.
		SharedPreferences pref = getSharedPreferences("userinfo", 8);
		spf = super.getSharedPreferences(this);
		// The stored serverUrl is reset to the demo address every time initData runs; a real
		// address is written later by setServerAddr when login or password recovery is submitted.
		spf.edit().putString("serverUrl", "http://demo.server.example").commit();
		// If the in-memory server address still points at a real school, the previous school id
		// and name are restored so the user need not choose again.
		if (!StringUtil.isEquals(BaseActivity.serverUrl, "http://demo.server.example")
				&& !StringUtil.isBlank(BaseActivity.serverUrl)) {
			spf = super.getSharedPreferences(this);
			String savedSchNm = spf.getString("XQ_SCH_NM", "");
			mSchId = super.getSchId();
			mtvSchool.setText(savedSchNm);
			mSchUrl = BaseActivity.serverUrl;
		}

		// 如果是画面切换进来的，直接登陆
		boolean isChange = StringUtil.isEquals(getIntent().getStringExtra("indexFlg"), "1");
		if (isChange) {
			String schNm = pref.getString("XQ_SCH_NM", "");
			mSchId = pref.getString("XQ_SCH_ID", "");
			mtvSchool.setText(schNm);
			mSchUrl = BaseActivity.serverUrl;
			this.mUserName = pref.getString("XQ_IN_SCH_ID", "");
			mEtUserName.setText(this.mUserName);
			// Without a pwd extra the saved password is used; with one, the initial password is
			// the account's last six characters, e.g. account "2020123456" gives "123456", and an
			// account shorter than six characters makes substring throw.
			if (StringUtil.isEmpty(getIntent().getStringExtra("pwd"))) {
				String savedPwd = pref.getString("pwd", "");
				mEtPassword.setText(savedPwd);
			} else {
				// 初始密码为账号后六位
				mEtPassword.setText(this.mUserName.substring(this.mUserName.length() - 6));
			}
			pwd = mEtPassword.getText().toString();
			// Automatic login needs all five values; if any is empty the flow falls back to
			// loading the school list so the user can log in by hand.
			if (!StringUtil.isEmpty(mSchUrl) && !StringUtil.isEmpty(mUserName)
					&& !StringUtil.isEmpty(pwd)
					&& !StringUtil.isEmpty(mSchId)
					&& !StringUtil.isEmpty(schNm)) {

				// The reply arrives asynchronously in onResultReceived, which moves on to the home
				// screen.
				login(pwd);
			} else {
				// An empty JSON body is enough for "initSch"; the request runs on asyncThreadPool
				// and its result arrives in onResultReceived.
				JSONObject json = new JSONObject();
				WebServiceTool webServiceTool = new WebServiceTool(this, json, "wc0010", "initSch");
				webServiceTool.setOnResultReceivedListener(this);
				asyncThreadPool.execute(webServiceTool);
			}

		} else {
			JSONObject json = new JSONObject();
			WebServiceTool webServiceTool = new WebServiceTool(this, json, "wc0010", "initSch");
			webServiceTool.setOnResultReceivedListener(this);
			asyncThreadPool.execute(webServiceTool);
		}

		this.mToday = new SimpleDateFormat("yyyyMMdd")
				.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Requests all three permissions together when any one is missing; the answer comes back in
	 * onRequestPermissionsResult under CODE_ASK_PERMISSIONS, and any exception is shown as a toast
	 * asking the user to allow every option.
	 */
	private void pression() {
		try {

			int readStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			int writeStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int phoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			if (readStoragePermission != PackageManager.PERMISSION_GRANTED ||
					writeStoragePermission != PackageManager.PERMISSION_GRANTED
					|| phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_PHONE_STATE},
						CODE_ASK_PERMISSIONS);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "请在应用的权限管理中将所有选项设置为允许，否则可能无法登录", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Opens the general system settings screen; both branches start the same intent.
	 */
	protected void requestPermission(int code) {
		if (Build.VERSION.SDK_INT >= 1) {
			startActivity(new Intent("android.settings.SETTINGS"));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			startActivity(new Intent("android.settings.SETTINGS"));
		}
	}

	/**
	 * Asks AppOpsManager.checkOp through reflection for operation 24, the calling uid and this
	 * package; only result 0, AppOpsManager.MODE_ALLOWED, gives true, while a missing service or
	 * any exception gives false.
	 */
	public static boolean getAppOps(Context context) {
		try {
			Object object = context.getSystemService(Context.APP_OPS_SERVICE);
			if (object == null) {
				return false;
			}
			Class c = object.getClass();
			Method method = c.getMethod("checkOp", int.class, int.class, String.class);
			if (method == null) {
				return false;
			}
			int result = (Integer) method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
			if (result == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Every tappable control routes to onClick; password recovery is enabled here only when the
	 * current server address is not the demo one, and onActivityResult and jtptIndex enable it
	 * once a school is set.
	 */
	@Override
	public void setOnClickListener() {
		this.findViewById(R.id.btnLogin).setOnClickListener(this);
		this.mtvSchool.setOnClickListener(this);
		if (!StringUtil.isEquals(serverUrl, "http://demo.server.example")) {
			this.mtvFindPwd.setOnClickListener(this);
		}
		mBtnPwChanged.setOnClickListener(this);
		mCheckBox.setOnClickListener(this);
		tvService.setOnClickListener(this);
		tvSecret.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Validation does not stop at the first error: every empty field gets its red message, and
		// mCanCommit ends false if any check failed.
		if (v.getId() == R.id.btnLogin) {

			mCanCommit = true;
			// The agreement check returns before any field is checked, so no red messages appear
			// in that case.
			if (!agreementFlg) {
				Toast.makeText(this, "使用前请先查看并同意下方服务协议及隐私政策！", Toast.LENGTH_LONG)
						.show();
				return;
			}

			// 是否选择学校
			if (StringUtil.isEmpty(mSchId)) {
				mtvSchool.setText("学校不能为空");
				mtvSchool.setTextColor(getResources().getColor(R.color.red));
				mCanCommit = false;
			}
			// 是否输入账号
			this.mUserName = mEtUserName.getText().toString();

			if (StringUtil.isBlank(this.mUserName)) {
				mCanCommit = false;
				mEtUserName.setHint("账号不能为空");
				mEtUserName.setHintTextColor(getResources().getColor(R.color.red));
			}else if(StringUtil.isEquals(mSchId,"lnqg")||StringUtil.isEquals(mSchId,"lncjxy")||StringUtil.isEquals(mSchId,"lnmec")
					||StringUtil.isEquals(mSchId,"lntzy")||StringUtil.isEquals(mSchId,"ezy")
				|| StringUtil.isEquals(mSchId,"sjzpc")){

			}
			else {
				this.mUserName = this.mUserName.toUpperCase(Locale.ENGLISH);
			}
			// 是否输入密码
			this.pwd = mEtPassword.getText().toString();
			// trim is used only for the emptiness test; the password itself is sent untrimmed.
			if (StringUtil.isEmpty(this.pwd.trim())) {
				mCanCommit = false;
				mEtPassword.setHint("密码不能为空");
				mEtPassword.setHintTextColor(getResources().getColor(R.color.red));
			}
			// 是否能登陆
			if (mCanCommit) {
				// The server address must be stored before any request so the request goes to the
				// chosen school; the password is saved alongside it.
				setServerAddr();
				SharedPreferences pref = super.getSharedPreferences(this);
				pref.edit().putString("pwd", pwd).commit();
				// ezy and sjzpc authenticate on a new thread against their own servers and then
				// call loginBySingle; every other school logs in with account and password
				// directly.
				if (StringUtil.isEquals(mSchId,"ezy")){
					
					Thread login = new Thread(new LoginRunable());
					login.start();
				}else if (StringUtil.isEquals(mSchId,"sjzpc")){
					Thread sjzpc = new Thread(new SjzRunable1());
					sjzpc.start();
				}else {
					login(pwd);
				}

			}
		} else if (v.getId() == R.id.tvSchool) {
			// 转到选择学校画面
			if (mSchDtoList != null) {
				Intent intent = new Intent(this, AC0010ChooseSchool.class);
				intent.putExtra("schId", mSchId);
				intent.putExtra("0001", (Serializable) mSchDtoList);
				startActivityForResult(intent, 1);

			}
		} else if (v.getId() == R.id.tvFindPwd) {
			// findPwd repeats the school and account checks itself before sending anything.
			findPwd();
		} else if (v.getId() == R.id.pwBtn) {
			// 密码可视化按钮
			if (isShow) {
				mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				isShow = false;
				mBtnPwChanged.setImageResource(R.drawable.common_login_eye);
			} else {
				mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				isShow = true;
				mBtnPwChanged.setImageResource(R.drawable.common_login_eyeclose);
			}
		} else if (v.getId() == R.id.mCheckBox) {
			// Only the flag changes; the checkbox draws its own checked state.
			agreementFlg = !agreementFlg;
		} else if (v.getId() == R.id.tvService) {
			// Both links open AC0013; secretFlg "1" or "2" tells it which link was tapped.
			Intent intent = new Intent(this, AC0013.class);
			intent.putExtra("secretFlg", "1");
			startActivity(intent);
		} else if (v.getId() == R.id.tvSecret) {
			Intent intent = new Intent(this, AC0013.class);
			intent.putExtra("secretFlg", "2");
			startActivity(intent);
		}
	}

	/**
	 * 根据用户身份显示名称
	 */
	private void setTitle() {
		// 得到学生教师标记
		PackageManager packageManager = null;
		// Sets the title from the manifest meta-data XQ_IDENTITY: "01", a missing key or missing
		// meta-data gives the student title and any other value the teacher title; if the package
		// lookup fails only a busy toast is shown and the title keeps the register text.
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = super.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (metaData != null) {

				if (metaData.containsKey("XQ_IDENTITY")) {
					// The integer is passed through StringUtil.appendZero with length 2 before
					// being compared with "01".
					mIdentity = StringUtil.appendZero(String.valueOf(metaData.getInt("XQ_IDENTITY")), 2);
				} else {
					mIdentity = "01";
				}
			} else {
				mIdentity = "01";
			}
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG).show();
			return;
		}
		if (StringUtil.isEquals(mIdentity, "01")) {
			this.mtvTitle.setText("学生登录");
		} else {
			this.mtvTitle.setText("教师登录");
		}
	}

	/**
	 * 用户登入
	 *
	 * @param pwd 密码
	 */
	private void login(String pwd) {
		// Builds the password login request: school, account, password, device id from
		// Settings.Secure.ANDROID_ID, UDID, OS release and a fixed device type code; the reply
		// reaches onResultReceived under the chosen web method name.
		JSONObject json = new JSONObject();
		super.setJSONObjectItem(json, "schId", mSchId);
		super.setJSONObjectItem(json, "schNm", mtvSchool.getText().toString());
		super.setJSONObjectItem(json, "inSchId", mUserName);
		super.setJSONObjectItem(json, "password", pwd);
		super.setJSONObjectItem(json, "loginDeviceNo", Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID));
		super.setJSONObjectItem(json, "UDID", super.getUDID());
		super.setJSONObjectItem(json, "loginOs", Build.VERSION.RELEASE);
		super.setJSONObjectItem(json, "loginDeviceType", "02");
		// 得到学生教师标记
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		// Identity is read again so the endpoint and the later result handling agree; if the
		// lookup fails no request is sent.
		try {
			packageManager = super.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (metaData != null) {

				if (metaData.containsKey("XQ_IDENTITY")) {
					mIdentity = StringUtil.appendZero(String.valueOf(metaData.getInt("XQ_IDENTITY")), 2);
				} else {
					mIdentity = "01";
				}
			} else {
				mIdentity = "01";
			}
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG).show();
			return;
		}
		// "01" sends to loginByStu and any other identity to loginBySchTea, which onResultReceived
		// handles in the same case.
		if (StringUtil.isEquals(mIdentity, "01")) {
			webService = new WebServiceTool(this, json, "wc0010",
					"loginByStu");
		} else {
			webService = new WebServiceTool(this, json, "wc0010",
					"loginBySchTea");
		}
		// webService keeps only the most recent request object.
		webService.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webService);
	}

	/**
	 * 单独认证登录
	 *
	 * @param pwd 统一认证得到的用户账号
	 */
	private void loginBySingle(String pwd) {
		// Builds the single-sign-on login request from an account already confirmed by another
		// server, without a password; it is called from onActivityResult on the main thread and
		// from the authentication worker threads.
		JSONObject json = new JSONObject();
		super.setJSONObjectItem(json, "schId", mSchId);
		super.setJSONObjectItem(json, "schNm", mtvSchool.getText().toString());
		// sjzpc sends the account under casLoginId; every other school sends it under inSchId.
		if (StringUtil.isEquals(mSchId,"sjzpc")){
			super.setJSONObjectItem(json, "casLoginId", pwd);
		}else {
			super.setJSONObjectItem(json, "inSchId", pwd);
		}
		// casLogin "1" marks the request as single-sign-on rather than password login.
		super.setJSONObjectItem(json, "casLogin", "1");
		super.setJSONObjectItem(json, "loginDeviceNo", Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID));
		super.setJSONObjectItem(json, "UDID", super.getUDID());
		super.setJSONObjectItem(json, "loginOs", Build.VERSION.RELEASE);
		super.setJSONObjectItem(json, "loginDeviceType", "02");
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = super.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (metaData != null) {

				if (metaData.containsKey("XQ_IDENTITY")) {
					mIdentity = StringUtil.appendZero(String.valueOf(metaData.getInt("XQ_IDENTITY")), 2);
				} else {
					mIdentity = "01";
				}
			} else {
				mIdentity = "01";
			}
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, "系统繁忙中，请稍候再试！", Toast.LENGTH_LONG).show();
			return;
		}
		if (StringUtil.isEquals(mIdentity, "01")) {
			webService = new WebServiceTool(this, json, "wc0010",
					"loginByStu");
		} else {
			webService = new WebServiceTool(this, json, "wc0010",
					"loginBySchTea");
		}
		webService.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webService);
	}

	/**
	 * Sends a GET with 10-second connect and read timeouts and joins the UTF-8 reply lines without
	 * line breaks; content is set only after the whole body is read, so any failure returns an
	 * empty string.
	 */
	public static String getRequest(String path) {  
	       String content = "";  
	        try {  
	            // 创建url对象
	            URL url = new URL(path);  
	            // 打开url连接
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
	            // 设置请求方式
	            conn.setRequestMethod("GET");  
	            conn.setUseCaches(false);
	            conn.setConnectTimeout(10 * 1000);
	            conn.setReadTimeout(10 * 1000);
	            // 获取输入流
	            BufferedReader br = new BufferedReader(  
	                        new InputStreamReader(conn.getInputStream(), "utf-8"));  
	            String line;  
	            StringBuffer sb = new StringBuffer();  
	            while ((line = br.readLine()) != null) {  
	                sb.append(line);  
	            }  
	            content = sb.toString();  
	        } catch (MalformedURLException e) {  
	            e.printStackTrace();  
	        } catch (UnsupportedEncodingException e) {  
	            e.printStackTrace();  
	        } catch (ProtocolException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	        return content;  
	    }  
	  
	  
	    /**
	     * Returns the MD5 digest as 32 uppercase hex characters, or "" for empty input or when MD5
	     * is unavailable.
	     */
	    public static String md5(final String inputText){  
	        // 计算MD5摘要
	        if (StringUtil.isEmpty(inputText)) {
				return "";
			}
	        byte[] digest = null;  
	        try {  
	            MessageDigest md = MessageDigest.getInstance("MD5");  
	            digest = md.digest(inputText.getBytes());  
	        } catch (NoSuchAlgorithmException e) {  
	            e.printStackTrace();
	            return "";
	        }  
	        int i;  
	        StringBuilder buf = new StringBuilder("");  
	        for (int offset = 0; offset < digest.length; offset++) {  
	            // Bytes are signed, so negatives are shifted into 0..255, e.g. -1 becomes 255 and
	            // prints "ff"; values below 16 get a leading zero, e.g. 10 prints "0a", so each
	            // byte yields exactly two characters.
	            i = digest[offset];  
	            if (i < 0)  
	                i += 256;  
	            if (i < 16)  
	                buf.append("0");  
	            buf.append(Integer.toHexString(i));  
	        }  
	        // 32位大写十六进制
	        return buf.toString().toUpperCase();  
	    }
	/**
	 * 找回密码
	 */
	private void findPwd() {
		// Validates school and account like the login button but always uppercases the account; a
		// valid form stores the server address and sends school and account to the "findPwd" web
		// method, whose reply opens AC0011.
		mCanCommit = true;
		// 是否选择学校
		if (StringUtil.isEmpty(mSchId)) {
			mtvSchool.setText("学校不能为空");
			mtvSchool.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
			mCanCommit = false;
		}
		// 是否输入账号
		this.mUserName = mEtUserName.getText().toString();
		if (StringUtil.isBlank(this.mUserName)) {
			mCanCommit = false;
			mEtUserName.setHint("账号不能为空");
			mEtUserName.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
		} else {
			this.mUserName = this.mUserName.toUpperCase(Locale.ENGLISH);
		}
		if (mCanCommit) {
			setServerAddr();
			JSONObject json = new JSONObject();
			super.setJSONObjectItem(json, "schId", mSchId);
			super.setJSONObjectItem(json, "inSchId", mUserName);
			WebServiceTool webServiceTool = new WebServiceTool(this, json, "wc0010",
					"findPwd");
			webServiceTool.setOnResultReceivedListener(this);
			asyncThreadPool.execute(webServiceTool);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result, read external storage, is checked; if it was denied the
		// user is sent to this app's details page in system settings.
		switch (requestCode) {
			case CODE_ASK_PERMISSIONS:
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					Uri uri = Uri.fromParts("package", this.getPackageName(), null);
					intent.setData(uri);
					startActivity(intent);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == RESULT_OK) {
				if (requestCode == 1) {
					// 得到学校code
					mSchId = data.getExtras().getString("schId");
					// 加载指定学校认证页面
					if (StringUtil.isEquals(mSchId, "sziit") || StringUtil.isEquals(mSchId, "lnfvc")) {
						// sziit and lnfvc authenticate through IdsAuthActivity, started at once
						// with that school's server URL and app id, and sziit also passes an app
						// secret; the local oauthAppId shadows the static field.
						handleSSLHandshake();
						Intent oauthIntent = new Intent(this, IdsAuthActivity.class);
						String url = "";
						String oauthAppId = "";
						if (StringUtil.isEquals(mSchId, "sziit")) {
							oauthIntent.putExtra("oauthAppSecret", "YOUR_OAUTH_APP_SECRET");
							url = "https://auth.school-b.example/authserver";
							oauthAppId = "YOUR_OAUTH_APP_ID_1";
						} else if (StringUtil.isEquals(mSchId, "lnfvc")) {
							url = "http://authserver.school-c.example/authserver";
							oauthAppId = "YOUR_OAUTH_APP_ID_2";
						}
						oauthIntent.putExtra("oauthUrl", url);
						oauthIntent.putExtra("oauthAppId", oauthAppId);
						startActivityForResult(oauthIntent, 2);
					}
					// Runs for every school, including the two that just launched IdsAuthActivity,
					// so the form already shows the chosen school when that screen returns.
					mtvSchool.setText(data.getExtras().getString("schNm"));
					mtvSchool.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
					// sjzpc accounts come from another campus system, so the hints change and
					// password recovery is hidden; other schools get the default hints and
					// recovery is shown.
					if (StringUtil.isEquals(mSchId,"sjzpc")){
						mEtUserName.setHint("请输入账号(同数字校园账号)");
						mEtPassword.setHint("请输入密码(同数字校园密码)");
						tvResetPsw.setText("如忘记密码请到数字校园PC端（xxpt.school-e.example）用企业微信扫码登录后进行修改");
						mtvFindPwd.setVisibility(View.GONE);
					}else {
						mEtUserName.setHint("请输入账号/手机号");
						mEtPassword.setHint("请输入密码（首次登录密码是工号后六位）");
						tvResetPsw.setText("如您想重置密码，请联系【系部管理员】帮您重置密码。");
						mtvFindPwd.setVisibility(View.VISIBLE);
					}

					// Without a logo path the default logo is used; otherwise the image is scaled
					// to the view's current width and height.
					String appLogoPath = data.getExtras().getString("appLogoPath");
					if (StringUtil.isEmpty(appLogoPath)) {
						mivSchLogo.setBackgroundResource(R.drawable.login_logo);
					} else {
						ImageUtil.setScaledImg(getActivity(), mivSchLogo, appLogoPath, mivSchLogo.getWidth(),
								mivSchLogo.getHeight());
					}

					// 返回学校地址
					mSchUrl = data.getExtras().getString("schUrl");
					// 设置找回密码
					mtvFindPwd.setOnClickListener(this);

				} else if (requestCode == 2) {
					// Profile returned by IdsAuthActivity; one containing "java.sec" counts as
					// failure, otherwise the "uid" entry of its data map becomes the account for
					// loginBySingle.
					String userProfile = data.getStringExtra("userProfile");
					if (!userProfile.contains("java.sec")) {
						// The server address must be stored before loginBySingle sends its
						// request.
						setServerAddr();
						Type type2 = new TypeToken<Wc0010SingleDto>() {
						}.getType();
						Wc0010SingleDto chData2 = WSHelper.getResData(userProfile, type2);
						String inSchId = chData2.data.get("uid");
						// Kept so the sziit branch of onResultReceived can substitute it for the
						// server token.
						appToken = data.getStringExtra("token");
						loginBySingle(inSchId);
					} else {
						Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (resultCode == RESULT_FIRST_USER) {
				// RESULT_FIRST_USER from IdsAuthActivity is handled exactly like RESULT_OK.
				if (requestCode == 2) {
					String userProfile = data.getStringExtra("userProfile");
					if (!userProfile.contains("java.sec")) {
						setServerAddr();
						Type type2 = new TypeToken<Wc0010SingleDto>() {
						}.getType();
						Wc0010SingleDto chData2 = WSHelper.getResData(userProfile, type2);
						String inSchId = chData2.data.get("uid");
						appToken = data.getStringExtra("token");
						loginBySingle(inSchId);
					} else {
						Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Replaces the default socket factory of every HttpsURLConnection created afterwards with one
	 * from a TLS context built with null managers, which SSLContext.init treats as the platform
	 * defaults; any exception is ignored and the previous factory stays.
	 */
	public static void handleSSLHandshake() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc
					.getSocketFactory());
		} catch (Exception ignored) {
		}
	}

	/**
	 * 设定服务器地址
	 */
	private void setServerAddr() {
		SharedPreferences pref = super.getSharedPreferences(this);
		SharedPreferences.Editor edit = pref.edit();
		if (!StringUtil.isBlank(this.mSchUrl)) {
			StringBuilder sb2 = new StringBuilder();
			if (StringUtil.isEquals(mSchId, "gxgj")||StringUtil.isEquals(mSchId,"lnqg")) {
				// These two schools also reset the HTTPS socket factory before their address is
				// stored.
				handleSSLHandshake();
				// 这些学校使用https
				if (this.mSchUrl.startsWith("http://") || this.mSchUrl.startsWith("https://")) {
					sb2.append(this.mSchUrl);
				} else {
					sb2.append("https://");
					sb2.append(this.mSchUrl);
				}
			} else {
				if (this.mSchUrl.startsWith("http://") || this.mSchUrl.startsWith("https://")) {
					sb2.append(this.mSchUrl);
				} else {
					sb2.append("http://");
					sb2.append(this.mSchUrl);
				}
			}
			String serverUrl = sb2.toString();
			edit.putString("serverUrl", serverUrl);
		} else {
			onRestart();
		}

		edit.commit();
	}

	/**
	 * 固定选择指定学校并保存其服务器地址
	 */
	public void jtptIndex() {
		// Fixes the school to jtpt: the school field stops responding to taps and the address is
		// stored without a scheme both in preferences and in BaseActivity.serverUrl; spf must
		// already have been set by initData.
		mSchId = "jtpt";
		mtvSchool.setText("示例学校");
		mtvSchool.setTextColor(getResources().getColor(R.color.black));
		mtvSchool.setClickable(false);
		mSchUrl = "203.0.113.45:8225";
		mtvFindPwd.setOnClickListener(this);
		SharedPreferences.Editor edit2 = spf.edit();
		edit2.putString("serverUrl", mSchUrl);
		// 切换画面再次连接服务器时使用
		BaseActivity.serverUrl = mSchUrl;
		edit2.putString("XQ_SCH_ID", mSchId);
		edit2.putString("XQ_SCH_NM", mtvSchool.getText().toString());
		edit2.commit();
	}

	class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread; only the reply length is printed, never its content.
			String result = (String) msg.obj;
			// 响应中含有登录票据，只输出长度
			System.out.println("login response length: " + (result == null ? 0 : result.length()));
		}
	}

	@Override
	public void onResultReceived(String result, String webMethod) {
		switch (webMethod) {
			case "loginByStu":
			case "loginBySchTea":
				if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
					// On a login reply the push and IM clients are initialised before the profile
					// is stored and tags are built.
					JMessageClient.setDebugMode(true);
					JPushInterface.init(getApplicationContext());
					JCoreInterface.init(getApplicationContext(), true);
					JMessageClient.init(getApplicationContext(), true);
					JMessageClient.setNotificationMode(1);
					new NotificationClickEventReceiver(getApplicationContext());
					// Everything below goes into one editor and is committed together after the
					// identity branch.
					SharedPreferences.Editor edit = super.getSharedPreferences(this).edit();
					// 临时存储JPUSH的TAG
					List<String> tags = new ArrayList<>();
					if (StringUtil.isEquals(mIdentity, "01")) {
						UserStuDto stuDto = WSHelper.getResData(result, UserStuDto.class);
						// A student on first login goes to AC0022 and this screen finishes;
						// nothing is stored.
						if (StringUtil.isEquals(stuDto.firstLoginFlg, "1")) {
							Intent intent = new Intent(this, AC0022.class);
							intent.putExtra("firstLoginFlg", "1");
							intent.putExtra("schId", mSchId);
							intent.putExtra("schNm", mtvSchool.getText().toString());
							intent.putExtra("inSchId", stuDto.inSchId);
							startActivity(intent);
							finish();
							return;
						}
						// For sziit logged in through IdsAuthActivity, that token replaces the one
						// from the server.
						if (StringUtil.isEquals(mSchId, "sziit") && !StringUtil.isEmpty(appToken)) {
							stuDto.appTokenKey = appToken;
						}
						edit.putString("XQ_TOKEN", stuDto.appTokenKey);
						edit.putString("XQ_TIMESTAMP", stuDto.updateDt);
						edit.putString("XQ_IN_SCH_ID", stuDto.inSchId);
						edit.putString(UserStuDto.class.getSimpleName(), WSHelper.toJsonStr(stuDto));
						// 把头像存到缓存
						edit.putString("XQ_HEAD_PHOTO", stuDto.photoPath);
						edit.putString("XQ_LOCAL_HEAD_PHOTO", "");
						setkeys(stuDto.mThirdServiceKeyInfo);
						// Student tags: one for the school, one each for department, major and
						// class when present, and one for the account.
						tags.add(StringUtil.getJoinString(JPUSH_PREFIX.SCH, mSchId));
						if (!StringUtil.isEmpty(stuDto.deptId)) {
							tags.add(StringUtil.getJoinString(JPUSH_PREFIX.DPT, mSchId, "_", stuDto.deptId));
						}
						if (!StringUtil.isEmpty(stuDto.majorId)) {
							tags.add(StringUtil.getJoinString(JPUSH_PREFIX.MJR, mSchId, "_", stuDto.majorId));
						}
						if (!StringUtil.isEmpty(stuDto.classId)) {
							tags.add(StringUtil.getJoinString(JPUSH_PREFIX.CLS, mSchId, "_", stuDto.classId));
						}
						tags.add(StringUtil.getJoinString(JPUSH_PREFIX.ISD, mSchId, "_", stuDto.inSchId));
					} else {
						UserTeaDto teaDto = WSHelper.getResData(result, UserTeaDto.class);
						// 判断是否为首次登录
						if (StringUtil.isEquals(teaDto.firstLoginFlg, "1")) {
							// Teachers of the listed schools skip the first-login screen; others
							// go to AC0022 with the password they typed and nothing is stored,
							// while this screen stays open.
							if (!StringUtil.isEquals(teaDto.schId, "lnqg") && !StringUtil.isEquals(teaDto.schId, "sziit")
									&& !StringUtil.isEquals(teaDto.schId, "lnfvc")
									&& !StringUtil.isEquals(teaDto.schId, "ezy")
									&& !StringUtil.isEquals(teaDto.schId, "sjzpc")
									&& !StringUtil.isEquals(teaDto.schId, "lncjxy")
									&& !StringUtil.isEquals(teaDto.schId, "lnmec")
									&& !StringUtil.isEquals(teaDto.schId, "lnlzy2018")) {
								Intent intent = new Intent(this, AC0022.class);
								intent.putExtra("schId", mSchId);
								intent.putExtra("schNm", mtvSchool.getText().toString());
								intent.putExtra("firstLoginFlg", "1");
								// 将原始密码传递到首次登录画面
								intent.putExtra("pwd", pwd);
								intent.putExtra("inSchId", teaDto.inSchId);
								startActivity(intent);
								return;
							}
						}
						if (StringUtil.isEquals(mSchId, "sziit") && !StringUtil.isEmpty(appToken)) {
							teaDto.appTokenKey = appToken;
						}
						edit.putString("XQ_TOKEN", teaDto.appTokenKey);
						edit.putString("XQ_TIMESTAMP", teaDto.updateDt);
						edit.putString(UserTeaDto.class.getSimpleName(), WSHelper.toJsonStr(teaDto));
						// 把头像存到缓存
						edit.putString("XQ_HEAD_PHOTO", teaDto.photoPath);
						edit.putString("XQ_LOCAL_HEAD_PHOTO", "");
						edit.putString("XQ_IN_SCH_ID", teaDto.inSchId);
						setkeys(teaDto.mThirdServiceKeyInfo);
						tags.add(StringUtil.getJoinString(JPUSH_PREFIX.SCH, teaDto.schId));
						// One department tag per entry of teaBelongDtoList; then each class adds
						// class, department and major tags, so a department shared by several
						// classes appears several times in the list.
						List<UserBelongDto> userBlgList = teaDto.teaBelongDtoList;
						if (userBlgList != null) {
							for (UserBelongDto dto : userBlgList) {
								tags.add(StringUtil.getJoinString(JPUSH_PREFIX.DPT, mSchId, "_", dto.deptId));
							}
						}
						List<UserClsDto> userClsList = teaDto.clsDtoList;
						if (userClsList != null) {
							for (UserClsDto dto : userClsList) {
								// 班级ID
								String classId = dto.classId;
								tags.add(StringUtil.getJoinString(JPUSH_PREFIX.CLS, mSchId, "_", classId));
								// 部门ID
								String deptId = dto.deptId;
								tags.add(StringUtil.getJoinString(JPUSH_PREFIX.DPT, mSchId, "_", deptId));
								// 专业ID
								String majorId = dto.majorId;
								tags.add(StringUtil.getJoinString(JPUSH_PREFIX.MJR, mSchId, "_", majorId));
							}
						}
						tags.add(StringUtil.getJoinString(JPUSH_PREFIX.ISD, mSchId, "_", teaDto.inSchId));
					}
					// 存储登陆学校ID和身份
					edit.putString("XQ_SCH_ID", mSchId);
					edit.putString("XQ_IDENTITY", mIdentity);
					edit.putString("XQ_SCH_NM", mtvSchool.getText().toString());
					// 存储是初次使用标记
					isFirstUsed = false;
					edit.putBoolean("isFirstUsed", isFirstUsed);
					// commit writes synchronously, before the push setup and IM registration
					// below.
					edit.commit();
					// 设置JPUSH
					super.setJPush(tags);
					// 注册极光IM用户
					JMessageClient.register(StringUtil.getJoinString(getTeaDto().schId, getTeaDto().inSchId), "admin",
							new BasicCallback() {
								@Override
								public void gotResult(int status, String desc) {
									// Status 0 logs in and fills the profile, status 898001 goes
									// straight to login as well, and any other status does
									// nothing; the IM user name joins school id and account from
									// getTeaDto.
									if (status == 0) {
										// 注册成功后，登录IM系统
										JMessageClient.login(StringUtil.getJoinString(getTeaDto().schId, getTeaDto().inSchId), "admin",
												new BasicCallback() {
													@Override
													public void gotResult(int loginStatus, String loginDesc) {
														// After IM login the nickname and note name come
														// from the teacher name, the signature is fixed,
														// gender maps "男" to male, "女" to female and
														// anything else to unknown; four profile updates
														// follow with ignored results, then the avatar is
														// uploaded from photoPath.
														if (loginStatus == 0) {
															JMessageClient.getMyInfo().getUserName();
															JMessageClient.getMyInfo().getAppKey();
															UserInfo myInfo = JMessageClient.getMyInfo();
															myInfo.setNickname(StringUtil.getJoinString(getTeaDto().name));
															myInfo.setNotename(StringUtil.getJoinString(getTeaDto().name));
															myInfo.setSignature("教师");
															if (getTeaDto().sexKindNm.equals("男")) {
																myInfo.setGender(UserInfo.Gender.male);
															} else if (getTeaDto().sexKindNm.equals("女")) {
																myInfo.setGender(UserInfo.Gender.female);
															} else {
																myInfo.setGender(UserInfo.Gender.unknown);
															}
															JMessageClient.updateMyInfo(UserInfo.Field.all, myInfo, new BasicCallback() {
																@Override
																public void gotResult(int status, String desc) {
																}
															});
															JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
																@Override
																public void gotResult(int status, String desc) {
																}
															});
															JMessageClient.updateMyInfo(UserInfo.Field.signature, myInfo, new BasicCallback() {
																@Override
																public void gotResult(int status, String desc) {
																}
															});
															JMessageClient.updateMyInfo(UserInfo.Field.gender, myInfo, new BasicCallback() {
																@Override
																public void gotResult(int status, String desc) {
																}
															});
															JMessageClient.updateUserAvatar(new File(getTeaDto().photoPath),
																	new BasicCallback() {
																		@Override
																		public void gotResult(int status, String desc) {
																			// On this path only an avatar upload failure is
																			// reported, through HandleResponseCode.
																			if (status != 0) {
																				HandleResponseCode.onHandle(AC0010.this, status, false);
																			}
																		}
																	});
														}
													}
												});
									} else if (status == 898001) {
										// 已存在，直接登录IM系统
										JMessageClient.login(StringUtil.getJoinString(getTeaDto().schId,
												getTeaDto().inSchId), "admin", new BasicCallback() {
											@Override
											public void gotResult(int loginStatus, String loginDesc) {
												// Same profile update as after registration, but
												// avatar failures here are ignored.
												if (loginStatus == 0) {
													JMessageClient.getMyInfo().getUserName();
													JMessageClient.getMyInfo().getAppKey();
													UserInfo myInfo = JMessageClient.getMyInfo();
													myInfo.setNickname(StringUtil.getJoinString(getTeaDto().name));
													myInfo.setNotename(StringUtil.getJoinString(getTeaDto().name));
													myInfo.setSignature("教师");
													if (getTeaDto().sexKindNm.equals("男")) {
														myInfo.setGender(UserInfo.Gender.male);
													} else if (getTeaDto().sexKindNm.equals("女")) {
														myInfo.setGender(UserInfo.Gender.female);
													} else {
														myInfo.setGender(UserInfo.Gender.unknown);
													}
													JMessageClient.updateMyInfo(UserInfo.Field.all, myInfo, new BasicCallback() {
														@Override
														public void gotResult(int status, String desc) {
														}
													});
													JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
														@Override
														public void gotResult(int status, String desc) {
														}
													});
													JMessageClient.updateMyInfo(UserInfo.Field.signature, myInfo, new BasicCallback() {
														@Override
														public void gotResult(int status, String desc) {
														}
													});
													JMessageClient.updateMyInfo(UserInfo.Field.gender, myInfo, new BasicCallback() {
														@Override
														public void gotResult(int status, String desc) {
														}
													});
													JMessageClient.updateUserAvatar(new File(getTeaDto().photoPath),
															new BasicCallback() {
																@Override
																public void gotResult(int status, String desc) {
																}
															});
												}
											}
										});
									}
								}
							});
					// 进入主页画面
					String identity = getIdentity();
					// Identity comes from the base class: "01" opens the student home found by
					// name, "02" and "03" open AT0020 with the email-verified flag, anything else
					// opens nothing.
					switch (identity) {
						case "01":
							// The reply is parsed again here to read the three counters and the
							// email flag.
							UserStuDto stuDto = WSHelper.getResData(result, UserStuDto.class);
							try {
								// The student home is loaded by class name, so a build without
								// that class shows a SYSTEM_ERR toast instead of stopping.
								Class authClass = Class.forName("cn.com.fenlatro.sjjx2.bis.stu.AS0020");
								Intent intent = new Intent(this, authClass);
								String dailyCnt = String.valueOf(stuDto.dailyCnt);
								String weeklyCnt = String.valueOf(stuDto.weeklyCnt);
								String monthlyCnt = String.valueOf(stuDto.monthlyCnt);
								// 邮箱是否验证标记
								String eMailAuthFlg = stuDto.eMailAuthFlg;
								intent.putExtra("1", true);
								intent.putExtra("2", true);
								intent.putExtra("dailyCnt", dailyCnt);
								intent.putExtra("weeklyCnt", weeklyCnt);
								intent.putExtra("monthlyCnt", monthlyCnt);
								intent.putExtra("eMailAuthFlg", eMailAuthFlg);
								startActivity(intent);
							} catch (ClassNotFoundException e) {
								Toast.makeText(this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
							}
							break;
						case "02":
						case "03":
							String eMailAuthFlg = WSHelper.getResData(result, UserTeaDto.class).eMailAuthFlg;
							Intent intent = new Intent(this, AT0020.class);
							intent.putExtra("1", true);
							intent.putExtra("2", true);
							// 邮箱是否验证标记
							intent.putExtra("eMailAuthFlg", eMailAuthFlg);
							startActivity(intent);
							break;
						default:
							break;
					}
				} else {
					// 还原服务器连接
					super.resetServerAddr();
				}
				break;
			case "initSch":
				// 初始化学校
				if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
					// The list is replaced only on a successful reply; a failed reply keeps
					// whatever list was there.
					Type type2 = new TypeToken<List<Wc0010SchDto>>() {
					}.getType();
					mSchDtoList = WSHelper.getResData(result, type2);
				}
				break;
			case "findPwd":
				// 找回密码
				if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
					Type type2 = new TypeToken<Wc0010FindPwdDto>() {
					}.getType();
					// A parsed reply opens AC0011 with the mobile number; a null parse does
					// nothing.
					Wc0010FindPwdDto findDto = WSHelper.getResData(result, type2);
					if (findDto != null) {
						Intent intent = new Intent(this, AC0011.class);
						intent.putExtra("mobilePhoneNo", findDto.mobileNo);
						startActivity(intent);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 将第三方服务的键值存入元数据
	 */
	private void setkeys(MThirdServiceKeyInfo keyInfo) {
		// Copies up to fifteen name/value pairs into the base class metadata through setMetaData;
		// a blank name skips its pair and a null keyInfo does nothing.
		if (keyInfo != null) {
			if (!StringUtil.isBlank(keyInfo.attrNm1)) {
				super.setMetaData(keyInfo.attrNm1, keyInfo.value1);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm2)) {
				super.setMetaData(keyInfo.attrNm2, keyInfo.value2);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm3)) {
				super.setMetaData(keyInfo.attrNm3, keyInfo.value3);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm4)) {
				super.setMetaData(keyInfo.attrNm4, keyInfo.value4);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm5)) {
				super.setMetaData(keyInfo.attrNm5, keyInfo.value5);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm6)) {
				super.setMetaData(keyInfo.attrNm6, keyInfo.value6);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm7)) {
				super.setMetaData(keyInfo.attrNm7, keyInfo.value7);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm8)) {
				super.setMetaData(keyInfo.attrNm8, keyInfo.value8);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm9)) {
				super.setMetaData(keyInfo.attrNm9, keyInfo.value9);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm10)) {
				super.setMetaData(keyInfo.attrNm10, keyInfo.value10);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm11)) {
				super.setMetaData(keyInfo.attrNm11, keyInfo.value11);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm12)) {
				super.setMetaData(keyInfo.attrNm12, keyInfo.value12);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm13)) {
				super.setMetaData(keyInfo.attrNm13, keyInfo.value13);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm14)) {
				super.setMetaData(keyInfo.attrNm14, keyInfo.value14);
			}
			if (!StringUtil.isBlank(keyInfo.attrNm15)) {
				super.setMetaData(keyInfo.attrNm15, keyInfo.value15);
			}
		}

	}

	/**
	 * 校验是否已经登录
	 *
	 * @return true 代表已经登录并已进入主页，false 代表未登录
	 */
	private boolean chkLogin() {
		// A session counts only if server address, token, school id and account are all non-empty
		// and isFirstUsed has been cleared; then AT0020 is opened with extra "2" set and true is
		// returned.
		Boolean result = false;
		String token = getSharedPreferences(this).getString("XQ_TOKEN", null);
		String serverUrl = getSharedPreferences(this).getString("serverUrl", null);
		if (StringUtil.isEmpty(serverUrl) || StringUtil.isEmpty(token) || StringUtil.isEmpty(super.getSchId())
				|| StringUtil.isEmpty(super.getInSchId()) || getSharedPreferences(this).getBoolean("isFirstUsed", true)) {
			return false;
		} else {
			Intent intent = new Intent(this, AT0020.class);
			intent.putExtra("2", true);
			startActivity(intent);
			result = true;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Leaving the screen without a logout restores the server address first.
		if (!mIsLogout) {
			super.resetServerAddr();
			mIsLogout = false;
		}
		super.onBackPressed();
	}

	/**
	 * Third step of the lntd chain: posts the access token to the user info method and logs in
	 * with the returned UserName; an empty name or any exception shows the login error toast on
	 * the UI thread.
	 */
	class LntdGetUserInfoRunnable implements Runnable {

		@Override
		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://cas.school-d.example/ZAS//oauth/api").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				OutputStream outputStream = connection.getOutputStream();
				PrintWriter writer = new PrintWriter(outputStream);
				writer.write("client_id=YOUR_CLIENT_ID_1&token=" + mlntdToken + "&method=user_info&output=json");
				writer.flush();
				InputStream inputStream = connection.getInputStream();
				// The reply is read in 1024-byte chunks, each turned into a String on its own.
				byte[] buffer = new byte[1024];
				StringBuilder stringBuilder = new StringBuilder();
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					stringBuilder.append(new String(buffer, 0, len));
				}
				// The payload sits under the data field of LntdUserDto.
				LntdUserInfoDto userInfo = WSHelper.getResData(stringBuilder.toString(), LntdUserDto.class).data;
				if (!StringUtil.isEmpty(userInfo.UserName)) {
					loginBySingle(userInfo.UserName);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AC0010.this, "登录出错，请检查账号密码重试！", Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AC0010.this, "登录出错，请检查账号密码重试！", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * Second step: exchanges mlntdCode for an access token with the authorization_code grant; a
	 * token starts LntdGetUserInfoRunnable on a new thread, otherwise the error toast is shown.
	 */
	class LntdGetTokenRunnable implements Runnable {

		@Override
		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://cas.school-d.example/ZAS/oauth/token").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				OutputStream outputStream = connection.getOutputStream();
				PrintWriter writer = new PrintWriter(outputStream);
				writer.write("client_id=YOUR_CLIENT_ID_1&client_secret=YOUR_CLIENT_SECRET_1&code=" + mlntdCode
						+ "&grant_type=authorization_code&redirect_uri=http://ifw.school-d.example/EIP/nonlogin/homePage.htm&output=json");
				writer.flush();
				InputStream inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				StringBuilder stringBuilder = new StringBuilder();
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					stringBuilder.append(new String(buffer, 0, len));
				}
				LntdTokenDto resData = WSHelper.getResData(stringBuilder.toString(), LntdTokenDto.class);
				if (!StringUtil.isEmpty(resData.access_token)) {
					// Set before the next thread starts, which reads it.
					mlntdToken = resData.access_token;
					new Thread(new LntdGetUserInfoRunnable()).start();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AC0010.this, "登录出错，请检查账号密码重试！", Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AC0010.this, "登录出错，请检查账号密码重试！", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * First step: posts account and password from the form; on success the "code" query parameter
	 * of redirectURL is stored and LntdGetTokenRunnable started.
	 */
	class LntdGetCodeRunnable implements Runnable {

		@Override
		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://cas.school-d.example/ZAS/doLogin").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				OutputStream outputStream = connection.getOutputStream();
				PrintWriter writer = new PrintWriter(outputStream);
				writer.write("client_id=YOUR_CLIENT_ID_1&ContentType=json&response_type=code&scope=user_info&redirect_uri=http://ifw.school-d.example/EIP/nonlogin/homePage.htm&UserName="
						+ mUserName + "&Password=" + pwd + "&output=json");
				writer.flush();
				InputStream inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				StringBuilder stringBuilder = new StringBuilder();
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					stringBuilder.append(new String(buffer, 0, len));
				}
				LntdCodeDto resData = WSHelper.getResData(stringBuilder.toString(), LntdCodeDto.class);
				if (resData.success) {
					// 从跳转地址中取出授权码
					Uri uri = Uri.parse(resData.redirectURL);
					mlntdCode = uri.getQueryParameter("code");
					new Thread(new LntdGetTokenRunnable()).start();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AC0010.this, "登录出错，请检查账号密码重试！", Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AC0010.this, "登录出错，请检查账号密码重试！", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * Gets a token with the password grant, then fetches user details with it through getRequest;
	 * only an identity of "teacher" leads to loginBySingle with the returned username, other
	 * identities get a teacher-account prompt.
	 */
	class HljnjRunable implements Runnable {

		@Override
		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://192.168.1.4/oauth/token").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				OutputStream outputStream = connection.getOutputStream();
				PrintWriter writer = new PrintWriter(outputStream);
				writer.write("client_id=YOUR_CLIENT_ID_2&client_secret=YOUR_CLIENT_SECRET_2&grant_type=password&scope=read&username="
						+ mUserName + "&password=" + pwd + "&output=json");
				writer.flush();
				InputStream inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				StringBuilder stringBuilder = new StringBuilder();
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					stringBuilder.append(new String(buffer, 0, len));
				}
				String accessToken = WSHelper.getResData(stringBuilder.toString(), HljnjTokenDto.class).access_token;
				HljnjLoginDto resData = WSHelper.getResData(
						getRequest("http://192.168.1.4/api/bff/v1.2/commons/user_details?access_token=" + accessToken),
						HljnjLoginDto.class);
				// If getRequest failed it returned an empty string, and a failed parse lands in
				// the catch below with the error toast.
				if (resData.success) {
					if (StringUtil.isEquals("teacher", resData.data.dataDictionaryValues.identity)) {
						HljnjUserInfoDto udAccountInformation = resData.data.udAccountInformation;
						loginBySingle(udAccountInformation.username);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(AC0010.this, "登录出错，请使用教师角色账号登录！", Toast.LENGTH_LONG).show();
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AC0010.this, "登录出错，请检查账号密码重试！", Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AC0010.this, "登录出错，请检查账号密码重试！", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * Third sjzpc step: validates mTicket at the serviceValidate endpoint and reads the XML reply
	 * with a pull parser.
	 */
	class SjzRunable3 implements Runnable{

		@Override
		public void run() {
			try {
				HttpURLConnection connection =(HttpURLConnection) new URL("https://cas.school-e.example/p3/serviceValidate").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-type","application/x-www-form-urlencoded;charset=utf-8");
				OutputStream outputStream = connection.getOutputStream();
				PrintWriter writer = new PrintWriter(outputStream);
				writer.write("service=http://sxxt.school-f.example&ticket="+mTicket+"&output=json");
				writer.flush();
				InputStream inputStream = connection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inputStream.read(buffer))!=-1){
					baos.write(buffer,0,len);
				}
				String xml = baos.toString("UTF-8");
				System.out.println(xml);
				baos.close();
				XmlPullParser pullParser = Xml.newPullParser();
				String authFailure = null;
				String user_id = null;
				String user_user_type = null;
				try {
					// The body is parsed from its second character onward.
					pullParser.setInput(new ByteArrayInputStream(xml.substring(1).getBytes("UTF-8")),"UTF-8");
					int event = pullParser.getEventType();
					while (event!=XmlPullParser.END_DOCUMENT){
						switch (event){
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:

								// nextText reads the element's text; only these three elements are
								// captured, wherever they sit in the document.
								if ("authenticationFailure".equals(pullParser.getName())){
									authFailure = pullParser.nextText();
								} else if ("user_id".equals(pullParser.getName())) {
									user_id = pullParser.nextText();
								}else if ("user_user_type".equals(pullParser.getName())){
									user_user_type = pullParser.nextText();
								}

								break;
							case XmlPullParser.END_TAG:
								break;
							default:
								break;
						}
						event = pullParser.next();
					}

				} catch (XmlPullParserException e) {
					// A parse error clears user_id so the failure toast below is shown.
					e.printStackTrace();
					System.out.println(e);
					user_id = null;
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println(e);
					user_id = null;
				}
				// Failure text or a missing user_id shows the expired-ticket toast; user type "3"
				// gets a teacher-account prompt; every other type logs in with user_id.
				if (!StringUtil.isEmpty(authFailure) || StringUtil.isEmpty(user_id)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AC0010.this,"票根不存在或者已过期,请重新登录！",Toast.LENGTH_LONG).show();
						}
					});
				}else {
					if (!StringUtil.isEquals(user_user_type,"3")){
						loginBySingle(user_id);
					}else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(AC0010.this,"请使用教师账号登录！",Toast.LENGTH_LONG).show();
							}
						});
					}

				}
			} catch (Exception e) {
				// Errors here are only printed; the user sees no toast.
				e.printStackTrace();
			}
		}
	}
	/**
	 * Second sjzpc step: posts the service to the tickets path of mTGT; the whole reply becomes
	 * mTicket and SjzRunable3 starts. Errors are only printed.
	 */
	class SjzRunable2 implements Runnable{

		@Override
		public void run() {
			try {
				HttpURLConnection connection =(HttpURLConnection) new URL("https://cas.school-e.example/v1/tickets/"+mTGT).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-type","application/x-www-form-urlencoded");
				OutputStream outputStream = connection.getOutputStream();
				PrintWriter writer = new PrintWriter(outputStream);
				writer.write("service="+"http://sxxt.school-f.example"+"&output=json");
				writer.flush();
				InputStream inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				StringBuilder stringBuilder = new StringBuilder();
				int len;
				while ((len = inputStream.read(buffer))!=-1){
					stringBuilder.append(new String(buffer,0,len));
				}
				Message message = new Message();
				message.what=1;
				message.obj= stringBuilder.toString();
				// The raw reply goes to loginHandler, which logs only its length.
				loginHandler.sendMessage(message);
				// mTicket must be set before SjzRunable3 starts, because that thread reads it.
				mTicket = stringBuilder.toString();
				SjzRunable3 sjzRunable3 = new SjzRunable3();
				Thread thread = new Thread(sjzRunable3);
				thread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * First sjzpc step: posts the account and the URL-encoded password; the TGT field of the reply
	 * goes to mTGT and SjzRunable2 starts, while any exception, including an unparsable reply,
	 * shows the wrong-credentials toast.
	 */
	class SjzRunable1 implements Runnable{

		@Override
		public void run() {
			try {
				HttpURLConnection connection =(HttpURLConnection) new URL("https://cas.school-e.example/v1/tickets").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-type","application/x-www-form-urlencoded");
				OutputStream outputStream = connection.getOutputStream();
				PrintWriter writer = new PrintWriter(outputStream);
				writer.write("username="+mUserName+"&password="+ Uri.encode(pwd)+"&output=json");
				writer.flush();
				InputStream inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				StringBuilder stringBuilder = new StringBuilder();
				int len;
				while ((len = inputStream.read(buffer))!=-1){
					stringBuilder.append(new String(buffer,0,len));
				}
				Message message = new Message();
				message.what=1;
				message.obj= stringBuilder.toString();
				loginHandler.sendMessage(message);
				SjzTicketDto resData = WSHelper.getResData(stringBuilder.toString(),SjzTicketDto.class);
				// Set before SjzRunable2 starts, which builds its URL from it.
				mTGT = resData.TGT;
				SjzRunable2 sjzRunable2 = new SjzRunable2();
				Thread thread = new Thread(sjzRunable2);
				thread.start();
			} catch (final Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AC0010.this,"账号密码错误！请重新登录。",Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * ezy login: posts the URL-encoded account and password with client credentials to API; code
	 * "1" logs in with data.user_code, any other code or an exception shows the failure toast, and
	 * the connection is disconnected in finally on every path.
	 */
	class LoginRunable implements Runnable {
		@Override
		public void run() {
			HttpURLConnection connection = null;
			try {
				connection =(HttpURLConnection) new URL(API).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				OutputStream outputStream = connection.getOutputStream();
				PrintWriter writer = new PrintWriter(outputStream);
				writer.write("username="+ Uri.encode(mUserName)+"&password="+Uri.encode(pwd)+"&client_id=YOUR_CLIENT_ID_3&client_secret=YOUR_CLIENT_SECRET_3&output=json");
				writer.flush();
				// Closing the writer completes the request body before the reply is read.
				writer.close();
				InputStream inputStream = connection.getInputStream();
				// Reading through a UTF-8 reader in char chunks keeps multi-byte characters whole
				// across buffer boundaries.
				InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
				char[] buffer = new char[1024];
				StringBuilder stringBuilder = new StringBuilder();
				int len;
				while ((len = reader.read(buffer))!=-1){
					stringBuilder.append(buffer,0,len);
				}
				reader.close();
				Message message = new Message();
				message.what=1;
				message.obj=stringBuilder.toString();
				loginHandler.sendMessage(message);
				Wc0010EzyDto resData = WSHelper.getResData(stringBuilder.toString(),Wc0010EzyDto.class);
				// Only code "1" counts as success; data.user_code then becomes the account for
				// loginBySingle.
				if (StringUtil.isEquals(resData.code,"1")){
					loginBySingle(resData.data.user_code);
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AC0010.this,"登录失败！请重新登录。",Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AC0010.this,"登录失败！请重新登录。",Toast.LENGTH_SHORT).show();
					}
				});
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}
}
