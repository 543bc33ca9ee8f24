/*
 * Lets the user pick one major from a list loaded from the server, narrowed by the academy passed
 * in, and hands the choice back to the screen that started it. onIcCreate binds the header and
 * list views, then reads the academy and current major filter from the launching intent and queues
 * a getMajorList request on the base class's asyncThreadPool. onResultReceived parses the reply
 * into mMajorList and only then attaches MajorAdapter and the item-click listener. The adapter
 * marks the row whose majorId matches mStrFilter. A tap returns the row's id and name under the
 * KBN_MAJOR result code and closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT005xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.Wt0050MCodeDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * AT0100按专业筛选上课学生
 * </p>
 * 
 */
public class AT0100FilterMajor extends SchBaseActivity implements AT005xConst, AdapterView.OnItemClickListener {
    /** 按专业筛选 画面:标题 */
    private TextView  mtvTitle;
    /** 按专业筛选 画面:左上角ImageButton */
    private ImageButton  mibBackOrMenu;
    /** 按专业筛选 画面:右上角ImageButton */
    private ImageButton  mibAddOrEdit;
    /** 按专业筛选 画面:专业列表 */
    private ListView  mlvMajor;
    /** MajorAdapter */
    private MajorAdapter          mAdpter;
    /** 专业列表数据 */
    private List<Wt0050MCodeDto>      mMajorList;
    /** Intent */
    Intent                 mIntent    = new Intent();
    /** 筛选条件 */
    private String          mStrFilter;

    /**
     * 画面创建时的处理
     * 
     * @param savedInstanceState
     * @return 无
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设置画面布局
        setContentView(R.layout.activity_at0090_choose_major);

        // 初始化布局
        initView(savedInstanceState);

        // 初始化数据
        initData(savedInstanceState);

        // 按钮处理
        setOnClickListener();
    }

    /**
     * 初始化布局
     * 
     * @param savedInstanceState
     * @return 无
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 隐藏右上按钮，取得左上角按钮和标题
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the right-hand header button but keeps its space in the header.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // The title view must be bound here because initData writes to it, which is why onIcCreate
        // calls initView first.
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // 按专业筛选上课学生:专业列表
        mlvMajor = (ListView) findViewById(R.id.lvMajor);
    }

    /**
     * 初始化数据
     * 
     * @param savedInstanceState
     * @return 无
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The title is set before the request is sent, so it shows even if the list never loads.
        mtvTitle.setText("\u4e13\u4e1a");
        // 获取院系筛选条件
        String academy = getIntent().getStringExtra("academy");
        // 获取筛选条件
        this.mStrFilter = getIntent().getStringExtra("major");

        // 开始异步查询按专业筛选上课学生画面需要的专业数据，查询成功后则显示数据
        JSONObject jsData = new JSONObject();
        // The academy filter is sent as deptId to limit the majors returned; the current major
        // filter is not sent and is only used to mark a row.
        super.setJSONObjectItem(jsData, "deptId", academy);
        // The request targets service wc0020, method getMajorList, and that name is what
        // onResultReceived switches on.
        WebServiceTool mWebServiceTool = new WebServiceTool(this, jsData, "wc0020", "getMajorList");
        // The listener is set before the task is queued so the reply always has a receiver.
        mWebServiceTool.setOnResultReceivedListener(this);
        // The query runs on the thread pool, so initData returns at once and the list stays empty
        // until the callback.
        asyncThreadPool.execute(mWebServiceTool);
    }

    /**
     * 按钮处理
     * 
     * @param 无
     * @return 无
     */
    @Override
    public void setOnClickListener() {
        // 左上角按钮监听
        mibBackOrMenu.setOnClickListener(this);
    }

    /**
     * 按钮处理
     * 
     * @param v
     *            按钮
     * @return 无
     */
    @Override
    public void onClick(View v) {
        // 左上角按钮
        if (v.getId() == R.id.ibBackOrMenu) {
            // Leaving this way never calls setResult, so no major choice is returned.
            onBackPressed();
        }
    }

