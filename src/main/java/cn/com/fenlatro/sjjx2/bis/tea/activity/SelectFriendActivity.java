/*
 * Lists the teachers linked to a student, one company tutor and any school teachers fetched from
 * the ws0050 service, and lets the user add or remove each one as a member of a JMessage group.
 * onIcCreate finds the views, then initData sets the title, starts the asynchronous getStuList
 * request, and reads the group members and the deleteMode flag from the intent. onResultReceived
 * turns the reply into a list of maps that StuListAdapter draws. Each row offers copying of
 * wechatId and qqId with an optional jump to the matching client, a phone call, and an add or
 * remove button. Adding goes through checkIfNotContainUser, getUserInfo and addAMember, while
 * removing ends the activity with result code 22.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.entity.Ws0050CmpTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.Ws0050SchTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.Ws0050TeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AS005xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.utils.HandleResponseCode;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*******************************************************
 * 亲友圈添加好友页面
 ******************************************************/

public class SelectFriendActivity extends SchBaseActivity implements AS005xConst {
	/**
	 * Passed to WebServiceTool as the interface name; onResultReceived switches on the same
	 * literal "getStuList", so a change here must also be made there.
	 */
	String GET_STU_LIST = "getStuList";
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// initView has to run before initData, because initData writes to mTitle and the reply
		// handler later touches the list view and mTvNoData.
		setContentView(R.layout.activity_search_friends);
		// ビュー初期化
		this.initView(savedInstanceState);
		// データ初期化
		this.initData(savedInstanceState);
		// リスナーセット
		this.setOnClickListener();
	}
	// 总页面数
	private int mTotalPages = 0;
	// 当前页码
	private int mCurrentPageNo = 1;
	// データ初期化
	@Override
	public void initData(Bundle savedInstanceState) {
		// The title is the intent's tvName extra joined with a fixed suffix through
		// StringUtil.getJoinString.
		mTitle.setText(StringUtil.getJoinString(getIntent().getStringExtra("tvName").toString(),"的老师"));
		mIsListInited = true;
		// This list has to exist before getStuList, because the reply appends rows to it and the
		// adapter is built over this same list object.
		mListData = new ArrayList<>();
		// Only queues the request on asyncThreadPool; rows appear once onResultReceived handles
		// the reply.
		getStuList();
		mGroupId = getIntent().getLongExtra("groupId", 0);
		// The member list comes from the local group conversation for mGroupId, and
		// checkIfNotContainUser uses it to avoid re-adding someone already in the group.
		GroupInfo groupInfo = (GroupInfo) JMessageClient.getGroupConversation(mGroupId).getTargetInfo();
		mMemberInfoList = groupInfo.getGroupMembers();//获取到群成员
		// Defaults to false; when true, each row's button removes that person from the group
		// instead of adding them.
		mIsDeleteMode = getIntent().getBooleanExtra("deleteMode", false);
	}
	// ビュー初期化
	@Override
	public void initView(Bundle savedInstanceState) {
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setVisibility(View.VISIBLE);
		mivBack = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mLvInternshipApplication = (ListView) findViewById(R.id.lvInternshipApplication);
		mTvNoData = (TextView) findViewById(R.id.tvNoData);
	}
	// リスナーセット
	@Override
	public void setOnClickListener() {
		mivBack.setOnClickListener(this);
	}

	// 获取学生列表
	private void getStuList() {
		Intent intent = getIntent();
		String stuId = intent.getStringExtra("inSchId");
		// データ取得処理
		JSONObject reqJsonRoot = new JSONObject();
		// Nothing in this class changes the paging fields, so every request is sent with
		// total_pages "0" and current_page_no "1".
		setJSONObjectItem(reqJsonRoot, "total_pages", String.valueOf(mTotalPages));
		setJSONObjectItem(reqJsonRoot, "current_page_no", String.valueOf(mCurrentPageNo));
		setJSONObjectItem(reqJsonRoot, "prcPeriodId", intent.getStringExtra("prcPeriodId"));
		// The inSchId extra is sent under the key stuId.
		setJSONObjectItem(reqJsonRoot, "stuId",stuId);
		setJSONObjectItem(reqJsonRoot, "majorId", intent.getStringExtra("majorId"));
		setJSONObjectItem(reqJsonRoot, "classId", intent.getStringExtra("classId"));

		// Calls method GET_STU_LIST on service "ws0050"; because this activity is the listener,
		// the reply comes back through onResultReceived with that interface name.
		WebServiceTool webServiceTool = new WebServiceTool(SelectFriendActivity.this, reqJsonRoot, "ws0050", GET_STU_LIST);
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}
	// サービスの実行結果の受信後の処理
	@Override
	public void onResultReceived(final String receiveResult, String interFaceName) {
		switch (interFaceName) {
			case "getStuList":
				// On "SYSTEM_ERR" the switch exits before any adapter is set, so the list view is
				// left as it was.
				if (StringUtil.isEquals(receiveResult, "SYSTEM_ERR")) {
					break;
				}
				// リスト一覧
					Ws0050TeaDto ws0050TeaDto = WSHelper.getResData(receiveResult, Ws0050TeaDto.class);
				// Processing goes on after the else branch; on a first reply both DTO fields are
				// still null, so only an empty adapter gets set.
				if(ws0050TeaDto != null){
					schTeaDtoList = ws0050TeaDto.schTeaDtoList;
					cmpTeaDto = ws0050TeaDto.cmpTeaDto;
				} else {
					mTvNoData.setVisibility(View.VISIBLE);
					mTvNoData.setText("暂时没有联系人");
					mLvInternshipApplication.setVisibility(View.GONE);
				}
				// The company tutor becomes a row with teaRoleId "0", which getView maps to the
				// off-campus label, to cmpId plus teaId (taken from empId) as the user name, and
				// to the company app key.
				if(cmpTeaDto != null && cmpTeaDto.cmpId != null){
					Map<String, Object> allMap = new HashMap<>();
					allMap.put("teaNm",cmpTeaDto.empNm);
					allMap.put("teaRoleId","0");
					allMap.put("mobileNo",cmpTeaDto.mobileNo);
					allMap.put("qqId",cmpTeaDto.qqId);
					allMap.put("wechatId",cmpTeaDto.wechatId);
					allMap.put("gender",cmpTeaDto.gender);
					allMap.put("photoPathM",cmpTeaDto.photoPathM);
					allMap.put("cmpId",cmpTeaDto.cmpId);
					allMap.put("teaId",cmpTeaDto.empId);
					// The tutor row is added only when empNm has text, so a tutor without a name
					// is left out of the list.
					if(!StringUtil.isEmpty(cmpTeaDto.empNm) && !StringUtil.isEquals(cmpTeaDto.empNm,"")){
						mListData.add(allMap);
					}
				}
				// School teacher rows carry schId instead of cmpId; getView joins schId with teaId
				// to build their chat user name.
				if(schTeaDtoList != null && schTeaDtoList.size() != 0){
					for(Ws0050SchTeaDto ws0050SchTeaDto : schTeaDtoList){
						Map<String, Object> map = new HashMap<>();
						map.put("teaNm",ws0050SchTeaDto.teaNm);
						map.put("teaRoleId",ws0050SchTeaDto.teaRoleId);
						map.put("mobileNo",ws0050SchTeaDto.mobileNo);
						map.put("qqId",ws0050SchTeaDto.qqId);
						map.put("wechatId",ws0050SchTeaDto.wechatId);
						map.put("gender",ws0050SchTeaDto.gender);
						map.put("photoPathM",ws0050SchTeaDto.photoPathM);
						map.put("schId",ws0050SchTeaDto.schId);
						map.put("teaId",ws0050SchTeaDto.teaId);
						mListData.add(map);
					}
				}
				// The adapter is set after both steps, so a company tutor row is shown even when no
				// school teacher is returned.
				stuListAdapter = new StuListAdapter(SelectFriendActivity.this, mListData);
				// A new adapter is built on each reply, but it wraps the same mListData, so rows
				// from earlier replies stay in the list.
				mLvInternshipApplication.setAdapter(stuListAdapter);
				break;
			default:
				break;
		}
	}
	// 单击事件处理
	@Override
	public void onClick(View v) {

		// Only the back button has this activity as its click listener.
		switch (v.getId()) {
			case R.id.ibBackOrMenu:
				this.onBackPressed();
				break;
			default:
				break;
		}
	}

	// 教师信息
	private class StuListAdapter extends BaseAdapter {
		/**
		 * mContext is used for inflating rows and for toasts; listData is the activity's mListData
		 * object itself.
		 */
		private Context mContext;
		private List<Map<String, Object>> listData;
		/**
		 * mUserNm and appKey are overwritten on every getView call for the row being bound, so
		 * click handlers must not read them directly.
		 */
		private String mUserNm;
		private String appKey;

		public StuListAdapter(Context context, List<Map<String, Object>> mListData) {
			this.mContext = context;
			this.listData = mListData;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, since the maps carry no stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Row views are recycled, so every text and listener below is set again on each bind,
			// not only when the view is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_friend, parent, false);
				holder = new ViewHolder();

				holder.mivIcon = (CircleImageView) convertView.findViewById(R.id.mivIcon);
				holder.mtvQQNum = (TextView)convertView.findViewById(R.id.mtvQQNum);
				holder.mtvWeChatNum = (TextView)convertView.findViewById(R.id.mtvWeChatNum);
				holder.mtvName = (TextView)convertView.findViewById(R.id.mtvName);
				holder.mtvIdentity = (TextView)convertView.findViewById(R.id.mtvIdentity);
				holder.mtvPhoneNum = (TextView)convertView.findViewById(R.id.mtvPhoneNum);
				holder.mtvChat = (TextView)convertView.findViewById(R.id.mtvChat);
				holder.mibAddToChat = (ImageButton) convertView.findViewById(R.id.mibAddToChat);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reads from the outer mListData, which here is the same list as listData.
			if(!StringUtil.isEmpty(mListData.get(position).get("teaNm").toString())){
				holder.mtvName.setText(mListData.get(position).get("teaNm").toString());
			}
			// A null or empty wechatId shows the placeholder text and marks the field not
			// clickable.
			if (mListData.get(position).get("wechatId") !=null){
				if (!mListData.get(position).get("wechatId").toString().equals("")){
					holder.mtvWeChatNum.setText(mListData.get(position).get("wechatId").toString());
					// A short tap only shows a hint to long-press; the copy happens on a long
					// press.
					holder.mtvWeChatNum.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mToast = Toast.makeText(mContext, "请长按复制", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
					});
					holder.mtvWeChatNum.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// The value copied is the text currently shown in the view, not a
							// fresh read from the row map.
							ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							// 将文本内容放到系统剪贴板里。
							cm.setPrimaryClip(ClipData.newPlainText("simple text copy", holder.mtvWeChatNum.getText().toString()));
							mToast = Toast.makeText(mContext, "已经复制到粘贴板", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();

							// The client is offered only when its package is installed; two
							// confirmations in turn lead to the launch, and otherwise a toast asks
							// the user to install it.
							if (isWeixinAvilible(mContext)){
								AlertDialog dlg1 = new AlertDialog.Builder(SelectFriendActivity.this).setMessage("是否前往微信添加好友？")
										.setPositiveButton("前往", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

												AlertDialog dlg2 = new AlertDialog.Builder(SelectFriendActivity.this).setMessage("实践教学想要打开微信？")
														.setPositiveButton("打开", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																// 在这里写可以跳转到微信里的所有代码
																Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
																startActivity(intent);
															}
														}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																// 空
															}
														}).create();              // 创建AlertDialog对象
												dlg2.show();                  // 显示对话框

											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										}).create();              // 创建AlertDialog对象
								dlg1.show();                  // 显示对话框
							} else {
								Toast.makeText(mContext, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
							}
							// Returning true consumes the long press, so the click listener above
							// does not run on release.
							return true;
						}
					});
				}else{
					holder.mtvWeChatNum.setText("暂未设置");
					holder.mtvWeChatNum.setClickable(false);
				}
			}else{
				holder.mtvWeChatNum.setText("暂未设置");
				holder.mtvWeChatNum.setClickable(false);
			}
			// The same null or empty rule as wechatId applies to qqId.
			if (mListData.get(position).get("qqId") !=null){
				if (!mListData.get(position).get("qqId").toString().equals("")){
					holder.mtvQQNum.setText(mListData.get(position).get("qqId").toString());
					holder.mtvQQNum.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mToast = Toast.makeText(mContext, "请长按复制", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
					});
					holder.mtvQQNum.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							// 将文本内容放到系统剪贴板里。
							cm.setPrimaryClip(ClipData.newPlainText("simple text copy", holder.mtvQQNum.getText().toString()));
							mToast = Toast.makeText(mContext, "已经复制到粘贴板", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
							// The installed check accepts either of the two package names that the
							// launch code below tries.
							if (isQQClientAvailable(mContext)){
								AlertDialog dlg1 = new AlertDialog.Builder(SelectFriendActivity.this).setMessage("是否前往QQ添加好友？")
										.setPositiveButton("前往", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

												AlertDialog dlg2 = new AlertDialog.Builder(SelectFriendActivity.this).setMessage("实践教学想要打开QQ？")
														.setPositiveButton("打开", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																// 打开已安装的QQ客户端
																Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
																// Tries the main package first and falls back to the
																// lite one; if neither resolves, nothing starts.
																if (intent == null) {
																	intent = getPackageManager().getLaunchIntentForPackage("com.tencent.qqlite");
																}
																if (intent != null) {
																	startActivity(intent);
																}
															}
														}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																// 空
															}
														}).create();              // 创建AlertDialog对象
												dlg2.show();                  // 显示对话框

											}

										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										}).create();              // 创建AlertDialog对象
								dlg1.show();                  // 显示对话框
							} else {
								Toast.makeText(mContext, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
							}
							// Returning true consumes the long press, so the click listener's
							// toast does not run on release.
							return true;
						}
					});
				}else{
					holder.mtvQQNum.setText("暂未设置");
					holder.mtvQQNum.setClickable(false);
				}
			}else{
				holder.mtvQQNum.setText("暂未设置");
				holder.mtvQQNum.setClickable(false);
			}
			// mobileNo is shown as given; the click handler reads the shown text back when it is
			// tapped.
			holder.mtvPhoneNum.setText(mListData.get(position).get("mobileNo").toString());
			final String phoneNum = mListData.get(position).get("mobileNo").toString();
			holder.mtvPhoneNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final String phoneNum = holder.mtvPhoneNum.getText().toString();
					// On API 23 and above, the CALL_PHONE runtime permission is checked first; if
					// it is missing, the request is made with CODE_ASK_PERMISSIONS and this tap
					// returns without dialing.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// 请求权限

						try {

							int checkCallPhonePermission = checkSelfPermission(android.Manifest.permission.CALL_PHONE);
							if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
								SelectFriendActivity.this.requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
								return;
							} else {
								// An empty number is ignored once permission has been granted.
								if (StringUtil.isEmpty(phoneNum)) {
									return;
								}
								callPhone(phoneNum);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						callPhone(phoneNum);
					}
				}
			});
				// The server path is given a leading slash, and its last segment becomes the
				// cached file name; for example, "img/a.jpg" becomes "/img/a.jpg", which is cached
				// as "a.jpg" under the ws0050 temp path.
				String photoPathM = "/" + (String) listData.get(position).get("photoPathM");
				if(!StringUtil.isBlank((String) listData.get(position).get("photoPathM"))){
					ImageUtil.AsyncBitMap loadBmpTask = new ImageUtil.AsyncBitMap(getActivity(), photoPathM, FileUtil.getTempImagePath("ws0050"),
							photoPathM.substring(photoPathM.lastIndexOf("/") + 1));
					loadBmpTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
						@Override
						public void onLoadBmpFailed() {
							// カスタム画像の取得に失敗した場合、システム画像を使用
							if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
								holder.mivIcon.setImageResource(R.drawable.common_default_head_pic);
							} else {
								holder.mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
							}
						}
						@Override
						public void onBmpGot(Bitmap bmp) {
							ImageUtil.setScaledImg(holder.mivIcon, bmp);
						}
					});
					// The load task is bound to this row's image view and then run on the shared
					// pool.
					loadBmpTask.bindTo(holder.mivIcon);
					asyncThreadPool.execute(loadBmpTask);

				}else{
					ImageUtil.AsyncBitMap.unbind(holder.mivIcon);
					if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
						holder.mivIcon.setImageResource(R.drawable.common_default_head_pic);
					}else{
						holder.mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
					}
				}
			// Role "0" marks the company tutor; its user name joins cmpId with teaId, or with
			// "notSign" when teaId is null.
			if(StringUtil.isEquals(mListData.get(position).get("teaRoleId").toString(),"0")){
				holder.mtvIdentity.setText("校外指导教师");
				if(mListData.get(position).get("teaId") != null){
					mUserNm = StringUtil.getJoinString(mListData.get(position).get("cmpId").toString(), mListData.get(position).get("teaId").toString());
				} else {
					mUserNm = StringUtil.getJoinString(mListData.get(position).get("cmpId").toString(), "notSign");
				}
				appKey = "YOUR_CMP_JMESSAGE_APP_KEY";
			} else {
				// For other roles, the label is the name of the ZjyRole entry whose roleId equals
				// teaRoleId.
				for(ZjyRole roleEnum: ZjyRole.values()){
					if(StringUtil.isEquals(mListData.get(position).get("teaRoleId").toString(),roleEnum.getRoleId())){
						holder.mtvIdentity.setText(roleEnum.getRoleNm());
					}
				}
				// School teachers always join schId and teaId and use the school app key.
				mUserNm = StringUtil.getJoinString(mListData.get(position).get("schId").toString(), mListData.get(position).get("teaId").toString());
				appKey = "YOUR_SCH_JMESSAGE_APP_KEY";
			}
			// 当前行的用户名和AppKey
			final String rowUserNm = mUserNm;
			final String rowAppKey = appKey;
			// The click handler uses the final copies taken just above, so it acts on this row
			// even after later getView calls overwrite mUserNm and appKey.
			holder.mibAddToChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					List<String> userNames = new ArrayList<String>();
					userNames.add(rowUserNm);
					// Remove mode deletes the user from mGroupId; on success it returns result 22
					// and closes, and on failure it passes the code to HandleResponseCode.
					if(mIsDeleteMode){
						JMessageClient.removeGroupMembers(mGroupId,rowAppKey,userNames, new BasicCallback() {
							@Override
							public void gotResult(int responseCode, String s) {
								if(responseCode == 0){
									Intent intent = new Intent();
									setResult(22,intent);
									finish();
								}else{
									HandleResponseCode.onHandle(SelectFriendActivity.this, responseCode, false);
								}
							}
						});
					} else{
						// In add mode, an empty name is reported as code 801001, an existing
						// member as 1002, and anyone else is looked up and added; finish() runs
						// right away in every case while the lookup carries on in its callback.
						if (TextUtils.isEmpty(rowUserNm)) {
							HandleResponseCode.onHandle(SelectFriendActivity.this, 801001, true);
						} else if (checkIfNotContainUser(rowUserNm)){
							getUserInfo(rowUserNm, rowAppKey);
						} else {
							HandleResponseCode.onHandle(SelectFriendActivity.this, 1002, true);
						}
						finish();
					}
				}
			});
			return convertView;
		}

		/**
		 * Holds the looked-up child views so a recycled row skips repeated findViewById calls.
		 */
		public class ViewHolder {
			CircleImageView mivIcon;
			TextView mtvQQNum;
			TextView mtvWeChatNum;
			TextView mtvName;
			TextView mtvIdentity;
			TextView mtvPhoneNum;
			TextView mtvChat;
			ImageButton mibAddToChat;
		}
	}

	private boolean mIsListInited;
	private ImageButton mivBack;
	private TextView mTitle;
	private ListView mLvInternshipApplication;

	/**
	 * Each row map holds teaNm, teaRoleId, mobileNo, qqId, wechatId, gender, photoPathM and teaId,
	 * plus cmpId for the tutor or schId for a school teacher.
	 */
	private List<Map<String, Object>> mListData;
	private StuListAdapter stuListAdapter;
	/**
	 * These hold the last parsed reply; they keep earlier values if a later reply fails to parse.
	 */
	private List<Ws0050SchTeaDto> schTeaDtoList;
	private Ws0050CmpTeaDto cmpTeaDto;
	private Toast mToast;

	/**
	 * Read from the groupId extra, with 0 when that extra is missing.
	 */
	private long mGroupId;
	private boolean mIsDeleteMode;
	private TextView mTvNoData;

	//电话权限
	private final int CODE_ASK_PERMISSIONS = 124;

	/**
	 * Replaced by refreshMemberList after each successful add, so later duplicate checks see the
	 * new member.
	 */
	private List<UserInfo> mMemberInfoList = new ArrayList<>();

	/**
	 * Returns true when no member's user name exactly equals username; a null member list counts
	 * as not containing it.
	 */
	private boolean checkIfNotContainUser(String username) {
		List<UserInfo> userInfoList = mMemberInfoList;
		if (null != userInfoList) {
			for (UserInfo member : userInfoList) {
				if (member.getUserName().equals(username)) {
					return false;
				}
			}
		}
		return true;
	}
	private void getUserInfo(final String userName, final String appKey) {
		// Resolves the user within the given app key; only a successful lookup (code 0) goes on to
		// addAMember, and any other code goes to HandleResponseCode.
		JMessageClient.getUserInfo(userName, appKey,new GetUserInfoCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage, UserInfo info) {
				if(responseCode ==0){
					addAMember(info, appKey);
				}else{
					HandleResponseCode.onHandle(SelectFriendActivity.this, responseCode, true);
				}
			}
		});
	}

	private void addAMember(UserInfo member, String appKey) {
		final ArrayList<String> list = new ArrayList<String>();
		list.add(member.getUserName());
		// Adds the single resolved user name to the group; status 0 reloads the members and shows
		// the added toast.
		JMessageClient.addGroupMembers(mGroupId, appKey, list, new BasicCallback() {
			@Override
			public void gotResult(int status, String desc) {
				if (status == 0) {
					refreshMemberList();
					Toast.makeText(SelectFriendActivity.this, getString(R.string.added), Toast.LENGTH_SHORT).show();
				}else{
					HandleResponseCode.onHandle(SelectFriendActivity.this, status, true);
				}
			}
		});
	}


	public void refreshMemberList() {
		// Reads the member list again from the local group conversation, as initData does.
		GroupInfo groupInfo = (GroupInfo) JMessageClient.getGroupConversation(mGroupId).getTargetInfo();
		mMemberInfoList = groupInfo.getGroupMembers();
	}
	//检查微信是否已安装
	public static boolean isWeixinAvilible(Context context) {

		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager

		// Scans every installed package for an exact name match, and returns false when the list
		// is null or no package matches.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

		if(pinfo != null){

			for(int i = 0; i < pinfo.size(); i++){

				String pn = pinfo.get(i).packageName;

				if(pn.equals("com.tencent.mm")){

					return true;

				}

			}

		}

		return false;

	}
	//检查qq是否已安装
	public static boolean isQQClientAvailable(Context context) {

		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager

		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

		if(pinfo != null){

			for(int i = 0; i < pinfo.size(); i++){

				String pn = pinfo.get(i).packageName;

				// Matches either client package name, ignoring case.
				if(pn.equalsIgnoreCase("com.tencent.qqlite")||pn.equalsIgnoreCase("com.tencent.mobileqq")){

					return true;

				}

			}

		}

		return false;

	}
}
