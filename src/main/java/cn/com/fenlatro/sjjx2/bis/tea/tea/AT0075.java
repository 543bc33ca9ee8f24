/*
 * Shows the details of one internship plan and lets the teacher open its content or download its
 * attachment. onIcCreate sets the layout, binds the views, and starts an asynchronous ws0040
 * request built from intent extras. The reply arrives in onResultReceived, which fills stuPlanDtos
 * and shows the first entry's status, remarks, rating and either an attachment row or a rich-text
 * link. The click handlers read that same shared list and the plan name from the intent: one hands
 * the attachment to DownloadService, and the other opens the rich text in WebViewActivity.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040PrcStuPlanDto;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 实习计划详情查看
 * AT0075.java
 */
public class AT0075 extends SchBaseActivity implements AT004xConst{

    // 标题
    private TextView mtvTitle;

    // 返回按钮
    private ImageButton mibBackOrMenu;

    // 右上角按钮
    private ImageButton mibAddOrEdit;

    // 计划内容
    private TextView tvContent;

    // 附件名称
    private TextView tvReqTitle;

    // 计划名称
    private TextView tvPlanNm;

    // 下载图标
    private ImageView mimvDownLoad;

    // 附件布局
    private RelativeLayout mrlFile;

    // 计划的状态
    private TextView tvTeaConfirmFlg;

    // 主题Img
    private ImageView mimageView;

    // 老师名
    private TextView tvTeaNm;

    // 老师点评
    private TextView tvTeaComment;

    // 未通过
    private LinearLayout llUntread;

    // 学校评语布局
    private LinearLayout llSchTeaRemark;

    // 评分布局
    private LinearLayout llScore;

    // 富文本布局
    private LinearLayout llContent;

    // 未通过原因
    private TextView tvUntread;

    /**
     * Star rating taken from teaJudgeStarCnt, with zero when that value is null.
     */
    private RatingBar rbCompanyRemarkStar1;

    /**
     * Bound to the same layout id as mrlFile, but this is the field whose visibility
     * onResultReceived switches.
     */
    private RelativeLayout rlFile;


    /**
     * Local download directory, recomputed on each attachment click from the school ids.
     */
    private String mDownloadFilePath;
    /** 下载开始 */
    private boolean mIsDownloadOnClick;

    // 计划名称
    private String prcProtocolNm;

    // 计划路径
    private String prcProtocolPath;

    // 实体
    private List<Wt0040PrcStuPlanDto> stuPlanDtos;