    /**
     * ListView子子项被点击事件
     * 
     * @param parent
     *            子项所属容器
     * @param view
     *            被点击的子项
     * @param position
     *            子项索引
     * @param id
     *            此子项id
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's views are read instead of mMajorList, so the returned id and name are
        // what the row shows.
        ImageView ivAT0050Major = (ImageView) view.findViewById(R.id.ivAT009xCheck);
        TextView tvAT0050MajorNo = (TextView) view.findViewById(R.id.tvAT009xNo);
        TextView tvAT0050MajorName = (TextView) view.findViewById(R.id.tvAT009xNm);
        ivAT0050Major.setVisibility(View.VISIBLE);
        // mStrFilter changes before notifyDataSetChanged, so the redraw marks only the new choice.
        mStrFilter = tvAT0050MajorNo.getText().toString();
        mAdpter.notifyDataSetChanged();
        // 设置返回意图
        mIntent.putExtra("major", mStrFilter);
        // Example: tapping a row showing majorId M03 returns major=M03 and the row's displayed
        // name as majorText.
        mIntent.putExtra("majorText", tvAT0050MajorName.getText().toString());
        // Result code KBN_MAJOR, not a generic OK code, tells the caller this reply came from the
        // major screen.
        setResult(StartActivityForResult.KBN_MAJOR, mIntent);
        finish();
    }

    /**
     * 画面WebService回调数据处理方法
     * 
     * @param result
     * @param methodName
     * @return 无
     */
    public void onResultReceived(String result, String methodName) {
        // A switch on a null String throws NullPointerException, so a null method name is dropped
        // first.
        if (methodName == null) {
            return;
        }
        switch (methodName) {
            case "getMajorList":// 查询专业列表
                // 处理数据
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 解析数据
                    Type lstType = new TypeToken<List<Wt0050MCodeDto>>() {
                    }.getType();
                    // The anonymous TypeToken subclass keeps the List element type at runtime so
                    // the reply can be turned into Wt0050MCodeDto objects.
                    mMajorList = WSHelper.getResData(result, lstType);
                    // A null or empty list leaves no adapter and no click listener, so the screen
                    // stays blank and taps do nothing.
                    if (mMajorList != null && mMajorList.size() != 0) {
                        // 显示专业数据
                        mAdpter = new MajorAdapter();
                        mlvMajor.setAdapter(mAdpter);
                        // The click listener is registered only after the adapter exists, so
                        // onItemClick can rely on mAdpter being set.
                        mlvMajor.setOnItemClickListener(this);
                    }
                }
                break;
        }
    }

    /**
     * <p>Title: MajorAdapter</p>
     * <p>Description:MajorAdapter </p>
     */
    private class MajorAdapter extends BaseAdapter {
        /**
         * Holder kept in each row view's tag so a recycled row skips its findViewById lookups.
         */
        public final class ViewCache {
            /** 专业 */
            public TextView tvAT0050Major;

            /** 专业No */
            public TextView tvAT0050MajorNo;

            /** 专业勾选对勾 */
            public ImageView ivAT0050Major;
        }

        /**
         * 取得专业数据的数量
         * 
         * @param 无
         * @return 专业数据的数量
         */
        @Override
        public int getCount() {
            // mMajorList is non-null here because the adapter is only built after a non-empty list
            // is stored.
            return mMajorList.size();
        }

        /**
         * 取得指定位置的专业数据
         * 
         * @param position
         *            索引
         * @return 指定的专业数据
         */
        @Override
        public Object getItem(int position) {
            return mMajorList.get(position);
        }

        /**
         * 取得指定位置的专业view
         * 
         * @param position
         *            索引
         * @param convertView
         *            convertView
         * @param parent
         *            parent
         * @return 指定位置的专业view
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            // No recycled row is available, so a new row is inflated and its holder built.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) AT0100FilterMajor.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_at009x_choose, null);
                viewCache = new ViewCache();
                viewCache.tvAT0050Major = (TextView) convertView.findViewById(R.id.tvAT009xNm);
                viewCache.tvAT0050MajorNo = (TextView) convertView.findViewById(R.id.tvAT009xNo);
                viewCache.ivAT0050Major = (ImageView) convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(viewCache);
            } else {
                // A recycled row keeps another position's texts and check state until they are
                // overwritten below.
                viewCache = (ViewCache) convertView.getTag();
            }
            if (position < mMajorList.size()) {
                // 设置指定位置的专业名称和专业id
                viewCache.tvAT0050Major.setText(mMajorList.get(position).majorNm);
                viewCache.tvAT0050MajorNo.setText(mMajorList.get(position).majorId);  
                // The check mark shows when majorId equals the current filter; with filter M03
                // only the M03 row is marked.
                if (StringUtil.isEquals(mStrFilter, mMajorList.get(position).majorId)) {
                    viewCache.ivAT0050Major.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEmpty(mMajorList.get(position).majorId) && StringUtil.isEmpty(mStrFilter)) {
                    viewCache.ivAT0050Major.setVisibility(View.VISIBLE);
                } else {
                    // Every branch sets visibility because a recycled row may still carry an
                    // earlier check mark.
                    viewCache.ivAT0050Major.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * 取得指定位置的数据id
         * 
         * @param position
         *            索引
         * @return 索引本身
         */
        public long getItemId(int position) {
            // Row ids are list positions, not major ids.
            return position;
        }
    }
}
