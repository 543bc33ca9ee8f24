/*
 * Shows one student's contact card and the list of that student's teachers. The card's name,
 * class, QQ, WeChat, phone, avatar and ids come from Intent extras and are drawn into a header
 * view on the ListView. The teachers come from the "wc0040" web service. onIcCreate runs initView,
 * then initData, which fills the header and ends by calling getStuList. The request runs on the
 * thread pool, and its answer comes back through onResultReceived. That method appends rows to
 * mListData and attaches StuListAdapter. The header and every row use the same contact pattern: a
 * short click on a QQ or WeChat ID shows a hint, and a long press copies it and offers to launch
 * the client. A phone button dials behind the CALL_PHONE permission, and a chat button looks up
 * the peer with JMessageClient before opening ChatActivity.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the back button and as the result listener for WebServiceTool
 * requests, so both onClick and onResultReceived below are entry points called from outside.
 */
public class SearchFriendActivity extends SchBaseActivity implements AS005xConst {

	private ImageButton  mivBack;
	private LinearLayout llCallPhone;
	private LinearLayout llSendMessage;
	private TextView mStuName;
	private TextView mStuClass;
	private CircleImageView mStuIcon;
	private TextView mtvWeChatNum;
	private TextView mtvQQNum;
	private TextView mTitle;
	private TextView mStuTea;
	private ListView mLvInternshipApplication;
	private ListView mListView;
	private TextView mTvNoData;
	private boolean mIsListInited;
	private RelativeLayout listHead;

	private int mTotalPages = 0;
	private int mCurrentPageNo = 1;
	/**
	 * One map per teacher row, with keys teaNm, teaRoleId, mobileNo, qqId, wechatId, gender and
	 * photoPathM, plus teaId and either cmpId or schId. It is created in initData before the
	 * request is sent, and the same list object is handed to StuListAdapter.
	 */
	private List<Map<String, Object>> mListData;
	private StuListAdapter stuListAdapter;
	/**
	 * Holds the most recent hint or copy toast; each click or long press replaces it with a new
	 * centred toast.
	 */
	private Toast mToast;

	private String myAppkey;
	/**
	 * Chat target for the header card, rebuilt on every click from the tvSchId and tvInSchId
	 * extras and read again inside the getUserInfo callback.
	 */
	private String peerUserNm;

	private List<Ws0050SchTeaDto> schTeaDtoList;
	private Ws0050CmpTeaDto cmpTeaDto;

	/**
	 * Passed to WebServiceTool as the method name and echoed back to onResultReceived, whose
	 * switch matches the literal "getStuContactTeaList", so the two strings must stay equal.
	 */
	String GET_STU_LIST = "getStuContactTeaList";

	/** 权限参数 **/
	private final int CODE_ASK_PERMISSIONS = 124;

