/*
 * Runs a teacher-side message board: it pages subjects in from the "wc0110" web service, shows
 * each one with its avatar, author role, inline replies and attachment thumbnails, and lets the
 * user reply, post, open or close a subject, or filter by reply status. onIcCreate wires the views
 * before initData sends the first "getTeaMsgList" request. WebServiceTool runs each request on
 * asyncThreadPool and hands the result to onResultReceived, keyed by the method name. Paging state
 * (mCurrentPageNo, mTotalPages, mIsListInited) and the row list mListData are shared by every
 * reload path, and every list request and reply request sends the same mParam object. Most actions
 * reload the same way: clear mListData, reset to page 1 with zero total pages, set mIsListInited,
 * notify the adapter, then fetch again.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import cn.com.fenlatro.sjjx2.bis.tea.activity.AddMessageActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.MessageInfoActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.ReplyMessageActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil.AsyncBitMap;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil.AsyncBitMap.OnBmpGotListener;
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
 * 校企留言板
 */

public class AT0260 extends SchBaseActivity implements AT004xConst {
    /**
     * Runs after initView, because it writes to the views found there. Both period ids start from
     * the base class's current period. mIsListInited is set before the first fetch so that the
     * first non-empty page builds the adapter and the pull-to-refresh listener. The reply bar
     * starts hidden; if isCleared was set by a failed reply, its text is emptied and the "回复" hint
     * restored.
     */
    @Override public void initData(Bundle savedInstanceState) {
        mprcPeriodId = super.getPrcPeriodId();
        mFinalPrcPeriodId = super.getPrcPeriodId();
        mtvInternship.setText(super.getPrcPeriodCtg());
        mtvSubmit.setText("全部");
        mIsListInited = true;
        mListData = new ArrayList<>();
        // The fetch is asynchronous, so imm is assigned below before any result can arrive on the
        // UI thread.
        getTeaMsgList();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (mInputLayout.getVisibility() == LinearLayout.VISIBLE) {
            if (isCleared) {
                mInputBox.setText(null);
                mInputBox.setHint("回复");
            }
            mInputLayout.setVisibility(View.GONE);
            InputMethodUtils.hideInputMethod(mInputBox);
        }
    }
    /**
     * Results with no Intent data are ignored. The checks run in a fixed order: result code 3
     * first, then request codes 10000 and 19, then result code 18. A result that matches an
     * earlier check never reaches the later ones.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // A period pick only updates mprcPeriodId and both labels. It triggers no reload, and
            // getTeaMsgList does not send mprcPeriodId.
            if (resultCode == 3) {
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                mtvInternship.setText(data.getExtras().getString("prcPeriodCtg"));
                mtvSubmit.setText(data.getExtras().getString("prcPeriodCtg"));
            } else if (requestCode == 10000) {
                // Maps the chosen label to the replyFlg value sent to the server: "全部" (all)
                // becomes "", "未回复" (unreplied) becomes "0" and "已回复" (replied) becomes "1". Any
                // other label leaves replyStatus and the button text as they were.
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
                // The flag is stored on the shared mParam, so it stays in every later
                // getTeaMsgList request until another filter choice changes it.
                super.setJSONObjectItem(mParam,REPLY_FLG,replyStatus);
                if (null != mListData) {
                    mListData.clear();
                }
                // Standard reset: zero total pages, page 1 and mIsListInited make the next
                // non-empty page build a new adapter. The adapter is notified right away so the
                // cleared list is not drawn with stale rows while the request is in flight.
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                //清空回复列表
                if (null != boardAdapter) {
                    boardAdapter.notifyDataSetChanged();
                }
                getTeaMsgList();
            }else if(requestCode==19){
                if (null != mListData) {
                    mListData.clear();
                }
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                //清空回复列表
                if (null != boardAdapter) {
                    boardAdapter.notifyDataSetChanged();
                }
                getTeaMsgList();
            }else if(resultCode==18){
                if (null != mListData) {
                    mListData.clear();
                }
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                //清空回复列表
                if (null != boardAdapter) {
                    boardAdapter.notifyDataSetChanged();
                }
                getTeaMsgList();
            }
        }
    }
    /**
     * Finds the title-bar and list views and builds the filter popup from a separate inflated
     * layout whose date row is hidden. The popup is created focusable and given a transparent
     * background drawable, which PopupWindow needs before touches outside it can dismiss it. Its
     * dismiss listener restores the dimmed area behind it.
     */
    @Override public void initView(Bundle savedInstanceState) {
        mhead = (RelativeLayout) findViewById(R.id.head);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        View view =
            AT0260.this.getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);
        mllInternship = (LinearLayout) view.findViewById(R.id.llInternship);
        mtvInternship = (TextView) view.findViewById(R.id.tvInternship);
        mllDate = (LinearLayout) view.findViewById(R.id.llDate);
        mllDate.setVisibility(View.GONE);
        mtvSure = (TextView) view.findViewById(R.id.tvSure);
        mPopupFilter = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("校企留言板");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.VISIBLE);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvMyAgreement = (PullToRefreshListView) findViewById(R.id.lvMyReport);
        // Only a pull at the bottom of the list fires a refresh, and the refresh listener set
        // later uses that pull to load the next page.
        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mInputLayout = (LinearLayout) findViewById(R.id.editTextBody);
        mInputBox = (EditText) findViewById(R.id.etContent);
        mSend = (TextView) findViewById(R.id.tvSend);
    }
    /**
     * Must run after initView, because every listener target is a view found there; this activity
     * handles all six clicks in onClick.
     */
    @Override public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mllInternship.setOnClickListener(this);
        mtvSure.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mSend.setOnClickListener(this);
    }
    /**
     * Dispatches by view id. tvSubmit opens ReplyStatusActivity with request 10000. ibAddOrEdit
     * opens AddMessageActivity with request 19 and "from" set to "02". tvSend posts the typed
     * reply to the subject whose reply button was tapped last.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            Intent intent = new Intent(AT0260.this,ReplyStatusActivity.class);
            startActivityForResult(intent,10000);
        } else if (v.getId() == R.id.llInternship) {
        } else if (v.getId() == R.id.tvSure) {
            // Dismissing the popup and resetting paging leaves mListData empty until some later
            // action fetches again.
            mPopupFilter.dismiss();
            mListData.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
        }else if(v.getId() == R.id.ibAddOrEdit){
            Intent intent = new Intent(AT0260.this,AddMessageActivity.class);
            intent.putExtra("from","02");
            startActivityForResult(intent, 19);
        }else if(v.getId() == R.id.tvSend){
            // The text is trimmed, so input made only of spaces counts as empty and gets a toast
            // instead of a request.
            String content = mInputBox.getText().toString().trim();
            if(TextUtils.isEmpty(content)){
                Toast.makeText(AT0260.this,"回复内容不能为空哦...",Toast.LENGTH_SHORT).show();
                return;
            }
            // subjectId is the field set by a row's reply button, not a parameter of this click.
            // The reply bar is hidden right after the request is queued, without waiting for its
            // result.
            createBbsReply(subjectId,content);
            mInputLayout.setVisibility(View.GONE);
            InputMethodUtils.hideInputMethod(mInputBox);
        }
    }

    /**
     * Puts the subject id, reply text and identity category "02" on the shared mParam and sends it
     * as "createBbsReply". The list request reuses this same object, so these keys go along with
     * later getTeaMsgList calls too. In getView the category "02" is the one shown as "校内指导教师".
     */
    private void createBbsReply(String subjectId, String content) {
        super.setJSONObjectItem(mParam,SUBJECT_ID,subjectId);
        super.setJSONObjectItem(mParam,REPLY_CONTENT,content);
        super.setJSONObjectItem(mParam,IDENTITY_CTG,"02");
        WebServiceTool webServiceTool = new WebServiceTool(AT0260.this,mParam,"wc0110","createBbsReply");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Brings the reply bar back, for example after a reply fails. A non-empty draftStr is restored
     * into the box with the cursor placed after its last character. Focus is requested before the
     * keyboard is shown, so the keyboard attaches to mInputBox.
     */
    public void showInputBox() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // 把草稿显示在回复框
        if (!TextUtils.isEmpty(draftStr)) {
            mInputBox.setText(draftStr);
            mInputBox.setSelection(draftStr.length());
        }
        mInputLayout.setVisibility(View.VISIBLE);
        mInputBox.requestFocus();
        InputMethodUtils.showInputMethod(mInputBox);
    }


    /**
     * 重写触摸事件
     *
     * @param event
     * @return
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so each tap is tested once. When
        // SoftInputMethodUtil.isHideInput returns true for the reply bar and this touch, the
        // keyboard is hidden and the bar is collapsed. The event is still passed to super, so the
        // tapped view handles the tap as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = mInputLayout;
            if (SoftInputMethodUtil.isHideInput(v, event)) {
                SoftInputMethodUtil.hideSoftInput(AT0260.this, v.getWindowToken());
                mInputLayout.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Sends the paging pair as strings; for example, on the third page of five the request carries
     * total_pages "5" and current_page_no "3". bbsId is "1" for the XNZDJS role and "2" for the
     * LWZDJS role. Any other role leaves bbsId as it already is on mParam. acceptRoleId is fixed
     * at "03".
     */
    private void getTeaMsgList() {
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        if(StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())){
            super.setJSONObjectItem(mParam,BBS_ID,"1");
        }else if(StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())){
            super.setJSONObjectItem(mParam,BBS_ID,"2");
        }
        super.setJSONObjectItem(mParam,"acceptRoleId","03");
        WebServiceTool webServiceTool = new WebServiceTool(AT0260.this, mParam, "wc0110", "getTeaMsgList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Toggles a subject's open state. It builds a fresh JSONObject that carries only the subject
     * id, so none of the filter or reply values held in mParam are sent with it.
     */
    private void toBeOpen(String subjectId) {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject,SUBJECT_ID,subjectId);
        WebServiceTool webServiceTool = new WebServiceTool(AT0260.this, jsonObject, "wc0110", "toBeOpen");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Receives results for all three request kinds, matched by the method name each WebServiceTool
     * was created with. A plain "SYSTEM_ERR" string marks a failed call.
     */
    @Override public void onResultReceived(String result, String method) {
        switch (method) {
            case "getTeaMsgList":
                // On SYSTEM_ERR the list is left as it is.
                if(StringUtil.isEquals(result,"SYSTEM_ERR")) {
                    // The page that was just advanced is rolled back so the next pull asks for it
                    // again. For example, if mCurrentPageNo moved from 2 to 3 and page 3 failed,
                    // it returns to 2. Page 1 is never reduced below 1.
                    if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                    mlvMyAgreement.onRefreshComplete();
                    return;
                }
                // wc0110BbsSubjectDto holds only the rows of this page. Rows are appended to
                // mListData, so the adapter shows every page loaded since the last reset.
                Wc0110BbsSubjectPagingDto wc0110BbsPageDto = WSHelper.getResData(result, Wc0110BbsSubjectPagingDto.class);
                wc0110BbsSubjectDto = wc0110BbsPageDto.detailDtoList;
                mTotalPages = wc0110BbsPageDto.totalPageNo;
                if (wc0110BbsSubjectDto != null && wc0110BbsSubjectDto.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlvMyAgreement.setVisibility(View.VISIBLE);
                    for (Wc0110BbsSubjectDto teamsgDto : wc0110BbsSubjectDto) {
                        // Each subject is flattened into a map under the keys read back in
                        // MessageBoardAdapter.getView and in the MessageInfoActivity extras. The
                        // reply and attachment lists are stored as objects, not copied into maps.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("name", teamsgDto.name);
                        map.put("deptNm",teamsgDto.deptNm);
                        map.put("photoPathM", teamsgDto.photoPathM);
                        map.put("content",teamsgDto.content);
                        map.put("subjectDt",teamsgDto.subjectDt);
                        map.put("replyDtoList",teamsgDto.replyDtoList);
                        map.put("prcPeriodCtg",teamsgDto.prcPeriodCtg);
                        map.put(IDENTITY_CTG,teamsgDto.identityCtg);
                        map.put(SUBJECT_ID,teamsgDto.subjectId);
                        map.put("replyCnt",teamsgDto.replyCnt);
                        map.put("openFlg",teamsgDto.openFlg);
                        map.put("attachFile",teamsgDto.attachFileDtoList);
                        if (!StringUtil.isBlank(teamsgDto.photoPathM)) {
                            // Starts a download of the avatar while the page is built. The file
                            // name is the text after the last '/'; for example, "head/u12/p.jpg"
                            // is stored as "p.jpg" under the "wc0110" temp image folder.
                            AsyncBitMap bitMap = new AsyncBitMap(AT0260.this.getActivity(), teamsgDto.photoPathM, FileUtil
                                .getTempImagePath("wc0110"), teamsgDto.photoPathM.substring(teamsgDto.photoPathM
                                .lastIndexOf("/") + 1));
                            asyncThreadPool.execute(bitMap);
                        }
                        mListData.add(map);
                    }
                    // Only the first non-empty page after a reset creates the adapter and the
                    // refresh listener; later pages just notify the existing adapter. Because the
                    // reset paths set mIsListInited, each reload replaces the adapter with one
                    // bound to the same mListData.
                    if (mIsListInited) {
                        mIsListInited = false;
                        boardAdapter = new MessageBoardAdapter(AT0260.this, mListData);
                        mListView = mlvMyAgreement.getRefreshableView();
                        mListView.setAdapter(boardAdapter);
                        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Loads the next page until mCurrentPageNo reaches the totalPageNo
                                // last reported. For example, with three pages, two pulls fetch
                                // pages 2 and 3, and a third pull only shows the no-more-data
                                // message.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getTeaMsgList();
                                } else {
                                    // 当下拉显示"已加载全部"时，延迟1秒
                                    mListView.postDelayed(new Runnable() {
                                        @Override public void run() {
                                            mlvMyAgreement.onRefreshComplete();
                                            // 显示错误信息
                                            showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        };
                        mlvMyAgreement.setOnRefreshListener(mOnRefreshListener);
                    }
                    boardAdapter.notifyDataSetChanged();
                    // 暂停更新
                    mlvMyAgreement.onRefreshComplete();
                } else {
                    // Any page that returns no rows takes this branch, including a later page. The
                    // list view is hidden, the server's noData text is shown, and the page number
                    // steps back so a later pull asks again.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(wc0110BbsPageDto.noData);
                    mlvMyAgreement.setVisibility(View.GONE);
                    if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                    mlvMyAgreement.onRefreshComplete();
                }
                return;
            case "createBbsReply":
                // On failure the reply bar is reopened and isCleared is set so that a later
                // initData clears the box. The list is reloaded whether the reply succeeded or
                // not.
                if(StringUtil.isEquals(result,"SYSTEM_ERR")) {
                    showInputBox();
                    isCleared = true;
                }
                if (null != mListData) {
                    mListData.clear();
                }
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (null != boardAdapter) {
                    boardAdapter.notifyDataSetChanged();
                }
                getTeaMsgList();
                break;
            case "toBeOpen":
                // On success the server's result text is shown as a centred toast, then the list
                // reloads from page 1 so the row's open or closed icon reflects the new state.
                if(StringUtil.isEquals(result,"SYSTEM_ERR")) return;
                Toast toast = Toast.makeText(AT0260.this, result, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                if (null != mListData) {
                    mListData.clear();
                }
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (null != boardAdapter) {
                    boardAdapter.notifyDataSetChanged();
                }
                getTeaMsgList();
                break;


            default:
                break;
        }
    }

    /**
     * The order of these four calls matters: the layout must be set before initView looks up
     * views, and initData and setOnClickListener both use fields that initView assigns.
     */
    @Override public void onIcCreate(Bundle savedInstanceState) {
        AT0260.this.setContentView(R.layout.activity_message_board);
        AT0260.this.initView(savedInstanceState);
        AT0260.this.initData(savedInstanceState);
        AT0260.this.setOnClickListener();
    }
    /**
     * 设置popup的alpha
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims the filter area behind the popup by setting the alpha of the view with id llPrc; 1f
        // restores full opacity.
        AT0260.this.findViewById(R.id.llPrc).setAlpha(bgAlpha);
    }
    /**
     * popup的dismiss监听
     *
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Undoes the popup's effect on the llPrc area: full alpha and no background resource. It
         * also resets mtvMark to the down-arrow drawable.
         */
        @Override public void onDismiss() {
            backgroundAlpha(1f);
            AT0260.this.findViewById(R.id.llPrc).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_filter_down);
        }
    }

    /**
     * Measures every item the adapter supplies with UNSPECIFIED specs, so each item reports its
     * natural height, then fixes the list height to show them all. For example, three items of 100
     * px with a 2 px divider give a height of 300 + 2 * 2 = 304, while the method returns 300, the
     * sum without dividers. With zero items the divider term becomes negative, giving a height of
     * minus one divider height.
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();   //得到listview的适配器
        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {  //listAdapter.getCount()返回数据项的数目
            // Passing null as the convert view makes the adapter inflate a new view for each item,
            // so measuring does not reuse views on screen.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            //******View.MeasureSpec.makeMeasureSpec（0,View.MeasureSpec.UNSPECIFIED）*******
            // 作用就是提供为宽高提供值，虽然宽度和高度都没有值，但是会把-1,-2等转换成具体的像素数*******
            
            totalHeight += mView.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        
        listView.requestLayout();
        return totalHeight;
    }


    /**
     * Does the same sizing as getTotalHeightofListView but returns nothing and does not call
     * requestLayout. measure(0, 0) uses the spec value 0, which is UNSPECIFIED with size 0, so
     * each item reports its natural height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Binds one subject per row from the maps built in onResultReceived. It holds a reference to
     * the activity's mListData, not a copy, so clearing or appending to that list and then
     * notifying is how rows change. It also writes activity fields such as subjectId,
     * replyAdapter, filelt and attachFileDtoList as rows are bound.
     */
    public class MessageBoardAdapter extends BaseAdapter {
        
        private Context mContext;
        private List<Map<String, Object>> subjectDtos;
        
        public MessageBoardAdapter(Context mContext, List<Map<String, Object>> subjectDtos) {
            this.mContext = mContext;
            this.subjectDtos = subjectDtos;
        }
        
        @Override public int getCount() {
            return subjectDtos.size();
        }
        
        @Override public Object getItem(int i) {
            return subjectDtos.get(i);
        }
        
        
        @Override public long getItemId(int i) {
            return i;
        }
        
        /**
         * Uses the view-holder pattern: a new row view is inflated and its children found once,
         * then recycled rows take their holder from the tag. Every branch below sets both states
         * of each view it touches, so a recycled row never keeps state from the row it showed
         * before.
         */
        @Override public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_message_board, null);
                holder = new ViewHolder();
                holder.civUserImg = (CircleImageView) view.findViewById(R.id.IVHeadPortrait);
                holder.tvStuNm = (TextView) view.findViewById(R.id.tvName);
                holder.tvIdentity=(TextView) view.findViewById(R.id.tvIdentity);
                holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
                holder.mListView = (MyListView) view.findViewById(R.id.listView);
                holder.tvNoData = (TextView) view.findViewById(R.id.tvNoData);
                holder.tvPrcPeriod = (TextView) view.findViewById(R.id.tvPrcPeriod);
                holder.mBtnSubmit = (ImageButton) view.findViewById(R.id.btn_subminting);
                holder.tvReplyCnt = (TextView) view.findViewById(R.id.tvReplyCnt);
                holder.allReplyLL = (LinearLayout) view.findViewById(R.id.allReplyLL);
                holder.replyNum = (TextView) view.findViewById(R.id.replyNum);
                holder.toBeOpen = (ImageButton )view.findViewById(R.id.toBeOpen);
                holder.llGrid = (LinearLayout) view.findViewById(R.id.llGrid);
                holder.gridView = (MyGridView) view.findViewById(R.id.gridView1);
                holder.line = view.findViewById(R.id.line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String photoPathM = (String) subjectDtos.get(position).get("photoPathM");
            // A non-blank path gets a leading "/", so "a/b.jpg" becomes "/a/b.jpg" and is cached
            // as "b.jpg". A blank path stays as it is and leads to the default picture.
            String url = StringUtil.isBlank(photoPathM) ? photoPathM : "/" + photoPathM;
            if (!StringUtil.isBlank(url)) {
                AsyncBitMap bitMap =
                    new AsyncBitMap(AT0260.this.getActivity(), url, FileUtil.getTempImagePath("wc0110"), url
                        .substring(url.lastIndexOf("/") + 1));
                final ViewHolder finalHolder = holder;
                bitMap.setOnBmpGotListener(new OnBmpGotListener() {
                    @Override public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(finalHolder.civUserImg, bmp);
                    }
                    @Override public void onLoadBmpFailed() {
                        finalHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
                    }
                });
                // The bitmap task is bound to the image view, and the blank branch unbinds it, so
                // a recycled row does not later receive a picture loaded for the row it used to
                // show.
                bitMap.bindTo(finalHolder.civUserImg);
                asyncThreadPool.execute(bitMap);
            } else {
                AsyncBitMap.unbind(holder.civUserImg);
                holder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
            }
            // Identity categories: "01" shows "学生" (student), "02" shows "校内指导教师", and any other
            // value shows "校外指导教师". A null category would throw here, because toString is called
            // before the comparison.
            if(StringUtil.isEquals(subjectDtos.get(position).get(IDENTITY_CTG).toString(),"01")){
                holder.tvIdentity.setText("学生");
            }else if(StringUtil.isEquals(subjectDtos.get(position).get(IDENTITY_CTG).toString(), "02")){
                holder.tvIdentity.setText("校内指导教师");
            }else {
                holder.tvIdentity.setText("校外指导教师");
            }
            holder.mBtnSubmit.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    // Reads the subject id when the button is clicked, not when the row is bound.
                    // It is also stored in the activity field that tvSend uses, and
                    // ReplyMessageActivity is started with request 18 so the list reloads on
                    // return.
                    subjectId = subjectDtos.get(position).get(SUBJECT_ID).toString();
                    Intent intent = new Intent(AT0260.this,ReplyMessageActivity.class);
                    intent.putExtra(SUBJECT_ID,subjectId);
                    intent.putExtra("name",subjectDtos.get(position).get("name").toString());
                    startActivityForResult(intent,18);
                }
            });
            String s =subjectDtos.get(position).get("openFlg").toString();
            // The icon follows openFlg: "1" shows the open drawable, and any other value shows the
            // close drawable. A tap sends toBeOpen for this row's subject, and the reload after
            // the response redraws the icon.
            if(StringUtil.isEquals(s,"1")){
                holder.toBeOpen.setBackgroundResource(R.drawable.open);
            }else{
                holder.toBeOpen.setBackgroundResource(R.drawable.close);
            }
            holder.toBeOpen.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    toBeOpen(subjectDtos.get(position).get(SUBJECT_ID).toString());

                }
            });
            // A blank practice period is shown as "毕业论文" (graduation thesis).
            if(!StringUtil.isBlank(subjectDtos.get(position).get("prcPeriodCtg").toString())){
                holder.tvPrcPeriod.setText(subjectDtos.get(position).get("prcPeriodCtg").toString());
            }else{
                holder.tvPrcPeriod.setText("毕业论文");
            }
            holder.tvStuNm.setText(subjectDtos.get(position).get("name").toString());
            holder.tvContent.setText(subjectDtos.get(position).get("content").toString());
            holder.tvDate.setText(subjectDtos.get(position).get("subjectDt").toString());
            
            
                // Clears any listener left from a recycled row first; only the branch for counts
                // outside 1 to 5 installs a new one.
                holder.tvReplyCnt.setOnClickListener(null);
                if (subjectDtos.get(position).get("replyDtoList")!= null  ) {
                    holder.tvNoData.setVisibility(View.GONE);
                    // A new reply adapter is built for each bind and also kept in the activity's
                    // replyAdapter field, which therefore refers to the last row bound.
                    replyAdapter =
                        new MessageReplyAdapter(mContext, (List<Wc0110BbsReplyDto>) subjectDtos.get(position).get(
                            "replyDtoList"));
                    holder.mListView.setOnScrollListener(
                        new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
                    holder.mListView.setAdapter(replyAdapter);
                    holder.line.setVisibility(View.VISIBLE);
                    // Counts from 1 to 5 show the replies inline. Zero, or six and more, hide the
                    // inline list and make the "N条回复" text open MessageInfoActivity. For example,
                    // 3 shows three replies under the subject, while 7 shows "7条回复" as a link.
                    int replyCnt = (Integer )subjectDtos.get(position).get("replyCnt");
                    if(replyCnt>0 && replyCnt<6){
                        holder.mListView.setVisibility(View.VISIBLE);
                        holder.tvReplyCnt.setVisibility(View.VISIBLE);
                        holder.allReplyLL.setVisibility(View.GONE);
                        holder.tvReplyCnt.setText(replyCnt+"条回复");
                    }else{
                        holder.mListView.setVisibility(View.GONE);
                        holder.tvReplyCnt.setVisibility(View.VISIBLE);
                        holder.allReplyLL.setVisibility(View.GONE);
                        holder.tvReplyCnt.setText(replyCnt+"条回复");
                        holder.tvReplyCnt.setOnClickListener(new OnClickListener() {
                            @Override public void onClick(View view) {
                                Intent intent = new Intent(AT0260.this,MessageInfoActivity.class);
                                // A missing avatar path or period is sent as "" rather than left
                                // out, so MessageInfoActivity always receives both extras. The
                                // attachment list is passed as a Serializable extra.
                                if(subjectDtos.get(position).get("photoPathM") != null){
                                    intent.putExtra("photoPathM",subjectDtos.get(position).get("photoPathM").toString());
                                }else {
                                    intent.putExtra("photoPathM","");
                                }
                                if(subjectDtos.get(position).get("prcPeriodCtg") != null){
                                    intent.putExtra("prcPeriodCtg",subjectDtos.get(position).get("prcPeriodCtg").toString());
                                }else {
                                    intent.putExtra("prcPeriodCtg","");
                                }

                                intent.putExtra("replyCnt",subjectDtos.get(position).get("replyCnt").toString());
                                intent.putExtra(IDENTITY_CTG,subjectDtos.get(position).get(IDENTITY_CTG).toString());
                                intent.putExtra("content",subjectDtos.get(position).get("content").toString());
                                intent.putExtra("subjectDt",subjectDtos.get(position).get("subjectDt").toString());
                                intent.putExtra(SUBJECT_ID,subjectDtos.get(position).get(SUBJECT_ID).toString());
                                intent.putExtra("name",subjectDtos.get(position).get("name").toString());
                                intent.putExtra("openFlg",subjectDtos.get(position).get("openFlg").toString());
                                intent.putExtra("attachFile",(Serializable)subjectDtos.get(position).get("attachFile"));
                                startActivity(intent);
                            }
                        });

                    }
                }else {
                    // Without a reply list the row hides the inline list, the divider and
                    // allReplyLL, and shows "暂无回复" (no replies yet) with no click action.
                    holder.mListView.setVisibility(View.GONE);
                    holder.tvNoData.setVisibility(View.GONE);
                    holder.allReplyLL.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                    holder.tvReplyCnt.setVisibility(View.VISIBLE);
                    holder.tvReplyCnt.setText("暂无回复");
                }

            // filelt is an activity field replaced on each bind. A row without attachments still
            // gets an empty list, so its grid adapter shows nothing while llGrid stays hidden.
            filelt = new ArrayList<Map<String, Object>>();
            
            attachFileDtoList = (List<Wc0110BbsAttachFileDto>) subjectDtos.get(position).get("attachFile");
            if (attachFileDtoList != null && attachFileDtoList.size() >0) {
                holder.llGrid.setVisibility(View.VISIBLE);
                // Each attachment becomes a map holding its name, full path and thumbnail path.
                // Only "thumbRelativeUrl" is read back by GridViewAdapter.
                for (Wc0110BbsAttachFileDto attachFile : attachFileDtoList) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("prcProtocolNm", attachFile.fileNm);
                    item.put("prcProtocolPath", attachFile.filePath);
                    item.put("thumbRelativeUrl", attachFile.thumbFilePath);
                    filelt.add(item);
                }
            } else {
                holder.llGrid.setVisibility(View.GONE);
            }
            // The "itemImage" to imageView1 mapping passed to SimpleAdapter goes unused, because
            // GridViewAdapter overrides getView and loads thumbnails itself.
            GridViewAdapter filesAdapter = new GridViewAdapter(AT0260.this, filelt, R.layout.item_at0077, new String[] { "itemImage" },
                new int[] { R.id.imageView1 });
            holder.gridView.setAdapter(filesAdapter);
            // Sizes the grid to its content through ListViewUtil with 3 as the argument, because a
            // grid nested inside a list row cannot scroll on its own.
            ListViewUtil.setGridViewHeightBasedOnChildren(holder.gridView, 3);
            holder.gridView.setOnTouchListener(new OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    // Consuming ACTION_MOVE stops the nested grid from reacting to drags, so
                    // vertical swipes scroll the outer list instead.
                    if (MotionEvent.ACTION_MOVE == event.getAction()) {
                        return true;
                    }
                    return false;
                }
            });
            holder.gridView.setOnItemClickListener(new OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Re-reads this row's attachments at click time, because attachFileDtoList
                    // holds whichever row was bound last. The full file paths, not the thumbnails,
                    // are collected for BrowserActivity. The grid index i is passed as the start
                    // position because it matches the order of the attachment list.
                    attachFileDtoList = (List<Wc0110BbsAttachFileDto>) subjectDtos.get(position).get("attachFile");
                    if (attachFileDtoList != null && attachFileDtoList.size() > 0) {
                        imgs = new ArrayList<String>();
                        for (Wc0110BbsAttachFileDto attachFile : attachFileDtoList) {
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("prcProtocolNm", attachFile.fileNm);
                            item.put("prcProtocolPath", attachFile.filePath);
                            item.put("thumbRelativeUrl", attachFile.thumbFilePath);
                            imgs.add(attachFile.filePath);
                        }
                    }
                    
                    Intent intent = new Intent(AT0260.this, BrowserActivity.class);
                    intent.putStringArrayListExtra("images", imgs);//传递一个imgs集合参数(img的url)
                    intent.putExtra("position", i);//点击当前的图片的position
                    startActivity(intent);
                }
            });
            return view;
        }
        
        public class ViewHolder {
            private CircleImageView civUserImg;
            private TextView tvStuNm, tvIdentity,tvDate, tvContent, tvNoData, tvPrcPeriod, replyNum,tvReplyCnt;
            private MyListView mListView;
            private ImageButton mBtnSubmit,toBeOpen;
            private LinearLayout llGrid,allReplyLL;
            private MyGridView gridView;
            private View line;
        }
    }
    
    /**
     * Lists the replies of one subject inside a row's nested list. Each reply shows an avatar, a
     * "name:" label, a date and content, plus an attachment grid when files are present.
     */
    public class MessageReplyAdapter extends BaseAdapter {
        
        private Context mContext;
        private List<Wc0110BbsReplyDto> mDatas;
        
        
        public MessageReplyAdapter(Context mContext, List<Wc0110BbsReplyDto> mDatas) {
            this.mContext = mContext;
            this.mDatas = mDatas;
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
        public View getView(final int index, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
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
            //设置头像
            String url = StringUtil.isBlank(mDatas.get(index).photoPathM) ? mDatas.get(index).photoPathM
                : "/" + mDatas.get(index).photoPathM;
            if (!StringUtil.isBlank(url)) {
                AsyncBitMap bitMap =
                    new AsyncBitMap(AT0260.this.getActivity(), url, FileUtil.getTempImagePath("wc0110"), url.substring(url
                        .lastIndexOf("/") + 1));
                final ViewHolder finalVHolder = holder;
                bitMap.setOnBmpGotListener(new OnBmpGotListener() {
                    @Override public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(finalVHolder.civUserImg, bmp);
                    }
                    @Override public void onLoadBmpFailed() {
                        finalVHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
                    }
                });
                asyncThreadPool.execute(bitMap);
            } else {
                holder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
            }
            // replyContent, replyUserNm and replyDt are dereferenced directly, so a reply with any
            // of them null would throw here.
            holder.tvContent.setText(mDatas.get(index).replyContent.toString());
            holder.tvStuNm.setText(mDatas.get(index).replyUserNm.toString() + ":");
            holder.tvDate.setText(mDatas.get(index).replyDt.toString());
            //设置gridview图片
            replyFileDtoList = mDatas.get(index).attachFileDtoList;
            if (replyFileDtoList != null && replyFileDtoList.size() > 0) {
                filelt = new ArrayList<Map<String, Object>>();
                holder.llGrid.setVisibility(View.VISIBLE);
                for (Wc0110BbsAttachFileDto attachFile : replyFileDtoList) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("prcProtocolNm", attachFile.fileNm);
                    item.put("prcProtocolPath", attachFile.filePath);
                    item.put("thumbRelativeUrl", attachFile.thumbFilePath);
                    filelt.add(item);
                }
                
                ListGridViewAdapter filesAdapter = new ListGridViewAdapter(AT0260.this, filelt, R.layout.item_message_grid,
                    new String[] { "itemImage" }, new int[] { R.id.imageView1 });
                holder.myGridView.setAdapter(filesAdapter);
                ListViewUtil.setGridViewHeightBasedOnChildren(holder.myGridView, 3);
                // As in the subject grid, consuming ACTION_MOVE lets drags scroll the outer list,
                // and the grid height is fixed through ListViewUtil with 3.
                holder.myGridView.setOnTouchListener(new OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEvent.ACTION_MOVE == event.getAction()) {
                            return true;
                        }
                        return false;
                    }
                });
                
                holder.myGridView.setOnItemClickListener(new OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Reads the attachments of the reply at this index when the click happens,
                        // because replyFileDtoList and filelt are shared fields that later binds
                        // overwrite.
                        replyFileDtoList = mDatas.get(index).attachFileDtoList;
                        if (replyFileDtoList != null && replyFileDtoList.size() > 0) {
                            gridImgs = new ArrayList<String>();
                            for (Wc0110BbsAttachFileDto attachFile : replyFileDtoList) {
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("prcProtocolNm", attachFile.fileNm);
                                item.put("prcProtocolPath", attachFile.filePath);
                                item.put("thumbRelativeUrl", attachFile.thumbFilePath);
                                gridImgs.add(attachFile.filePath);
                            }
                        }
                        
                        Intent intent = new Intent(AT0260.this, BrowserActivity.class);
                        intent.putStringArrayListExtra("images", gridImgs);//传递一个imgs集合参数(img的url)
                        intent.putExtra("position", i);//点击当前的图片的position
                        startActivity(intent);
                    }
                });
                
                
            } else {
                holder.llGrid.setVisibility(View.GONE);
            }
            
            
            return convertView;
        }

        public class ViewHolder {
            private CircleImageView civUserImg;
            private TextView tvStuNm, tvDate, tvContent;
            private MyGridView myGridView;
            private LinearLayout llGrid;
        }
    }

    /**
     * Loads a thumbnail from imgUrl into the "wc0120" thumbnail cache, naming the file by the text
     * after the last '/'. The image is scaled to the view's current width and height, so a view
     * not yet laid out reports 0 for both. A failed load shows the no-picture drawable and logs
     * the URL error. With a null imageView the download still runs, but nothing is displayed.
     */
    private void getImg(String imgUrl, ImageView imageView) {
        if(!StringUtil.isBlank(imgUrl) && !StringUtil.isBlank(imgUrl)){
            AsyncBitMap bitMap = new AsyncBitMap(AT0260.this, imgUrl,
                FileUtil.getTempImageThumb("wc0120"), imgUrl.substring(imgUrl.lastIndexOf("/") + 1));
            if(imageView != null){
                bitMap.setOnBmpGotListener(new OnBmpGotListener() {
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
            asyncThreadPool.execute(bitMap);
        }
    }

    /**
     * Shows reply attachment thumbnails with the item_message_grid layout. getView is overridden,
     * so SimpleAdapter's own from/to binding is never used for these cells.
     */
    private class ListGridViewAdapter extends SimpleAdapter {

        private LayoutInflater inflater;
        private List<? extends Map<String, ?>> listData = null;
        private Map<String, View> positionMap = new HashMap<String, View>();

        public ListGridViewAdapter(Context context, List<? extends Map<String, ?>> listData, int resource, String[] from,
                                   int[] to) {
            super(context, listData, resource, from, to);
            this.listData = listData;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {

            // positionMap keeps the last view returned for each position, keyed by the position as
            // a string; a recycled view can therefore appear under more than one key.
            String key = String.valueOf(position);
            ViewCache viewCache = null;

            if (view == null) {
                view = inflater.inflate(R.layout.item_message_grid, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
                view.setTag(viewCache);
            } else {
                viewCache = (ViewCache) view.getTag();
            }

            // A blank thumbnail path shows the no-picture drawable straight away; otherwise getImg
            // loads the image asynchronously into the cell.
            String imgUrl = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(imgUrl)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(imgUrl, viewCache.imageView1);
            }

            positionMap.put(key, view);
            return view;
        }
        public final class ViewCache {
            public ImageView imageView1;
        }

    }

    /**
     * Same cell logic as ListGridViewAdapter, but with the item_at0077 layout; it is used for the
     * attachments of a subject rather than of a reply.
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
        public View getView(final int position, View view, final ViewGroup parent) {

            String key = String.valueOf(position);
            ViewCache viewCache = null;

            if (view == null) {
                view = inflater.inflate(R.layout.item_at0077, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
                view.setTag(viewCache);
            } else {
                viewCache = (ViewCache) view.getTag();
            }

            // Reads the same "thumbRelativeUrl" key that getView in MessageBoardAdapter fills from
            // each attachment's thumbFilePath.
            String imgUrl = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(imgUrl)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(imgUrl, viewCache.imageView1);
            }

            positionMap.put(key, view);
            return view;
        }
        public final class ViewCache {
            public ImageView imageView1;
        }

    }

    private PopupWindow mPopupFilter;
    /**
     * True after a reset until the next non-empty page has built the adapter; it controls whether
     * onResultReceived creates a new MessageBoardAdapter or only notifies the existing one.
     */
    private boolean mIsListInited;
    /**
     * Backing list for MessageBoardAdapter. Pages are appended to it and reset paths clear it, so
     * its object identity must not change while an adapter holds it.
     */
    private List<Map<String, Object>> mListData;
    private InputMethodManager imm;
    private String draftStr,mprcPeriodId,mFinalPrcPeriodId;
    private EditText mInputBox;
    /**
     * Rows of the most recent page only, replaced by each successful getTeaMsgList response.
     */
    private List<Wc0110BbsSubjectDto> wc0110BbsSubjectDto = new ArrayList<>();
    private ListView mListView;
    private MessageBoardAdapter boardAdapter;
    private LinearLayout mllInternship, mllDate, mInputLayout;
    private TextView mtvTitle, mtvNoData, mtvSure,mtvSubmit,mtvInternship, mSend;
    private ImageView mtvMark;
    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private PullToRefreshListView mlvMyAgreement;
    private RelativeLayout mhead;
    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener;
    /**
     * Total page count reported by the server; 0 until the first response after a reset. The
     * refresh listener compares it with mCurrentPageNo to decide whether another page exists.
     */
    private int mTotalPages = 0;
    /**
     * 1-based number of the page last requested. It goes up before each next-page fetch and back
     * down when that fetch fails or returns no rows.
     */
    private int mCurrentPageNo = 1;

    private MessageReplyAdapter replyAdapter;
    /**
     * subjectId is the subject whose reply button was tapped last, and tvSend replies to it.
     * replyStatus is the current replyFlg filter value.
     */
    private String subjectId,replyStatus;
    private int prePos;
    List<Map<String, Object>> filelt;
    /**
     * Map and JSON keys shared by the row maps, the Intent extras and the request parameters; the
     * same strings must be used on every side that reads them.
     */
    String SUBJECT_ID = "subjectId";
    String REPLY_CONTENT = "replyContent";
    String IDENTITY_CTG  = "identityCtg";
    /**
     * Shared parameter object for getTeaMsgList and createBbsReply. Values set for one request
     * remain on it for the next, which is how the reply-status filter carries over from one page
     * to the next.
     */
    private JSONObject mParam = new JSONObject();
    String BBS_ID = "bbsId";
    String REPLY_FLG = "replyFlg";
    /**
     * Set when a reply fails, so that initData empties the input box and restores its hint the
     * next time it runs.
     */
    private boolean isCleared = false;
    /**
     * Attachment list of the subject row bound last; the grid click handler reads the row's own
     * list instead of relying on this field.
     */
    private List<Wc0110BbsAttachFileDto> attachFileDtoList;
    private ArrayList<String> imgs;
    /**
     * Attachment list of the reply row bound last, overwritten by every reply bind and by every
     * reply grid click.
     */
    private List<Wc0110BbsAttachFileDto> replyFileDtoList;
    private ArrayList<String> gridImgs;
}
