/*
 * Shows one student's salary record for one month and lets a user whose role matches XNZDJS pass
 * or reject it. onIcCreate binds the views in initView (which hides the bottom buttons for any
 * other role), sends the getSalaryDetailInfo request to service "wc0030" in initData, then
 * attaches listeners. Every web-service reply arrives in onResultReceived, which switches on the
 * method name. The detail reply fills salaryListDto, the status text and the attachment list that
 * the adapters, click handlers and download() then index by position. Passing or rejecting sends
 * checkSalaryInfo, and its reply sets result code 20 and closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wst0040.Ws0040SalaryDto;
import cn.com.fenlatro.sjjx2.bis.tea.wst0040.Ws0040SalaryFileDto;
import cn.com.fenlatro.sjjx2.bis.tea.wst0040.Ws0040SalaryListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040StuReqDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 薪资详细页
 * */
public class AT0192 extends SchBaseActivity implements
		AT004xConst {

	// ------------------------------------------------------common变量
	private TextView mTvTitle;// 标题
	private ImageButton mIbBackOrMenu; // 左按钮
	private ImageButton mIbAddOrEdit; // 右按钮
	/**
	 * In initView this is relabelled as the salary overview entry; its tap opens AT0191 with the
	 * period, student id and name from salaryListDto.
	 */
	private TextView tvSubmit; // 右文字按钮

	// -----------------------------------------------------View对象
	private Button mBtnAgree; // 同意按钮
	private Button mBtnDisagree; // 不同意按钮
	private TextView mTvResult; // 申请结果
	private TextView mTvName; // 学生姓名
	private TextView mTvCompanyName; // 公司名称
	private TextView mTvAdressName; // 派驻换位区间
	private TextView mTvContactsName; // 公司联系人
	private TextView mTvPhoneNumber; // 公司联系电话
	private TextView mTvPostName; // 派驻换位岗位
	private TextView mTvSchoolOutName; // 校外导师
	private TextView mTvOutPhoneNumber; // 校外导师联系方式
	private TextView mTvApplyContent; // 申请类型
	private TextView mTvDate;
	private TextView mTvOldAdressName; // 派驻换位区间
	private TextView mTvComDepart;
	private TextView mTvComPos;
	private TextView mTvComPos1;
	private TextView mTvMoblie; // 手机号码
	private TextView mTvEmail; // 邮箱地址
	/**
	 * Holds the agree and disagree buttons. initView hides them for other roles; onResultReceived
	 * hides them again for a decided status and shows them only for status "9" and the matching
	 * role.
	 */
	private LinearLayout mLlBottomBtns; // 底部按钮通
	private GridView mgridView1; // 申请图片
	private ScrollView mscrollView; // 滚动条
	private ListView mlvAttachment; // 申请报告附件

	private RelativeLayout mrlOldAdress;// 派驻换位区间
	private RelativeLayout mrlCompany; // 公司名称
	private RelativeLayout mrlNew;
	private RelativeLayout rlNew; // 上报备注
	private RelativeLayout mrlComDepart; // 部门
	private RelativeLayout mrlApply;
	private RelativeLayout rlLocationInfo;
	/**
	 * Created only when the detail reply contains at least one attachment.
	 */
	private ListViewAdapter mAdapter;

	private Wt0040StuReqDto mwt0040StuReqDto; // 申请对象
	/**
	 * Null until the detail reply arrives. The grid, the attachment list, their click handlers and
	 * download() all index into it by position, so their rows must keep this list's order.
	 */
	private List<Ws0040SalaryFileDto> mtSchExtPrcStuReqFileList; // 申请附件

	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	private View line6;
	private View line7;
	private View line8;
	private View line9;
	private View line10;

	/**
	 * Both fields are set to "checkSalaryInfo" when a verify dialog is confirmed. onResultReceived
	 * switches on its method argument, not on these fields.
	 */
	private String wsMethod;
	private String wsMethod2;

	// 不通过理由
	private RelativeLayout mRlDisAdoptReason; // 不通过理由整体
	private TextView mDisAdoptReason; // 不通过理由内容

	/**
	 * Gets each attachment filePath in list order. It is passed to BrowserActivity as "images"
	 * together with the tapped position.
	 */
	private ArrayList<String> imgs = new ArrayList<String>();

	private TextView mLocationInfo;
	private TextView mLocationPos;

	/**
	 * Rows for the image grid. This list and mListData below are only appended to in this class
	 * and are never cleared.
	 */
	private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because every findViewById call there depends on
		// it.
		setContentView(R.layout.activity_at0192);

		// 初始化View对象
		initView(savedInstanceState);
		// 初始化数据
		initData(savedInstanceState);
		// 设置监听器
		setOnClickListener();
	}

	/**
	 * 初始化数据
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// 取得薪资详细数据
		getSalaryDetailInfo();
	}

	private TextView salaryDate; //发放日期
	private TextView reportDt; //上报日期

	/**
	 * 禁用RadioGroup.
	 * 
	 * @param radioGroup
	 */
	public void disableRadioGroup(RadioGroup radioGroup) {
		// Only direct children are disabled; views nested deeper inside a child keep their state.
		// enableRadioGroup below reverses this the same way.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setEnabled(false);
		}
	}

	/**
	 * 启用RadioGroup.
	 * 
	 * @param radioGroup
	 */
	public void enableRadioGroup(RadioGroup radioGroup) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setEnabled(true);
		}
	}

	/**
	 * 初始化View对象
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// common
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		// Title text and colour are fixed here, not taken from the layout.
		mTvTitle.setText("薪资详细");
		mTvTitle.setTextColor(Color.parseColor("#000000"));
		mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mIbBackOrMenu.setVisibility(View.VISIBLE);
		mIbAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mIbAddOrEdit.setVisibility(View.GONE);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvSubmit.setText("薪资总览");
		tvSubmit.setVisibility(View.VISIBLE);

		// view对象
		mBtnAgree = (Button) findViewById(R.id.btnAgree);
		mBtnDisagree = (Button) findViewById(R.id.btnDisagree);
		mTvResult = (TextView) findViewById(R.id.tvResult);
		mTvName = (TextView) findViewById(R.id.tvName);
		mRlDisAdoptReason = (RelativeLayout) findViewById(R.id.rlDisAdoptReason);
		mDisAdoptReason = (TextView) findViewById(R.id.tvDisAdoptReasonContent);

		mRlBigClass = (RelativeLayout) findViewById(R.id.rlBigClass);
		mRlMiddleClass = (RelativeLayout) findViewById(R.id.rlMiddleWay);
		mRlWay = (RelativeLayout) findViewById(R.id.rlWay);

		mBigClassNm = (TextView) findViewById(R.id.tvBigClassNm);
		mMiddleClassNm = (TextView) findViewById(R.id.tvMiddleWayNm);
		mWayNm = (TextView) findViewById(R.id.tvWayNm);

		mTvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		mTvAdressName = (TextView) findViewById(R.id.tvAdressName);
		mTvContactsName = (TextView) findViewById(R.id.tvContactsName);
		mTvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
		rlNew = (RelativeLayout) findViewById(R.id.rlNew);
		mTvPostName = (TextView) findViewById(R.id.tvPostName);
		mTvSchoolOutName = (TextView) findViewById(R.id.tvSchoolOutName);
		mTvOutPhoneNumber = (TextView) findViewById(R.id.tvOutPhoneNumber);
		mTvApplyContent = (TextView) findViewById(R.id.tvApplyContent);
		mTvDate = (TextView) findViewById(R.id.tvDate);
		mTvOldAdressName = (TextView) findViewById(R.id.tvOldAdressName);
		mTvComDepart = (TextView) findViewById(R.id.tvComDepart);
		mTvComPos = (TextView) findViewById(R.id.tvComPos);
		mTvComPos1 = (TextView) findViewById(R.id.tvComPos1);
		mTvMoblie = (TextView) findViewById(R.id.tvMoblie);
		mTvEmail = (TextView) findViewById(R.id.tvEmail);

		mLlBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);
		// For any role other than XNZDJS the buttons stay hidden for the life of the screen. For
		// that role they stay as laid out until the reply sets them by status.
		if(!StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())){
			mLlBottomBtns.setVisibility(View.GONE);
		}
		
		mgridView1 = (GridView) findViewById(R.id.gridView1);

		mscrollView = (ScrollView) findViewById(R.id.scrollView);
		// Starts the page at its top.
		mscrollView.smoothScrollTo(0, 0);
		mlvAttachment = (ListView) findViewById(R.id.lvAttachment);

		mrlOldAdress = (RelativeLayout) findViewById(R.id.rlOldAdress);
		mrlCompany = (RelativeLayout) findViewById(R.id.rlCompany);
		mrlNew = (RelativeLayout) findViewById(R.id.rlNew);
		mrlComDepart = (RelativeLayout) findViewById(R.id.rlComDepart);
		mrlApply = (RelativeLayout) findViewById(R.id.rlApply);

		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);
		line4 = findViewById(R.id.line4);
		line5 = findViewById(R.id.line5);
		line6 = findViewById(R.id.line6);
		line7 = findViewById(R.id.line7);
		line8 = findViewById(R.id.line8);
		line9 = findViewById(R.id.line9);
		line10 = findViewById(R.id.line10);
		tvSalaryNum = (TextView) findViewById(R.id.tvSalaryNum);
		
		mLocationInfo=(TextView) findViewById(R.id.tvLocationInfo);
		mLocationPos=(TextView) findViewById(R.id.tvLocationPos);
		rlLocationInfo=(RelativeLayout) findViewById(R.id.rlLocationInfo);
		
		
		salaryDate=(TextView) findViewById(R.id.salaryDate);
		reportDt=(TextView) findViewById(R.id.reportDt);
		

		line1 = findViewById(R.id.line1);
		
	}

	@Override
	public void setOnClickListener() {
		// onClick below also has cases for tvLocationPos and tvOutPhoneNumber; this method
		// registers the back button, both verify buttons and tvSubmit.
		mIbBackOrMenu.setOnClickListener(this);
		mBtnAgree.setOnClickListener(this);// 同意按钮
		mBtnDisagree.setOnClickListener(this);// 不同意按钮
		tvSubmit.setOnClickListener(this);// 右文字按钮
		// 附件按钮 下载操作
		mlvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                //图片查看器不做处理，其他附件  
				pos = position;// 全局变量
				// A row only reacts when its file name contains "doc" anywhere, so "a.docx"
				// qualifies and "a.pdf" does nothing. The position is kept in pos because
				// download() reads it from there. Without a Wi-Fi connection the tap is silently
				// ignored.
				if ((mtSchExtPrcStuReqFileList.get(pos).fileNm
						.indexOf("doc")) != -1) {
						if (isDowanloadUnabled) {
						return;
					} else {
						if (isWifiConnected(AT0192.this)) {
							download();
						}
					}
				} 
			}
		});
	}

	/**
	 * 点击按钮
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The dispatch is by view id, so one handler serves every view registered with this
		// activity.
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		case R.id.btnAgree:
			
			// 输入验证备注内容
			final View dialogView = View.inflate(AT0192.this,
					R.layout.dialog_unagree_layout, null);
			CustomDialog.Builder builder = new CustomDialog.Builder(
					AT0192.this);
			final EditText tvRemarks = (EditText) dialogView
					.findViewById(R.id.tvRemarks);
			tvRemarks.setHint("请输入验证备注");
			builder.setTitle("验证备注")
					.setContentView(dialogView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 提交
							JSONObject json = new JSONObject();
							setJSONObjectItem(json, "salaryMonth",
									getIntent().getStringExtra("wfNo"));
							setJSONObjectItem(json, "stuId",
									getIntent().getStringExtra("stuId"));
							setJSONObjectItem(json, "verifyFlg", "1");
							setJSONObjectItem(json, "verifyRemark",
									tvRemarks.getText().toString());

							wsMethod = "checkSalaryInfo";

							WebServiceTool wsTool = new WebServiceTool(
									AT0192.this, json, "wc0030",
									wsMethod);
							wsTool.setOnResultReceivedListener(AT0192.this);
							asyncThreadPool.execute(wsTool);
							// The dialog closes as soon as the request is queued; the screen
							// closes later, when onResultReceived sees the checkSalaryInfo reply.
							dialog.dismiss();

						}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
			
			
			break;
		// 不同意按钮
		case R.id.btnDisagree:
			// 弹出dialog输入框
			final View dialogView1 = View.inflate(AT0192.this,
					R.layout.dialog_unagree_layout, null);
			CustomDialog.Builder builder1 = new CustomDialog.Builder(
					AT0192.this);
			final EditText tvRemarks1 = (EditText) dialogView1
					.findViewById(R.id.tvRemarks);
			tvRemarks1.setHint("请输入验证备注");
			builder1.setTitle("验证备注")
					.setContentView(dialogView1)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The check trims the text, so a remark of only spaces is refused, but
							// the untrimmed text is what gets sent. Returning before dismiss keeps
							// the dialog open, with a red hint.
							if (StringUtil.isEmpty(tvRemarks1.getText()
									.toString().trim())) {
								// 提示：理由不可为空
								tvRemarks1.setHint("验证备注不能为空");
								tvRemarks1
										.setHintTextColor(ColorUtil.getColor(
												getActivity(), R.color.red));
								return;

							} else {
								// 调用最终提交Webservice
								// 提交
								JSONObject json = new JSONObject();
								setJSONObjectItem(json, "salaryMonth",
										getIntent().getStringExtra("wfNo"));
								setJSONObjectItem(json, "stuId",
										getIntent().getStringExtra("stuId"));
								setJSONObjectItem(json, "verifyFlg", "0");
								setJSONObjectItem(json, "verifyRemark",
										tvRemarks1.getText().toString());

								wsMethod2 = "checkSalaryInfo";

								WebServiceTool wsTool = new WebServiceTool(
										AT0192.this, json, "wc0030",
										wsMethod2);
								wsTool.setOnResultReceivedListener(AT0192.this);
								asyncThreadPool.execute(wsTool);
								// 设置成功，取消对话框
								dialog.dismiss();

							}
						}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();

			break;
			
		case R.id.tvLocationPos:
			Intent intent=new Intent(this,CheckInfoActivity.class);
			String cmpPos="41.720733,123.459643";
			intent.putExtra("checkinPos", cmpPos);
			startActivity(intent);
			break;
			
		// 拨打电话
		case R.id.tvOutPhoneNumber:
			String number = mTvOutPhoneNumber.getText().toString();
			// From API 23 on, the call needs the runtime permission. If it is not yet granted, the
			// request is made with CODE_ASK_PERMISSIONS and the dial is done later in
			// onRequestPermissionsResult. Below 23 the number is dialled directly, without the
			// empty check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					int checkPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
					if (checkPermission != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[] { Manifest.permission.CALL_PHONE },
								CODE_ASK_PERMISSIONS);// 申请拨打电话
					} else {
						if (!StringUtil.isEmpty(number))
							callPhone(number);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				callPhone(number);
			}
			break;

		// 薪资总览
		case R.id.tvSubmit:
			
			Intent intent2 = new Intent(this, AT0191.class);
			
			// salaryListDto is set only by the getSalaryDetailInfo response, so the tap does
			// nothing until that response has arrived.
			if (salaryListDto == null) {
				break;
			}
			intent2.putExtra("prcPeriodId", salaryListDto.prcPeriodId);
			intent2.putExtra("stuId", salaryListDto.stuId);
			intent2.putExtra("stuNm", salaryListDto.stuNm);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Ties the permission request in onClick to the matching branch of onRequestPermissionsResult;
	 * other request codes go to the superclass.
	 */
	private final int CODE_ASK_PERMISSIONS = 124;

	// 申请拨打电话权限
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	        case CODE_ASK_PERMISSIONS: {
	            // Android returns empty result arrays when the request is interrupted, so nothing
	            // is done then.
	            if (grantResults.length == 0) {
	                return;
	            }
	            // Only one permission is requested, so only index 0 is checked. On a grant, the
	            // number is read again from the view at that moment. A refusal opens this app's
	            // system details screen.
	            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                callPhone(mTvOutPhoneNumber.getText().toString());
	            } else {
	                Toast.makeText(this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();
	                Intent localIntent = new Intent();
	                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
	                startActivity(localIntent);
	            }
	            return;
	        }
	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }

	}

	private AlertDialog dialog=null;

	/**
	 * 取得薪资详细数据
	 */
	private void getSalaryDetailInfo() {
		// Sends "prcPeriodId", "wfNo" (as salaryMonth) and "stuId" from the launching intent. The
		// reply is handled in the "getSalaryDetailInfo" case of onResultReceived.
		JSONObject json = new JSONObject();
		setJSONObjectItem(json, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
		setJSONObjectItem(json, "salaryMonth", getIntent().getStringExtra("wfNo"));
		setJSONObjectItem(json, "stuId", getIntent().getStringExtra("stuId"));


		WebServiceTool wsTool = new WebServiceTool(AT0192.this, json,
				"wc0030", "getSalaryDetailInfo");
		wsTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wsTool);
	}

	/**
	 * Queries service "wt0040" with the "stuId", "cmpId" and "applyDt" extras. onResultReceived
	 * has no case for "getChgReqInfo", so such a reply falls to default.
	 */
	private void getChgReqInfo() {
		JSONObject json = new JSONObject();
		setJSONObjectItem(json, "stuId", getIntent().getStringExtra("stuId"));
		setJSONObjectItem(json, "cmpId", getIntent().getStringExtra("cmpId"));
		setJSONObjectItem(json, "applyDt",
				getIntent().getStringExtra("applyDt"));
		WebServiceTool wsTool = new WebServiceTool(AT0192.this, json,
				"wt0040", "getChgReqInfo");
		wsTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wsTool);
	}

	@Override
	public void onResultReceived(String result, String method) {
		// A "SYSTEM_ERR" reply is dropped for every method, so a failed checkSalaryInfo leaves the
		// screen open with no message.
		if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
			return;
		}
		switch (method) {
		case "checkSalaryInfo":
			// Result code 20 with an empty intent reports to the caller that a verification was
			// submitted.
			setResult(20, new Intent());
			this.finish();
			break;
		case "getSalaryDetailInfo":
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {

				Ws0040SalaryDto dto = WSHelper.getResData(result,
						new TypeToken<Ws0040SalaryDto>() {
						}.getType());
				 salaryListDto = dto.wc0030SalaryDto;   
				// Inserts a dash after the first four characters, e.g. "123456" gives "1234" + "-"
				// + "56" = "1234-56". A salaryMonth shorter than four characters would make
				// substring throw.
				String salaryMonth=salaryListDto.salaryMonth.substring(0, 4)+"-"+salaryListDto.salaryMonth.substring(4, salaryListDto.salaryMonth.length());
				mTvResult.setText(salaryMonth);
				
				//薪资 
				mTvOldAdressName.setText(salaryListDto.salary+"元");
				salaryDate.setText(DateUtil.getShowDate(salaryListDto.salaryDate)+"发放");
				// 学生姓名
				mTvName.setText(salaryListDto.stuNm);
				// 上报日期
				reportDt.setText(DateUtil.getShowDate(salaryListDto.reportDt)+"上报");
				mTvApplyContent.setText(salaryListDto.prcPeriodCtg);
				// 工资明细
				if(!StringUtil.isEmpty(salaryListDto.reportRemark)){
					rlNew.setVisibility(View.VISIBLE);
					mTvPostName.setText(salaryListDto.reportRemark);
					line1.setVisibility(View.VISIBLE);
				}else{
					rlNew.setVisibility(View.GONE);
					line1.setVisibility(View.GONE);
				}
				// 不通过理由
				if (!StringUtil.isEmpty(salaryListDto.verifyRemark)) {
					mRlDisAdoptReason.setVisibility(View.VISIBLE);
					mDisAdoptReason.setText(salaryListDto.verifyRemark);
					line6.setVisibility(View.VISIBLE);
				} else {
					mRlDisAdoptReason.setVisibility(View.GONE);
					line6.setVisibility(View.GONE);
				}
				
				// Status mapping: "0" shows red "未通过", "1" shows green "已通过", and both hide the
				// buttons. "9" shows orange "审核中". Any other value leaves the status text and
				// buttons as initView left them.
				if(StringUtil.isEquals(salaryListDto.verifyFlg, "0")){
					mLocationInfo.setText("未通过");
					mLocationInfo.setTextColor(getResources().getColor(R.color.red_text));
					mLlBottomBtns.setVisibility(View.GONE);
				}else if(StringUtil.isEquals(salaryListDto.verifyFlg, "1")){
					mLocationInfo.setText("已通过");
					mLocationInfo.setTextColor(getResources().getColor(R.color.green_text));
					mLlBottomBtns.setVisibility(View.GONE);
				}else if(StringUtil.isEquals(salaryListDto.verifyFlg, "9")){
					mLocationInfo.setText("审核中");
					mLocationInfo.setTextColor(getResources().getColor(R.color.orange_text));
					// This runs after initView, so for status "9" it makes the buttons visible
					// only for the role allowed by the check done there.
					if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
						mLlBottomBtns.setVisibility(View.VISIBLE);
					}
				}
				
				
				
				// 图片
				mtSchExtPrcStuReqFileList = dto.picList;
				if (mtSchExtPrcStuReqFileList != null
						&& (mtSchExtPrcStuReqFileList.size() != 0)) {
					setImage();
				}

				// 返回请求附件list
				List<Ws0040SalaryFileDto> reqFileList = mtSchExtPrcStuReqFileList;
				// Each row map carries "fileNm" and "path", but only "fileNm" is bound, to
				// tvFileNm. The same loop fills imgs for the image browser.
				if (reqFileList != null && reqFileList.size() != 0) {
					for (Ws0040SalaryFileDto file : mtSchExtPrcStuReqFileList) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("fileNm", file.fileNm);
						map.put("path", file.filePath);

						mListData.add(map);

						imgs.add(file.filePath);
					}
					String[] from = { "fileNm" };
					int[] to = { R.id.tvFileNm };

					mAdapter = new ListViewAdapter(getApplicationContext(),
							mListData, R.layout.item_at0071_file_list, from, to);
					mlvAttachment.setAdapter(mAdapter);
					ListViewUtil.setListViewHeightBasedOnChildren(mlvAttachment);

				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Every attachment becomes a grid cell whose thumbnail path is its filePath.
	 * GridViewAdapter.getView does not call super, so the "itemImage" key and the to-array given
	 * here are never bound.
	 */
	private void setImage() {
		for (Ws0040SalaryFileDto file : mtSchExtPrcStuReqFileList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fileNm", file.fileNm);
			map.put("path", file.filePath);

			map.put("thumbRelativeUrl", file.filePath);
			mAdapterList.add(map);
		}

		GridViewAdapter adapter = new GridViewAdapter(this, mAdapterList,
				R.layout.item_at0071_grid_item, new String[] { "itemImage" },
				new int[] { R.id.imageView1 });
		mgridView1.setAdapter(adapter);
		ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);

		mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AT0192.this,
						BrowserActivity.class);
				// The browser gets the full URL (serverUrl plus filePath) for the tapped item,
				// while imgs holds the bare paths.
				intent.putExtra("path", serverUrl + mtSchExtPrcStuReqFileList.get(position).filePath);// 传递地址信息
				intent.putStringArrayListExtra("images", imgs);// 传递图片集合
				intent.putExtra("position", position);// 传递当前索引
				startActivity(intent);

			}
		});
	}

	/**
	 * 自定义网格适配器
	 */
	private class GridViewAdapter extends SimpleAdapter {
		// 上下文
		private LayoutInflater inflater;
		// 数据
		private List<? extends Map<String, ?>> listData = null;
		// 位置
		private Map<String, View> positionMap = new HashMap<String, View>();

		/**
		 * Keeps its own reference to the data so getView can read "thumbRelativeUrl" for each
		 * position.
		 */
		public GridViewAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
			this.listData = data;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String positionStr = String.valueOf(position);
			ViewCache viewCache = null;
			// A recycled view already carries its ViewCache in the tag, which saves the
			// findViewById lookup. A new view is inflated and tagged.
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.item_at0071_grid_item, null);
				viewCache = new ViewCache();
				viewCache.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			// 画像(缩略图)
			String thumb_relative_url = (String) this.listData.get(position)
					.get("thumbRelativeUrl");
			// A blank path shows the default picture; any other path goes to getImg.
			if (StringUtil.isBlank(thumb_relative_url)) {
				// 默认画像
				viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
			} else {
				// 画像(缩略图)
				getImg(thumb_relative_url, viewCache.imageView1);
			}
			// 位置
			this.positionMap.put(positionStr, convertView);
			return convertView;
		}

		// 对象缓存类
		public final class ViewCache {
			public ImageView imageView1;
		}

	}

	/**
	 * 自定义附件列表适配
	 */
	private class ListViewAdapter extends SimpleAdapter {// 自定义适配器

		public ListViewAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row build shows the image grid and hides this attachment list. So once the list
			// is set up, only the grid stays visible.
			View mView = super.getView(position, convertView, parent);

			ImageView ivDoc = (ImageView) mView.findViewById(R.id.ivDoc);
			LinearLayout lLayout = (LinearLayout) mView.findViewById(R.id.lLayout);

			mgridView1.setVisibility(View.VISIBLE);
			mlvAttachment.setVisibility(View.GONE);

			// Icons are chosen by substring, with "doc" checked before "pdf". A name containing
			// neither keeps the layout's own icon.
			if ((mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("doc")) != -1) {
				ivDoc.setImageResource(R.drawable.icon_doc);
			} else if ((mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("pdf")) != -1) {
				ivDoc.setImageResource(R.drawable.icon_pdf);
			}
            //判断图片
			if (position > 0
					|| (mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("png")) != -1
					|| (mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("jpg")) != -1
					|| (mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("bmp")) != -1
					|| (mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("jpeg")) != -1
					|| (mtSchExtPrcStuReqFileList.get(position).fileNm.indexOf("gif")) != -1

					) {
				lLayout.setVisibility(View.GONE);
			}
			return mView;
		}
	}

	/*
	 * 获取图片
	 */

	private void getImg(String imgPath, ImageView img) {
		// The URL is serverUrl joined with the path. The placeholder shows while loading and
		// common_no_pic_1 on failure. DiskCacheStrategy.ALL caches both the source and the cropped
		// result.
		if (StringUtil.isBlank(imgPath)) {
			return;
		}
		RequestOptions options = new RequestOptions()
				.centerCrop()
				.priority(Priority.HIGH)
				.error(R.drawable.common_no_pic_1)
				// 默认画像
				.placeholder(R.drawable.wb_loading_frame)
				.diskCacheStrategy(DiskCacheStrategy.ALL);
		Glide.with(this)
				.load(StringUtil.getJoinString(serverUrl, imgPath))
				.apply(options).into(img);
	}

	/*
	 * ----------------------------------------------------------------下载
	 */

	private int pos = 0;
	private boolean mIsDownloadOnClick;
	/** 最近一次开始下载的附件文件名 **/
	private String mDownloadFileName;
	private boolean isDowanloadUnabled;
	private TextView mChangeType;
	private TextView mBigClassNm; // 大类
	private TextView mMiddleClassNm; // 中属
	private TextView mWayNm; // 领域
	private RelativeLayout mRlChangeType;
	private RelativeLayout mRlBigClass; // 类型布局
	private RelativeLayout mRlMiddleClass; // 大类布局
	private RelativeLayout mRlWay; // 领域
	private TextView tvSalaryNum;

	/**
	 * 调用自定义下载service
	 */
	private void download() {

		// The local folder is per school, built from getSchId and getInSchId.
		String path = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
		
		if (StringUtil.isEmpty(mtSchExtPrcStuReqFileList.get(pos).fileNm)) {
			showErrorMsg("文件已不存在");
			
			return;
		}
		
		// The file name from the server is used as is as the local name under path.
		String fileNm = new StringBuilder(mtSchExtPrcStuReqFileList.get(pos).fileNm).toString();
		File file = new File(new StringBuilder(path).append("/").append(fileNm).toString());

		// Refuses any name that resolves outside path. For example, "../x.doc" becomes a canonical
		// path above the folder, gets the same "no longer exists" message, and nothing starts.
		if (!isInDir(path, file)) {
			showErrorMsg("文件已不存在");
			return;
		}

		// A file that exists but has length 0 is treated as not yet downloaded, so it can be
		// fetched again.
		if (!file.exists() || file.length() == 0) {
			// mIsDownloadOnClick is one flag for all attachments. After one download has started,
			// a tap on the same file while it is not yet local only shows the wait message.
			if (mIsDownloadOnClick && StringUtil.isEquals(fileNm, mDownloadFileName)) {
				showErrorMsg("正在下载,请稍等");
			} else {
				mIsDownloadOnClick = true;
				mDownloadFileName = fileNm;
				showErrorMsg("开始下载");
				// 取补充附件图片
				String bimg;

				// A filePath that already contains "/docs/" is used as is. Otherwise "/docs/" is
				// prefixed and doubled slashes are collapsed, e.g. "/a/b.doc" becomes
				// "/docs//a/b.doc", then "/docs/a/b.doc".
				if (mtSchExtPrcStuReqFileList.get(pos).filePath
						.indexOf("/docs/") != -1) {
					bimg = mtSchExtPrcStuReqFileList.get(pos).filePath;
				} else {
					bimg = StringUtil
							.getJoinString("/docs/",
									mtSchExtPrcStuReqFileList.get(pos).filePath)
							.replace("//", "/");
				}
				
				
				// serverUrl joined with the /docs/ path is the source URL.
				String url = StringUtil.getJoinString(serverUrl, bimg);

				// DownloadService receives the local file name, the target folder and the source
				// URL as extras.
				Intent intent = new Intent(this, DownloadService.class);
				intent.putExtra("fileName", fileNm);
				intent.putExtra("localfileDir", path);
				intent.putExtra("url", url);
				this.startService(intent);
			}
		} else {
			// A non-empty local copy is never fetched again; the user only gets a message.
			showErrorMsg("文件已经下载过了");
			
		}
	}

	/**
	 * Compares canonical paths, so ".." parts and links are resolved first. The separator is
	 * appended so that a base of "/d/dl" does not accept "/d/dl2/x". Any IOException counts as
	 * outside.
	 */
	private boolean isInDir(String dir, File file) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * WIFI连接状态检查
	 * 
	 * @param context
	 *            context
	 * @return true:wifi连接，false:wifi非连接
	 */
	public boolean isWifiConnected(Context context) {
		// A null context, or no Wi-Fi NetworkInfo, gives false. isConnected reports whether Wi-Fi
		// is connected, not merely that it can be used.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);// 被激活的网络连接
			// 获取代表wifi的连接状态的NetworkInfo对象
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				// 返回Wifi网络连接是否可用
				return mWiFiNetworkInfo.isConnected();
			}
		}
		return false;
	}
	
	/**
	 * Set only by the getSalaryDetailInfo reply, so it is null until then.
	 */
	private Ws0040SalaryListDto salaryListDto;

}
