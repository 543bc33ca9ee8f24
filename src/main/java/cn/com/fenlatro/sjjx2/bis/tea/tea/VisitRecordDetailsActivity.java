/*
 * Shows one visit record in detail. onIcCreate binds the views, sets the visitor row by role, and
 * starts an asynchronous "getExtPrcVisitDetail" request for the id in the "visitId" intent extra.
 * onResultReceived parses the reply into mWt0120VisitDto, fills the text fields, and builds filelt
 * and imgs from the record's file list. filelt backs both the attachment ListView and the image
 * grid, and attachFileType decides which one is visible. The click handlers and download() read
 * the shared fields mWt0120VisitDto, visitFileDtoList and pos, which are filled by the response
 * and by the last attachment tap.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0120xConst;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.widget.MyGridView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120VisitDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120VisitFileDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 走访记录详细页面
 */
public class VisitRecordDetailsActivity extends SchBaseActivity implements AT0120xConst, AT004xConst {
    /** 电话号码 */
    private TextView mEntPhone;
    /** 所在企业名称 */
    private TextView mEnterprise;
    /** 走访人 */
    private TextView tvRespoInfo;
    /** 实习学生*/
    private TextView mStuNum;
    /** 走访老师 */
    private TextView mVisitTeaNm;
    /** 走访地点*/
    private TextView tvVisitAdrrInfo;
    /** 走访主要内容和反馈 */
    private TextView etPrcDept;
    /** 标题栏 */
    private TextView tvTitle;
    /** 编辑按钮 */
    private ImageButton mibAddOrEdit;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 部门 */
    private TextView tvDeptNmInfo;
    /** 修改按钮 */
    private TextView mtvSubmitBtn;
    /** 打卡位置信息 */
    private TextView tvVisitPosInfo;
    /** 学号logo和学生姓名 */
    private TextView tvStuNumInfo;
    /** 走访人布局 */
    private RelativeLayout mRlVisitTea;
    /** 学生布局*/
    private RelativeLayout mRlStuNm;
    /** 图片宫格 */
    private RelativeLayout picView;
    /** 附件文件列表 */
    private ListView mlvAttachment;
    /** 走访记录信息 */
    private Wt0120VisitDto mWt0120VisitDto;
    /** 走访记录对应的文件信息 */
    private List<Wt0120VisitFileDto> visitFileDtoList;
    /** 走访记录 */
    private String visitId;
    /** 附件文件适配器 */
    private ListViewAdapter mAdapter;
    /** 位置 */
    private int pos;
    /** 拨打电话权限请求码 */
    private final int CODE_ASK_PERMISSIONS = 124;
    /** 下载不可用 */
    private boolean isDowanloadUnabled;
    /** 正在下载 */
    private boolean mIsDownloadOnClick;

    /**
     * Thumbnail grid; its adapter, touch listener and item click listener are all set in
     * onResultReceived once the record has arrived.
     */
    private MyGridView myGridView;

    private List<Wt0120VisitFileDto> mPlanFileDto = new ArrayList<Wt0120VisitFileDto>();
    /**企业编码**/
    private RelativeLayout rlEnterpriseCode;
    /** 企业编码**/
    private TextView enterpriseCode;
    /**照片列表*/
    private ArrayList<String> imgs =new ArrayList<String>();
    /**文件列表*/
    List<Map<String,Object>> filelt = new ArrayList<Map<String,Object>>();

