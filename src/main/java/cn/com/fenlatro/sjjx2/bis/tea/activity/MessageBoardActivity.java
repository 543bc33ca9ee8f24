/*
 * Shows a teacher's paged message board: the subjects come from the "wc0110" web service, and the
 * teacher can reply to a subject, toggle whether it is open, and filter by reply status.
 * onIcCreate runs initView, initData and setOnClickListener in that order, and initData requests
 * page 1 through getTeaMsgList. Every web call runs on asyncThreadPool and comes back to
 * onResultReceived, keyed by its service name. A list result is converted into maps that are
 * appended to mListData, and MessageBoardAdapter shares that list by reference. Replies, toggles,
 * filter choices and returning screens all reset mCurrentPageNo, mTotalPages and mIsListInited,
 * clear mListData and fetch again from page 1. mParam is one JSONObject shared by the list, reply
 * and filter requests, so any key set by one of them goes along with the later ones.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.tea.ReplyStatusActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.InputMethodUtils;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.SoftInputMethodUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.view.MyListView;
import cn.com.fenlatro.sjjx2.bis.tea.wc0110.Wc0110BbsAttachFileDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0110.Wc0110BbsReplyDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0110.Wc0110BbsSubjectDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0110.Wc0110BbsSubjectPagingDto;
import cn.com.fenlatro.sjjx2.bis.tea.widget.MyGridView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the result listener for every WebServiceTool
 * it starts, so onClick and onResultReceived both branch on an id or a service name.
 */
public class MessageBoardActivity extends SchBaseActivity implements AT004xConst {
	private ListView mListView;
	private int prePos;
	private MessageBoardAdapter boardAdapter;
	private MessageReplyAdapter replyAdapter;
	/**
	 * Holds only the subjects of the most recent page; onResultReceived replaces it on each list
	 * result, while the accumulated rows live in mListData.
	 */
	private List<Wc0110BbsSubjectDto> wc0110BbsSubjectDto = new ArrayList<Wc0110BbsSubjectDto>();
	private LinearLayout mllInternship;
	private LinearLayout mllDate;
	private RelativeLayout mhead;
	private TextView mtvInternship;
	private TextView mtvSure;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private String mprcPeriodId;
	/**
	 * Keys written into mParam by createBbsReply; SUBJECT_ID is also used as the intent extra name
	 * for ReplyMessageActivity.
	 */
	String SUBJECT_ID = "subjectId";
	String REPLY_CONTENT = "replyContent";
	String IDENTITY_CTG = "identityCtg";
	private ImageView mtvMark;
	private TextView mtvSubmit;
	/**
	 * Reply filter sent as replyFlg: "" for all, "0" for unreplied, "1" for replied, chosen in
	 * onActivityResult.
	 */
	private String replyStatus;
	/**
	 * 实习进度管理获取过滤学期的浮窗
	 */
	private PopupWindow mPopupFilter;
	/**
	 * Shared request body: getTeaMsgList overwrites only the paging, bbsId and acceptRoleId keys,
	 * so replyFlg and the reply keys stay in it once they are set.
	 */
	private JSONObject mParam = new JSONObject();
	private TextView mtvTitle;
	private TextView mtvNoData;
	/**
	 * Last page number reported by the server; the pull-up listener stops requesting once
	 * mCurrentPageNo equals it.
	 */
	private int mTotalPages = 0;
	/** 当前页码数 */
	private int mCurrentPageNo = 1;
	private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener;
	private PullToRefreshListView mlvMyAgreement;
	/**
	 * When true, the next non-empty list result creates a new MessageBoardAdapter and refresh
	 * listener; every full reload sets it back to true.
	 */
	private boolean mIsListInited;
	/**
	 * Accumulated rows, one map per subject with the keys the adapters read; clearing it and
	 * notifying the adapter empties the visible list.
	 */
	private List<Map<String, Object>> mListData;
	/**
	 * Subject chosen by the last tap on a row's reply button; the send button posts the reply to
	 * this subject.
	 */
	private String subjectId;
	private EditText mInputBox;
	private InputMethodManager imm;
	private TextView mSend;
	private LinearLayout mInputLayout;
	private String draftStr;
	private Intent mIntent;
	String BBS_ID = "bbsId";
	String REPLY_FLG = "replyFlg";
	/**
	 * Shared by all rows: each getView overwrites it, so the grid tap listener reads the row's
	 * list again instead of relying on this value.
	 */
	private List<Wc0110BbsAttachFileDto> attachFileDtoList;
	private List<Wc0110BbsAttachFileDto> replyFileDtoList;
	/**
	 * Scratch list rebuilt in each getView and handed to that row's grid adapter, so the adapter
	 * keeps its own reference after the field moves on.
	 */
	List<Map<String, Object>> filelt;
	private ArrayList<String> imgs;
	private ArrayList<String> gridImgs;
	/**
	 * Set when sending a reply fails; initData then empties the input box before hiding it.
	 */
	private boolean isCleared = false;
	/** 最终实践学期ID */
	private String mFinalPrcPeriodId;

