/*
 * Lists one student's internship plans for a practice period, lets a user with the ZjyRole.XNZDJS
 * role adopt or reject each plan, and downloads or opens a plan's attached document. The student
 * and period ids come from the launching Intent. initData reads them and calls getReqPlanInfo,
 * which runs a wt0040 getExtPrcPlanInfo call on asyncThreadPool. onResultReceived turns the
 * returned DTO list into row maps for ReqPlanAdapter. A setPlanInfo reply, sent from the adopt or
 * reject dialogs in each row, clears both lists and fetches again. The row maps and
 * mPrcPlanFileDto are filled from one list in one order, so a row position selects the matching
 * DTO when a row is tapped.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ExtPrcPlanDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ExtPrcPlanFileDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习计划
 */
public class AT0074 extends SchBaseActivity implements AT004xConst {
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    /**
     * Empty-state text. It is shown and the list hidden when the plan reply cannot be parsed, and
     * hidden again when a non-empty list arrives.
     */
    private TextView mtvNoData;

    /**
     * One map per plan, bound to ReqPlanAdapter. Its keys are prcProtocolNm, createDt, protocol,
     * approveFlg, teaJudgeStarCnt, content, teaRemark, planId and file. The adapter holds this
     * same list by reference, so clearing it here and calling notifyDataSetChanged empties the
     * visible rows.
     */
    private List<Map<String, Object>> mListData = new ArrayList<>();
    private ReqPlanAdapter mAdapter;
    private ListView mLvMyReport;
    /**
     * Read from the launching Intent in initData. Of these, stuId is sent with each adopt or
     * reject request.
     */
    private String stuId, stuNm, deptNm, cmpNm;
    /**
     * Practice period id from the Intent. It is sent with the fetch and with every adopt or reject
     * request, and it is passed on to AT0075 when a row is tapped.
     */
    private String mprcPeriodId;
    /**
     * Both are set on each attachment tap. The first is the local download folder for the current
     * school ids. The second is the server-relative file path, which is joined to serverUrl to
     * build the download URL.
     */
    private String mDownloadFilePath;
    private String mPrcProtocolPath;
    private Intent mIntent;
    private String mPrcProtocolNm;
    private List<Map<String, Object>> mFiles = new ArrayList<>();
    /**
     * Plans from the latest getExtPrcPlanInfo reply, in the same order as mListData. The row click
     * listener indexes into it by list position.
     */
    private List<Wt0040ExtPrcPlanDto> mPrcPlanFileDto;
    /**
     * Each non-empty getExtPrcPlanInfo reply appends all of its plans to this list.
     */
    private List<Wt0040ExtPrcPlanDto> mPlanFileDto = new ArrayList<>();
    private List<Wt0040ExtPrcPlanFileDto> mProtocolDto;
    private List<Wt0040ExtPrcPlanFileDto> mFinalProtocolDto = new ArrayList<>();
    /**
     * Role of the current user, read once in initData. Rows show the adopt and reject buttons only
     * when it equals the role id of ZjyRole.XNZDJS.
     */
    private String roleId;
    private ArrayList<String> imgs = new ArrayList<>();