    /**
     * The order matters: initView must bind every view before initData uses mRlVisitTea and
     * mVisitTeaNm, and before setOnClickListener registers listeners on those views.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 布局文件
        setContentView(R.layout.activity_visit_record_details);

        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置事件监听
        setOnClickListener();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 不同身份的人不显示不同的内容，走访老师显示走访人，教务显示学生姓名
        // 走访老师
        if (StringUtil.isEquals(ZjyRole.XNZDJS.getRoleId(), super.getRoleId())) {
            // For the role that matches ZjyRole.XNZDJS the visitor row is hidden. Every other role
            // sees the teacher name passed in through the "teaNm" extra.
            mRlVisitTea.setVisibility(View.GONE);
        } else {
            mRlVisitTea.setVisibility(View.VISIBLE);
            mVisitTeaNm.setText(getIntent().getStringExtra("teaNm"));
        }
        // 调用接口
        getExtPrcVisitDetail();
    }

    /**
     * 初始化View
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 电话
        mEntPhone = (TextView) findViewById(R.id.tvPhone);
        // 所在企业名称和地址
        mEnterprise = (TextView) findViewById(R.id.tvEnterprise);
        // 走访人
        tvRespoInfo = (TextView) findViewById(R.id.tvRespoInfo);
        // 实习学生
        mStuNum = (TextView) findViewById(R.id.tvStuNum);
        // 走访老师
        mVisitTeaNm = (TextView) findViewById(R.id.tvVisitTeaNm);
        // 走访地点
        tvVisitAdrrInfo = (TextView) findViewById(R.id.tvVisitAdrrInfo);
        // 走访内容
        etPrcDept = (TextView) findViewById(R.id.etPrcDept);
        // 标题栏
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // 图片
        myGridView = (MyGridView)findViewById(R.id.gridView1);
        // 标题栏部门
        tvDeptNmInfo = (TextView) findViewById(R.id.tvDeptNmInfo);
        // 编辑按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 提交按钮
        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
        // The button is made visible here, but onResultReceived later either renames it to "修改" or
        // hides it, depending on the same role check used in initData.
        mtvSubmitBtn.setVisibility(View.VISIBLE);
        tvVisitPosInfo = (TextView) findViewById(R.id.tvVisitPosInfo);
        // 学号logo
        tvStuNumInfo = (TextView) findViewById(R.id.tvStuNumInfo);
        // 图片展示区域
        picView = (RelativeLayout) findViewById(R.id.picView);
        // 文件列表对象
        mlvAttachment = (ListView) findViewById(R.id.lvAttachment);
        // 布局--走访人
        mRlVisitTea = (RelativeLayout) findViewById(R.id.rlVisitTea);
        // 布局--学生姓名
        mRlStuNm = (RelativeLayout) findViewById(R.id.rlStuNm);
        // 布局--企业编码
        rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
        // 企业编码
        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);
    }

    /**
     * The activity itself receives view clicks, and onClick dispatches on the view id. Attachment
     * rows get their own item listener, which picks the file to download.
     */
    @Override
    public void setOnClickListener() {

        // 电话跳转事件监听
        mEntPhone.setOnClickListener(this);
        // 返回
        mibBackOrMenu.setOnClickListener(this);
        // This listener stays registered, but onResultReceived turns clicking off when the record
        // has no position, so the blank text is never passed on.
        tvVisitPosInfo.setOnClickListener(this);
        // 学生姓名
        mRlStuNm.setOnClickListener(this);
        // 保存
        mtvSubmitBtn.setOnClickListener(this);
        // 文件列表的事件监听
        mlvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped index is stored in a field because download() reads
                // visitFileDtoList.get(pos) rather than taking a parameter.
                pos = position;

                // Only names that contain the substring "doc" anywhere start a download, so both
                // "plan.doc" and "plan.docx" qualify, while "a.pdf" or "b.jpg" rows do nothing
                // when tapped.
                String fileName = visitFileDtoList.get(pos).fileName;
                // 文档类型在wifi下才下载
                if (fileName.indexOf("doc") != -1 ) {
                    // While this flag is set, a tap on a document row is ignored before the
                    // network is checked.
                    if (isDowanloadUnabled) {
                        return;
                    }
                    // When the device is not on Wi-Fi the tap is dropped silently, with no
                    // message.
                    if (isWifiConnected(VisitRecordDetailsActivity.this)) {
                        download();
                    }
                }
            }
        });
    }

    /**
     * 获取接口数据
     */
    private void getExtPrcVisitDetail() {
        // 构建要上传的数据
        JSONObject jsonObject = new JSONObject();

        // 得到所对应的数据数据
        visitId = getIntent().getStringExtra("visitId");

        // 封装数据
        super.setJSONObjectItem(jsonObject, "visitId", visitId);

        // 异步调用接口
        WebServiceTool webServiceTool1 = new WebServiceTool(this, jsonObject, "wt0120", "getExtPrcVisitDetail");
        // onResultReceived switches on the request id "getExtPrcVisitDetail", the same string
        // passed to WebServiceTool here as the method name.
        webServiceTool1.setOnResultReceivedListener(this);
        // The request runs on the base class's asyncThreadPool, so the screen shows its layout
        // defaults until the reply is handled.
        asyncThreadPool.execute(webServiceTool1);
    }

    @Override
    public void onClick(View v) {
        Intent intentCheckInfo;
        switch (v.getId()) {
        // 返回
        case R.id.ibBackOrMenu:
            // 点击返回
            onBackPressed();
            break;
        // 学生
        case R.id.rlStuNm:
            // 学生列表不为空的时候才能跳转
            if (mWt0120VisitDto != null && mWt0120VisitDto.stuDtoList != null && mWt0120VisitDto.stuDtoList.size() != 0) {
                // 跳转到学生列表页面
                intentCheckInfo = new Intent(this, VisitRecordStuCheckActivity.class);
                // The student list goes in as a Serializable extra, so its runtime list type and
                // its elements must be serializable for startActivity to succeed.
                intentCheckInfo.putExtra("stuDtoList", (Serializable) mWt0120VisitDto.stuDtoList);
                intentCheckInfo.putExtra("indexFlg", "0");
                startActivity(intentCheckInfo);
                // 无实习学生
            } else{
                // With no record or no students the tap does nothing.
                return;
            }
            break;
        // 打电话
        case R.id.tvPhone:
            // The number comes from the text shown on screen, which onResultReceived fills from
            // respoMobileNo.
            String mobile = mEntPhone.getText().toString();
            // On API 23 and later, if the CALL_PHONE permission is not granted yet, it is
            // requested with code 124 and this tap returns without dialing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    int hasPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
                        return;
                    }
                    // On this path an empty number is skipped. On the pre-M branch below,
                    // callPhone gets the text without that check.
                    if (!StringUtil.isEmpty(mobile)) {
                        callPhone(mobile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the permission check or the call shows a short "操作失败"
                    // toast instead of crashing.
                    Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                callPhone(mobile);
            }
            break;
        case R.id.tvSubmit:
            // Confirmation dialog. Only the positive button leaves this screen, and the negative
            // button just dismisses it.
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setMessage("修改需要重新上传图片，确定修改吗？").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(VisitRecordDetailsActivity.this, EditVisitRecordActivity.class);
                                    // The DTO goes in through putExtra, which compiles only
                                    // because Wt0120VisitDto is Serializable or Parcelable, and
                                    // the editor gets the same visitId used for the detail
                                    // request.
                                    intent.putExtra("EditInfo", mWt0120VisitDto);
                                    intent.putExtra("visitId", visitId);
                                    startActivity(intent);
                                    // Finishing removes this screen from the back stack, so going
                                    // back from the editor does not return to these details.
                                    finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alert.show();
            break;
        // 打开地址
        case R.id.tvVisitPosInfo:
            // CheckInfoActivity receives the coordinate text and the address text as shown on
            // screen, with indexFlg "3".
            intentCheckInfo = new Intent(this, CheckInfoActivity.class);
            intentCheckInfo.putExtra("checkinPos", tvVisitPosInfo.getText().toString());
            intentCheckInfo.putExtra("checkinPosNm", tvVisitAdrrInfo.getText().toString());
            intentCheckInfo.putExtra("indexFlg", "3");
            startActivity(intentCheckInfo);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResultReceived(String result, String reqId) {
        // A "SYSTEM_ERR" reply is ignored with no message, leaving the fields empty and
        // mWt0120VisitDto unchanged.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (reqId) {
        case "getExtPrcVisitDetail":
            // The anonymous TypeToken subclass captures the generic type, so WSHelper.getResData
            // can deserialize into Wt0120VisitDto.
            Type type = new TypeToken<Wt0120VisitDto>() {
            }.getType();
            mWt0120VisitDto = WSHelper.getResData(result, type);
            // visitFileDtoList shares its index order with filelt and imgs. ListViewAdapter and
            // download() index it by list position.
            visitFileDtoList = mWt0120VisitDto.visitFileDtoList;

            mEntPhone.setText(mWt0120VisitDto.respoMobileNo);
            mEnterprise.setText(mWt0120VisitDto.cmpNm);

            tvVisitAdrrInfo.setText(mWt0120VisitDto.visitAddr);
            // Student summary, read through the branches below: students A, B and C give "A,B等3人";
            // one student gives "A"; two give "A,B"; none gives "暂无实习学生". stuDtoList must be
            // non-null here.
            String temp_name = new String();
            // 实习学生
            if (mWt0120VisitDto.stuDtoList.size() > 2) {
                // 如果大于两个，显示前两个，之后...等
                temp_name = StringUtil.getJoinString(mWt0120VisitDto.stuDtoList.get(0).stuNm, ",",
                        mWt0120VisitDto.stuDtoList.get(1).stuNm, "等",
                        String.valueOf(mWt0120VisitDto.stuDtoList.size()), "人");
            } else if (mWt0120VisitDto.stuDtoList.size() == 1) {
                // 等于1，显示第一个
               temp_name = mWt0120VisitDto.stuDtoList.get(0).stuNm;
            } else if (mWt0120VisitDto.stuDtoList.size() == 2) {
                // 等于2，显示第一个和第二个
                temp_name = StringUtil.getJoinString(mWt0120VisitDto.stuDtoList.get(0).stuNm, ",",
                        mWt0120VisitDto.stuDtoList.get(1).stuNm);
            } else if (mWt0120VisitDto.stuDtoList.size() == 0) {
                // 等于0
                temp_name = "暂无实习学生";
            }
            // 如果有企业编码，则展示,否则隐藏布局
            if(!StringUtil.isEmpty(mWt0120VisitDto.orgCd)){
                // The enterprise-code row appears only when orgCd is non-empty; otherwise the
                // whole row is removed from the layout.
                rlEnterpriseCode.setVisibility(View.VISIBLE);
                enterpriseCode.setText(mWt0120VisitDto.orgCd);
            }else{
                rlEnterpriseCode.setVisibility(View.GONE);
            }

            mStuNum.setText(temp_name);
            // 标题部门
            tvDeptNmInfo.setText(mWt0120VisitDto.deptNm);
            // 走访内容
            etPrcDept.setText(mWt0120VisitDto.visitContent);

            // 修改页面标题
            tvTitle.setText("走访记录详情");

            // The add/edit image button in the title bar is hidden on this screen, and editing
            // goes through mtvSubmitBtn instead.
            mibAddOrEdit.setVisibility(View.GONE);
           // 走访人
            tvRespoInfo.setText(mWt0120VisitDto.respo);
            //经纬度
            if (!StringUtil.isBlank(mWt0120VisitDto.visitPos)) {
                tvVisitPosInfo.setText(
                        mWt0120VisitDto.visitPos);
                tvVisitPosInfo.setClickable(true);
            }else{
                tvVisitPosInfo.setText("暂未设置");
                tvVisitPosInfo.setTextColor(getResources().getColor(R.color.black));
                tvVisitPosInfo.setClickable(false);
            }
            // 走访老师显示修改按钮
            if (StringUtil.isEquals(ZjyRole.XNZDJS.getRoleId(), super.getRoleId())) {
                mtvSubmitBtn.setVisibility(View.VISIBLE);
                mtvSubmitBtn.setText("修改");
            } else {
                mtvSubmitBtn.setVisibility(View.GONE);
            }

            // 构建文件列表
            if (visitFileDtoList != null && visitFileDtoList.size()>0) {
                // Each file becomes one map with its name, path and thumbnail path. Its path is
                // also added to imgs in the same order, so a grid position is also an index into
                // imgs for BrowserActivity.
                for (Wt0120VisitFileDto file : visitFileDtoList) {
                    Map<String, Object> map = new HashMap<String,Object>();
                    map.put("prcProtocolNm", file.fileName);
                    map.put("prcProtocolPath", file.visitFilePath);
                    map.put("thumbRelativeUrl", file.thumbImgPath);
                    filelt.add(map);
                    imgs.add(file.visitFilePath);
                }
            }else{
                //如果图片列表为空，隐藏图片
                picView.setVisibility(View.GONE);
            }

            // 根据附件类型控制显示
            if (StringUtil.isEquals(mWt0120VisitDto.attachFileType, "1")) {
                // 文件列表
                myGridView.setVisibility(View.GONE);
                // attachFileType "1" shows the file list, and any other value shows the image
                // grid. Both adapters are still built over filelt.
                mlvAttachment.setVisibility(View.VISIBLE);
            } else {
                // 图片宫格
                myGridView.setVisibility(View.VISIBLE);
                mlvAttachment.setVisibility(View.GONE);
            }

            // SimpleAdapter binds only the file name to tvFileNm. Icons and row visibility are set
            // in ListViewAdapter.getView.
            String from[] = { "prcProtocolNm" };
            int[] to = { R.id.tvFileNm };
            mAdapter = new ListViewAdapter(getApplicationContext(), filelt, R.layout.item_at0071_file_list, from, to);
            mlvAttachment.setAdapter(mAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(mlvAttachment);

            // The "itemImage" key is not in the maps. GridViewAdapter.getView inflates its own
            // rows and reads "thumbRelativeUrl" instead.
            GridViewAdapter adapter = new GridViewAdapter(this, filelt, R.layout.item_at0077, new String[] { "itemImage" },
                    new int[] { R.id.imageView1 });
            myGridView.setAdapter(adapter);
            ListViewUtil.setGridViewHeightBasedOnChildren(myGridView,3);


            //禁用gridview滑动
            myGridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true only for ACTION_MOVE consumes drag events, so the grid cannot
                    // scroll, while down and up events still pass through and item taps keep
                    // working.
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });

            //查看照片
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                    Intent intent = new Intent(VisitRecordDetailsActivity.this,BrowserActivity.class);
                    // The tapped image gets a full URL (serverUrl plus its relative path), while
                    // the "images" list holds the relative paths and "position" gives the starting
                    // index.
                    intent.putExtra("path",serverUrl+filelt.get(position).get("prcProtocolPath"));
                    intent.putStringArrayListExtra("images",imgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            break;

        default:
            break;
        }
    }

    /**
     * 获取网络图片
     *
     * @param imageUrl 图片的URL地址
     * @param iv       用来显示图片的ImageView
     */
    private void getImg(String imageUrl, ImageView iv) {
        // A blank URL starts no load, so the caller has to set a fallback image itself, as
        // GridViewAdapter does.
        if (!StringUtil.isBlank(imageUrl)) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .error(R.drawable.common_no_pic_1)
                    .placeholder(R.drawable.wb_loading_frame)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The request URL is serverUrl joined with the relative path. The wait-loading frame
            // shows during the load and the no-picture drawable on failure, and both original and
            // transformed images are cached on disk.
            Glide.with(this).load(StringUtil.getJoinString(serverUrl, imageUrl)).apply(requestOptions).into(iv);
        }
    }

    /**
     * Extends the plain name binding: it picks a doc or pdf icon from the file name and hides the
     * row content for some entries.
     */
    private class ListViewAdapter extends SimpleAdapter {

        public ListViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            LinearLayout temp = (LinearLayout) v.findViewById(R.id.lLayout);
            ImageView iv = (ImageView) v.findViewById(R.id.ivDoc);
            // This reads visitFileDtoList by the adapter position, which works because filelt was
            // built from that list in the same order.
            String fileName = visitFileDtoList.get(position).fileName;
            // "doc" is checked before "pdf". A name matching neither keeps whatever icon the row
            // layout defines.
            if (fileName.indexOf("doc") != -1) {
                iv.setImageResource(R.drawable.icon_doc);
            } else if (fileName.indexOf("pdf") != -1) {
                iv.setImageResource(R.drawable.icon_pdf);
            }
            // 第一行以外或图片类型不显示文件列表
            if (position > 0
                    || (visitFileDtoList.get(position).fileName.indexOf("png") != -1)
                    || (visitFileDtoList.get(position).fileName.indexOf("jpg") != -1)
                    || (visitFileDtoList.get(position).fileName.indexOf("bmp") != -1)
                    || (visitFileDtoList.get(position).fileName.indexOf("jpeg") != -1)
                    || (visitFileDtoList.get(position).fileName.indexOf("gif") != -1)) {
                temp.setVisibility(View.GONE);
            }

            return v;

        }
    }

    /**
     * 下载附件文件
     */
    private void download() {
        // SD文件路径
        String filepath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        // 获取文件名称

        String name = visitFileDtoList.get(pos).fileName;
        // An empty file name shows "文件已不存在" and stops before any path is built.
        if (StringUtil.isEmpty(name)) {
            showErrorMsg("文件已不存在");
            return;
        }
        // 如果SD卡下有此文件就弹出提示
        String path = new StringBuilder(name).toString();

        // The local target is the school's document root plus "/" plus the file name. An existing
        // file of non-zero length counts as downloaded, while a zero-length file is fetched again.
        File file1 = new File(filepath + "/" + path);
        if (file1.exists() && file1.length() != 0) {
            showErrorMsg("文件已经下载过了");
        } else {
            // 如果正在下载
            if (mIsDownloadOnClick) {
                // While the flag is set, another tap shows "正在下载,请稍等" instead of starting a second
                // service request.
                showErrorMsg("正在下载,请稍等");
            } else {
                // 如果没下载并且没在下载状态
                mIsDownloadOnClick = true;
                String Url = null;
                // A path that already contains "/docs/" is used unchanged. Otherwise "/docs/" is
                // prefixed and every "//" is collapsed, so "/a/b.doc" becomes "/docs//a/b.doc" and
                // then "/docs/a/b.doc", before serverUrl is added.
                if (visitFileDtoList.get(pos).visitFilePath.indexOf("/docs/") != -1) {
                    Url = visitFileDtoList.get(pos).visitFilePath;
                } else {
                    Url = StringUtil.getJoinString("/docs/", visitFileDtoList.get(pos).visitFilePath).replace("//", "/");

                }

                String url = StringUtil.getJoinString(serverUrl, Url);

                // DownloadService gets the file name, the local directory and the full URL as
                // extras and does the transfer outside this method.
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("fileName", path);
                intent.putExtra("localfileDir", filepath);
                intent.putExtra("url", url);
                startService(intent);
                mIsDownloadOnClick = false;
                // 提示用户文件下载完成
                showErrorMsg("下载完成");
            }
        }
    }

    /**
     * 判断网络是不是wifi
     */

    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The result is the Wi-Fi network's isConnected flag. It is false for a null context
            // or when no Wi-Fi info is returned.
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 图片宫格适配器
     */
    private class GridViewAdapter extends SimpleAdapter{
        // 定义对象
        private List<? extends Map<String, ?>> listData = null;

        /**
         * Maps each position, as a string, to the last view getView returned for it.
         */
        private Map<String,View> hm = new java.util.HashMap<String,View>();
        private LayoutInflater mInflater;
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);

            // The data list is kept because getView reads the "thumbRelativeUrl" value itself
            // instead of relying on SimpleAdapter's binding.
            listData = data;
            mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String strPosition=String.valueOf(position); //将int类型的position转换String。
            ViewCache viewCache= null;
            // convertView为空时新建，否则复用缓存
            if (convertView == null) {
                // A new row inflates item_at0077 with no parent and stores its ImageView in a
                // ViewCache tag. A recycled row reuses that tag, so findViewById runs only once
                // per row view.
                convertView = mInflater.inflate(R.layout.item_at0077, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            // 加载图片
            final String path = (String) listData.get(position).get("thumbRelativeUrl");
            // 判断获取到的图片是否为空或者空字符串
            if (StringUtil.isBlank(path)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(path, viewCache.imageView1);
            }
            hm.put(strPosition,convertView);
            return convertView;
        }

        /**
         * 构建成ViewCache
         */
        public final class ViewCache {
            /**
             * Holds the row's image view so a recycled row can be rebound without searching its
             * layout again.
             */
            public ImageView imageView1;
        }
    }
}
