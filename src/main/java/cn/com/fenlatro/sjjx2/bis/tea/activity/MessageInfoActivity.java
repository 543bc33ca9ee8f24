/*
 * Shows one message-board post (author photo, identity, date, text and attached pictures), lists
 * its replies, and lets the user send a reply or switch the post's open state. The post fields
 * come from the launching intent. The reply list, new replies and the open toggle are each sent as
 * a WebServiceTool worker on asyncThreadPool. Every answer comes back to onResultReceived keyed by
 * its method name, and most of them trigger a fresh fetch of the reply list. onIcCreate must look
 * up the views in initView before initData fills them. Thumbnails load asynchronously, and tapping
 * one opens BrowserActivity with the full image paths and the tapped index.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.InputMethodUtils;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.SoftInputMethodUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.view.NonScrollableListView;
import cn.com.fenlatro.sjjx2.bis.tea.wc0110.Wc0110BbsAttachFileDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0110.Wc0110BbsReplyDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0110.Wc0110BbsReplyPagingDto;
import cn.com.fenlatro.sjjx2.bis.tea.widget.MyGridView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives web service answers through onResultReceived, with this activity registered as the
 * listener on every worker, and handles clicks through onClick.
 */
public class MessageInfoActivity extends SchBaseActivity implements
        AT004xConst {
    private View mContainer;
    private NonScrollableListView mList;
    private RelativeLayout mhead;
    private TextView mtvSubmit;
    private ImageButton mibBackOrMenu;
    private LinearLayout mInputLayout;
    private EditText mInputBox;
    private TextView mSend;
    private TextView tvName;
    private CircleImageView iVHeadPortrait;
    private TextView tvIdentity;
    private TextView tvContent;
    private TextView tvDate;
    private TextView mtvTitle;
    private ImageButton btnSubminting;
    private ImageButton mibAddOrEdit;
    private ScrollView mContainerSv;
    private Intent mIntent;
    private View mContentView;

    /**
     * These keys name the request fields for createBbsReply, and SUBJECT_ID is also the extra key
     * handed to the reply screen.
     */
    String SUBJECT_ID = "subjectId";
    String REPLY_CONTENT = "replyContent";
    String IDENTITY_CTG = "identityCtg";
    /**
     * A single request object kept for the life of the activity and refilled with the same three
     * keys on every createBbsReply call.
     */
    private JSONObject mParam = new JSONObject();
    // 保存草稿
    private String draftStr;
    private InputMethodManager imm;
    private ImageView mtvMark;
    // 本页面用到的参数
    private String photoPathM;
    private String content;
    private String subjectDt;
    private String identityCtg;
    private String subjectId;
    private String name;
    private String replyStatus;
    private String prcPeriodCtg;
    private TextView tvPrcPeriod;
    private TextView tvReplyCnt;
    // 状态开关
    private boolean isOpen = true;
    /**
     * Open flag from the intent: only the value "1" counts as open, which sets isOpen and gives
     * the toggle its first label.
     */
    private String openFlg;
    // 输入清空标识
    private boolean isCleared = false;
    private MyGridView myGridView;
    private String mprcPeriodId;
    private String mFinalPrcPeriodId;
    private boolean mIsListInited;
    private List<Map<String, Object>> mListData;
    private PopupWindow mPopupOrder;
    List<Map<String, Object>> filelt;
    // 主楼图片路径List
    private ArrayList<String> imgs = new ArrayList<String>();
    private List<Wc0110BbsAttachFileDto> attachFileDtoList;
    private LinearLayout llGrid;
    // 跟贴图片路径List
    private ArrayList<String> gridImgs;

    /**
     * Stays null until the first reply list arrives, and each successful list load replaces it
     * with a new adapter.
     */
    private MessageInfoAdapter messageInfoAdapter;

    /**
     * Reads the post fields from the intent, builds the attachment grid, hides the input row,
     * starts the author photo download, fills the header texts and finally requests the replies.
     * Every view it touches must already be found by initView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Both period ids start from the same base-class value.
        mprcPeriodId = super.getPrcPeriodId();
        mFinalPrcPeriodId = super.getPrcPeriodId();
        mIsListInited = true;
        mListData = new ArrayList<>();
        photoPathM = getIntent().getStringExtra("photoPathM");
        identityCtg = getIntent().getStringExtra("identityCtg");
        content = getIntent().getStringExtra("content");
        subjectDt = getIntent().getStringExtra("subjectDt");
        subjectId = getIntent().getStringExtra("subjectId");
        name = getIntent().getStringExtra("name");
        openFlg = getIntent().getStringExtra("openFlg");
        prcPeriodCtg = getIntent().getStringExtra("prcPeriodCtg");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // gridView
        filelt = new ArrayList<Map<String, Object>>();
        // The attachments arrive as a serialized list of DTOs, and an empty or absent list hides
        // the whole picture area.
        attachFileDtoList = (List<Wc0110BbsAttachFileDto>) getIntent()
                .getSerializableExtra("attachFile");
        if (attachFileDtoList != null && attachFileDtoList.size() > 0) {
            llGrid.setVisibility(View.VISIBLE);
            // filelt feeds the thumbnails and imgs collects the full paths in the same order, so a
            // grid position indexes the same picture in both lists.
            for (Wc0110BbsAttachFileDto attachFileDto : attachFileDtoList) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("prcProtocolNm", attachFileDto.fileNm);
                map.put("prcProtocolPath", attachFileDto.filePath);
                map.put("thumbRelativeUrl", attachFileDto.thumbFilePath);
                filelt.add(map);
                imgs.add(attachFileDto.filePath);
            }
            // The adapter's getView binds only the thumbnail of each map, loading it through
            // getImg.
            GridViewAdapter adapter = new GridViewAdapter(this, filelt,
                    R.layout.item_at0077, new String[]{
                    "itemImage"}, new int[]{
                    R.id.imageView1});
            myGridView.setAdapter(adapter);
            // After the adapter is set, ListViewUtil sizes the grid to its rows so it can sit
            // inside the scrolling page.
            ListViewUtil.setGridViewHeightBasedOnChildren(myGridView, 3);
            //Stop ScrollView from obtaining focus.
            myGridView.setOnTouchListener(new View.OnTouchListener() {
                // Returning true for ACTION_MOVE swallows drags, so the grid itself does not
                // scroll and the outer page handles the gesture. Down and up events pass through,
                // so item taps still work.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEvent.ACTION_MOVE == event.getAction()) {
                        return true;
                    }
                    return false;
                }
            });
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(MessageInfoActivity.this,
                            BrowserActivity.class);
                    // Passes the whole list of full paths plus the tapped index, so the browser
                    // can open on the tapped picture.
                    intent.putStringArrayListExtra("images", imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        } else {
            llGrid.setVisibility(View.GONE);
        }
        // The input row starts hidden. If an earlier send failed (isCleared), its text is replaced
        // by the hint before hiding.
        if (mInputLayout.getVisibility() == View.VISIBLE) {
            if (isCleared == true) {
                mInputBox.setText(null);
                mInputBox.setHint("回复");
            }
            mInputLayout.setVisibility(View.GONE);
            InputMethodUtils.hideInputMethod(mInputBox);
        }
        // Example: photoPathM "a/b/c.jpg" gives path "/a/b/c.jpg", and the cached file name is the
        // part after the last slash, "c.jpg".
        String path = "/" + photoPathM;
        if (!StringUtil.isBlank(photoPathM)) {
            ImageUtil.AsyncBitMap ab = new ImageUtil.AsyncBitMap(
                    getActivity(), path, FileUtil.getTempImagePath("wc0110"),
                    path.substring(path.lastIndexOf("/") + 1));
            ab.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                @Override
                public void onLoadBmpFailed() {
                    iVHeadPortrait
                            .setImageResource(R.drawable.common_default_head_pic);
                }

                @Override
                public void onBmpGot(Bitmap bitmap) {
                    ImageUtil.setScaledImg(iVHeadPortrait, bitmap);
                }
            });
            // The download runs on the shared pool, and either callback fills the header photo
            // with the bitmap or the default head picture.
            asyncThreadPool.execute(ab);
        } else {
            iVHeadPortrait
                    .setImageResource(R.drawable.common_default_head_pic);
        }
        // Identity codes "01" and "02" pick the first two labels, and any other value shows the
        // third.
        if (StringUtil.isEquals(identityCtg, "01")) {
            tvIdentity.setText("学生");
        } else if (StringUtil.isEquals(identityCtg, "02")) {
            tvIdentity.setText("校内指导教师");
        } else {
            tvIdentity.setText("校外指导教师");
        }
        // A blank period category falls back to a fixed label.
        if (!StringUtil.isBlank(prcPeriodCtg)) {
            tvPrcPeriod.setText(prcPeriodCtg);

        } else {
            tvPrcPeriod.setText("毕业论文");
        }

        tvReplyCnt.setText("全部回复" + getIntent().getStringExtra("replyCnt") + "条");
        tvName.setText(name);
        tvDate.setText(subjectDt);
        tvContent.setText(content);

        // The label shows the action to perform next, so an open post offers the first label and a
        // closed post the second.
        isOpen = StringUtil.isEquals(openFlg, "1");
        if (StringUtil.isEquals(openFlg, "1")) {
            mtvSubmit.setText("关闭");

        } else {
            mtvSubmit.setText("公开");
        }
        // then show the data
        getBbsReplyList();
    }

    /**
     * Looks up every view used by initData and the click handlers. It must run first, because
     * initData writes to these views without null checks.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mhead = (RelativeLayout) findViewById(R.id.head);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setVisibility(View.GONE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("留言详情");
        // Fixes the header for this screen: the title text and colour, the submit label shown, the
        // mark image and the add/edit button hidden.
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        /** 返回键显示 */
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        /** 三点键隐藏 */
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        /** ListView加载 */
        mList = (NonScrollableListView) findViewById(R.id.listView);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvDate = (TextView) findViewById(R.id.tvDate);
        btnSubminting = (ImageButton) findViewById(R.id.btn_subminting);
        tvIdentity = (TextView) findViewById(R.id.tvIdentity);
        tvName = (TextView) findViewById(R.id.tvName);
        iVHeadPortrait = (CircleImageView) findViewById(R.id.IVHeadPortrait);
        mInputLayout = (LinearLayout) findViewById(R.id.editTextBody);
        mInputBox = (EditText) findViewById(R.id.etContent);
        mSend = (TextView) findViewById(R.id.tvSend);
        tvPrcPeriod = (TextView) findViewById(R.id.tvPrcPeriod);
        tvReplyCnt = (TextView) findViewById(R.id.tvReplyCnt);
        myGridView = (MyGridView) findViewById(R.id.gridView1);
        llGrid = (LinearLayout) findViewById(R.id.llGrid);
        ScrollView sv_content = (ScrollView) findViewById(R.id.sv_content);
        // With FOCUS_BEFORE_DESCENDANTS and focusable-in-touch-mode, the scroll view can take
        // focus ahead of its children, so the page does not jump to a focused child.
        sv_content.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        sv_content.setFocusable(true);
        sv_content.setFocusableInTouchMode(true);
        sv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch pulls focus onto the scroll view itself. Returning false leaves the
                // event to the normal scrolling.
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    /**
     * Runs after initView, so all four views exist when this activity becomes their click handler.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        btnSubminting.setOnClickListener(this);
        mSend.setOnClickListener(this);
    }

    /**
     * Handles the four clickable views by id: back, the open toggle, the reply screen button and
     * the inline send button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            // The label flips from isOpen as soon as the request is sent, not from the server's
            // answer. isOpen starts from openFlg, so the first tap shows the other label.
            toBeOpen();
            // The label and isOpen flip right away, so two fast taps send two toggle requests and
            // end on the starting label.
            if (isOpen == true) {
                mtvSubmit.setText("公开");
                isOpen = false;
            } else {
                mtvSubmit.setText("关闭");
                isOpen = true;
            }
        } else if (v.getId() == R.id.btn_subminting) {
            // The reply screen is started with request code 18 and answers a sent reply with result
            // code 18.
            Intent intent = new Intent(this, ReplyMessageActivity.class);
            intent.putExtra(SUBJECT_ID, subjectId);
            intent.putExtra("name", name);
            // The result comes back through onActivityResult, which filters on result code 18.
            startActivityForResult(intent, 18);
        } else if (v.getId() == R.id.tvSend) {// 发送
            // 获取输入的内容
            String replyText = mInputBox.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces is rejected with a toast and
            // nothing is sent.
            if (TextUtils.isEmpty(replyText)) {
                Toast.makeText(this, "回复内容不能为空哦...",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The input row is hidden as soon as the request is queued. A failed send shows it
            // again from onResultReceived.
            createBbsReply(subjectId, replyText);
            mInputLayout.setVisibility(View.GONE);
            InputMethodUtils.hideInputMethod(mInputBox);
        }
    }

    /**
     * Sends the reply with identity code "02" fixed, whatever the user's role. The answer arrives
     * in onResultReceived under "createBbsReply".
     */
    private void createBbsReply(String subjectId, String replyContent) {
        super.setJSONObjectItem(mParam, SUBJECT_ID, subjectId);
        super.setJSONObjectItem(mParam, REPLY_CONTENT, replyContent);
        super.setJSONObjectItem(mParam, IDENTITY_CTG, "02");
        WebServiceTool worker = new WebServiceTool(this, mParam,
                "wc0110", "createBbsReply");
        worker.setOnResultReceivedListener(this);
        asyncThreadPool.execute(worker);
    }

    /**
     * Sets the layout and then runs initView, initData and setOnClickListener in that order, since
     * each step uses views the one before prepared.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_info);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Asks the server to change the post's open state, sending only the subject id, and the answer
     * text is shown as a toast.
     */
    private void toBeOpen() {
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "subjectId", subjectId);
        WebServiceTool worker = new WebServiceTool(this, param,
                "wc0110", "toBeOpen");
        worker.setOnResultReceivedListener(this);
        asyncThreadPool.execute(worker);
    }

    /**
     * Requests the replies for the current subject. Each successful answer rebuilds the list
     * adapter in onResultReceived.
     */
    private void getBbsReplyList() {
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "subjectId", subjectId);
        WebServiceTool worker = new WebServiceTool(this, param,
                "wc0110", "getBbsReplyList");
        worker.setOnResultReceivedListener(this);
        asyncThreadPool.execute(worker);
    }

    /**
     * Dispatches each worker answer on its method name. The string "SYSTEM_ERR" marks a failed
     * call, and other strings are treated as data.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        switch (methodName) {
            case "getBbsReplyList":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // The reply paging DTO is parsed from the raw result, and its detailDtoList
                    // becomes the adapter's rows.
                    Wc0110BbsReplyPagingDto bbsReplyPagingDto = WSHelper.getResData(result, Wc0110BbsReplyPagingDto.class);
                    List<Wc0110BbsReplyDto> replyDtos = bbsReplyPagingDto.detailDtoList;
                    //  data to ListView
                    messageInfoAdapter = new MessageInfoAdapter(MessageInfoActivity.this, replyDtos);
                    mList.setAdapter(messageInfoAdapter);
                    // The list cannot scroll on its own inside the page, so its height is set to
                    // the sum of its rows after each load.
                    setListViewHeightBasedOnChildren(mList);
                }
                break;
            case "toBeOpen":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // The server's answer text is shown as-is, centered on screen.
                    Toast mToast = Toast.makeText(MessageInfoActivity.this, result, Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                    if (messageInfoAdapter != null) {
                        messageInfoAdapter.notifyDataSetChanged();
                    }
                    // The list is reloaded after a toggle, because the open state can change what
                    // the replies show.
                    getBbsReplyList();
                }
                break;
            case "createBbsReply":
                // On failure the input box is shown again with any saved draft, and isCleared is
                // set. The list is reloaded whether the send succeeded or not.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    showInputBox();
                    isCleared = true;
                }
                if (messageInfoAdapter != null) {
                    messageInfoAdapter.notifyDataSetChanged();
                }
                getBbsReplyList();
                break;
            default:
                break;
        }
    }

    /**
     * 显示输入框
     */
    public void showInputBox() {
        // 显示输入法
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Opens the inline input row. A non-empty draft is restored with the cursor at its end, so
        // "abc" puts the cursor at 3.
        if (!TextUtils.isEmpty(draftStr)) {
            mInputBox.setText(draftStr);
            mInputBox.setSelection(draftStr.length());
        }
        // The row is made visible before the focus request, because a hidden view cannot take
        // focus and the keyboard would have no target.
        mInputLayout.setVisibility(View.VISIBLE);
        mInputBox.requestFocus();
        InputMethodUtils.showInputMethod(mInputBox);
    }

    /**
     * 点击输入框以外区域时隐藏软键盘和输入框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so one tap hides the keyboard and the input row at most
        // once when SoftInputMethodUtil.isHideInput reports true for the input layout and this
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = mInputLayout;
            if (SoftInputMethodUtil.isHideInput(v, event)) {
                SoftInputMethodUtil.hideSoftInput(this, v.getWindowToken());
                mInputLayout.setVisibility(View.GONE);
            }
        }
        // The event is always passed on, so the tapped view still receives its click after the
        // input row closes.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Thumbnail adapter for the picture grid inside each reply row. Although it extends
     * SimpleAdapter, its getView inflates item_at0077 itself and sets only the image.
     */
    private class ListGridViewAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        private Map<String, View> positionMap = new HashMap<String, View>();


        public ListGridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                                   int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        /**
         * Reuses a recycled row when given one, with its ImageView cached in the tag, then shows
         * either the no-picture drawable or starts an async thumbnail load.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String KEY = String.valueOf(position);
            ViewCache holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at0077, null);
                holder = new ViewCache();
                holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);
            } else {
                holder = (ViewCache) convertView.getTag();
            }
            // Reads the thumbnail path from the map key written when the attachment list was
            // built.
            String thumbRelativeUrl = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                holder.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(thumbRelativeUrl, holder.imageView1);
            }
            // Records the last view returned for each position, keyed by the position as text.
            positionMap.put(KEY, convertView);
            return convertView;
        }

        /**
         * Holds the cached image view so a recycled row skips findViewById.
         */
        public final class ViewCache {
            public ImageView imageView1;
        }
    }

    /**
     * Renders the reply list from the DTOs given at construction, and its rows are never changed
     * afterwards. getItemId returns the position itself.
     */
    public class MessageInfoAdapter extends BaseAdapter {
        private Context mContext;
        private List<Wc0110BbsReplyDto> replyDtos;

        public MessageInfoAdapter(Context context, List<Wc0110BbsReplyDto> wc0110BbsReplyDto) {
            mContext = context;
            replyDtos = wc0110BbsReplyDto;
        }

        @Override
        public int getCount() {
            return replyDtos.size();
        }

        @Override
        public Object getItem(int position) {
            return replyDtos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row shows the replier's photo, name, date and text, plus a grid of the reply's
         * attached thumbnails with its own click handling.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_info, null);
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
            // Both copies refer to the same holder. The final locals exist so the anonymous
            // listeners below can capture it.
            final ViewHolder finalVHolder = holder;
            final ViewHolder finalHolder = holder;
            // As in the post header, the file name is the part after the last slash, so "x/y.png"
            // is cached as "y.png".
            String path = "/" + replyDtos.get(position).photoPathM;
            if (!StringUtil.isBlank(replyDtos.get(position).photoPathM)) {
                ImageUtil.AsyncBitMap ab = new ImageUtil.AsyncBitMap(
                        getActivity(), path, FileUtil.getTempImagePath("wc0110"),
                        path.substring(path.lastIndexOf("/") + 1));
                ab.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        finalVHolder.civUserImg
                                .setImageResource(R.drawable.common_default_head_pic);
                    }

                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        ImageUtil.setScaledImg(finalVHolder.civUserImg, bitmap);
                    }
                });
                // Binds this loader to the row's image view before it runs, since recycled rows
                // reuse the same view for other replies.
                ab.bindTo(finalVHolder.civUserImg);
                asyncThreadPool.execute(ab);
            } else {
                // For a blank path the view is unbound first, and the default picture replaces
                // whatever photo a recycled row last showed.
                ImageUtil.AsyncBitMap.unbind(finalVHolder.civUserImg);
                finalVHolder.civUserImg
                        .setImageResource(R.drawable.common_default_head_pic);
            }
            holder.tvStuNm.setText(replyDtos.get(position).replyUserNm);
            holder.tvDate.setText(replyDtos.get(position).replyDt);
            holder.tvContent.setText(replyDtos.get(position).replyContent);
            // Get the num and path of images
            filelt = new ArrayList<Map<String, Object>>();
            // A null attachment list hides the grid area, and the grid adapter below then gets an
            // empty list.
            if (replyDtos.get(position).attachFileDtoList != null) {
                finalHolder.llGrid.setVisibility(View.VISIBLE);
                for (Wc0110BbsAttachFileDto attachFileDto : replyDtos.get(position).attachFileDtoList) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("prcProtocolNm", attachFileDto.fileNm);
                    map.put("prcProtocolPath", attachFileDto.filePath);
                    map.put("thumbRelativeUrl", attachFileDto.thumbFilePath);
                    filelt.add(map);
                }
            } else {
                finalHolder.llGrid.setVisibility(View.GONE);
            }

            // A new thumbnail adapter is built on every getView call, and the grid is resized to
            // fit it.
            ListGridViewAdapter adapter = new ListGridViewAdapter(MessageInfoActivity.this, filelt,
                    R.layout.item_at0077, new String[]{
                    "itemImage"}, new int[]{
                    R.id.imageView1});
            finalHolder.myGridView.setAdapter(adapter);
            ListViewUtil.setGridViewHeightBasedOnChildren(finalHolder.myGridView, 3);
            //Stop ScrollView from obtaining focus.
            finalHolder.myGridView.setOnTouchListener(new View.OnTouchListener() {
                // As in the post grid, drags are swallowed so only the outer page scrolls, while
                // taps still reach the item listener.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEvent.ACTION_MOVE == event.getAction()) {
                        return true;
                    }
                    return false;
                }
            });
            // The listener captures this row's position, so it reads the attachments of the reply
            // the grid belongs to.
            finalHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    // gridImgs is rebuilt from the same attachment list and in the same order as
                    // the thumbnails, so itemPosition names the same picture, for example 1 for
                    // the second thumbnail.
                    if (replyDtos.get(position).attachFileDtoList != null) {
                        gridImgs = new ArrayList<String>();
                        for (Wc0110BbsAttachFileDto fileDto : replyDtos.get(position).attachFileDtoList) {
                            Map<String, Object> attachFileMap = new HashMap<String, Object>();
                            attachFileMap.put("prcProtocolNm", fileDto.fileNm);
                            attachFileMap.put("prcProtocolPath", fileDto.filePath);
                            attachFileMap.put("thumbRelativeUrl", fileDto.thumbFilePath);
                            gridImgs.add(fileDto.filePath);
                        }
                    }
                    // 通过Intent跳转到BrowserActivity
                    Intent intent = new Intent(MessageInfoActivity.this,
                            BrowserActivity.class);
                    // The full path list and the tapped index go to the browser, as with the
                    // post's own pictures.
                    intent.putStringArrayListExtra("images", gridImgs);
                    intent.putExtra("position", itemPosition);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            private CircleImageView civUserImg;
            private TextView tvStuNm;
            private TextView tvContent;
            private TextView tvDate;
            private MyGridView myGridView;
            private LinearLayout llGrid;
        }
    }


    /**
     * Sets a list's height to the measured height of every row plus the dividers between them, so
     * the whole list shows inside a scrolling parent. With no adapter it returns without changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Each row is built fresh from the adapter and measured unconstrained with measure(0, 0),
        // so the sum reflects each row's own wrapped size.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // Example: three rows of 100, 120 and 80 pixels with a 2-pixel divider give 300 + 2 × 2 =
        // 304.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Thumbnail adapter for the post's own picture grid, with the same row reuse, placeholder and
     * async loading as ListGridViewAdapter.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        private Map<String, View> positionMap = new HashMap<String, View>();


        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        /**
         * A blank thumbnail path shows the no-picture drawable. Otherwise getImg loads the image
         * asynchronously into the cached view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String KEY = String.valueOf(position);
            ViewCache holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at0077, null);
                holder = new ViewCache();
                holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);
            } else {
                holder = (ViewCache) convertView.getTag();
            }
            // The map key matches the one written in initData for each attachment.
            String thumbRelativeUrl = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                holder.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(thumbRelativeUrl, holder.imageView1);
            }
            positionMap.put(KEY, convertView);
            return convertView;
        }

        /**
         * Caches the row's image view in its tag for reuse.
         */
        public final class ViewCache {
            public ImageView imageView1;
        }
    }

    // 加载GridView中的图片
    private void getImg(String path, final ImageView iv) {
        // Downloads a thumbnail on the shared pool and caches it under the "wc0120" thumbnail
        // folder, named by the last path segment. A blank path starts nothing.
        if (!StringUtil.isBlank(path)) {
            ImageUtil.AsyncBitMap ab = new ImageUtil.AsyncBitMap(this,
                    path, FileUtil.getTempImageThumb("wc0120"), path.substring(path
                    .lastIndexOf("/") + 1));
            // With a null view no listener is attached, so the download still runs but nothing is
            // shown.
            if (iv != null) {
                ab.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        // The bitmap is scaled to the view's current width and height, read when
                        // the image arrives.
                        ImageUtil.setScaledImg(iv, bitmap, iv.getWidth(),
                                iv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        iv.setImageResource(R.drawable.common_no_pic_1);
                        Log.e("as0043", "图片url不正确");
                    }
                });
            }
            // The task is queued whether or not a view was given.
            asyncThreadPool.execute(ab);
        }
    }

    /**
     * Refreshes the replies after the reply screen reports a sent reply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only for the reply screen's result 18 that carries data.
        if (data != null && resultCode == 18) {
            // The visible rows redraw right away from the old list, and the fresh list replaces
            // the adapter when getBbsReplyList's answer arrives.
            if (messageInfoAdapter != null) {
                messageInfoAdapter.notifyDataSetChanged();
            }
            getBbsReplyList();
        }
    }
}
