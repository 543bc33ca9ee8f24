/*
 * Shows a teacher the thesis results of students for the teacher's school year. initData asks the
 * wst0010 service for getStuResultInfo, and onResultReceived turns the JSON reply into a list of
 * Wst0010StuResult that backs the inner adapter. Each row shows class, name, id, a coloured review
 * status taken from adoptFlg, and a head photo loaded on the shared asyncThreadPool or a default
 * picture chosen by gender. Tapping a row opens AT00890 with that student's stuId, seqNo and
 * classNm, but only when adoptFlg is "1" or "0"; any other row shows a message instead.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010StuResult;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 类 名 称：AT00880 <br>
 * 类 描 述：论文成绩列表画面<br>
 */
public class AT00880 extends SchBaseActivity implements AT008XConst{

    /** PULLLISTVIEW */
    private PullToRefreshListView mPlistView;
    private ListView mListView;
    /** 标题Text */
    private TextView tvTitle;
    /** 返回按钮ImageButton */
    private ImageButton ibBackOrMenu;
    /**
     * Filled by onResultReceived and read again by the row click listener, so the position given
     * to onItemClick indexes the same list the adapter was built from.
     */
    public List<Wst0010StuResult> wst0010StuResult;
    private TextView tvNoData;
    private StuResultInfoAdapter stuResultInfoAdapter;
    
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up its controls with
        // findViewById.
        setContentView(R.layout.activity_at00880);
        
        // 初期化画面
        initView(savedInstanceState);
        
        // 初期化设置(包括初期化画面传递过来的参数)
        initData(savedInstanceState);
        
        this.setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only starts the request; the list is filled later, when the reply reaches
        // onResultReceived.
        getStuResultInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 获取控件
        mPlistView = (PullToRefreshListView)findViewById(R.id.lvWorkTimeList);
        ibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("论文成绩");
        tvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        this.ibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            this.onBackPressed();
            break;

