/*
 * Lets the user pick one class from a list loaded from the server and hands the choice back to the
 * screen that started it. onIcCreate binds the header and list views first, then reads the major,
 * academy and current class filter from the launching intent and queues a getClassList request on
 * the base class's asyncThreadPool. The reply arrives in onResultReceived, which parses it into
 * mClassList and only then attaches ClassAdapter and the item-click listener. The adapter marks
 * the row whose id matches mStrFilter. A tap stores that row's id and name in the result intent
 * under the KBN_CLASS result code and closes the screen.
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
 * AT0100按专业班级筛选上课学生
 * </p>
 * 
 */
public class AT0100FilterClass extends SchBaseActivity implements AT005xConst, AdapterView.OnItemClickListener {
    /** 按班级筛选 画面:标题 */
    private TextView  mtvTitle;
    /** 按班级筛选 画面:左上角ImageButton */
    private ImageButton  mibBackOrMenu;
    /** 按班级筛选 画面:右上角ImageButton */
    private ImageButton  mibAddOrEdit;
    /** 按班级筛选 画面:班级列表 */
    private ListView  mlvClass;
    /** ClassAdapter */
    private ClassAdapter          mAdpter;
    /** 班级列表数据 */
    private List<Wt0050MCodeDto>      mClassList;
    /** Intent */
    Intent                 mIntent    = new Intent();
    /** 筛选条件 */
    private String          mStrFilter;
    /** 角色Id */
    private String mRoleId;

    /**
     * 画面创建时的处理
     * 
     * @param savedInstanceState
     * @return 无
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设置画面布局
        setContentView(R.layout.activity_at0090_choose_class);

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
        // GONE hides the right-hand header button and frees its layout space; the department and
        // major screens use INVISIBLE, which keeps the space.
        mibAddOrEdit.setVisibility(View.GONE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // The title view must be bound here because initData writes to it, which is why onIcCreate
        // calls initView before initData.
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // 按专业班级筛选上课学生:班级列表
        mlvClass = (ListView) findViewById(R.id.lvClass);
    }

    /**
     * 初始化数据
     * 
     * @param savedInstanceState
     * @return 无
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The title is set before the request is sent, so it shows even if the class list never
        // loads.
        mtvTitle.setText("\u73ed\u7ea7");
        // 获取专业筛选条件
        String major = getIntent().getStringExtra("major");
        // 获取院系筛选条件
        String academy = getIntent().getStringExtra("academy");
        // 班级
        this.mStrFilter = getIntent().getStringExtra("class");
        // The role id comes from SchBaseActivity and is sent with the query below.
        this.mRoleId = super.getRoleId();

        // 开始异步查询按班级筛选上课学生画面需要的班级数据，查询成功后则显示数据
        JSONObject jsData = new JSONObject();
        // Each filter read from the intent goes into the request body through the base class
        // helper; getStringExtra gives null for a missing extra.
        super.setJSONObjectItem(jsData, "majorId", major);
        // The academy filter is sent under the literal key KEY_FILTER_ACADEMY.
        super.setJSONObjectItem(jsData, "KEY_FILTER_ACADEMY", academy);
        super.setJSONObjectItem(jsData, "roleId", this.mRoleId);
        // The request targets service wt0050, method getClassList; the same method name is what
        // onResultReceived switches on.
        WebServiceTool mWebServiceTool = new WebServiceTool(this, jsData, "wt0050", "getClassList");
        // The listener is set before the task is queued so the reply always has a receiver.
        mWebServiceTool.setOnResultReceivedListener(this);
        // The query runs on the base class's thread pool, so initData returns before any data
        // exists and the list stays empty until the callback.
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
            // Leaving this way never calls setResult, so no class choice is returned.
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
        // The tapped row's own views are read instead of mClassList, so the returned id and name
        // are exactly what the row displays.
        ImageView ivAT0050Class = (ImageView) view.findViewById(R.id.ivAT009xCheck);
        TextView tvAT0050ClassNo = (TextView) view.findViewById(R.id.tvAT009xNo);
        TextView tvAT0050ClassName = (TextView) view.findViewById(R.id.tvAT009xNm);
        ivAT0050Class.setVisibility(View.VISIBLE);
        // mStrFilter changes before notifyDataSetChanged, so the redraw marks only the new choice.
        mStrFilter = tvAT0050ClassNo.getText().toString();
        mAdpter.notifyDataSetChanged();
        // 设置返回意图
        mIntent.putExtra("class", mStrFilter);
        // Example: tapping a row that shows id C02 returns class=C02 and that row's displayed name
        // as classText.
        mIntent.putExtra("classText", tvAT0050ClassName.getText().toString());
        // The result code is StartActivityForResult.KBN_CLASS rather than a generic OK code, which
        // tells the caller which filter screen answered.
        setResult(StartActivityForResult.KBN_CLASS, mIntent);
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
            case "getClassList":// 查询班级列表
                // 处理数据
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 解析数据
                    Type lstType = new TypeToken<List<Wt0050MCodeDto>>() {
                    }.getType();
                    // The anonymous TypeToken subclass keeps the List element type at runtime so
                    // the reply can be turned into Wt0050MCodeDto objects.
                    mClassList = WSHelper.getResData(result, lstType);
                    // A null or empty list leaves the ListView with no adapter and no click
                    // listener, so the screen stays blank and taps do nothing.
                    if (mClassList != null && mClassList.size() != 0) {
                        // 显示班级数据
                        mAdpter = new ClassAdapter();
                        // The adapter reads mClassList directly, so that field must not be
                        // replaced without rebuilding the adapter or notifying it.
                        mlvClass.setAdapter(mAdpter);
                        // The click listener is registered only after the adapter exists, so
                        // onItemClick can rely on mAdpter being set.
                        mlvClass.setOnItemClickListener(this);
                    }
                }
                break;
        }
    }

    /**
     * <p>Title: ClassAdapter</p>
     * <p>Description:ClassAdapter </p>
     */
    private class ClassAdapter extends BaseAdapter {
        /**
         * Holder kept in each row view's tag, so a recycled row skips its three findViewById
         * lookups.
         */
        public final class ViewCache {
            /** 班级 */
            public TextView tvAT0050Class;