	/**
	 * Must run after initView because it writes to views found there; it seeds the period from the
	 * base activity, labels the filter "全部" and starts the first page request.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		mprcPeriodId = super.getPrcPeriodId();
		mFinalPrcPeriodId=super.getPrcPeriodId();
		mtvInternship.setText(super.getPrcPeriodCtg());
		mtvSubmit.setText("全部");
		mIsListInited = true;
		mListData = new ArrayList<Map<String, Object>>();
		getTeaMsgList();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides a leftover reply bar and keyboard, clearing the text only when the previous send
		// had failed.
		if (mInputLayout.getVisibility() == View.VISIBLE) {
			if (this.isCleared) {
				mInputBox.setText(null);
				mInputBox.setHint("回复");
			}
			mInputLayout.setVisibility(View.GONE);
			InputMethodUtils.hideInputMethod(mInputBox);
		}
	}

	/**
	 * The filter views come from a separate popup layout, so the fields for the internship row and
	 * the confirm button belong to mPopupFilter rather than to the activity's content view.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mhead = (RelativeLayout) findViewById(R.id.head);
		mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mtvSubmit.setVisibility(View.VISIBLE);
		View popView = getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);
		mllInternship = (LinearLayout) popView.findViewById(R.id.llInternship);
		mtvInternship = (TextView) popView.findViewById(R.id.tvInternship);
		mllDate = (LinearLayout) popView.findViewById(R.id.llDate);
		mllDate.setVisibility(View.GONE);
		mtvSure = (TextView) popView.findViewById(R.id.tvSure);
		// The last argument makes the popup focusable, and together with the outside-touchable
		// flag a tap outside it dismisses it.
		mPopupFilter = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupFilter.setTouchable(true);
		mPopupFilter.setOutsideTouchable(true);
		// A background drawable is set, fully transparent here, so that outside touches can
		// dismiss the popup on platform versions that require one.
		mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
		// popupwindow关闭监听
		mPopupFilter.setOnDismissListener(new filterDismissListener());
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		// Only the school id "sjzpc" gets the teacher-student board title; every other school sees
		// the generic title.
		if(StringUtil.isEquals(super.getSchId(), "sjzpc")){
			mtvTitle.setText("师生留言板");
		}else{
			mtvTitle.setText("留言板");
		}
		mtvTitle.setTextColor(Color.parseColor("#000000"));
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.VISIBLE);
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		mlvMyAgreement = (PullToRefreshListView) findViewById(R.id.lvMyReport);
		// Only pulling up at the end triggers the refresh listener, which loads the next page;
		// there is no pull-down reload.
		mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mInputLayout = (LinearLayout) findViewById(R.id.editTextBody);
		mInputBox = (EditText) findViewById(R.id.etContent);
		mSend = (TextView) findViewById(R.id.tvSend);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mtvSubmit.setOnClickListener(this);
		mllInternship.setOnClickListener(this);
		mtvSure.setOnClickListener(this);
		mibAddOrEdit.setOnClickListener(this);
		mSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		} else if (v.getId() == R.id.tvSubmit) {
			Intent intent = new Intent(MessageBoardActivity.this, ReplyStatusActivity.class);
			startActivityForResult(intent, 10000);
		} else if (v.getId() == R.id.tvSure) {
			mPopupFilter.dismiss();
			mListData.clear();
			mTotalPages = 0;
			mCurrentPageNo = 1;
			mIsListInited = true;
		} else if (v.getId() == R.id.ibAddOrEdit) {
			Intent addIntent = new Intent(MessageBoardActivity.this, AddMessageActivity.class);
			addIntent.putExtra("from", "01");
			startActivityForResult(addIntent, 19);
		} else if (v.getId() == R.id.tvSend) {
			String content = mInputBox.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(MessageBoardActivity.this, "回复内容不能为空哦...", Toast.LENGTH_SHORT).show();
				return;
			}
			createBbsReply(subjectId, content);
			mInputLayout.setVisibility(View.GONE);
			InputMethodUtils.hideInputMethod(mInputBox);
		}
	}

	/**
	 * The identity category "02" is sent with every reply from this screen; because the values go
	 * into the shared mParam, they are also sent with later list requests.
	 */
	private void createBbsReply(String subjectId, String content) {
		super.setJSONObjectItem(mParam, SUBJECT_ID, subjectId);
		super.setJSONObjectItem(mParam, REPLY_CONTENT, content);
		super.setJSONObjectItem(mParam, IDENTITY_CTG, "02");
		WebServiceTool wst = new WebServiceTool(MessageBoardActivity.this, mParam, "wc0110", "createBbsReply");
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}

