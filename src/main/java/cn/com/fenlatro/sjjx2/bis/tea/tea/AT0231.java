/*
 * Shows a teacher one student's self-evaluation for an assessment period, and lets the teacher
 * write or change the teacher's comment. onIcCreate binds the views, and getSelfEvalDetail then
 * posts the Intent's stuId and prcPeriodId to the wt0040 service on asyncThreadPool.
 * onResultReceived parses the reply into ws0040SelfEvalInitDto and fills the self-evaluation text
 * and the image grid. It also uses isSubmit to choose between a read-only and an editable teacher
 * comment. The submit button either switches to edit mode or sends setStuSelfEval; on success the
 * screen sets result code 4 and reloads. getImg loads thumbnails on the same pool, both to
 * prefetch them and to fill the grid cells built by GridViewAdapter.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Ws0040SelfEvalFileDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Ws0040SelfEvalInitDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity Name: AT0231<br>
 * Description: 教师-学生评价查看<br>
 */
public class AT0231 extends SchBaseActivity implements AT004xConst {

    /** Title */
    private TextView mtvTitle;
    /** 返回菜单 */
    private ImageButton mibBackOrMenu;
    /** 保存 */
    private ImageButton mibAddOrEdit;
    /** 提交 */
    private TextView mtvSubmit;
    /** 考核时期季 */
    private TextView mtvPrcPeriod;
    /** gridview */
    private GridView mgridView;
    /** 自我评价 */
    private TextView mtvSelfMarks;
    /** 老师评价内容 */
    private TextView mtvTeaMarks;
    /** 老师评价内容 */
    private EditText metTeaMarks;
    /** 图片列表 */
    private List<Ws0040SelfEvalFileDto> mFileNameList;
    /** wt0040 Dto */
    private Ws0040SelfEvalInitDto ws0040SelfEvalInitDto;

    /**图片 data*/
    private ArrayList<String> imgs = new ArrayList<String>();

    /**isSubmit*/
    private Boolean isSubmit = false;

    /**
     * create
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every widget with
        // findViewById.
        setContentView(R.layout.activity_at0231);
        // 画面元素初期化
        initView(savedInstanceState);
        // Runs after initView because the server reply is written straight into the widgets bound
        // there.
        initData(savedInstanceState);
        // 设置监听
        setOnClickListener();
    }

    /**
     * 业务变量等初期化
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the detail request is sent here; everything else on the screen waits for its reply
        // in onResultReceived.
        getSelfEvalDetail();
    }

    /**
     * 布局语句
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Title
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("学生自我评价详情");
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button is hidden, so the submit text view and the back button are the only
        // click targets.
        mibAddOrEdit.setVisibility(View.GONE);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // The label set here is provisional; onResultReceived sets it again to 提交 or 修改 once it
        // knows whether a teacher comment exists.
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("提交");

        mtvPrcPeriod = (TextView) findViewById(R.id.tvPrcPeriod);
        // The period label is shown exactly as the launching Intent passed it in "prcPeriodCtg".
        mtvPrcPeriod.setText(getIntent().getStringExtra("prcPeriodCtg"));
        mtvSelfMarks = (TextView) findViewById(R.id.tvSelfMarks);
        mtvTeaMarks = (TextView) findViewById(R.id.tvTeaMarks);
        metTeaMarks = (EditText) findViewById(R.id.etTeaMarks);
        mgridView = (GridView) findViewById(R.id.gridView1);

    }

    /**
     * setListeners
     */
    public void setListeners(){
        // 设置监听
        setOnClickListener();
    }