	/**
	 * setContentView must come first so initView can find the views; initView must precede
	 * initData, which writes into those views; initData in turn starts the network request.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_friends);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	/**
	 * 初始化数据
	 *
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// 学生名字
		mStuName.setText(getIntent().getStringExtra("tvName").toString());
		// 学生班级
		mStuClass.setText(getIntent().getStringExtra("tvClassNm").toString());

		//QQ和微信为空时显示为暂未设置
		//QQ信息
		final String qq = getIntent().getStringExtra("qq");
		//微信信息
		String weixin = getIntent().getStringExtra("weixin");
		//联系QQ号
		if (qq != null){
			// An empty QQ value is handled like a missing one, so the header shows the "not set"
			// text instead of an empty, clickable field.
			if (!qq.equals("")){
				mtvQQNum.setText(qq);
				// A plain tap only shows a "long-press to copy" hint; the copy and the offer to
				// open QQ live in the long-press listener below.
				mtvQQNum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mToast = Toast.makeText(SearchFriendActivity.this, "请长按复制", Toast.LENGTH_SHORT);
						mToast.setGravity(Gravity.CENTER, 0/* X轴坐标 */,
								0/* Y轴坐标 */);
						mToast.show();
					}
				});
				mtvQQNum.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(SearchFriendActivity.this.CLIPBOARD_SERVICE);
						// Copies the text the view currently shows, which equals qq here because
						// it was set just above.
						cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", mtvQQNum.getText().toString()));
						mToast = Toast.makeText(SearchFriendActivity.this, "已经复制到粘贴板", Toast.LENGTH_SHORT);
						mToast.setGravity(Gravity.CENTER, 0/* X轴坐标 */,
								0/* Y轴坐标 */);
						mToast.show();

						// The client check runs before any dialog, so users without QQ get a
						// single toast. With QQ there are two confirmations: first whether to go
						// add a friend, then whether to open QQ.
						if (isQQClientAvailable(SearchFriendActivity.this)) {
							new AlertDialog.Builder(SearchFriendActivity.this)
									.setMessage("是否前往QQ添加好友？")
									.setPositiveButton("前往", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											new AlertDialog.Builder(SearchFriendActivity.this)
													.setMessage("习行想要打开QQ？")
													.setPositiveButton("打开", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialogInterface, int i) {
															PackageManager packageManager = getPackageManager();
															// Tries the full QQ package first and falls back to
															// the lite package; if neither has a launch intent,
															// the button does nothing.
															Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
															if (intent == null) {
																intent = packageManager.getLaunchIntentForPackage("com.tencent.qqlite");
															}
															if (intent != null) {
																startActivity(intent);
															}
														}
													}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialogInterface, int i) {

												}
											}).create().show();
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {

								}
							}).create().show();
						} else {
							Toast.makeText(SearchFriendActivity.this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
						}

						// Returning true consumes the long press, so the view does not also
						// deliver the ordinary click on release.
						return true;
					}
				});
			} else {
				mtvQQNum.setText("暂未设置");
				// Turns off clickability for the placeholder text; no listeners are attached on
				// this branch.
				mtvQQNum.setClickable(false);
			}
		} else {
			mtvQQNum.setText("暂未设置");
			mtvQQNum.setClickable(false);
		}
		//联系微信号
		if (weixin != null){
			if (!weixin.equals("")){
				mtvWeChatNum.setText(weixin);
				mtvWeChatNum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mToast = Toast.makeText(SearchFriendActivity.this, "请长按复制", Toast.LENGTH_SHORT);
						mToast.setGravity(Gravity.CENTER, 0/* X轴坐标 */,
								0/* Y轴坐标 */);
						mToast.show();
					}
				});
				mtvWeChatNum.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(SearchFriendActivity.this.CLIPBOARD_SERVICE);
						cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", mtvWeChatNum.getText().toString()));
						mToast = Toast.makeText(SearchFriendActivity.this, "已经复制到粘贴板", Toast.LENGTH_SHORT);
						mToast.setGravity(Gravity.CENTER, 0/* X轴坐标 */,
								0/* Y轴坐标 */);
						mToast.show();
						if (isWeixinAvilible(SearchFriendActivity.this)) {
							new AlertDialog.Builder(SearchFriendActivity.this)
									.setMessage("是否前往微信添加好友？")
									.setPositiveButton("前往", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											new AlertDialog.Builder(SearchFriendActivity.this)
													.setMessage("习行想要打开微信？")
													.setPositiveButton("打开", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialogInterface, int i) {
															PackageManager packageManager = getPackageManager();
															// Unlike the QQ branch, only one package is tried
															// for the launch intent.
															Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
															startActivity(intent);
														}
													}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialogInterface, int i) {

												}
											}).create().show();
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {

								}
							}).create().show();
						} else {
							Toast.makeText(SearchFriendActivity.this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
						}

						return true;
					}
				});
			} else {
				mtvWeChatNum.setText("暂未设置");
				mtvWeChatNum.setClickable(false);
			}
		} else {
			mtvWeChatNum.setText("暂未设置");
			mtvWeChatNum.setClickable(false);
		}

		//拨打电话
		llCallPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read from the "mobileNo" extra at click time rather than when the
				// screen is built.
				final String phone = getIntent().getStringExtra("mobileNo").toString();


				// From API 23, CALL_PHONE is a runtime permission. When it is not yet granted,
				// this tap only requests it, and the user must tap again after granting to dial.
				// Below API 23, callPhone is reached directly and skips the empty check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					try{
						//判断是否得到授权
						if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							//请求授权
							requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
						}else {
							if(!StringUtil.isEmpty(phone)){
								callPhone(phone);

							}
						}
					}catch(Exception e){
						// Any exception from the permission check or the dial is caught and shown
						// as an "operation failed" toast instead of ending the activity.
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_SHORT).show();
					}
				}else{
					callPhone(phone);
				}
			}
		});

		//区分学生头像使用
		String imagePath = "/" +getIntent().getStringExtra("imagePath");
		// The blank test uses the raw extra, because the slash-prefixed imagePath is never blank.
		if (!StringUtil.isBlank(getIntent().getStringExtra("imagePath"))) {
			ImageUtil.AsyncBitMap ascBmp = new ImageUtil.AsyncBitMap(getActivity(),imagePath ,FileUtil.getTempImagePath("ws0050"),imagePath.substring(imagePath.lastIndexOf("/")+1));
			ascBmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
				@Override
				public void onLoadBmpFailed() {
					// Gender "1" selects the first default head; any other value, including null,
					// selects the woman variant. The same fallback is used when there is no path
					// at all.
					if (StringUtil.isEquals(getIntent().getStringExtra("gender"),"1")) {
						mStuIcon.setImageResource(R.drawable.common_default_head_pic);
					} else {
						mStuIcon.setImageResource(R.drawable.common_default_head_pic_woman);
					}
				}
				@Override
				public void onBmpGot(Bitmap bmp) {
					ImageUtil.setScaledImg(mStuIcon, bmp);
				}
			});
			// The bitmap loads on the shared thread pool, and the listener sets the icon when the
			// load succeeds or fails.
			asyncThreadPool.execute(ascBmp);
		}else {
			if (StringUtil.isEquals(getIntent().getStringExtra("gender"),"1")) {
				mStuIcon.setImageResource(R.drawable.common_default_head_pic);
			} else {
				mStuIcon.setImageResource(R.drawable.common_default_head_pic_woman);
			}
		}


		myAppkey = "APP_KEY_PLACEHOLDER_1";

		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SearchFriendActivity.this);

		// Logs in to the JMessage client under the id built from the XQ_SCH_ID and XQ_IN_SCH_ID
		// preferences; the result code is ignored, so the screen goes on whether login succeeds or
		// not.
		JMessageClient.login(StringUtil.getJoinString(sp.getString("XQ_SCH_ID",null),sp.getString("XQ_IN_SCH_ID",null)), "PASSWORD_PLACEHOLDER", new BasicCallback() {
			@Override
			public void gotResult(int i, String s) {
			}
		});

		llSendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				peerUserNm = StringUtil.getJoinString(getIntent().getStringExtra("tvSchId").toString(),getIntent().getStringExtra("tvInSchId").toString());
				// A result code of 0 means the peer account exists. Only then does ChatActivity
				// open, titled with the peer's nickname and marked as a one-to-one chat with
				// fromGroup false; otherwise a "user has not logged in yet" toast appears.
				JMessageClient.getUserInfo(peerUserNm, myAppkey, new GetUserInfoCallback() {
					@Override
					public void gotResult(int i, String s, UserInfo userInfo) {
						if (i == 0) {
							Intent intent = new Intent();
							intent.putExtra("targetId", peerUserNm);
							intent.putExtra("convTitle", userInfo.getNickname());
							intent.putExtra("targetAppKey", myAppkey);
							intent.putExtra("fromGroup", false);
							intent.setClass(SearchFriendActivity.this, ChatActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(SearchFriendActivity.this,"该用户暂时还没有登录使用",Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});

		// The title and the header caption both join the student's name with a fixed suffix, one
		// for the address book and one for the teacher list.
		mTitle.setText(StringUtil.getJoinString(getIntent().getStringExtra("tvName").toString(),"的通讯录"));
		mStuTea.setText(StringUtil.getJoinString(getIntent().getStringExtra("tvName").toString(),"的老师"));


		mIsListInited = true;
		// Must exist before getStuList is called, because onResultReceived appends to it without
		// creating it.
		mListData = new ArrayList<>();

		getStuList();
	}

	/**
	 * 初始化控件
	 *
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setVisibility(View.VISIBLE);

		mivBack = (ImageButton) findViewById(R.id.ibBackOrMenu);

		// The header is inflated without a parent, so its children are looked up on the inflated
		// view; findViewById on the activity would not reach them until the header is in the list.
		View view = LayoutInflater.from(this).inflate(R.layout.include_searchfriends_head, null);
		listHead = (RelativeLayout) view.findViewById(R.id.listHead);
		mStuTea = (TextView) view.findViewById(R.id.tvStuTea);
		mStuName = (TextView) view.findViewById(R.id.tvName);
		mStuClass = (TextView) view.findViewById(R.id.tvClass);
		mStuIcon = (CircleImageView) view.findViewById(R.id.ivImage);
		mtvWeChatNum = (TextView) view.findViewById(R.id.mtvWeChatNum);
		mtvQQNum = (TextView) view.findViewById(R.id.mtvQQNum);
		llCallPhone = (LinearLayout) view.findViewById(R.id.llCallPhone);
		llSendMessage = (LinearLayout) view.findViewById(R.id.llSendMessage);

		mLvInternshipApplication = (ListView) findViewById(R.id.lvInternshipApplication);
		// The header is added here, before any adapter is set. setAdapter is only called later in
		// onResultReceived, which keeps this order valid on older platform versions that reject
		// headers added after the adapter.
		mLvInternshipApplication.addHeaderView(view);
		mTvNoData = (TextView) findViewById(R.id.tvNoData);

	}

	@Override
	public void setOnClickListener() {
		// Only the back button is routed through onClick; every other control gets its own
		// listener in initData or in getView.
		mivBack.setOnClickListener(this);
	}

	/** 获取联系教师列表 **/
	private void getStuList() {

		Intent intent = getIntent();
		// The request's student id comes from the "inSchId" extra, which is a different key from
		// the "tvInSchId" used to build the chat peer.
		String stuId = intent.getStringExtra("inSchId");
		JSONObject obj = new JSONObject();
		super.setJSONObjectItem(obj, "prcPeriodId",intent.getStringExtra("prcPeriodId"));
		super.setJSONObjectItem(obj, "stuId",stuId);
		super.setJSONObjectItem(obj, "majorId",intent.getStringExtra("majorId"));
		super.setJSONObjectItem(obj,"classId",intent.getStringExtra("classId"));
		// Sends a JSON body with prcPeriodId, stuId, majorId and classId to the "wc0040" service.
		// The reply is delivered to onResultReceived under GET_STU_LIST.
		WebServiceTool task = new WebServiceTool(this, obj, "wc0040", GET_STU_LIST);
		task.setOnResultReceivedListener(this);
		asyncThreadPool.execute(task);
	}

	/**
	 * 从服务段获取方法结果
	 * @param result
	 * @param methodName
	 */
	@Override
	public void onResultReceived(String result, String methodName) {
		// Requests are told apart by method name; this screen sends only one kind.
		switch (methodName) {
			case "getStuContactTeaList":
				// A "SYSTEM_ERR" reply is dropped entirely: no rows, no adapter and no message.
				if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
					Ws0050TeaDto wsResultData = WSHelper.getResData(result, Ws0050TeaDto.class);
					if(wsResultData!=null){
						schTeaDtoList = wsResultData.schTeaDtoList;
						cmpTeaDto = wsResultData.cmpTeaDto;
					} else {
						// A reply that cannot be parsed shows the empty-state text and hides the
						// list, header included, because the header lives inside that ListView.
						// Execution still goes on to the adapter step below.
						mTvNoData.setVisibility(View.VISIBLE);
						mTvNoData.setText("暂时没有联系人");
						mLvInternshipApplication.setVisibility(View.GONE);
					}

					// The company teacher, when present with a cmpId, becomes the first row and
					// gets role "0". It is keyed by cmpId, while school teachers are keyed by
					// schId, and the chat button chooses its id by that role. For example, one
					// company teacher and two school teachers give three rows, with the company
					// teacher at position 0.
					if (cmpTeaDto != null && cmpTeaDto.cmpId != null) {
						Map<String,Object> map = new HashMap<>();
						map.put("teaNm", cmpTeaDto.empNm);
						map.put("teaRoleId", "0");
						map.put("mobileNo", cmpTeaDto.mobileNo);
						map.put("qqId", cmpTeaDto.qqId);
						map.put("wechatId", cmpTeaDto.wechatId);
						map.put("gender", cmpTeaDto.gender);
						map.put("photoPathM", cmpTeaDto.photoPathM);
						map.put("cmpId", cmpTeaDto.cmpId);
						map.put("teaId", cmpTeaDto.empId);
						mListData.add(map);
					}
					if (schTeaDtoList != null && schTeaDtoList.size() != 0) {
						// Rows are appended to whatever mListData already holds, in server order
						// after the company row.
						for (Ws0050SchTeaDto ws0050SchTeaDto : schTeaDtoList) {
							Map<String,Object> map = new HashMap<>();
							map.put("teaNm", ws0050SchTeaDto.teaNm);
							map.put("teaRoleId", ws0050SchTeaDto.teaRoleId);
							map.put("mobileNo", ws0050SchTeaDto.mobileNo);
							map.put("qqId", ws0050SchTeaDto.qqId);
							map.put("wechatId", ws0050SchTeaDto.wechatId);
							map.put("gender", ws0050SchTeaDto.gender);
							map.put("photoPathM", ws0050SchTeaDto.photoPathM);
							map.put("schId", ws0050SchTeaDto.schId);
							map.put("teaId", ws0050SchTeaDto.teaId);
							mListData.add(map);
						}

					}

					// The adapter is attached even when no school teacher came back.
					// The list itself is shared, so rows added above are the same objects the
					// adapter reads.
					stuListAdapter = new StuListAdapter(this,mListData);
					mLvInternshipApplication.setAdapter(stuListAdapter);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button's id is handled; any other id falls through to default and is
		// ignored.
		switch (v.getId()) {
			// 返回键
			case R.id.ibBackOrMenu:
				onBackPressed();
				break;
			default:
				break;
		}

	}

	/**
	 * Binds one teacher map per row. Several lookups use the outer mListData rather than listData,
	 * but both are the same list object passed in from onResultReceived, so positions match.
	 */
	private class StuListAdapter extends BaseAdapter {
		private List<Map<String, Object>> listData;
		private Context mContext;
		/**
		 * Shared by all rows: each chat click overwrites appKey and mUserNm, and the lookup
		 * callback reads them back, so they hold the values from the latest click.
		 */
		private String appKey;
		private String mUserNm;

		public StuListAdapter(Context context, List<Map<String, Object>> listData) {
			mContext = context;
			this.listData = listData;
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
			// Rows have no stable ids of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Row views are recycled. A new view is inflated once and tagged with its ViewHolder,
			// and a reused view gets its holder back from the tag. Every binding below therefore
			// has to overwrite what the previous row left behind.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_friends, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.mivIcon = (CircleImageView) convertView.findViewById(R.id.mivIcon);
				viewHolder.mtvQQNum = (TextView) convertView.findViewById(R.id.mtvQQNum);
				viewHolder.mtvWeChatNum = (TextView) convertView.findViewById(R.id.mtvWeChatNum);
				viewHolder.mtvName = (TextView) convertView.findViewById(R.id.mtvName);
				viewHolder.mtvIdentity = (TextView) convertView.findViewById(R.id.mtvIdentity);
				viewHolder.mtvPhoneNum = (ImageButton) convertView.findViewById(R.id.mtvPhoneNum);
				viewHolder.mtvChat = (ImageButton) convertView.findViewById(R.id.mtvChat);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (mListData.get(position).get("teaNm") != null) {
				viewHolder.mtvName.setText(mListData.get(position).get("teaNm").toString());
			}

			// Same WeChat rules as the header: a null or empty id shows "not set"; otherwise a tap
			// shows the hint and a long press copies the id and offers to open WeChat.
			if (mListData.get(position).get("wechatId") != null) {
				if (!mListData.get(position).get("wechatId").toString().equals("")) {
					viewHolder.mtvWeChatNum.setText(mListData.get(position).get("wechatId").toString());
					viewHolder.mtvWeChatNum.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							mToast = Toast.makeText(mContext, "请长按复制", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0/* X轴坐标 */,
									0/* Y轴坐标 */);
							mToast.show();

						}
					});
					viewHolder.mtvWeChatNum.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ClipboardManager cmb = (ClipboardManager) getSystemService(SearchFriendActivity.this.CLIPBOARD_SERVICE);
							// Reads the holder's own text view, so it copies the id of the row
							// this view is currently bound to.
							cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", viewHolder.mtvWeChatNum.getText().toString()));
							mToast = Toast.makeText(mContext, "已经复制到粘贴板", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0/* X轴坐标 */,
									0/* Y轴坐标 */);
							mToast.show();
							if (isWeixinAvilible(mContext)) {

								new AlertDialog.Builder(SearchFriendActivity.this)
										.setMessage("是否前往微信添加好友？")
										.setPositiveButton("前往", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												new AlertDialog.Builder(SearchFriendActivity.this)
														.setMessage("习行想要打开微信？")
														.setPositiveButton("打开", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialogInterface, int i) {
																PackageManager packageManager = getPackageManager();
																Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
																startActivity(intent);
															}
														}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialogInterface, int i) {

													}
												}).create().show();
											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {

									}
								}).create().show();
							} else {
								Toast.makeText(mContext, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
							}
							return true;
						}
					});

				} else {
					viewHolder.mtvWeChatNum.setText("暂未设置");
					viewHolder.mtvWeChatNum.setClickable(false);
				}
			} else {
				viewHolder.mtvWeChatNum.setText("暂未设置");
				viewHolder.mtvWeChatNum.setClickable(false);
			}

			// QQ id for the row, following the same rules as the header's QQ field, including the
			// fallback to the lite package.
			if (mListData.get(position).get("qqId") != null) {
				if (!mListData.get(position).get("qqId").toString().equals("")) {
					viewHolder.mtvQQNum.setText(mListData.get(position).get("qqId").toString());
					viewHolder.mtvQQNum.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mToast = Toast.makeText(mContext, "请长按复制", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0/* X轴坐标 */,
									0/* Y轴坐标 */);
							mToast.show();
						}
					});
					viewHolder.mtvQQNum.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ClipboardManager cmb = (ClipboardManager) getSystemService(SearchFriendActivity.this.CLIPBOARD_SERVICE);
							cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", viewHolder.mtvQQNum.getText().toString()));
							mToast = Toast.makeText(mContext, "已经复制到粘贴板", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0/* X轴坐标 */,
									0/* Y轴坐标 */);
							mToast.show();
							if (isQQClientAvailable(mContext)) {

								new AlertDialog.Builder(SearchFriendActivity.this)
										.setMessage("是否前往QQ添加好友？")
										.setPositiveButton("前往", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												new AlertDialog.Builder(SearchFriendActivity.this)
														.setMessage("习行想要打开QQ？")
														.setPositiveButton("打开", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialogInterface, int i) {
																PackageManager packageManager = getPackageManager();
																Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
																if (intent == null) {
																	intent = packageManager.getLaunchIntentForPackage("com.tencent.qqlite");
																}
																if (intent != null) {
																	startActivity(intent);
																}
															}
														}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialogInterface, int i) {

													}
												}).create().show();
											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {

									}
								}).create().show();
							} else {
								Toast.makeText(mContext, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
							}
							return true;
						}
					});

				} else {
					viewHolder.mtvQQNum.setText("暂未设置");
					viewHolder.mtvQQNum.setClickable(false);
				}
			} else {
				viewHolder.mtvQQNum.setText("暂未设置");
				viewHolder.mtvQQNum.setClickable(false);
			}


			// The number is captured per bind in a final local, so each recycled view dials the
			// teacher it was last bound to.
			if (mListData.get(position).get("mobileNo") != null) {
				final String phone = mListData.get(position).get("mobileNo").toString();

				viewHolder.mtvPhoneNum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Same permission flow as the header: on API 23 and above without
						// CALL_PHONE, the tap only asks for it.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							try{
								//判断是否得到授权
								if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
									//请求授权
									requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
								}else {
									if(!StringUtil.isEmpty(phone)){
										callPhone(phone);
									}
								}
							}catch(Exception e){
								e.printStackTrace();
								Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_SHORT).show();
							}
						}else{
							callPhone(phone);
						}
					}
				});
			} else {
				// Clears any listener left from an earlier row, so a teacher without a number
				// cannot dial someone else's.
				viewHolder.mtvPhoneNum.setOnClickListener(null);
			}

			// 区分学生头像使用
			String imagePath = "/" + listData.get(position).get("photoPathM");
			// photoPathM is cast to String, so the row maps must store it as a String or null.
			if (!StringUtil.isBlank((String) listData.get(position).get("photoPathM"))) {
				ImageUtil.AsyncBitMap ascBmp = new ImageUtil.AsyncBitMap(getActivity(),imagePath ,FileUtil.getTempImagePath("ws0050"),imagePath.substring(imagePath.lastIndexOf("/")+1));
				ascBmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
					@Override
					public void onLoadBmpFailed() {
						if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
							viewHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic);
						} else {
							viewHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
						}
					}
					@Override
					public void onBmpGot(Bitmap bmp) {
						ImageUtil.setScaledImg(viewHolder.mivIcon, bmp);
					}
				});
				// A row with a photo binds its loader to the icon, and a row without one unbinds
				// before setting the default. This pairing keeps the two kinds of rows apart when
				// views are recycled.
				ascBmp.bindTo(viewHolder.mivIcon);
				asyncThreadPool.execute(ascBmp);
			}else {
				ImageUtil.AsyncBitMap.unbind(viewHolder.mivIcon);
				if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
					viewHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic);
				} else {
					viewHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
				}
			}

			// Role "0" is the company teacher added in onResultReceived and gets the off-campus
			// guidance teacher label. Other ids are matched against every ZjyRole, and each match
			// sets the text.
			if (StringUtil.isEquals(mListData.get(position).get("teaRoleId").toString(), "0")) {
				viewHolder.mtvIdentity.setText("校外指导教师");
			} else {
				for (ZjyRole role : ZjyRole.values()) {
					if (StringUtil.isEquals(mListData.get(position).get("teaRoleId").toString(), role.getRoleId())) {
						viewHolder.mtvIdentity.setText(role.getRoleNm());
					}
				}
			}

			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

			// The same JMessage login as in initData, issued each time a row is bound; its result
			// is ignored.
			JMessageClient.login(StringUtil.getJoinString(sp.getString("XQ_SCH_ID",null),sp.getString("XQ_IN_SCH_ID",null)), "PASSWORD_PLACEHOLDER", new BasicCallback() {
				@Override
				public void gotResult(int i, String s) {
				}
			});

			viewHolder.mtvChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Company rows build the peer from cmpId and teaId and pass an explicit app
					// key. When either id is missing, mUserNm keeps the value from an earlier
					// click.
					if (mListData.get(position).get("teaRoleId") != null && StringUtil.isEquals(mListData.get(position).get("teaRoleId").toString(), "0")) {
						if (mListData.get(position).get("cmpId") != null && mListData.get(position).get("teaId") != null) {
							mUserNm = StringUtil.getJoinString(mListData.get(position).get("cmpId").toString(),mListData.get(position).get("teaId").toString());
						}
						appKey = "APP_KEY_PLACEHOLDER_2";
						JMessageClient.getUserInfo(mUserNm, appKey, new GetUserInfoCallback() {
							@Override
							public void gotResult(int i, String s, final UserInfo userInfo) {
								if (i == 0) {
									// An existing one-to-one conversation is reused, and a new one
									// is created only when none exists, before ChatActivity opens.
									Conversation conversation = JMessageClient.getSingleConversation(mUserNm,appKey);
									// 会话不存在时创建
									if (conversation == null) {
										conversation = Conversation.createSingleConversation(mUserNm, appKey);
									}
									Intent intent = new Intent();
									intent.putExtra("targetId", mUserNm);
									intent.putExtra("convTitle", userInfo.getNickname());
									intent.putExtra("targetAppKey", appKey);
									intent.setClass(mContext, ChatActivity.class);
									mContext.startActivity(intent);
								} else {
									Toast.makeText(SearchFriendActivity.this,"添加的用户暂时还没有登录使用",Toast.LENGTH_SHORT).show();
								}
							}
						});
					} else {
						// School rows build the peer from schId and teaId, and the lookup,
						// conversation and chat intent all use the overloads without an app key.
						mUserNm = StringUtil.getJoinString(mListData.get(position).get("schId").toString(),mListData.get(position).get("teaId").toString());
						appKey = "APP_KEY_PLACEHOLDER_3";
						JMessageClient.getUserInfo(mUserNm, new GetUserInfoCallback() {
							@Override
							public void gotResult(int i, String s, UserInfo userInfo) {
								if (i == 0) {
									Conversation conversation = JMessageClient.getSingleConversation(mUserNm);
									// 会话不存在时创建
									if (conversation == null) {
										conversation = Conversation.createSingleConversation(mUserNm);
									}

									Intent intent = new Intent();
									intent.putExtra("targetId", mUserNm);
									intent.putExtra("convTitle", userInfo.getNickname());
									intent.setClass(mContext, ChatActivity.class);
									// mContext is the activity passed in when the adapter was
									// built, so startActivity runs from the activity.
									mContext.startActivity(intent);
								} else {
									Toast.makeText(SearchFriendActivity.this,"添加的用户暂时还没有登录使用",Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's child views so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			CircleImageView mivIcon;
			TextView mtvQQNum;
			TextView mtvWeChatNum;
			TextView mtvName;
			TextView mtvIdentity;
			ImageButton mtvPhoneNum;
			ImageButton mtvChat;

		}



	}



	/**
	 * 微信检查
	 *
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Scans the full installed-package list with no extra flags and looks for an exact match
		// on the WeChat package. A null list counts as not installed.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断手机QQ是否可用
	 */
	public static boolean isQQClientAvailable(Context context) {
		/**
		 * 安 装 和 卸 载 程 序 可 以 通 过 PackageManager 从 操 作 系 统 中 获 取 相 关 的 信 息 ， 例 如 系 统 中 安 装 了 哪 些 程 序 、 系 统 中 安 装 了 哪 些 组 件 等 等 ，
		 * getPackageManager() 方 法 的 返 回 值 就 是 PackageManager 管 理 器
		 */
		final PackageManager packageManager = context.getPackageManager();
		/**
		 * PackageManager 的 getInstalledPackages 方 法 可 以 获 得 系 统 中 安 装 的 程 序 组 件 信 息
		 */
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				// The match ignores case and accepts either the full or the lite QQ package, which
				// mirrors the two launch attempts in the dialogs above.
				if (pn.equalsIgnoreCase("com.tencent.qqlite")
						|| pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

}
