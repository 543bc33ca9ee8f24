/*
 * Shows a camera preview on a SurfaceView, lets CaptureActivityHandler decode barcodes from it,
 * and acts on the first decoded result. Camera start depends on the surface: onResume opens the
 * camera directly when mHasSurface is already true, otherwise it registers this activity as
 * surface callback and opens it in surfaceCreated. onPause stops the handler and closes the camera
 * driver. handleDecode vibrates, then either opens CommonScanContent with the text when the
 * "isAssetFlg" extra is "1" or opens http/https links in a viewer, and then finishes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.camera.CameraManager;
import cn.com.fenlatro.sjjx2.bis.tea.decoding.CaptureActivityHandler;
import cn.com.fenlatro.sjjx2.bis.tea.decoding.InactivityTimer;
import cn.com.fenlatro.sjjx2.bis.tea.util.MessageConfig;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

public class CommonScan extends Activity implements SurfaceHolder.Callback {
	private ViewfinderView mViewfinderView;//扫描框
	/**
	 * Set in surfaceCreated, cleared in surfaceDestroyed, and read in onResume to decide whether
	 * the camera can be opened right away.
	 */
	private boolean mHasSurface;
	private Vector<BarcodeFormat> mDecodeFormats;
	private String mCharacterSet;
	private InactivityTimer mInactivityTimer;
	private CaptureActivityHandler mHandler;
	/**
	 * Set on the first decode and never reset here. Later decode results from the same instance
	 * are ignored.
	 */
	private boolean mIsScanFinished; // 扫描是否完成 true：完成， false：未完成

	// 提示音音量
	public static final float BEEP_VOLUME = 0.10f;
	// 震动时常
	public static final long VIBRATE_DURATION = 200L;
	public static final String INTENT_KEY_CONTENT = "content";
	public static final String INTENT_KEY_ASSET_INFO = "assetInfo";
	public static final String IS_ASSET_FLG = "isAssetFlg";// 是否扫描资产信息
	private String mIsAssetFlg;
	private final String URI_HTTP = "http";
	private final String URI_HTTPS = "https";

	// 返回
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	// 标题
	private TextView mtvTitle;

	// 扫描成功后是否震动
	private boolean mVibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_scan);
		// 初始化相关资源
		CameraManager.init(getApplication());
		// 初始化画面
		initView(savedInstanceState);
		// 初始化数据
		initData(savedInstanceState);
	}

	/**
	 * 初期化数据
	 */
	public void initData(Bundle savedInstanceState) {
		this.mIsAssetFlg = getIntent().getStringExtra(IS_ASSET_FLG);
	}

	/**
	 *
	 * 初始化画面
	 *
	 * @param savedInstanceState
	 */
	public void initView(Bundle savedInstanceState) {

		// 扫描页面
		mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		mHasSurface = false;
		mInactivityTimer = new InactivityTimer(this);

		// 编辑题目返回键
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		// 编辑题目标题
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.common_scan_title));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (mHasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		mDecodeFormats = null;
		mCharacterSet = null;
		// Vibration is re-enabled on every resume and read by playBeepSoundAndVibrate.
		mVibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding is stopped before the camera driver closes. The handler is nulled so initCamera
		// builds a new one on the next resume.
		if (mHandler != null) {
			mHandler.quitSynchronously();
			mHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		if (mInactivityTimer != null) {
			mInactivityTimer.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * 扫描成功后处理
	 *
	 * @param obj
	 * @param barcode
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		if (!mIsScanFinished) {
			mIsScanFinished = true;

			mInactivityTimer.onActivity();

			playBeepSoundAndVibrate();
			// An empty result shows an error dialog and leaves the activity open. Because
			// mIsScanFinished is already true, further scans are not acted on.
			if ("".equals(obj.getText())) {
				showErrorMsg("二维码扫描失败");
			} else {
				dealwithmessage(obj);
			}
		}
	}

	/**
	 * 二维码扫描成功后处理
	 *
	 * @param result
	 */
	private void dealwithmessage(Result result) {
		// With the flag "1", the raw text is passed under "content" to CommonScanContent, loaded
		// here by class name.
		if (StringUtil.isEquals(this.mIsAssetFlg, "1")) {
			String content = result.getText();
			Class<?> contentClass = null;
			try {
				contentClass = Class.forName("cn.com.fenlatro.sjjx2.bis.tea.activity.CommonScanContent");
			} catch (ClassNotFoundException e) {
				showErrorMsg("SYSTEM_ERR");
			}
			Intent intent = new Intent(this, contentClass);
			intent.putExtra(INTENT_KEY_CONTENT, content);

			startActivity(intent);
		} else {
			// Otherwise only http and https URIs are opened. Any other scheme, or no scheme, gives
			// the "invalid" toast.
			Uri u = Uri.parse(result.getText());
			String scheme = u.getScheme();
			if (StringUtil.isEquals(scheme, this.URI_HTTP)
					|| StringUtil.isEquals(scheme, this.URI_HTTPS)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, u);
				try {
					startActivity(intent);
				} catch (Exception e) {
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), "二维码扫描无效！",
						Toast.LENGTH_LONG).show();
			}
		}

		// Reached on every path, so one handled scan always closes this screen.
		finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If the camera fails to open, an error dialog is shown and no decode handler is
			// created.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			showErrorMsg("相机无法打开");
			return;
		} catch (RuntimeException e) {
			showErrorMsg("相机无法打开");
			return;
		}
		// Keeps one handler per resume cycle; onPause sets it back to null.
		if (mHandler == null) {
			mHandler = new CaptureActivityHandler(this, mDecodeFormats,
					mCharacterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!mHasSurface) {
			mHasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public ViewfinderView getViewfinderView() {
		return mViewfinderView;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void drawViewfinder() {
		mViewfinderView.drawViewfinder();
	}

	/**
	 * 震动提示
	 */
	private void playBeepSoundAndVibrate() {
		if (mVibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 *
	 * 错误信息显示
	 *
	 * @param pMessage
	 */
	private void showErrorMsg(String pMessage) {
		new AlertDialog.Builder(this).setMessage(pMessage).create().show();
	}

	/**
	 *
	 * 错误信息获取
	 *
	 * @param pKey
	 *            MessageProperties的key
	 * @return 格式化后的信息
	 */
	private String getMessage(String pKey, String... pParams) {
		// Looks up the pattern stored under pKey and fills its numbered placeholders with pParams
		// in order, so {0} takes the first argument.
		return MessageFormat.format(MessageConfig.getInstance()
				.getProperty(pKey), (Object[]) pParams);
	}
}