    /**
     * click监听器
     */
    @Override
    public void setOnClickListener() {
        // Both listeners are this activity, so every click goes through onClick and is told apart
        // by view id.
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    /**
     * button点击处理事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // The submit view is a two-step button: in read-only mode (isSubmit false) the first click
        // opens the editor, and the next click submits.
        switch (v.getId()) {
            case R.id.tvSubmit:
                // 提交
                // 提交是否可点击判断
                if (isSubmit) {
                    // 数据提交
                    setStuSelfEval();
                } else {
                    // Until the detail reply has arrived the DTO is null, so the click is ignored;
                    // this keeps mSchStuSelfEval from being read while it is still null.
                    if (ws0040SelfEvalInitDto == null) {
                        break;
                    }
                    isSubmit = true;
                    mtvSubmit.setText("提交");
                    mtvTeaMarks.setVisibility(View.GONE);
                    metTeaMarks.setVisibility(View.VISIBLE);
                    // The editor is prefilled with the saved teacher comment, so changing it
                    // starts from the current text.
                    metTeaMarks.setText(ws0040SelfEvalInitDto.mSchStuSelfEval.teaEval);
                }
                break;
            case R.id.ibBackOrMenu:
                // 返回
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void setStuSelfEval() {
        //Edittext判空处理
        if (StringUtil.isEmpty(metTeaMarks.getText().toString())) {
            // An empty comment stops here with a toast, and no request is sent.
            Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jo = new JSONObject();
        super.setJSONObjectItem(jo, "stuId", getIntent().getStringExtra("stuId"));
        super.setJSONObjectItem(jo, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
        // The same stuId and prcPeriodId keys as the detail query identify the record; "comment"
        // carries the editor's current text.
        super.setJSONObjectItem(jo, "comment", metTeaMarks.getText());

        // 数据提交
        WebServiceTool webServiceTool = new WebServiceTool(this, jo, "wt0040", "setStuSelfEval");
        // The reply comes back to onResultReceived with methodName "setStuSelfEval".
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 查询自我评价详情
     */
    private void getSelfEvalDetail() {
        // Called on create, after a successful submit and after a child screen returns code 4, so
        // the shown data is always re-read from the server.
        JSONObject jo = new JSONObject();
        super.setJSONObjectItem(jo, "stuId", getIntent().getStringExtra("stuId"));
        super.setJSONObjectItem(jo, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));

        // 数据提交
        WebServiceTool webServiceTool = new WebServiceTool(this, jo, "wt0040", "getSelfEvalDetail");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * onResultReceived
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        // A null methodName or a "SYSTEM_ERR" reply is dropped silently, and the screen keeps its
        // previous state.
        if (methodName != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (methodName) {
                case "getSelfEvalDetail":
                    // 结果响应初期化
                    ws0040SelfEvalInitDto = WSHelper.getResData(result,
                            new TypeToken<Ws0040SelfEvalInitDto>() {
                            }.getType());
                    // 查询图片列表到界面
                    mFileNameList = ws0040SelfEvalInitDto.tSchStuSelfEvalFileList;
                    // With a null or empty file list, setImage is skipped, so any adapter set by
                    // an earlier load stays on the grid.
                    if (mFileNameList != null && mFileNameList.size() != 0) {
                        setImage();
                    }
                    mtvSelfMarks.setText(ws0040SelfEvalInitDto.mSchStuSelfEval.stuEval);
                    //修改按钮显示
                    if (StringUtil.isEmpty(ws0040SelfEvalInitDto.mSchStuSelfEval.teaEval)) {
                        mtvSubmit.setText("提交");
                        isSubmit = true;
                        metTeaMarks.setVisibility(View.VISIBLE);
                        mtvTeaMarks.setVisibility(View.GONE);
                    } else {
                        mtvSubmit.setText("修改");
                        isSubmit = false;
                        metTeaMarks.setVisibility(View.GONE);
                        mtvTeaMarks.setVisibility(View.VISIBLE);
                        mtvTeaMarks.setText(ws0040SelfEvalInitDto.mSchStuSelfEval.teaEval);

                    }
                    break;
                case "setStuSelfEval":
                    // Result code 4 tells the calling screen that the evaluation changed; this
                    // activity treats the same code as a reload signal in onActivityResult.
                    setResult(4, new Intent());
                    // Reloading shows the saved comment and normally returns the screen to
                    // read-only mode.
                    getSelfEvalDetail();
                    break;
                default:break;
            }
        }
    }