            /** 班级No */
            public TextView tvAT0050ClassNo;

            /** 班级勾选对勾 */
            public ImageView ivAT0050Class;
        }

        /**
         * 取得班级数据的数量
         * 
         * @param 无
         * @return 班级数据的数量
         */
        @Override
        public int getCount() {
            // mClassList is non-null here because the adapter is only created after a non-null,
            // non-empty list is stored.
            return mClassList.size();
        }

        /**
         * 取得指定位置的班级数据
         * 
         * @param position
         *            索引
         * @return 指定的班级数据
         */
        @Override
        public Object getItem(int position) {
            return mClassList.get(position);
        }

        /**
         * 取得指定位置的班级view
         * 
         * @param position
         *            索引
         * @param convertView
         *            convertView
         * @param parent
         *            parent
         * @return 指定位置的班级view
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder built.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) AT0100FilterClass.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_at009x_choose, null);
                viewCache = new ViewCache();
                viewCache.tvAT0050Class = (TextView) convertView.findViewById(R.id.tvAT009xNm);
                viewCache.tvAT0050ClassNo = (TextView) convertView.findViewById(R.id.tvAT009xNo);
                viewCache.ivAT0050Class = (ImageView) convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(viewCache);
            } else {
                // A recycled row still holds another position's texts and check state, which the
                // code below overwrites.
                viewCache = (ViewCache) convertView.getTag();
            }
            if (position < mClassList.size()) {
                // 设置指定位置的班级名称和班级id
                viewCache.tvAT0050Class.setText(mClassList.get(position).classNm);
                viewCache.tvAT0050ClassNo.setText(mClassList.get(position).classId);  
                // The check mark shows when the row's classId equals the current filter; with
                // filter C02 only the C02 row is marked.
                if (StringUtil.isEquals(mStrFilter, mClassList.get(position).classId)) {
                    viewCache.ivAT0050Class.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEmpty(mClassList.get(position).classId) && StringUtil.isEmpty(mStrFilter)) {
                    viewCache.ivAT0050Class.setVisibility(View.VISIBLE);
                } else {
                    // Every branch sets visibility because a recycled row may still show the check
                    // mark from another position.
                    viewCache.ivAT0050Class.setVisibility(View.GONE);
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
            // Row ids are list positions, not class ids.
            return position;
        }
    }
}