	/**
	 * Called when a reply send fails: it reopens the input bar, restores any draft text with the
	 * cursor at its end, and focuses the box with the keyboard shown.
	 */
	public void showInputBox() {
		this.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// 设置草稿文本内容
		if (!TextUtils.isEmpty(draftStr)) {
			mInputBox.setText(draftStr);
			mInputBox.setSelection(draftStr.length());
		}
		mInputLayout.setVisibility(View.VISIBLE);
		mInputBox.requestFocus();
		InputMethodUtils.showInputMethod(mInputBox);
	}

	/**
	 * On every touch down, if SoftInputMethodUtil.isHideInput reports true for the reply bar and
	 * this event, the keyboard and bar are hidden; the event is still passed to super so normal
	 * touch handling continues.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = mInputLayout;
			if (SoftInputMethodUtil.isHideInput(v, ev)) {
				SoftInputMethodUtil.hideSoftInput(this, v.getWindowToken());
				mInputLayout.setVisibility(View.GONE);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Page numbers are sent as strings. bbsId is "1" for the XNZDJS role and "2" for the LWZDJS
	 * role; for any other role the key is left as it was, so it is absent on a first call.
	 */
	private void getTeaMsgList() {
		super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
		super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
		if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
			super.setJSONObjectItem(mParam, BBS_ID, "1");
		} else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
			super.setJSONObjectItem(mParam, BBS_ID, "2");
		}
		super.setJSONObjectItem(mParam, "acceptRoleId", "01");
		WebServiceTool wst = new WebServiceTool(MessageBoardActivity.this, mParam, "wc0110", "getTeaMsgList");
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}

	/**
	 * Uses its own JSONObject, so toggling a subject neither reads nor changes the shared list
	 * parameters.
	 */
	private void toBeOpen(String subjectId) {
		JSONObject oParam = new JSONObject();
		super.setJSONObjectItem(oParam, "subjectId", subjectId);
		WebServiceTool wst = new WebServiceTool(MessageBoardActivity.this, oParam, "wc0110", "toBeOpen");
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}

	/**
	 * The literal "SYSTEM_ERR" marks a failed call for each service; any other string is treated
	 * as a response body.
	 */
	@Override
	public void onResultReceived(String result, String wsName) {
		switch (wsName) {
		case "getTeaMsgList":
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				Wc0110BbsSubjectPagingDto wc0110BbsSubjectPagingDto = WSHelper.getResData(result,
						Wc0110BbsSubjectPagingDto.class);
				wc0110BbsSubjectDto = wc0110BbsSubjectPagingDto.detailDtoList;
				mTotalPages = wc0110BbsSubjectPagingDto.totalPageNo;
				// A non-empty page hides the no-data text and turns each subject DTO into a map
				// with the keys MessageBoardAdapter and MessageInfoActivity read.
				if (wc0110BbsSubjectDto != null && wc0110BbsSubjectDto.size() > 0) {
					mtvNoData.setVisibility(View.GONE);
					mlvMyAgreement.setVisibility(View.VISIBLE);
					for (Wc0110BbsSubjectDto subjectDto : wc0110BbsSubjectDto) {
						Map<String, Object> bean = new HashMap<String, Object>();
						bean.put("name", subjectDto.name);
						bean.put("deptNm", subjectDto.deptNm);
						bean.put("photoPathM", subjectDto.photoPathM);
						bean.put("content", subjectDto.content);
						bean.put("subjectDt", subjectDto.subjectDt);
						bean.put("replyDtoList", subjectDto.replyDtoList);
						bean.put("prcPeriodCtg", subjectDto.prcPeriodCtg);
						bean.put("identityCtg", subjectDto.identityCtg);
						bean.put("subjectId", subjectDto.subjectId);
						bean.put("replyCnt", subjectDto.replyCnt);
						bean.put("openFlg", subjectDto.openFlg);
						bean.put("attachFile", subjectDto.attachFileDtoList);
						// Starts fetching the avatar early into the "wc0110" temp directory under
						// the name after the last slash, for example "u/12/a.jpg" caches as
						// "a.jpg"; here the path has no leading "/" added, unlike in the adapter.
						if (!StringUtil.isBlank(subjectDto.photoPathM)) {
							ImageUtil.AsyncBitMap abmp = new ImageUtil.AsyncBitMap(this.getActivity(), subjectDto.photoPathM,
									FileUtil.getTempImagePath("wc0110"), subjectDto.photoPathM
											.substring(subjectDto.photoPathM.lastIndexOf("/") + 1));
							asyncThreadPool.execute(abmp);
						}

						mListData.add(bean);
					}
					// Only the first result after a reset builds the adapter and listener; later
					// pages just append to mListData and notify the existing adapter.
					if (mIsListInited) {
						mIsListInited = false;
						boardAdapter = new MessageBoardAdapter(MessageBoardActivity.this, mListData);
						mListView = mlvMyAgreement.getRefreshableView();
						mListView.setAdapter(boardAdapter);
						mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

							@Override
							public void onRefresh(PullToRefreshBase<ListView> refreshView) {
								// Example: with mTotalPages 3 and mCurrentPageNo 2, a pull-up asks
								// for page 3; at page 3 no request is made, and after 1000 ms the
								// refresh ends and the no-more-data message appears.
								if (mCurrentPageNo != mTotalPages) {
									mCurrentPageNo += 1;
									getTeaMsgList();
								} else {
									mListView.postDelayed(new Runnable() {
										@Override
										public void run() {
											mlvMyAgreement.onRefreshComplete();
											showErrorMsg(getResources().getString(R.string.comm_no_more_data));
										}
									}, 1000);
								}
							}
						});
					}
					boardAdapter.notifyDataSetChanged();
					mlvMyAgreement.onRefreshComplete();
				} else {
					mtvNoData.setVisibility(View.VISIBLE);
					mtvNoData.setText(wc0110BbsSubjectPagingDto.noData);
					mlvMyAgreement.setVisibility(View.GONE);
					if (mCurrentPageNo > 1) {
						mCurrentPageNo -= 1;
					}
					mlvMyAgreement.onRefreshComplete();
				}
			} else {
				// On a service error the page number is rolled back the same way and the refresh
				// indicator is stopped so the list can be pulled again.
				if (mCurrentPageNo > 1) {
					mCurrentPageNo -= 1;
				}
				mlvMyAgreement.onRefreshComplete();
			}
			break;
		// A failed reply reopens the input bar and marks it to be cleared later; whether the reply
		// succeeded or failed, the list is reset to page 1 and fetched again.
		case "createBbsReply":
			if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
				showInputBox();
				this.isCleared = true;
			}
			if (mListData != null) {
				mListData.clear();
			}
			mTotalPages = 0;
			mCurrentPageNo = 1;
			mIsListInited = true;
			if (boardAdapter != null) {
				boardAdapter.notifyDataSetChanged();
			}
			getTeaMsgList();
			break;
		// On success the server's reply text is shown as a centered toast, and the list reloads to
		// show the new open state; on error nothing changes.
		case "toBeOpen":
			if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
				Toast toast = Toast.makeText(MessageBoardActivity.this, result, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (mListData != null) {
					mListData.clear();
				}
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (boardAdapter != null) {
					boardAdapter.notifyDataSetChanged();
				}
				getTeaMsgList();
			}
			break;
		}
	}

	/**
	 * Nothing happens when data is null. Result code 3 is checked first and only updates the
	 * period id and both labels, with no reload. The remaining branches are matched by request
	 * code 10000 or 19, or by result code 18.
	 */
	@Override
	protected void onActivityResult(int requestCode,// 请求码
			int resultCode,// 结果码
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == 3) {
				mprcPeriodId = data.getExtras().getString("prcPeriodId");
				mtvInternship.setText(data.getExtras().getString("prcPeriodCtg"));
				mtvSubmit.setText(data.getExtras().getString("prcPeriodCtg"));
			} else if (requestCode == 10000) {
				// Each status label maps to a replyFlg value; an unknown label leaves the previous
				// replyStatus and button text but still reloads.
				if (StringUtil.isEquals("全部", data.getExtras().getString("replyStatus"))) {
					replyStatus = "";
					mtvSubmit.setText("全部");
				} else if (StringUtil.isEquals("未回复", data.getExtras().getString("replyStatus"))) {
					replyStatus = "0";
					mtvSubmit.setText("未回复");
				} else if (StringUtil.isEquals("已回复", data.getExtras().getString("replyStatus"))) {
					replyStatus = "1";
					mtvSubmit.setText("已回复");
				}
				super.setJSONObjectItem(mParam, REPLY_FLG, replyStatus);
				if (mListData != null) {
					mListData.clear();
				}
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (boardAdapter != null) {
					boardAdapter.notifyDataSetChanged();
				}
				getTeaMsgList();
			} else if (requestCode == 19) {
				if (mListData != null) {
					mListData.clear();
				}
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (boardAdapter != null) {
					boardAdapter.notifyDataSetChanged();
				}
				getTeaMsgList();
			} else if (resultCode == 18) {
				if (mListData != null) {
					mListData.clear();
				}
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (boardAdapter != null) {
					boardAdapter.notifyDataSetChanged();
				}
				getTeaMsgList();
			}
		}
	}

	/**
	 * initView must come first because initData and setOnClickListener both use the views it
	 * finds.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_board);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	/**
	 * 背景色
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes only the opacity of the llPrc view; the dismiss listener restores it to 1.
		findViewById(R.id.llPrc).setAlpha(bgAlpha);
	}

	/**
	 * 过滤浮窗关闭监听
	 */
	class filterDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Undoes the popup's visual state by restoring full opacity, clearing the background
			// and resetting the filter arrow icon.
			backgroundAlpha(1);
			findViewById(R.id.llPrc).setBackgroundResource(0);
			mtvMark.setImageResource(R.drawable.common_filter_down);
		}

	}

	/**
	 * Measures every row unconstrained and sums the heights, then sets the list height to that sum
	 * plus one divider between each pair of rows. Example: 3 rows of 100 px with a 2 px divider
	 * give a height of 304 while the method returns 300.
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			totalHeight += mView.getMeasuredHeight();

			// 获取每一项的高度,求和

		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		// 重点：调用请求布局的方法
		listView.requestLayout();
		return totalHeight;
	}

	/**
	 * Same height calculation without requestLayout or a return value; measure(0, 0) equals
	 * passing an unspecified spec of size 0 for both dimensions.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Holds the activity's mListData by reference, so appends and clears made in onResultReceived
	 * show up on notifyDataSetChanged.
	 */
	public class MessageBoardAdapter extends BaseAdapter {

		private Context mContext;
		private List<Map<String, Object>> subjectDtos;

		public MessageBoardAdapter(Context context, List<Map<String, Object>> data) {
			this.mContext = context;
			this.subjectDtos = data;
		}

		@Override
		public int getCount() {
			return subjectDtos.size();
		}

		@Override
		public Object getItem(int i) {
			return subjectDtos.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			// Rows are recycled through a ViewHolder stored in the view's tag, so every branch
			// below must set visibility and listeners explicitly to overwrite what the previous
			// row left behind.
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_board, null);
				holder = new ViewHolder();
				holder.civUserImg = (CircleImageView) convertView.findViewById(R.id.IVHeadPortrait);
				holder.tvStuNm = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvIdentity = (TextView) convertView.findViewById(R.id.tvIdentity);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
				holder.mListView = (MyListView) convertView.findViewById(R.id.listView);
				holder.tvNoData = (TextView) convertView.findViewById(R.id.tvNoData);
				holder.tvPrcPeriod = (TextView) convertView.findViewById(R.id.tvPrcPeriod);
				holder.mBtnSubmit = (ImageButton) convertView.findViewById(R.id.btn_subminting);
				holder.tvReplyCnt = (TextView) convertView.findViewById(R.id.tvReplyCnt);
				holder.allReplyLL = (LinearLayout) convertView.findViewById(R.id.allReplyLL);
				holder.replyNum = (TextView) convertView.findViewById(R.id.replyNum);
				holder.toBeOpen = (ImageButton) convertView.findViewById(R.id.toBeOpen);
				holder.llGrid = (LinearLayout) convertView.findViewById(R.id.llGrid);
				holder.gridView = (MyGridView) convertView.findViewById(R.id.gridView1);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String photoPathM = (String) subjectDtos.get(position).get("photoPathM");
			// A non-blank path gets a leading "/", for example "img/p.jpg" becomes "/img/p.jpg"; a
			// blank one is kept and leads to the default head image.
			photoPathM = StringUtil.isBlank(photoPathM) ? photoPathM : "/" + photoPathM;
			if (!StringUtil.isBlank(photoPathM)) {
				ImageUtil.AsyncBitMap abmp = new ImageUtil.AsyncBitMap(MessageBoardActivity.this.getActivity(), photoPathM,
						FileUtil.getTempImagePath("wc0110"),
						photoPathM.substring(photoPathM.lastIndexOf("/") + 1));
				abmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
					@Override
					public void onBmpGot(Bitmap bmp) {
						ImageUtil.setScaledImg(holder.civUserImg, bmp);
					}

					@Override
					public void onLoadBmpFailed() {
						holder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
					}
				});
				abmp.bindTo(holder.civUserImg);
				BaseActivity.asyncThreadPool.execute(abmp);
			} else {
				// Without a path, any pending load is unbound from the recycled view before the
				// default picture is set.
				ImageUtil.AsyncBitMap.unbind(holder.civUserImg);
				holder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
			}
			// "01" shows student, "02" in-school tutor, and any other value out-of-school tutor.
			if (StringUtil.isEquals(subjectDtos.get(position).get("identityCtg").toString(), "01")) {
				holder.tvIdentity.setText("学生");
			} else if (StringUtil.isEquals(subjectDtos.get(position).get("identityCtg").toString(), "02")) {
				holder.tvIdentity.setText("校内指导教师");
			} else {
				holder.tvIdentity.setText("校外指导教师");
			}
			// Records the row's subject in the activity and opens the reply screen with request
			// code 18, whose result triggers a reload.
			holder.mBtnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					subjectId = subjectDtos.get(position).get("subjectId").toString();
					Intent replyIntent = new Intent(MessageBoardActivity.this, ReplyMessageActivity.class);
					replyIntent.putExtra(SUBJECT_ID, subjectId);
					replyIntent.putExtra("name", subjectDtos.get(position).get("name").toString());
					startActivityForResult(replyIntent,18);
				}
			});
			if (StringUtil.isEquals(subjectDtos.get(position).get("openFlg").toString(), "1")) {
				holder.toBeOpen.setBackgroundResource(R.drawable.open);
			} else {
				holder.toBeOpen.setBackgroundResource(R.drawable.close);
			}
			holder.toBeOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toBeOpen(subjectDtos.get(position).get("subjectId").toString());
				}
			});
			// A blank practice period category is labelled as the graduation thesis.
			if (!StringUtil.isBlank(subjectDtos.get(position).get("prcPeriodCtg").toString())) {
				holder.tvPrcPeriod.setText(subjectDtos.get(position).get("prcPeriodCtg").toString());
			} else {
				holder.tvPrcPeriod.setText("毕业论文");
			}
			holder.tvStuNm.setText(subjectDtos.get(position).get("name").toString());
			holder.tvContent.setText(subjectDtos.get(position).get("content").toString());
			holder.tvDate.setText(subjectDtos.get(position).get("subjectDt").toString());
			// Cleared first because a recycled row may still carry the open-details listener from
			// a different subject.
			holder.tvReplyCnt.setOnClickListener(null);
			// Each row gets a new MessageReplyAdapter over its reply list, and the activity's
			// replyAdapter field is overwritten each time.
			if (subjectDtos.get(position).get("replyDtoList") != null) {
				holder.tvNoData.setVisibility(View.GONE);
				replyAdapter = new MessageReplyAdapter(mContext,
						(List<Wc0110BbsReplyDto>) subjectDtos.get(position).get("replyDtoList"));
				holder.mListView
						.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
				holder.mListView.setAdapter(replyAdapter);
				holder.line.setVisibility(View.VISIBLE);
				int replyCnt = (int) subjectDtos.get(position).get("replyCnt");
				// Only 1 to 5 replies are shown inline. With 0 or 6 or more, for example 7, the
				// list is hidden and the "7条回复" text opens MessageInfoActivity carrying the
				// subject's fields and attachment list.
				if (replyCnt > 0 && replyCnt < 6) {
					holder.mListView.setVisibility(View.VISIBLE);
					holder.tvReplyCnt.setVisibility(View.VISIBLE);
					holder.allReplyLL.setVisibility(View.GONE);
					holder.tvReplyCnt.setText(replyCnt + "条回复");
				} else {
					holder.mListView.setVisibility(View.GONE);
					holder.tvReplyCnt.setVisibility(View.VISIBLE);
					holder.allReplyLL.setVisibility(View.GONE);
					holder.tvReplyCnt.setText(replyCnt + "条回复");
					holder.tvReplyCnt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent infoIntent = new Intent(MessageBoardActivity.this, MessageInfoActivity.class);
							if (subjectDtos.get(position).get("photoPathM") != null) {
								infoIntent.putExtra("photoPathM", subjectDtos.get(position).get("photoPathM").toString());
							} else {
								infoIntent.putExtra("photoPathM", "");
							}
							if (subjectDtos.get(position).get("prcPeriodCtg") != null) {
								infoIntent.putExtra("prcPeriodCtg", subjectDtos.get(position).get("prcPeriodCtg").toString());
							} else {
								infoIntent.putExtra("prcPeriodCtg", "");
							}
							infoIntent.putExtra("replyCnt", subjectDtos.get(position).get("replyCnt").toString());
							infoIntent.putExtra("identityCtg", subjectDtos.get(position).get("identityCtg").toString());
							infoIntent.putExtra("content", subjectDtos.get(position).get("content").toString());
							infoIntent.putExtra("subjectDt", subjectDtos.get(position).get("subjectDt").toString());
							infoIntent.putExtra("subjectId", subjectDtos.get(position).get("subjectId").toString());
							infoIntent.putExtra("name", subjectDtos.get(position).get("name").toString());
							infoIntent.putExtra("openFlg", subjectDtos.get(position).get("openFlg").toString());
							infoIntent.putExtra("attachFile", (Serializable) subjectDtos.get(position).get("attachFile"));
							startActivity(infoIntent);
						}
					});
				}
			} else {
				holder.mListView.setVisibility(View.GONE);
				holder.tvNoData.setVisibility(View.GONE);
				holder.allReplyLL.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
				holder.tvReplyCnt.setVisibility(View.VISIBLE);
				holder.tvReplyCnt.setText("暂无回复");
			}
			// The attachment maps keep the thumbnail under "thumbRelativeUrl", the key
			// GridViewAdapter reads; with no attachments the grid still gets an empty adapter but
			// stays hidden.
			filelt = new ArrayList<Map<String, Object>>();
			attachFileDtoList = (List<Wc0110BbsAttachFileDto>) subjectDtos.get(position).get("attachFile");
			if (attachFileDtoList != null && attachFileDtoList.size() > 0) {
				holder.llGrid.setVisibility(View.VISIBLE);
				for (Wc0110BbsAttachFileDto fileDto : attachFileDtoList) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("prcProtocolNm", fileDto.fileNm);
					map.put("prcProtocolPath", fileDto.filePath);
					map.put("thumbRelativeUrl", fileDto.thumbFilePath);
					filelt.add(map);
				}
			} else {
				holder.llGrid.setVisibility(View.GONE);
			}
			List<Map<String, Object>> listItem = filelt;
			SimpleAdapter listGridViewAdapter = new GridViewAdapter(MessageBoardActivity.this, listItem,
					R.layout.item_at0077, new String[] { "itemImage" }, new int[] { R.id.imageView1 });
			holder.gridView.setAdapter(listGridViewAdapter);
			ListViewUtil.setGridViewHeightBasedOnChildren(holder.gridView, 3);
			// Consuming ACTION_MOVE keeps the embedded grid from scrolling on its own.
			holder.gridView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (MotionEvent.ACTION_MOVE == event.getAction()) {
						return true;
					}
					return false;
				}
			});
			// The tap re-reads this row's attachments, collects their full file paths and opens
			// BrowserActivity at the tapped index.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
					attachFileDtoList = (List<Wc0110BbsAttachFileDto>) subjectDtos.get(position).get("attachFile");
					if (attachFileDtoList != null && attachFileDtoList.size() > 0) {
						imgs = new ArrayList<String>();
						for (Wc0110BbsAttachFileDto fileDto : attachFileDtoList) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("prcProtocolNm", fileDto.fileNm);
							map.put("prcProtocolPath", fileDto.filePath);
							map.put("thumbRelativeUrl", fileDto.thumbFilePath);
							imgs.add(fileDto.filePath);
						}
					}
					Intent intent = new Intent(MessageBoardActivity.this, BrowserActivity.class);
					intent.putStringArrayListExtra("images", imgs);
					intent.putExtra("position", position2);
					MessageBoardActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			private TextView tvStuNm;
			private TextView tvIdentity;
			private TextView tvPrcPeriod;
			private TextView tvDate;
			private TextView tvContent;
			private MyListView mListView;
			private MyGridView gridView;
			private TextView tvNoData;
			private CircleImageView civUserImg;
			private ImageButton mBtnSubmit;
			private TextView tvReplyCnt;
			private LinearLayout allReplyLL;
			private TextView replyNum;
			private ImageButton toBeOpen;
			private LinearLayout llGrid;
			private View line;
		}
	}

	/**
	 * Renders one subject's replies inside the nested list, each with an avatar, the author name,
	 * the date and optional attachment thumbnails.
	 */
	public class MessageReplyAdapter extends BaseAdapter {

		private Context mContext;
		private List<Wc0110BbsReplyDto> mDatas;

		public MessageReplyAdapter(Context context, List<Wc0110BbsReplyDto> data) {
			this.mContext = context;
			this.mDatas = data;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int i) {
			return mDatas.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_reply, null);
				holder = new ViewHolder();
				holder.civUserImg = (CircleImageView) convertView.findViewById(R.id.IVHeadPortrait);
				holder.tvStuNm = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
				holder.myGridView = (MyGridView) convertView.findViewById(R.id.gridView1);
				holder.llGrid = (LinearLayout) convertView.findViewById(R.id.llGrid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Same avatar rule as the subject rows: a non-blank path gets a leading "/", and a
			// blank one shows the default head.
			String photoPathM = StringUtil.isBlank(mDatas.get(position).photoPathM) ? mDatas.get(position).photoPathM
					: "/" + mDatas.get(position).photoPathM;
			if (!StringUtil.isBlank(photoPathM)) {
				ImageUtil.AsyncBitMap abmp = new ImageUtil.AsyncBitMap(MessageBoardActivity.this.getActivity(), photoPathM,
						FileUtil.getTempImagePath("wc0110"),
						photoPathM.substring(photoPathM.lastIndexOf("/") + 1));
				abmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
					@Override
					public void onBmpGot(Bitmap bmp) {
						ImageUtil.setScaledImg(holder.civUserImg, bmp);
					}

					@Override
					public void onLoadBmpFailed() {
						holder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
					}
				});
				abmp.bindTo(holder.civUserImg);
				BaseActivity.asyncThreadPool.execute(abmp);
			} else {
				ImageUtil.AsyncBitMap.unbind(holder.civUserImg);
				holder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
			}
			holder.tvContent.setText(mDatas.get(position).replyContent.toString());
			holder.tvStuNm.setText(mDatas.get(position).replyUserNm.toString() + ":");
			holder.tvDate.setText(mDatas.get(position).replyDt.toString());
			// The grid adapter and listeners are only attached when the reply has attachments;
			// otherwise the grid container is hidden.
			replyFileDtoList = mDatas.get(position).attachFileDtoList;
			if (replyFileDtoList != null && replyFileDtoList.size() > 0) {
				filelt = new ArrayList<Map<String, Object>>();
				holder.llGrid.setVisibility(View.VISIBLE);
				for (Wc0110BbsAttachFileDto fileDto : replyFileDtoList) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("prcProtocolNm", fileDto.fileNm);
					map.put("prcProtocolPath", fileDto.filePath);
					map.put("thumbRelativeUrl", fileDto.thumbFilePath);
					filelt.add(map);
				}
				List<Map<String, Object>> listItem = filelt;
				SimpleAdapter listGridViewAdapter = new ListGridViewAdapter(MessageBoardActivity.this, listItem,
						R.layout.item_message_grid, new String[] { "itemImage" }, new int[] { R.id.imageView1 });
				holder.myGridView.setAdapter(listGridViewAdapter);
				ListViewUtil.setGridViewHeightBasedOnChildren(holder.myGridView, 3);
				holder.myGridView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (MotionEvent.ACTION_MOVE == event.getAction()) {
							return true;
						}
						return false;
					}
				});
				holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
						// The path list is rebuilt from this reply's own data at tap time, because
						// replyFileDtoList is shared with every other reply row.
						replyFileDtoList = mDatas.get(position).attachFileDtoList;
						if (replyFileDtoList != null && replyFileDtoList.size() > 0) {
							gridImgs = new ArrayList<String>();
							for (Wc0110BbsAttachFileDto fileDto : replyFileDtoList) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("prcProtocolNm", fileDto.fileNm);
								map.put("prcProtocolPath", fileDto.filePath);
								map.put("thumbRelativeUrl", fileDto.thumbFilePath);
								gridImgs.add(fileDto.filePath);
							}
						}
						Intent intent = new Intent(MessageBoardActivity.this, BrowserActivity.class);
						intent.putStringArrayListExtra("images", gridImgs);
						intent.putExtra("position", position2);
						MessageBoardActivity.this.startActivity(intent);
					}
				});
			} else {
				holder.llGrid.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			private TextView tvStuNm;
			private TextView tvDate;
			private TextView tvContent;
			private MyGridView myGridView;
			private CircleImageView civUserImg;
			private LinearLayout llGrid;
		}
	}

	/**
	 * getView is overridden, so the from/to mapping given to SimpleAdapter is not used; each cell
	 * loads its image from the "thumbRelativeUrl" value instead.
	 */
	private class GridViewAdapter extends SimpleAdapter {

		private LayoutInflater inflater;
		private List<? extends Map<String, ?>> listData = null;
		private Map<String, View> positionMap = new HashMap<String, View>();

		public GridViewAdapter(Context context, List<? extends Map<String, ?>> listData, int resource, String[] from,
				int[] to) {

			super(context, listData, resource, from, to);
			this.listData = listData;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String key = String.valueOf(position);
			ViewCache cache = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_at0077, null);
				cache = new ViewCache();
				cache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}
			// A blank thumbnail path shows the no-picture placeholder instead of starting a load.
			String prcProtocolPath = (String) listData.get(position).get("thumbRelativeUrl");
			if (StringUtil.isBlank(prcProtocolPath)) {
				cache.imageView1.setImageResource(R.drawable.common_no_pic_1);
			} else {
				getImg(prcProtocolPath, cache.imageView1);
			}

			positionMap.put(key, convertView);
			return convertView;
		}

		public final class ViewCache {
			public ImageView imageView1;

		}
	}

	/**
	 * Same behaviour as GridViewAdapter but inflates the reply grid cell layout.
	 */
	private class ListGridViewAdapter extends SimpleAdapter {

		private LayoutInflater inflater;
		private List<? extends Map<String, ?>> listData = null;
		private Map<String, View> positionMap = new HashMap<String, View>();

		public ListGridViewAdapter(Context context, List<? extends Map<String, ?>> listData, int resource,
				String[] from, int[] to) {

			super(context, listData, resource, from, to);
			this.listData = listData;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String key = String.valueOf(position);
			ViewCache cache = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_message_grid, null);
				cache = new ViewCache();
				cache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}
			String prcProtocolPath = (String) listData.get(position).get("thumbRelativeUrl");
			if (StringUtil.isBlank(prcProtocolPath)) {
				cache.imageView1.setImageResource(R.drawable.common_no_pic_1);
			} else {
				getImg(prcProtocolPath, cache.imageView1);
			}

			positionMap.put(key, convertView);
			return convertView;
		}

		public final class ViewCache {
			public ImageView imageView1;

		}
	}

	/**
	 * Caches into the "wc0120" thumbnail directory under the name after the last slash. On success
	 * the bitmap is scaled to the view's current width and height; on failure the placeholder is
	 * shown and an error is logged. With a null view the load still runs, but without a listener.
	 */
	private void getImg(String url, final ImageView imageView) {
		if (!StringUtil.isBlank(url) && !StringUtil.isBlank(url)) {
			final ImageUtil.AsyncBitMap abmp = new ImageUtil.AsyncBitMap(MessageBoardActivity.this,
					url, FileUtil.getTempImageThumb("wc0120"),
					url.substring(url.lastIndexOf("/") + 1));
			if (imageView != null) {
				abmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
					@Override
					public void onBmpGot(Bitmap bmp) {
						ImageUtil.setScaledImg(imageView, bmp, imageView.getWidth(), imageView.getHeight());
					}

					@Override
					public void onLoadBmpFailed() {
						imageView.setImageResource(R.drawable.common_no_pic_1);
						Log.e("as0043", "图片url不正确");
					}
				});
			}
			asyncThreadPool.execute(abmp);
		}
	}

}