    /**
     * The layout must be set before initView looks up views, and initView must run before initData
     * because initData writes to mtvTitle.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设置布局
        setContentView(R.layout.activity_at0075);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // This is a view-only screen, so only the back button is shown and the add/edit button is
        // hidden.
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 右上角按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        // 附件名称
        tvReqTitle = (TextView) findViewById(R.id.tvReqTitle);
        // 下载图标
        mimvDownLoad = (ImageView) findViewById(R.id.imvDownLoad);
        // 附件布局
        mrlFile = (RelativeLayout) findViewById(R.id.rlFile);
        // 计划状态
        tvTeaConfirmFlg = (TextView) findViewById(R.id.tvTeaConfirmFlg);
        // 计划名称
        tvPlanNm = (TextView) findViewById(R.id.tvPlanNm);
        // 计划内容
        tvContent = (TextView) findViewById(R.id.tvContent);
        // 评分
        rbCompanyRemarkStar1 = (RatingBar) findViewById(R.id.rbCompanyRemarkStar1);
        // 附件布局
        rlFile = (RelativeLayout) findViewById(R.id.rlFile);
        // 老师名
        tvTeaNm = (TextView) findViewById(R.id.tvTeaNm);
        // 老师评论
        tvTeaComment = (TextView) findViewById(R.id.tvTeaComment);
        // 未通过内容
        tvUntread = (TextView) findViewById(R.id.tvUntread);
        // 未通过布局
        llUntread = (LinearLayout) findViewById(R.id.llUntread);
        // 学校老师评语
        llSchTeaRemark = (LinearLayout) findViewById(R.id.llSchTeaRemark);
        // 评分布局
        llScore = (LinearLayout) findViewById(R.id.llScore);
        // 富文本布局
        llContent = (LinearLayout) findViewById(R.id.llContent);
        // For the school id "sziit" the score block is hidden whatever rating the reply carries.
        if(StringUtil.isEquals(super.getSchId(), "sziit")) {
        	llScore.setVisibility(View.GONE);
        }
    }

    /**
     * The request is only started here and its result comes back later through onResultReceived.
     * prcProtocolNm is used as the plan name label and as the web page title.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 计划内容
        getPlanSubmitStuInfo();
        prcProtocolNm = getIntent().getStringExtra("prcProtocolNm");
        // 标题
        mtvTitle.setText("实习计划详细");
    }

    /**
     * 获取计划的详情
     */
    private void getPlanSubmitStuInfo(){
        // 传递参数
        JSONObject jsonObject = new JSONObject();

        // All three request parameters are copied straight from intent extras supplied by the
        // calling screen.
        super.setJSONObjectItem(jsonObject, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
       
        super.setJSONObjectItem(jsonObject, "stuId", getIntent().getStringExtra("stuId"));
        
        super.setJSONObjectItem(jsonObject, "planId", getIntent().getStringExtra("planId"));

        // This calls service "ws0040", method "getExtPrcStuPlanInfo", with this activity as the
        // listener, and runs it on the shared thread pool.
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "ws0040", "getExtPrcStuPlanInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * The reply is ignored when methodId is null or the result is "SYSTEM_ERR". Only the first DTO
     * of the list is ever displayed.
     */
    @Override
    public void onResultReceived(String result, String methodId) {
        if (methodId != null) {
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                // The anonymous TypeToken subclass keeps the generic List type so the JSON can be
                // parsed into DTO objects.
                Type type = new TypeToken<List<Wt0040PrcStuPlanDto>>() {
                }.getType();

                // This may yield null or an empty list, which the next check turns into a no-op.
                stuPlanDtos = WSHelper.getResData(result, type);

                if (stuPlanDtos != null && stuPlanDtos.size() > 0) {
                    // The status flag is mapped as follows: "9" is pending (orange), "1" is
                    // approved (green) and "0" is rejected (red). On rejection teaRemark is shown
                    // as the reason, and the remark block is hidden. Any other value leaves the
                    // status views as laid out.
                    if (StringUtil.isEquals(stuPlanDtos.get(0).teaConfirmFlg, "9")) {
                        // 学校评语布局展示
                        llSchTeaRemark.setVisibility(View.VISIBLE);

                        // 标记老师未处理
                        tvTeaConfirmFlg.setText("未处理");

                        // 设置评语
                        tvTeaComment.setText(stuPlanDtos.get(0).teaRemark);

                        // 设置原因布局隐藏
                        llUntread.setVisibility(View.GONE);

                        // 设置状态字体颜色
                        tvTeaConfirmFlg.setTextColor(getResources().getColor(R.color.orange_text));
                    }
                    else if (StringUtil.isEquals(stuPlanDtos.get(0).teaConfirmFlg, "1")) {

                        // 学校评语布局展示
                        llSchTeaRemark.setVisibility(View.VISIBLE);

                        // 老师评语展示
                        tvTeaComment.setText(stuPlanDtos.get(0).teaRemark);

                        // 标记老师处理
                        tvTeaConfirmFlg.setText("已通过");

                        // 设置原因布局隐藏
                        llUntread.setVisibility(View.GONE);

                        // 设置状态字体颜色
                        tvTeaConfirmFlg.setTextColor(getResources().getColor(R.color.green_text));
                    }
                    else if (StringUtil.isEquals(stuPlanDtos.get(0).teaConfirmFlg, "0")) {

                        // 学校评语布局隐藏
                        llSchTeaRemark.setVisibility(View.GONE);

                        // 标记老师处理
                        tvTeaConfirmFlg.setText("已驳回");

                        // 设置原因布局展示
                        llUntread.setVisibility(View.VISIBLE);

                        // 设置原因
                        tvUntread.setText(stuPlanDtos.get(0).teaRemark);

                        // 设置状态字体颜色
                        tvTeaConfirmFlg.setTextColor(getResources().getColor(R.color.red_text));
                    }

                    // 设置计划的名称
                    tvPlanNm.setText(prcProtocolNm);

                    // 教师名称
                    tvTeaNm.setText(stuPlanDtos.get(0).teaNm);

                    // For example, a count of 4 becomes Float 4.0 and fills four stars.
                    if (stuPlanDtos.get(0).teaJudgeStarCnt != null) {
                        // 星星
                        rbCompanyRemarkStar1.setRating(Float.valueOf(stuPlanDtos.get(0).teaJudgeStarCnt));
                    }
                    else {
                        rbCompanyRemarkStar1.setRating(0);
                    }

                    // A non-empty attachment path shows the attachment row and hides the rich-text
                    // link; otherwise the link is shown and the row is hidden.
                    if (!StringUtil.isEmpty(stuPlanDtos.get(0).attachFilePath)) {
                        llContent.setVisibility(View.GONE);
                        rlFile.setVisibility(View.VISIBLE);
                        tvReqTitle.setText(stuPlanDtos.get(0).attachFileNm);
                    }
                    else {
                        llContent.setVisibility(View.VISIBLE);
                        rlFile.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // 绑定点击事件
    @Override
    public void setOnClickListener() {
        // Each of the three views routes to onClick, which dispatches on the view id.
        mibBackOrMenu.setOnClickListener(this);
        tvReqTitle.setOnClickListener(this);
        tvContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvReqTitle:

                // Downloads land in a per-school directory built from the school id and the
                // in-school id.
                mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
                String downfilename = stuPlanDtos.get(0).attachFileNm;
                File myFile = new File(mDownloadFilePath + "/" + downfilename);
                // The attachment name comes from the server, so the resolved path must stay inside
                // the download directory. A name such as "../x" is refused.
                if (!isInsideDir(new File(mDownloadFilePath), myFile)) {
                    showErrorMsg("文件名无效");
                    return;
                }
                // A zero-length file counts as not downloaded, so the download is started again.
                if (!myFile.exists() || myFile.length() == 0) {
                    // Once a download has started, later clicks on a still-missing file only show
                    // a wait message.
                    if (mIsDownloadOnClick) {
                        showErrorMsg("正在下载,请稍等");
                        return;
                    }
                    mIsDownloadOnClick = true;

                    // The full URL is the server base joined with the relative attachPath.
                    String url = StringUtil.getJoinString(BaseActivity.serverUrl,stuPlanDtos.get(0).attachFilePath);
                    Intent intent;
                    // DownloadService receives the file name, the target directory and the URL.
                    intent = new Intent(getActivity(), DownloadService.class);
                    intent.putExtra("fileName", downfilename);
                    intent.putExtra("localfileDir", mDownloadFilePath);
                    intent.putExtra("url", url);
                    startService(intent);
                } else {
                    showErrorMsg("文件已经下载过了");
                }

                break;
            // This opens the plan's rich-text page, titled with the plan name.
            case R.id.tvContent:
                // 传递参数跳转页面
                if (stuPlanDtos == null || stuPlanDtos.isEmpty()) {
                    break;
                }
                Intent webIntent = new Intent(this,WebViewActivity.class);
                webIntent.putExtra("contextURL", stuPlanDtos.get(0).richTextPath);
                webIntent.putExtra("title", prcProtocolNm);
                startActivity(webIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 判断文件是否位于指定目录之下
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve "..", "." and links, so the comparison works on the real
            // locations.
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator keeps "/d/docs2/f" from matching base "/d/docs". A file equal
            // to the directory itself also returns false.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    /**
     * 展示图片
     */
    private void getImg(final String url, final ImageView imageView) {
        // A blank URL loads nothing and leaves the image view unchanged.
        if (StringUtil.isBlank(url)) {
            return;
        }

        // The bitmap is cached under the "wt0040" thumbnail directory, named by the URL's last
        // segment. For example, ".../img/a.png" is cached as "a.png".
        ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(this, url, FileUtil.getTempImageThumb("wt0040"),
                url.substring(url.lastIndexOf("/") + 1));

        // Without a target view the bitmap is still fetched and cached, but not displayed.
        if (imageView != null) {
            asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                @Override
                public void onBmpGot(final Bitmap bmp) {
                    // The bitmap is scaled to the view's current width and height.
                    ImageUtil.setScaledImg(imageView, bmp, imageView.getWidth(), imageView.getHeight());
                }

                @Override
                public void onLoadBmpFailed() {
                    // A failed load shows the placeholder picture.
                    imageView.setImageResource(R.drawable.common_no_pic_1);
                }
            });
        }

        asyncThreadPool.execute(asyncBitMap);
    }
}