        default:
            break;
        }
    }
    
    // 获取参加毕设的分配信息
    private void getStuResultInfo(){
        // The request carries only schYearId, taken from the teacher data held by the base class.
        JSONObject jObj = new JSONObject();
        setJSONObjectItem(jObj, "schYearId", super.getTeaDto().schYear);
        // The last argument is the same name the switch in onResultReceived matches on, so the
        // reply is handled under case "getStuResultInfo".
        WebServiceTool webServiceTool = new WebServiceTool(this, jObj, "wst0010", "getStuResultInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs on the pool that the row image loads also use, off the UI thread.
        asyncThreadPool.execute(webServiceTool);
    }
    
    @Override
    public void onResultReceived(String result, String functionId) {
        // A "SYSTEM_ERR" reply returns before any view is touched.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (functionId) {
        case "getStuResultInfo":
            // Only a blank reply hides the list and shows the no-data text; a non-blank reply that
            // yields no rows sets no adapter and changes no visibility.
            if (!StringUtil.isBlank(result)) {
                wst0010StuResult = WSHelper.getResData(result,
                        new TypeToken<List<Wst0010StuResult>>() {
                        }.getType());
                if (wst0010StuResult != null && wst0010StuResult.size() > 0) {
                    stuResultInfoAdapter = new StuResultInfoAdapter(wst0010StuResult);
                    // The adapter goes on the inner ListView from getRefreshableView, while the
                    // click listener is set on the pull-to-refresh wrapper.
                    mListView = mPlistView.getRefreshableView();
                    mListView.setAdapter(stuResultInfoAdapter);
                    mPlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(AT00880.this, AT00890.class);
                            intent.putExtra("stuId", wst0010StuResult.get(position).stuId);
                            intent.putExtra("seqNo", wst0010StuResult.get(position).seqNo);
                            intent.putExtra("classNm", wst0010StuResult.get(position).classNm);
                            
                            // Rows with adoptFlg "1" or "0" have a result to show; "9" and every
                            // other value only get the no-result message.
                            if (StringUtil.isEquals(wst0010StuResult.get(position).adoptFlg, "1")
                                    || StringUtil.isEquals(wst0010StuResult.get(position).adoptFlg, "0")) {
                                startActivity(intent);
                            }else {
                                showErrorMsg("暂无成绩");
                            }
                        }
                    });// Item单击事件

                }
            }
            else {
                tvNoData.setVisibility(View.VISIBLE);
                mPlistView.setVisibility(View.GONE);
                tvNoData.setText("暂时没有学生分配信息");
            }
            break;
        }

    }
    
    /**
     * Keeps its own reference to the list passed in; getCount returns 0 for a null list, and
     * getItemId is just the position.
     */
    public class StuResultInfoAdapter extends BaseAdapter {
        private List<Wst0010StuResult> wst0010StuResult;

        public StuResultInfoAdapter(List<Wst0010StuResult> wst0010StuResult) {
            this.wst0010StuResult = wst0010StuResult;
        }

        @Override
        public int getCount() {
            if (wst0010StuResult != null) {
                return wst0010StuResult.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return wst0010StuResult.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses the ViewHolder stored as its tag, so the five findViewById
            // lookups happen once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(AT00880.this).inflate(R.layout.item_at00880, parent, false);
                holder = new ViewHolder();
                holder.stuClass = (TextView) convertView.findViewById(R.id.stuClass);
                holder.stuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
                holder.stuId = (TextView) convertView.findViewById(R.id.tvStuId);
                holder.teaFlg = (TextView) convertView.findViewById(R.id.teaFlg);
                holder.mIcon = (CircleImageView) convertView.findViewById(R.id.ivIcon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Read from the adapter's own reference, which points at the same list object the
            // activity field holds.
            final Wst0010StuResult stuResult = wst0010StuResult.get(position);
            // 对控件进行赋值
            holder.stuClass.setText(stuResult.classNm);
            holder.stuNm.setText(stuResult.stuNm);
            holder.stuId.setText(stuResult.stuId);
            // Status text and colour by adoptFlg: "1" green, "0" red, "9" orange, and any other
            // value is shown as it is in gray.
            if (StringUtil.isEquals(stuResult.adoptFlg, "1")) {
                holder.teaFlg.setText("已通过");
                holder.teaFlg.setTextColor(ColorUtil.getColor(getActivity(), R.color.green_text));
            }else if (StringUtil.isEquals(stuResult.adoptFlg, "0")) {
                holder.teaFlg.setText("未通过");
                holder.teaFlg.setTextColor(ColorUtil.getColor(getActivity(), R.color.red_text));
            }else if (StringUtil.isEquals(stuResult.adoptFlg, "9")) {
                holder.teaFlg.setText("待审核");
                holder.teaFlg.setTextColor(ColorUtil.getColor(getActivity(), R.color.orange_text));
            }else {
                holder.teaFlg.setText(stuResult.adoptFlg);
                holder.teaFlg.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
            }

            // 根据得到的路径显示图片
            final String relativePath = "/" + stuResult.photoPathS;
            if (!StringUtil.isBlank(stuResult.photoPathS)) {
                @SuppressWarnings("unchecked")
				ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(), relativePath, FileUtil.getTempImagePath("wst0010"),
                        relativePath.substring(relativePath.lastIndexOf("/") + 1));
                // A final copy lets the anonymous listener reach this row's views.
                final ViewHolder viewHolder = holder;
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        // Gender "1" gets the default head picture and any other value the woman
                        // variant, the same rule used below when there is no photo path.
                        if (StringUtil.isEquals(stuResult.gender, "1")) {
                            viewHolder.mIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            viewHolder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(viewHolder.mIcon, bmp);
                    }
                });
                // bindTo is paired with the unbind calls in the two branches below, which run when
                // a recycled view is given a row with no photo path.
                asyncBitMap.bindTo(viewHolder.mIcon);
                asyncThreadPool.execute(asyncBitMap);
            } else if (StringUtil.isEquals(stuResult.gender, "1")) {
                ImageUtil.AsyncBitMap.unbind(holder.mIcon);
                holder.mIcon.setImageResource(R.drawable.common_default_head_pic);
            } else {
                ImageUtil.AsyncBitMap.unbind(holder.mIcon);
                holder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
            }

            return convertView;
        }

        public class ViewHolder {
            private TextView stuClass;
            private TextView stuNm;
            private TextView stuId;
            private TextView teaFlg;
            private CircleImageView mIcon;
        }
    }
}