    /**
     * Activity start back.
     *
     * @param requestCode int
     * @param resultCode int
     * @param data Intent
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen triggers a reload only when it returns code 4 with a non-null Intent.
        if (data != null && resultCode == 4) {
            getSelfEvalDetail();
        }
    }

    /*************************  设置附件（图片或视频）start  *******************************/
    /**
     * 设置gridview图片
     */
    private void setImage() {
        // 重新加载时清空旧的图片路径
        imgs.clear();
        // 设置data
        List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
        // Each file becomes one grid item. Its filePath is used both as the album path and as the
        // thumbnail URL, so imgs and data share the same order, and a grid position indexes both
        // lists and mFileNameList.
        for (Ws0040SelfEvalFileDto resImage : mFileNameList) {
            Map<String,Object> map = new HashMap<String, Object>();
            //map  <"fileNm","filePath">
            // 显示名称
            map.put("fileNm", resImage.fileNm);
            // 图片完整路径，用于跳转到相册
            map.put("path", resImage.filePath);
            // 图片缩略图相对路径
            map.put("thumbRelativeUrl", resImage.filePath);
            // 预先下载缩略图
            getImg(resImage.filePath, null, null, null);
            // 文件类型 图片
            map.put("type", "0");
            // 用于跳转到相册，保存照片路径
            imgs.add(resImage.filePath);
            data.add(map);

        }
        // The from/to mapping is handed to SimpleAdapter, but GridViewAdapter.getView binds each
        // cell itself from "thumbRelativeUrl" and "type".
        GridViewAdapter simpleAdapter = new GridViewAdapter(
                this,
                data,
                R.layout.item_at004x_grid_item,
                new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        mgridView.setAdapter(simpleAdapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView, 3);
        // 查看图片
        mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AT0231.this, BrowserActivity.class);
                // The browser gets the full URL, made by prefixing BaseActivity.serverUrl to the
                // relative filePath. It also gets the relative path list and the tapped index.
                intent.putExtra("path",new StringBuilder(BaseActivity.serverUrl).append(mFileNameList.get(position).filePath).toString());
                intent.putStringArrayListExtra("images", imgs);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * 根据传入的iv,使用线程池AsyncBitMap方法将bitmap加载到view里
     *
     * @param imgUrl url
     * @param iv ImageView
     * @param ivPlay ImageView
     * @param videoFlg String
     */
    private void getImg(String imgUrl, final ImageView  iv, final ImageView  ivPlay, final String  videoFlg){

        // A blank URL returns before any task is created, so the target view keeps whatever it
        // already shows.
        if (StringUtil.isBlank(imgUrl)) {
            return;
        }
        // 图片url和访问手段赋值
        String url;
        url = imgUrl;
        // The cache file name is the text after the last '/': "a/b/c.jpg" gives "c.jpg", and with
        // no slash lastIndexOf returns -1, so the whole string is used.
        int start = imgUrl.lastIndexOf("/");
        String imgName = imgUrl.substring(start + 1);
        ImageUtil.AsyncBitMap bitmapTask = new ImageUtil.AsyncBitMap(this, url, FileUtil.getTempImageThumb("wt0040"),
                imgName);

        // A listener is attached only when there is a view to fill; prefetch calls from setImage
        // pass null and just run the download.
        if(iv != null) {
            bitmapTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                @Override
                public void onBmpGot(Bitmap bitmap) {
                    // A videoFlg of "1" shows the play overlay and dims the thumbnail to half
                    // opacity; any other value hides the overlay and keeps full opacity.
                    if (StringUtil.isEquals("1", videoFlg)) {
                        ivPlay.setVisibility(View.VISIBLE);
                        iv.setAlpha(0.5f);
                    } else {
                        ivPlay.setVisibility(View.GONE);
                        iv.setAlpha(1f);
                    }

                    // The bitmap is scaled to the view's current measured width and height.
                    ImageUtil.setScaledImg(iv, bitmap, iv.getWidth(), iv.getHeight());
                }

                @Override
                public void onLoadBmpFailed() {
                    if (StringUtil.isEquals("1", videoFlg)) {
                        // When loading fails, a placeholder that matches the media type replaces
                        // the image.
                        iv.setImageResource(R.drawable.common_no_video_1);
                    } else {
                        iv.setImageResource(R.drawable.common_no_pic_1);
                    }
                    Log.e("as0043", "图片url不正确");
                }
            });
        }
        // The task runs on the same shared pool as the web-service calls.
        asyncThreadPool.execute(bitmapTask);
    }

    /**
     * 继承SimpleAdapter，实现ViewCache方法
     */
    private class GridViewAdapter extends SimpleAdapter {
        /** listData */
        private List<? extends Map<String, ?>> listData = null;
        /** inflater */
        private LayoutInflater inflater;
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context,
                               List<? extends Map<String, ?>> data,
                               int resource,
                               String[] from,
                               int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String key = String.valueOf(position);
            ViewCache viewCache;
            // The cell layout is inflated only for a new view; recycled views reuse the ImageViews
            // cached in their tag, so findViewById is not repeated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at004x_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                viewCache.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            // The item map is read from the adapter's own list by position, so it matches the
            // order setImage built.
            Map<String,?> mplData = listData.get(position);
            // 图片url
            String url = (String) mplData.get("thumbRelativeUrl");
            String videoFlg = (String) mplData.get("type");
            // 如果url为空,设置为默认图片
            if (!StringUtil.isBlank(url)) {
                // Each getView call starts a new bitmap task for the cell's thumbnail, with the
                // overlay driven by the item's type flag.
                getImg(url, viewCache.imageView1, viewCache.ivPlay, videoFlg);
            } else {
                // A blank thumbnail URL gets a placeholder right away, with no download.
                if (StringUtil.isEquals("1", videoFlg)) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            }

            // Keeps the latest view shown for each position, keyed by the position as a string.
            positionMap.put(key, convertView);
            return convertView;
        }

        /**
         * Holder kept in each cell's tag: the thumbnail view and the play-overlay view.
         */
        public final class ViewCache {
            /** imageView */
            public ImageView imageView1;
            /** video play button */
            public ImageView ivPlay;
        }

    }

    /*************************  设置附件（图片或视频）end  ******************************/
}
