/*
 * Lets the user pick one department from a list loaded from the server and hands the choice back
 * to the screen that started it. onIcCreate binds the header and list views, then reads the
 * current academy filter from the launching intent and queues a getDeptList request on the base
 * class's asyncThreadPool. The reply arrives in onResultReceived, which parses it into
 * mAcademyList and only then attaches AcademyAdapter and the item-click listener. The adapter
 * marks the row whose deptId matches mStrFilter. A tap stores the row's id and name in the result
 * intent under the KBN_ACADEMY result code and closes the screen.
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
 * AT0100按院系筛选上课学生
 * </p>
 * 
 */
public class AT0100FilterDept extends SchBaseActivity implements AT005xConst, AdapterView.OnItemClickListener {
    /** 按院系筛选 画面:标题 */
    private TextView  mtvTitle;
    /** 按院系筛选 画面:左上角ImageButton */
    private ImageButton  mibBackOrMenu;
    /** 按院系筛选 画面:右上角ImageButton */
    private ImageButton  mibAddOrEdit;
    /** 按院系筛选 画面:院系列表 */
    private ListView  mlvAcademy;
    /** AcademyAdapter */
    private AcademyAdapter          mAdpter;
    /** 院系列表数据 */
    private List<Wt0050MCodeDto>      mAcademyList;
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
        setContentView(R.layout.activity_at0090_choose_dept);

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
        // INVISIBLE hides the right-hand header button but keeps its space, so the title keeps its
        // position.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // The title view must be bound here because initData writes to it, which is why onIcCreate
        // calls initView first.
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // 按院系筛选上课学生:院系列表
        mlvAcademy = (ListView) findViewById(R.id.lvAcademy);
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
        mtvTitle.setText("\u9662\u7cfb");
        // 获取筛选条件
        this.mStrFilter = getIntent().getStringExtra("academy");

        // 开始异步查询按院系筛选上课学生画面需要的院系数据，查询成功后则显示数据
        JSONObject jsData = new JSONObject();
        // The current academy filter is sent as deptId; the same value is later compared against
        // each row to place the check mark.
        super.setJSONObjectItem(jsData, "deptId", this.mStrFilter);
        // The request targets service wc0020, method getDeptList, and that name is what
        // onResultReceived switches on.
        WebServiceTool mWebServiceTool = new WebServiceTool(this, jsData, "wc0020", "getDeptList");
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
            // Leaving this way never calls setResult, so no department choice is returned.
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
        // The tapped row's views are read instead of mAcademyList, so the returned id and name are
        // what the row shows.
        ImageView ivAT0050Academy = (ImageView) view.findViewById(R.id.ivAT009xCheck);
        TextView tvAT0050AcademyNo = (TextView) view.findViewById(R.id.tvAT009xNo);
        TextView tvAT0050AcademyName = (TextView) view.findViewById(R.id.tvAT009xNm);
        ivAT0050Academy.setVisibility(View.VISIBLE);
        // mStrFilter changes before notifyDataSetChanged, so the redraw marks only the new choice.
        mStrFilter = tvAT0050AcademyNo.getText().toString();
        mAdpter.notifyDataSetChanged();
        // 设置返回意图
        mIntent.putExtra("academy", mStrFilter);
        // Example: tapping a row showing deptId D01 returns academy=D01 and the row's displayed
        // name as academyText.
        mIntent.putExtra("academyText", tvAT0050AcademyName.getText().toString());
        // Result code KBN_ACADEMY, not a generic OK code, tells the caller this reply came from
        // the department screen.
        setResult(StartActivityForResult.KBN_ACADEMY, mIntent);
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
            case "getDeptList":// 查询院系列表
                // 处理数据
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 解析数据
                    Type lstType = new TypeToken<List<Wt0050MCodeDto>>() {
                    }.getType();
                    // The anonymous TypeToken subclass keeps the List element type at runtime so
                    // the reply can be turned into Wt0050MCodeDto objects.
                    mAcademyList = WSHelper.getResData(result, lstType);
                    // A null or empty list leaves no adapter and no click listener, so the screen
                    // stays blank and taps do nothing.
                    if (mAcademyList != null && mAcademyList.size() != 0) {
                        // 显示院系数据
                        mAdpter = new AcademyAdapter();
                        mlvAcademy.setAdapter(mAdpter);
                        // The click listener is registered only after the adapter exists, so
                        // onItemClick can rely on mAdpter being set.
                        mlvAcademy.setOnItemClickListener(this);
                    }
                }
                break;
        }
    }

    /**
     * <p>Title: AcademyAdapter</p>
     * <p>Description:AcademyAdapter </p>
     */
    private class AcademyAdapter extends BaseAdapter {
        /**
         * Holder kept in each row view's tag so a recycled row skips its findViewById lookups.
         */
        public final class ViewCache {
            /** 院系 */
            public TextView tvAT0050Academy;

            /** 院系No */
            public TextView tvAT0050AcademyNo;

            /** 院系勾选对勾 */
            public ImageView ivAT0050Academy;
        }

        /**
         * 取得院系数据的数量
         * 
         * @param 无
         * @return 院系数据的数量
         */
        @Override
        public int getCount() {
            // mAcademyList is non-null here because the adapter is only built after a non-empty
            // list is stored.
            return mAcademyList.size();
        }

        /**
         * 取得指定位置的院系数据
         * 
         * @param position
         *            索引
         * @return 指定的院系数据
         */
        @Override
        public Object getItem(int position) {
            return mAcademyList.get(position);
        }

        /**
         * 取得指定位置的院系view
         * 
         * @param position
         *            索引
         * @param convertView
         *            convertView
         * @param parent
         *            parent
         * @return 指定位置的院系view
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            // No recycled row is available, so a new row is inflated and its holder built.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) AT0100FilterDept.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_at009x_choose, null);
                viewCache = new ViewCache();
                viewCache.tvAT0050Academy = (TextView) convertView.findViewById(R.id.tvAT009xNm);
                viewCache.tvAT0050AcademyNo = (TextView) convertView.findViewById(R.id.tvAT009xNo);
                viewCache.ivAT0050Academy = (ImageView) convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(viewCache);
            } else {
                // A recycled row keeps another position's texts and check state until they are
                // overwritten below.
                viewCache = (ViewCache) convertView.getTag();
            }
            if (position < mAcademyList.size()) {
                // 设置指定位置的院系名称和院系id
                viewCache.tvAT0050Academy.setText(mAcademyList.get(position).deptNm);
                viewCache.tvAT0050AcademyNo.setText(mAcademyList.get(position).deptId);  
                // The check mark shows when deptId equals the current filter; with filter D01 only
                // the D01 row is marked.
                if (StringUtil.isEquals(mStrFilter, mAcademyList.get(position).deptId)) {
                    viewCache.ivAT0050Academy.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEmpty(mAcademyList.get(position).deptId) && StringUtil.isEmpty(mStrFilter)) {
                    viewCache.ivAT0050Academy.setVisibility(View.VISIBLE);
                } else {
                    // Every branch sets visibility because a recycled row may still carry an
                    // earlier check mark.
                    viewCache.ivAT0050Academy.setVisibility(View.GONE);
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
            // Row ids are list positions, not department ids.
            return position;
        }
    }
}
