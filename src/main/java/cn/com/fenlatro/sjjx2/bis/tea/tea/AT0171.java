/*
 * Shows one student leave request to a teacher and lets the teacher approve or reject it. initData
 * reads the workflow number from the launching intent and queues getLeaveDetail on the shared
 * asyncThreadPool. The answer comes back through onResultReceived, which fills the views, picks
 * status colours and the bottom buttons from adoptFlg, loads both head photos and builds the
 * attachment grid. Approve and reject requests return through the same callback and close the
 * screen with result code 14 unless the result is "SYSTEM_ERR". The grid adapter loads each
 * thumbnail through getImg, which uses Glide with a Basic auth header for school id "ezy" and
 * ImageUtil.AsyncBitMap for every other school.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.wc0120.Wc0120AttachFileDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0120.Wc0120StuLeaveDto;
import cn.com.fenlatro.sjjx2.bis.tea.widget.MyGridView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请假申请。
 */
public class AT0171 extends SchBaseActivity {
    private ImageButton mibBackOrMenu;
    /**
     * Hidden by default; the detail handler shows it only for school "sjzpc" once the request is
     * no longer pending, and clicking it shows the bottom buttons again.
     */
    private TextView tvSubmit;

    private CircleImageView mIcon;
    private TextView tvStuNm;
    private TextView auditState;
    private TextView tvPrcDept;
    private TextView tvNeekSure;
    private TextView tvPrcStation;
    private TextView tvResonLeave;
    private TextView tvApprovalTime;
    private CircleImageView mivIcon1;
    private ImageView line;
    private TextView tvActionTime;
    private TextView tvAction;
    private TextView tvBigSkills;
    private TextView tvMiddleSkills;
    private TextView tvApproval;
    private TextView approvalNm;
    private TextView myNm;
    private CircleImageView mivIcon;
    private LinearLayout llBottomBtns;
    private Button btnAgree;
    private Button btnDisagree;
    /**
     * Set only when the getLeaveDetail answer parses; the photo-failure callback and the grid
     * click listeners read it, so they rely on that answer having arrived first.
     */
    private Wc0120StuLeaveDto stuLeaveDto;
    private MyGridView myGridView;
    /**
     * Attachment paths handed to BrowserActivity; entries are appended in the same order as
     * filelt, so a grid position indexes both lists.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * One map per attachment, used as the grid adapter's data; GridViewAdapter.getView reads only
     * the "thumbRelativeUrl" key from each map.
     */
    List<Map<String, Object>> filelt = new ArrayList<Map<String, Object>>();
    private RelativeLayout mrlhuomian;
    private TextView mtvhuomian;
    private RelativeLayout mRlDisadoptReason;
    private TextView mtvDisadoptReason;
    /**
     * Workflow number taken from the intent extra "wfNo"; every request this screen sends carries
     * it as "wfNo".
     */
    private String wfNO;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        wfNO = intent.getStringExtra("wfNo");
        // Only the detail request is made at start; the views stay as the layout defines them
        // until onResultReceived handles "getLeaveDetail".
        getLeaveDetail(wfNO);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        mIcon = (CircleImageView) findViewById(R.id.ivImage);
        tvStuNm = (TextView) findViewById(R.id.tvStuNm);
        auditState = (TextView) findViewById(R.id.auditState);
        tvPrcDept = (TextView) findViewById(R.id.tvPrcDept);
        tvNeekSure = (TextView) findViewById(R.id.tvNeekSure);
        tvPrcStation = (TextView) findViewById(R.id.tvPrcStation);
        tvResonLeave = (TextView) findViewById(R.id.tvResonLeave);
        tvApprovalTime = (TextView) findViewById(R.id.tvApprovalTime);
        tvApproval = (TextView) findViewById(R.id.tvApproval);
        approvalNm = (TextView) findViewById(R.id.approvalNm);
        mivIcon1 = (CircleImageView) findViewById(R.id.mivIcon1);
        line = (ImageView) findViewById(R.id.line);
        tvActionTime = (TextView) findViewById(R.id.tvActionTime);
        tvAction = (TextView) findViewById(R.id.tvAction);
        myNm = (TextView) findViewById(R.id.myNm);
        mivIcon = (CircleImageView) findViewById(R.id.mivIcon);
        llBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnDisagree = (Button) findViewById(R.id.btnDisagree);
        myGridView = (MyGridView) findViewById(R.id.gridView1);
        mrlhuomian = (RelativeLayout) findViewById(R.id.rlhuomian);
        mtvhuomian = (TextView) findViewById(R.id.huomian);
        mRlDisadoptReason = (RelativeLayout) findViewById(R.id.rlDisadoptReason);
        mtvDisadoptReason = (TextView) findViewById(R.id.disadoptReason);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView calls findViewById, and the views must exist
        // before setOnClickListener registers this activity on them.
        setContentView(R.layout.activity_at0171);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Reject path: builds a dialog around a free-text field for the reason; the return values
        // of getPrcPeriodId and getTeaDto are not used here.
        case R.id.btnDisagree:
            View inflate = View.inflate(this, R.layout.dialog_unagree_layout, null);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            super.getPrcPeriodId();
            super.getTeaDto();