    private final String 实习协议 = "01";
    private final String 顶岗实习计划 = "02";
    private final String 生产计划 = "03";
    private final String 学习计划 = "04";
    private final String 专题研究计划 = "05";
    /**
     * Becomes true once any attachment download is started from this screen. Together with
     * mDownloadFileName, it turns a repeat tap on the same missing file into a wait message
     * instead of a second download.
     */
    private boolean mIsDownloadOnClick;
    /** 最近一次开始下载的附件文件名 **/
    private String mDownloadFileName;
    /**
     * Each tap on an adopt or reject button builds a new dialog and stores it here, so that
     * dialog's own submit and cancel handlers can dismiss it.
     */
    private AlertDialog adoptDialog = null;
    private AlertDialog disAdoptDialog = null;
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView runs before initData because the fetch started in initData reports back into
        // mtvNoData and mLvMyReport. The listeners are attached after the views exist.
        setContentView(R.layout.activity_at0074);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }


    /**
     * Looks up the header and list views. The back button is shown and the add/edit button is
     * hidden on this screen.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习计划详细");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mLvMyReport = (ListView) findViewById(R.id.lvMyReport);

        // Keeps the visibility set by the layout until a fetch result decides between the list and
        // this text.
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    /**
     * A row tap opens AT0075 with the plan id, the student id and the subject name of the DTO at
     * the tapped position, plus the period id. This depends on mPrcPlanFileDto having the same
     * size and order as the adapter's rows.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mLvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(AT0074.this, AT0075.class);
                intent.putExtra("planId", mPrcPlanFileDto.get(i).planId);
                intent.putExtra("stuId", mPrcPlanFileDto.get(i).stuId);
                intent.putExtra("prcPeriodId", mprcPeriodId);
                intent.putExtra("prcProtocolNm", mPrcPlanFileDto.get(i).subNm);
                AT0074.this.startActivity(intent);
            }
        });
    }

    /**
     * Only the back button is routed here. Any other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the launch extras, starts mListData as a fresh list and starts the first fetch. roleId
     * is set before the fetch, so it is already in place when the adapter later draws rows that
     * check it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mIntent = getIntent();
        mListData = new ArrayList<>();
        stuId = getIntent().getStringExtra("stuId");
        stuNm = getIntent().getStringExtra("stuNm");
        deptNm = getIntent().getStringExtra("deptNm");
        cmpNm = getIntent().getStringExtra("cmpNm");
        mprcPeriodId = getIntent().getStringExtra("prcPeriodId");
        roleId = getRoleId();
        getReqPlanInfo();
    }

    /**
     * Sends prcPeriodId and stuId in a wt0040 getExtPrcPlanInfo call on asyncThreadPool. The reply
     * arrives in onResultReceived under that method name. stuId is read again from the Intent
     * here, which is the same source initData uses for the field.
     */
    private void getReqPlanInfo() {
        JSONObject reqParams = new JSONObject();
        setJSONObjectItem(reqParams, "prcPeriodId", mprcPeriodId);
        setJSONObjectItem(reqParams, "stuId", getIntent().getStringExtra("stuId"));
        WebServiceTool webServiceTool = new WebServiceTool(this, reqParams, "wt0040", "getExtPrcPlanInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * A result equal to SYSTEM_ERR is ignored for both methods, so the screen keeps what it
     * already shows. Any other result is handled by the branch that matches methodName.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (methodName) {
                case "getExtPrcPlanInfo":
                    try {
                        // If parsing throws, the empty-state text replaces the list and
                        // mPrcPlanFileDto keeps whatever it held before the call.
                        mPrcPlanFileDto = WSHelper.getResData(result, new TypeToken<List<Wt0040ExtPrcPlanDto>>() {
                        }.getType());
                    } catch (Exception e) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无实习计划");
                        mLvMyReport.setVisibility(View.GONE);
                    }

                    // A null or empty list leaves the views as they were. A non-empty list hides
                    // the empty-state text, shows the list and builds the rows.
                    if (mPrcPlanFileDto != null && mPrcPlanFileDto.size() != 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mLvMyReport.setVisibility(View.VISIBLE);
                        for (Wt0040ExtPrcPlanDto wt0040ExtPrcPlanDto : mPrcPlanFileDto) {
                            mPlanFileDto.add(wt0040ExtPrcPlanDto);
                        }
                        // Each map copies the fields getView reads, under its own keys. For
                        // example, teaConfirmFlg becomes approveFlg, attachFileNm becomes
                        // protocol, attachFilePath becomes file and richTextPath becomes content.
                        for (Wt0040ExtPrcPlanDto wt0040ExtPrcPlanDto : mPrcPlanFileDto) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("prcProtocolNm", wt0040ExtPrcPlanDto.subNm);
                            map.put("createDt", wt0040ExtPrcPlanDto.createDt);
                            map.put("protocol", wt0040ExtPrcPlanDto.attachFileNm);
                            map.put("approveFlg", wt0040ExtPrcPlanDto.teaConfirmFlg);
                            map.put("teaJudgeStarCnt", wt0040ExtPrcPlanDto.teaJudgeStarCnt);
                            map.put("content", wt0040ExtPrcPlanDto.richTextPath);
                            map.put("teaRemark", wt0040ExtPrcPlanDto.teaRemark);
                            map.put("planId", wt0040ExtPrcPlanDto.planId);
                            map.put("file", wt0040ExtPrcPlanDto.attachFilePath);
                            mListData.add(map);
                        }
                        // A new adapter is built on each load, over the same mListData instance.
                        mAdapter = new ReqPlanAdapter(getActivity(), mListData);
                        mLvMyReport.setAdapter(mAdapter);
                    }
                    break;
                // A setPlanInfo reply follows an adopt or reject. Beyond the SYSTEM_ERR check its
                // content is not read. Both lists are emptied and the adapter refreshed so the old
                // rows disappear, then the plans are fetched again to show their new state.
                case "setPlanInfo":
                    if (mPrcPlanFileDto != null) {
                        mPrcPlanFileDto.clear();
                    }
                    if (mListData != null) {
                        mListData.clear();
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    getReqPlanInfo();
                    break;
            }
        }
    }

    /**
     * Draws one card per row map and holds the activity's list by reference. The activity's roleId
     * decides whether the review buttons appear. Each bind rewires the click handlers for that
     * row's position.
     */
    private class ReqPlanAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        private ReqPlanAdapter(Context context, List<Map<String, Object>> list) {
            this.context = context;
            this.listData = list;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row reuses the child views it found when first inflated. dateColors
            // records tvDate's original colors once, so a row that was greyed for an unsubmitted
            // plan can be reset when it is reused.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_at0074, null);
                viewHolder = new ViewHolder();
                viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvReqPlan);
                viewHolder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                viewHolder.dateColors = viewHolder.tvDate.getTextColors();
                viewHolder.filell = (LinearLayout) view.findViewById(R.id.filell);
                viewHolder.mGridView = (GridView) view.findViewById(R.id.gridView1);
                viewHolder.imvDownLoad = (ImageView) view.findViewById(R.id.imvDownLoad);
                viewHolder.stuNm = (TextView) view.findViewById(R.id.stuNm);
                viewHolder.mivDocImg = (ImageView) view.findViewById(R.id.ivDocImg);
                viewHolder.mBtnAgree = (Button) view.findViewById(R.id.btnAgree);
                viewHolder.mBtnDisagree = (Button) view.findViewById(R.id.btnDisagree);
                viewHolder.mLlBottomBtns = (RelativeLayout) view.findViewById(R.id.llBottomBtns);
                viewHolder.tvState = (TextView) view.findViewById(R.id.tvState);
                viewHolder.line = view.findViewById(R.id.line);
                viewHolder.mRlGradesState = (RelativeLayout) view.findViewById(R.id.rlGradesState);
                viewHolder.rbAT0047SchRemarkStar = (RatingBar) view.findViewById(R.id.rbAT0047SchRemarkStar);
                viewHolder.tvDisadoptReason = (TextView) view.findViewById(R.id.tvDisadoptReason);
                viewHolder.tvContent = (TextView) view.findViewById(R.id.tvContent);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // prcProtocolNm must be non-null, because toString is called on it.
            viewHolder.tvTitle.setText(listData.get(i).get("prcProtocolNm").toString());
            // The row's rating bar only displays a score. The score itself is entered in the adopt
            // dialog.
            viewHolder.rbAT0047SchRemarkStar.setIsIndicator(true);
            // A createDt marks a submitted plan: the date is formatted, the original color is
            // restored, and the buttons are shown only for the XNZDJS role. Without a createDt the
            // row reads as not submitted in grey, and its attachment, grid, grade and button areas
            // are hidden.
            if (listData.get(i).get("createDt") != null) {
                viewHolder.tvDate.setText(DateUtil.getShowUpdateDt(listData.get(i).get("createDt").toString()));
                viewHolder.tvDate.setTextColor(viewHolder.dateColors);
                if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId())) {
                    viewHolder.mLlBottomBtns.setVisibility(View.VISIBLE);
                    viewHolder.line.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mLlBottomBtns.setVisibility(View.GONE);
                    viewHolder.line.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvDate.setText("未提交");
                viewHolder.tvDate.setTextColor(getResources().getColor(R.color.gray));
                viewHolder.filell.setVisibility(View.GONE);
                viewHolder.mGridView.setVisibility(View.GONE);
                viewHolder.mRlGradesState.setVisibility(View.GONE);
                viewHolder.mLlBottomBtns.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);
            }
            // The grade area starts hidden and is opened again below only for rejected or passed
            // plans. The approveFlg branches run after the createDt block, so they can override
            // the button visibility it set.
            viewHolder.mRlGradesState.setVisibility(View.GONE);
            // A null flag with a planId counts as pending, the same as flag 9. A null flag without
            // a planId clears the status text and hides the buttons. A flag other than null, 0, 1
            // or 9 leaves the status text as it was.
            if (listData.get(i).get("approveFlg") == null) {
                if (listData.get(i).get("planId") != null) {
                    viewHolder.tvState.setText("未处理");
                    if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId())) {
                        viewHolder.mLlBottomBtns.setVisibility(View.VISIBLE);
                        viewHolder.line.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mLlBottomBtns.setVisibility(View.GONE);
                        viewHolder.line.setVisibility(View.GONE);
                    }
                    viewHolder.tvState.setTextColor(getResources().getColor(R.color.orange_text));
                } else {
                    viewHolder.tvState.setText("");
                    viewHolder.mLlBottomBtns.setVisibility(View.GONE);
                }
            } else if (StringUtil.isEquals(listData.get(i).get("approveFlg").toString(), "0")) {/**驳回**/
                viewHolder.tvState.setText("已驳回");
                viewHolder.mLlBottomBtns.setVisibility(View.GONE);
                viewHolder.mRlGradesState.setVisibility(View.VISIBLE);
                viewHolder.rbAT0047SchRemarkStar.setRating(0f);
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.red_text));
            } else if (StringUtil.isEquals(listData.get(i).get("approveFlg").toString(), "1")) {/**通过**/
                viewHolder.tvState.setText("已通过");
                viewHolder.mLlBottomBtns.setVisibility(View.GONE);
                viewHolder.mRlGradesState.setVisibility(View.VISIBLE);
                viewHolder.rbAT0047SchRemarkStar.setRating(Float.valueOf(listData.get(i).get("teaJudgeStarCnt").toString()));
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.green_text));
            } else if (StringUtil.isEquals(listData.get(i).get("approveFlg").toString(), "9")) {
                viewHolder.tvState.setText("未处理");
                if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId())) {
                    viewHolder.mLlBottomBtns.setVisibility(View.VISIBLE);
                    viewHolder.line.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mLlBottomBtns.setVisibility(View.GONE);
                    viewHolder.line.setVisibility(View.GONE);
                }
                viewHolder.mRlGradesState.setVisibility(View.GONE);
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.orange_text));
            }

            // The handlers are replaced on every bind, so a recycled row's buttons act on the
            // current position i and not on an older one.
            viewHolder.mBtnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The custom layout is set on the window after show(), and the rating bar,
                    // remark box and buttons below are looked up in that layout.
                    adoptDialog = new AlertDialog.Builder(getActivity()).create();
                    adoptDialog.setView(new EditText(getActivity()));
                    adoptDialog.show();
                    adoptDialog.getWindow().setContentView(R.layout.dialog_adopt_layout);
                    final RatingBar mrbTeaRemarkStar = (RatingBar) adoptDialog.getWindow().findViewById(R.id.rbAT0047SchRemarkStar);
                    final EditText tvRemarks = (EditText) adoptDialog.getWindow().findViewById(R.id.tvRemarks);
                    adoptDialog.getWindow().findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A zero rating blocks submission. The score is sent cast to an int,
                            // so 3.5 stars is sent as "3".
                            if (mrbTeaRemarkStar.getRating() == (float) 0.0) {
                                showErrorMsg("评分不能为空");
                                return;
                            }
                            // Adopt request: adoptFlg 1 with the star count, the teacher's name,
                            // and the optional remark sent as disadoptReason. Its reply returns as
                            // setPlanInfo, which triggers a reload.
                            JSONObject jsonObject = new JSONObject();
                            setJSONObjectItem(jsonObject, "prcPeriodId", mprcPeriodId);/**实习期间id**/
                            setJSONObjectItem(jsonObject, "stuId", stuId);
                            setJSONObjectItem(jsonObject, "planId", listData.get(i).get("planId"));
                            setJSONObjectItem(jsonObject, "teaJudgeStarCnt", String.valueOf((int) mrbTeaRemarkStar.getRating()));
                            setJSONObjectItem(jsonObject, "teaNm", getTeaDto().name);/**提交人**/
                            setJSONObjectItem(jsonObject, "adoptFlg", "1");/**是否采纳 0-驳回 1-通过**/
                            setJSONObjectItem(jsonObject, "disadoptReason", tvRemarks.getText().toString());
                            WebServiceTool webServiceTool = new WebServiceTool(AT0074.this, jsonObject, "wt0040", "setPlanInfo");
                            webServiceTool.setOnResultReceivedListener(AT0074.this);
                            asyncThreadPool.execute(webServiceTool);
                            // The dialog closes as soon as the call is queued, without waiting for
                            // the reply.
                            adoptDialog.dismiss();
                        }
                    });
                    adoptDialog.getWindow().findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adoptDialog.dismiss();
                        }
                    });
                }
            });

            viewHolder.mBtnDisagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built the same way as the adopt dialog, with a layout that has only a reason
                    // box.
                    disAdoptDialog = new AlertDialog.Builder(getActivity()).create();
                    disAdoptDialog.setView(new EditText(getActivity()));
                    disAdoptDialog.show();
                    disAdoptDialog.getWindow().setContentView(R.layout.dialog_disadopt_layout);
                    final EditText tvRemarks = (EditText) disAdoptDialog.getWindow().findViewById(R.id.tvRemarks);
                    disAdoptDialog.getWindow().findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty or whitespace-only reason blocks the reject, and the hint
                            // turns red to ask for one. The reason is sent untrimmed.
                            if (StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                                tvRemarks.setHint("驳回理由不能为空");
                                tvRemarks.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                                return;
                            }
                            // Reject request: the same fields as adopt, with adoptFlg 0 and no
                            // star count.
                            JSONObject jsonObject = new JSONObject();
                            setJSONObjectItem(jsonObject, "prcPeriodId", mprcPeriodId);/**实习期间id**/
                            setJSONObjectItem(jsonObject, "stuId", stuId);
                            setJSONObjectItem(jsonObject, "planId", listData.get(i).get("planId"));
                            setJSONObjectItem(jsonObject, "teaNm", getTeaDto().name);/**提交人**/
                            setJSONObjectItem(jsonObject, "adoptFlg", "0");/**是否采纳 0-驳回 1-通过**/
                            setJSONObjectItem(jsonObject, "disadoptReason", tvRemarks.getText().toString());
                            WebServiceTool webServiceTool = new WebServiceTool(AT0074.this, jsonObject, "wt0040", "setPlanInfo");
                            webServiceTool.setOnResultReceivedListener(AT0074.this);
                            asyncThreadPool.execute(webServiceTool);
                            disAdoptDialog.dismiss();
                        }
                    });
                    disAdoptDialog.getWindow().findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disAdoptDialog.dismiss();
                        }
                    });
                }
            });

            // A non-blank attachment name shows the file area and hides the image grid.
            if (listData.get(i).get("protocol") != null
                    && !StringUtil.isBlank(listData.get(i).get("protocol").toString())) {
                viewHolder.mGridView.setVisibility(View.GONE);
                viewHolder.filell.setVisibility(View.VISIBLE);
                // The extension is taken from the last dot to the end, e.g. "plan.v2.pdf" gives
                // ".pdf". Any extension other than ".pdf", ".doc", ".docx" or ".word" leaves the
                // icon as the recycled view last had it.
                int index = listData.get(i).get("protocol").toString().lastIndexOf(".");
                String res = index < 0 ? "" : listData.get(i).get("protocol").toString().substring(index, listData.get(i).get("protocol").toString().length());
                if (res.equals(".pdf")) {
                    viewHolder.mivDocImg.setImageResource(R.drawable.icon_pdf);
                } else if (res.equals(".word") || res.equals(".doc") || res.equals(".docx")) {
                    viewHolder.mivDocImg.setImageResource(R.drawable.icon_doc);
                }
                // The attachment name is shown and serves as the tap target for downloading or
                // opening it.
                viewHolder.stuNm.setText(listData.get(i).get("protocol").toString());
                viewHolder.stuNm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The download folder depends on getSchId and getInSchId. The file is
                        // expected there under its attachment name.
                        mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
                        mPrcProtocolPath = listData.get(i).get("file").toString();
                        String fileName = listData.get(i).get("protocol").toString();
                        File file = new File(mDownloadFilePath + "/" + fileName);/**检测文件**/
                        // A missing file or a zero-length one starts a download, so a file left
                        // empty is fetched again.
                        if (!file.exists() || file.length() == 0) {/** 文件不存在需要下载 **/
                            // mIsDownloadOnClick is shared by all rows and is only ever set to
                            // true in this class. After one download has started, tapping the
                            // same missing file only shows the wait message.
                            if (mIsDownloadOnClick && StringUtil.isEquals(fileName, mDownloadFileName)) {/**已经按下载过，就只弹下载提示**/
                                showErrorMsg("正在下载，请稍等");
                            } else {
                                showErrorMsg("开始下载");
                                mIsDownloadOnClick = true;
                                mDownloadFileName = fileName;
                                // The URL is serverUrl joined with the stored server path.
                                // DownloadService receives the file name, the target folder and
                                // this URL as extras.
                                String fileUrl = StringUtil.getJoinString(BaseActivity.serverUrl, mPrcProtocolPath);
                                Intent intent = new Intent(getActivity(), DownloadService.class);
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("localfileDir", mDownloadFilePath);
                                intent.putExtra("url", fileUrl);
                                startService(intent);
                            }
                        } else {/** 文件已经存在直接打开 **/
                            // The existing local file is passed to openFileByThird by its full
                            // path.
                            String filePath = String.valueOf(file);
                            File file1 = new File(filePath);
                            if (file1.exists()) {
                                openFileByThird(filePath);
                            }
                        }
                    }
                });
            } else {
                // Without an attachment the file area stays hidden.
                viewHolder.filell.setVisibility(View.GONE);
            }
            // Opens WebViewActivity with the plan's richTextPath as contextURL, or an empty string
            // when it is null, and with the plan name as the title.
            viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AT0074.this, WebViewActivity.class);
                    if (listData.get(i).get("content") != null) {
                        intent.putExtra("contextURL", listData.get(i).get("content").toString());
                    } else {
                        intent.putExtra("contextURL", "");
                    }
                    intent.putExtra("title", listData.get(i).get("prcProtocolNm").toString());
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Child views of one row card, looked up once per inflated view. dateColors keeps tvDate's
         * colors from the layout so they can be restored.
         */
        private class ViewHolder {
            private TextView tvTitle;
            private TextView tvDate;
            private ColorStateList dateColors;
            private GridView mGridView;
            private ImageView imvDownLoad;
            private LinearLayout filell;
            private TextView stuNm;
            private ImageView mivDocImg;
            private Button mBtnAgree;
            private Button mBtnDisagree;
            private RelativeLayout mLlBottomBtns;
            private View line;
            private TextView tvState;
            private RelativeLayout mRlGradesState;
            private RatingBar rbAT0047SchRemarkStar;
            private TextView tvDisadoptReason;
            private TextView tvContent;
        }
    }

    /**
     * Grid adapter over plan file DTOs. Each cell loads planFilePath through getImg, or shows
     * common_no_pic_1 when the path is blank.
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private LayoutInflater inflater;
        private List<Wt0040ExtPrcPlanFileDto> listData;

        public GridViewAdapter(Context context, List<Wt0040ExtPrcPlanFileDto> listData) {
            this.listData = listData;
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String page = position + "";
            ViewCache viewCache = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at0074_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // A blank path is given the fallback image directly, so a recycled cell does not keep
            // the previous picture.
            String imagePath = listData.get(position).planFilePath;
            if (StringUtil.isBlank(imagePath)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(imagePath, viewCache.imageView1);
            }
            return convertView;
        }

        public final class ViewCache {
            public ImageView imageView1;
        }
    }

    /**
     * Loads serverUrl joined with the relative path into the view with Glide, center-cropped and
     * at high priority. wb_loading_frame shows while loading and common_no_pic_1 shows on failure.
     * DiskCacheStrategy.ALL caches both the source and the transformed image on disk. A blank path
     * does nothing, so the view keeps its current image.
     */
    private void getImg(String curImg, ImageView imageView) {
        if (!StringUtil.isBlank(curImg)) {
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .priority(Priority.HIGH)
                    .error(R.drawable.common_no_pic_1)
                    .placeholder(R.drawable.wb_loading_frame)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(StringUtil.getJoinString(serverUrl, curImg))
                    .apply(requestOptions)
                    .into(imageView);
        }
    }
}