            final EditText tvRemarks = (EditText) inflate.findViewById(R.id.tvRemarks);

            builder.setTitle("驳回原因").setContentView(inflate)
                    .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reason is trimmed first; an empty or whitespace-only reason
                            // sends nothing, does not dismiss the dialog, and turns the hint red
                            // to prompt for input.
                            if (!StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                                unApproveLeave(wfNO, tvRemarks.getText().toString().trim());
                                dialog.dismiss();
                            } else {
                                tvRemarks.setHint("驳回原因不能为空");
                                tvRemarks.setHintTextColor(ColorUtil.getColor(
                                    AT0171.this.getActivity(), R.color.red));
                            }
                        }
                    }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            break;
        case R.id.btnAgree:
            // Approval is sent straight away with no confirmation dialog and no extra fields
            // beyond the workflow number.
            approveLeave(wfNO);
            break;
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.tvSubmit:
            // Brings back the approve and reject buttons that the detail handler hides for
            // requests already decided or withdrawn.
            llBottomBtns.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Sends {"wfNo": wfNo} to service "wc0120", method "approveLeave", on asyncThreadPool; the
     * result reaches onResultReceived tagged with that method name.
     */
    private void approveLeave(String wfNo) {
        JSONObject jo = new JSONObject();
        setJSONObjectItem(jo, "wfNo", wfNo);
        WebServiceTool wst = new WebServiceTool(this, jo, "wc0120", "approveLeave");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Same as approveLeave but adds "disadoptReason"; the server method name is "unapprovedLeave",
     * and onResultReceived switches on that exact string.
     */
    private void unApproveLeave(String wfNo, String disadoptReason) {
        JSONObject jo = new JSONObject();
        setJSONObjectItem(jo, "wfNo", wfNo);
        setJSONObjectItem(jo, "disadoptReason", disadoptReason);
        WebServiceTool wst = new WebServiceTool(this, jo, "wc0120", "unapprovedLeave");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Requests the full leave record; this is the only call whose answer fills the screen.
     */
    private void getLeaveDetail(String wfNo) {
        JSONObject jo = new JSONObject();
        setJSONObjectItem(jo, "wfNo", wfNo);
        WebServiceTool wst = new WebServiceTool(this, jo, "wc0120", "getLeaveDetail");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String result, String method) {
        switch (method) {
        case "approveLeave":
        case "unapprovedLeave":
            // Any result other than "SYSTEM_ERR" counts as success; the activity then returns
            // result code 14 with an empty intent and finishes.
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                setResult(14, new Intent());
                finish();
            }
            break;
        case "getLeaveDetail":
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                stuLeaveDto = WSHelper.getResData(result, Wc0120StuLeaveDto.class);
                // A null from WSHelper.getResData leaves every view untouched.
                if (stuLeaveDto != null) {
                    tvStuNm.setText(stuLeaveDto.stuNm);
                    myNm.setText(stuLeaveDto.stuNm);

                    // adoptFlg selects the status: "0" rejected in red with the reason row shown,
                    // "1" approved in green, "2" withdrawn in gray, "9" pending in orange with the
                    // buttons visible; any other value keeps the layout defaults.
                    if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "0")) {
                        auditState.setText("未通过");
                        tvApproval.setText("未同意");
                        tvApproval.setTextColor(getResources().getColor(R.color.red_text));
                        auditState.setTextColor(getResources().getColor(R.color.red_text));
                        llBottomBtns.setVisibility(View.GONE);
                        mRlDisadoptReason.setVisibility(View.VISIBLE);
                        mtvDisadoptReason.setText(stuLeaveDto.disadoptReason);
                    } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "1")) {
                        auditState.setText("已通过");
                        tvApproval.setText("已同意");
                        tvApproval.setTextColor(getResources().getColor(R.color.green_text));
                        auditState.setTextColor(getResources().getColor(R.color.green_text));
                        llBottomBtns.setVisibility(View.GONE);
                        mRlDisadoptReason.setVisibility(View.GONE);
                    } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "2")) {
                        auditState.setText("已撤回");
                        // The withdrawn case writes its label into tvAction rather than tvApproval
                        // and clears tvApproval's text.
                        tvAction.setText("已撤回");
                        auditState.setTextColor(getResources().getColor(R.color.gray_text));
                        tvApproval.setText("");
                        llBottomBtns.setVisibility(View.GONE);
                        mRlDisadoptReason.setVisibility(View.GONE);
                    } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "9")) {
                        auditState.setText("未处理");
                        tvApproval.setText("未处理");
                        llBottomBtns.setVisibility(View.VISIBLE);
                        mRlDisadoptReason.setVisibility(View.GONE);
                        tvApproval.setTextColor(getResources().getColor(R.color.orange_text));
                        auditState.setTextColor(getResources().getColor(R.color.orange_text));
                    }

                    // Only for school id "sjzpc", and only when adoptFlg is not "9", is the button
                    // that reopens a decision made visible.
                    if (StringUtil.isEquals(super.getSchId(), "sjzpc")
                            && !StringUtil.isEquals(stuLeaveDto.adoptFlg, "9")) {
                        tvSubmit.setVisibility(View.VISIBLE);
                    }
                    tvPrcDept.setText(stuLeaveDto.stuLeaveCtgNm);
                    tvNeekSure.setText(stuLeaveDto.beginYmd);
                    tvPrcStation.setText(stuLeaveDto.endYmd);
                    tvResonLeave.setText(stuLeaveDto.leaReason);
                    tvActionTime.setText(stuLeaveDto.createDt);
                    // The approver name comes from the logged-in teacher's record, not from the
                    // leave request.
                    approvalNm.setText(getTeaDto().name);

                    // Each exemption flag counts only when it equals "1". Example:
                    // noWriteDailyRptFlg "1" with noSignFlg "0" shows "日报豁免"; both "1" shows
                    // "考勤豁免,日报豁免"; neither hides the row.
                    if (StringUtil.isEquals(stuLeaveDto.noWriteDailyRptFlg, "1") || StringUtil.isEquals(stuLeaveDto.noSignFlg, "1")){
                        mrlhuomian.setVisibility(View.VISIBLE);
                        if (StringUtil.isEquals(stuLeaveDto.noWriteDailyRptFlg, "1") && !StringUtil.isEquals(stuLeaveDto.noSignFlg, "1")){
                            mtvhuomian.setText("日报豁免");
                        }else if (!StringUtil.isEquals(stuLeaveDto.noWriteDailyRptFlg, "1") && StringUtil.isEquals(stuLeaveDto.noSignFlg, "1")){
                            mtvhuomian.setText("考勤豁免");
                        }else if (StringUtil.isEquals(stuLeaveDto.noWriteDailyRptFlg, "1") && StringUtil.isEquals(stuLeaveDto.noSignFlg, "1")){
                            mtvhuomian.setText("考勤豁免,日报豁免");
                        }
                    }else {
                        mrlhuomian.setVisibility(View.GONE);
                    }

                    // adoptDt is passed through DateUtil.getShowUpdateDt for display.
                    tvApprovalTime.setText(DateUtil.getShowUpdateDt(stuLeaveDto.adoptDt));

                    // A leading slash is prepended to the student's photo path; the segment after
                    // the last "/" later serves as the cached file name.
                    String photoUrl = "/" + stuLeaveDto.photoPathM;

                    // Teacher avatar: when a local head photo path exists, the server photo is
                    // loaded into mivIcon1 and cached under the cache root; without one, a default
                    // picture is chosen by sexKind, where "1" selects common_default_head_pic.
                    String headPhotoPath = super.getHeadPhotoPath();
                    if (!StringUtil.isEmpty(headPhotoPath)) {
                        ImageUtil.setImgFromDbPath(
                            getActivity(),
                            getTeaDto().photoPathS,
                            FileUtil.getCacheRootPath(),
                            getTeaDto().photoPathS.substring(
                                getTeaDto().photoPathS.lastIndexOf("/") + 1),
                            mivIcon1,
                            R.drawable.common_default_head_pic);
                         // When the local head photo and the server photo share a file name, the
                         // local file is also drawn, scaled to mivIcon1's current size.
                         if (StringUtil.isEquals(StringUtil.getFileName(headPhotoPath), StringUtil.getFileName(getTeaDto().photoPathS))) {
                             ImageUtil.setScaledImg(getActivity(), mivIcon1,headPhotoPath,mivIcon1.getWidth() ,mivIcon1.getHeight() );
                         }
                    } else {
                        if (StringUtil.isEquals(getTeaDto().sexKind, "1")) {
                            mivIcon1.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            mivIcon1.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    if (!StringUtil.isBlank(photoUrl)) {

                        // Downloads the student photo into the "wc0120" temp image folder; on
                        // success the one bitmap fills both student views, and on failure a
                        // default is chosen by gender, where "1" selects common_default_head_pic.
                        ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(super.getActivity(),
                                photoUrl, FileUtil.getTempImagePath("wc0120"),
                                photoUrl.substring(photoUrl.lastIndexOf("/") + 1));
                        abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                            @Override
                            public void onLoadBmpFailed() {
                                if (StringUtil.isEquals(stuLeaveDto.gender, "1")) {
                                    mivIcon.setImageResource(R.drawable.common_default_head_pic);
                                    mIcon.setImageResource(R.drawable.common_default_head_pic);
                                } else {
                                    mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                                    mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                                }
                            }

                            @Override
                            public void onBmpGot(Bitmap bitmap) {
                                ImageUtil.setScaledImg(mivIcon, bitmap);
                                ImageUtil.setScaledImg(mIcon, bitmap);
                            }
                        });
                        asyncThreadPool.execute(abm);
                    } else {
                        if (StringUtil.isEquals(stuLeaveDto.gender, "1")) {
                            mivIcon.setImageResource(R.drawable.common_default_head_pic);
                            mIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                            mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }
                    // Each attachment adds one map and one path; a null or empty list hides the
                    // grid, yet an adapter is still attached below over whatever filelt holds.
                    if (stuLeaveDto.fileDtoList != null && stuLeaveDto.fileDtoList.size()>0) {
                        myGridView.setVisibility(View.VISIBLE);
                        for (Wc0120AttachFileDto dto : stuLeaveDto.fileDtoList) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("prcProtocolNm", dto.fileNm);
                            map.put("prcProtocolPath", dto.filePath);
                            map.put("thumbRelativeUrl", dto.thumbFilePath);
                            filelt.add(map);
                            imgs.add(dto.filePath);
                        }
                    }else {
                        myGridView.setVisibility(View.GONE);
                    }
                    // GridViewAdapter overrides getView without calling super, so these from/to
                    // arrays and this item layout do not drive the binding.
                    GridViewAdapter adapter = new GridViewAdapter(this, filelt, R.layout.item_at0077,
                        new String[] {"itemImage"}, new int[] {R.id.imageView1});
                    myGridView.setAdapter(adapter);
                    // Gives the grid an explicit height derived from its children; 3 is passed to
                    // the helper along with the grid.
                    ListViewUtil.setGridViewHeightBasedOnChildren(myGridView,3);
                    myGridView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning true for ACTION_MOVE consumes drag events on the grid,
                            // while other touch actions stay unconsumed so item taps still work.
                            return MotionEvent.ACTION_MOVE == event.getAction();
                        }
                    });
                    myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(AT0171
                                    .this, BrowserActivity.class);
                            // The full URL is serverUrl plus the file path; position indexes
                            // fileDtoList, which matches the grid because filelt was built in the
                            // same order.
                            intent.putExtra("path", serverUrl + stuLeaveDto.fileDtoList.get(position).filePath);
                            intent.putStringArrayListExtra("images", imgs);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * Builds the same grid as the detail handler, but its maps use "fileNm" and "path" keys and
     * use the full file path as the thumbnail. It needs stuLeaveDto and its fileDtoList to be
     * non-null.
     */
    private void setImage() {
        for (Wc0120AttachFileDto dto : stuLeaveDto.fileDtoList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", dto.fileNm);
            map.put("path", dto.filePath);
            map.put("thumbRelativeUrl", dto.filePath);
            filelt.add(map);
            imgs.add(dto.filePath);
        }
        GridViewAdapter adapter = new GridViewAdapter(this, filelt, R.layout.item_at0077,
                new String[] {"itemImage"}, new int[] {R.id.imageView1});
        myGridView.setAdapter(adapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(myGridView,3);
        myGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AT0171.this, BrowserActivity.class);
                intent.putExtra("path", serverUrl + stuLeaveDto.fileDtoList.get(position).filePath);
                intent.putStringArrayListExtra("images", imgs);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads an image into iv; a blank path loads nothing and leaves iv as it was.
     */
    private void getImg(String imagePath, final ImageView iv) {
        if (!StringUtil.isBlank(imagePath) && !StringUtil.isBlank(imagePath)) {
            if (StringUtil.isEquals(super.getSchId(), "ezy")) {
                // For school id "ezy": centre-cropped, high priority, a loading frame while
                // fetching, common_no_pic_1 on error, and every variant cached on disk.
                RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH)
                        .error(R.drawable.common_no_pic_1).placeholder(R.drawable.wb_loading_frame)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // URL is serverUrl joined with the relative path, sent with an "Authorization:
                // Basic" header built from BaseActivity.ezyHeader.
                GlideUrl url = new GlideUrl(StringUtil.getJoinString(BaseActivity.serverUrl, imagePath), new LazyHeaders.Builder()
                        .addHeader("Authorization", "Basic " + BaseActivity.ezyHeader).build());

                Glide.with(this).load(url).apply(options).into(iv);
            } else {
                // Other schools: AsyncBitMap saves into the "wc0120" thumbnail temp folder under
                // the last path segment as file name.
                ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(this, imagePath,
                        FileUtil.getTempImageThumb("wc0120"),
                        imagePath.substring(imagePath.lastIndexOf("/") + 1));
                // With a null iv no listener is set, but the download below is still queued.
                if (iv != null) {
                    abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                        @Override
                        public void onLoadBmpFailed() {
                            iv.setImageResource(R.drawable.common_no_pic_1);
                            Log.e("as0043", "图片url不正确");
                        }

                        @Override
                        public void onBmpGot(Bitmap bitmap) {
                            // The bitmap is scaled to the view's current width and height.
                            ImageUtil.setScaledImg(iv, bitmap, iv.getWidth(), iv.getHeight());
                        }
                    });
                }
                asyncThreadPool.execute(abm);
            }
        }
    }

    /**
     * Relies on SimpleAdapter for the data list and count but inflates item_at0071_grid_item
     * itself, whatever resource id the constructor receives.
     */
    private class GridViewAdapter extends SimpleAdapter {
        /**
         * View holder stored as the item view's tag so a recycled view skips findViewById.
         */
        public final class ViewCache {
            public ImageView imageView1;
        }

        private List<? extends Map<String, ?>> listData = null;

        /**
         * Maps a position, as a string, to the view last returned for it; getView overwrites the
         * entry on each call.
         */
        private Map<String, View> positionMap = new HashMap<>();
        private LayoutInflater inflater;

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            // The inflater comes from the context passed in, here the activity.
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String cachePosition = String.valueOf(position);
            ViewCache viewCache = null;
            // A null convertView means no recycled view: inflate a new one and attach its holder;
            // otherwise reuse the holder from the tag.
            if (convertView == null) {
                viewCache = new ViewCache();
                convertView = inflater.inflate(R.layout.item_at0071_grid_item, null);

                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);

                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // The thumbnail path is the map's "thumbRelativeUrl"; a blank value shows
            // common_no_pic_1 immediately, otherwise getImg starts a load on each call, including
            // for recycled views.
            String imagePath = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(imagePath)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(imagePath, viewCache.imageView1);
            }
            positionMap.put(cachePosition, convertView);
            return convertView;
        }
    }
}
