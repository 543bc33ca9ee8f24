/*
 * Shows the majors of the signed-in teacher's department and hands the chosen one back to the
 * screen that opened this one. onIcCreate binds the views, then initData posts an asynchronous
 * "getDeptToMajorInfo" request keyed by deptId, with this activity as the result listener.
 * onResultReceived turns each returned MSchMajor into a majorId/majorNm map in mlistData and
 * attaches a MajorAdapter over that list. Tapping a row returns that row's majorId and majorNm
 * with result code 3 and finishes; the back button only calls onBackPressed.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchMajor;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * AT00813
 * 专业
 *
 */
public class AT00813 extends SchBaseActivity implements AT008XConst {

    /** 标题 */
    private TextView mtvTitle;

    /** 返回按钮 */
    private ImageButton mibBackOrMenu;

    /** 添加按钮 */
    private ImageButton mibAddOrEdit;

    /** 专业结果集 */
    private List<MSchMajor> mSchMajorList;

    /** 专业Adapter */
    private MajorAdapter mAdapter;

    /** 专业信息 */
    private List<Map<String, String>> mlistData = new ArrayList<Map<String, String>>();

    /** View */
    private ListView mlistView;

    /**
     * The order matters: views must be inflated before initView looks them up, and
     * setOnClickListener must come after initView because it dereferences mibBackOrMenu and
     * mlistView.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 初始化布局
        setContentView(R.layout.activity_at00813);
        // 初始化控件
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置监听
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The request body carries only deptId, taken from the logged-in teacher's DTO.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "deptId", super.getTeaDto().deptId);
        // The action name "getDeptToMajorInfo" is the key that onResultReceived switches on, so
        // both strings must change together.
        WebServiceTool task = new WebServiceTool(this, param, "wst0010", "getDeptToMajorInfo");
        task.setOnResultReceivedListener(this);
        // The call runs on the thread pool, so the list stays empty and without an adapter until
        // the response arrives.
        asyncThreadPool.execute(task);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("专业");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 添加按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        // 显示专业View
        mlistView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intentForClass = new Intent();
                // position indexes mlistData, the same list the adapter renders, so the row tapped
                // and the row read match.
                intentForClass.putExtra("majorId", mlistData.get(position).get("majorId"));
                intentForClass.putExtra("majorNm", mlistData.get(position).get("majorNm"));
                // Result code 3 plus the two extras is everything a caller started for result
                // receives from this screen.
                setResult(3, intentForClass);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                // 返回键
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String result, String action) {

        // A "SYSTEM_ERR" result is dropped with no message, and no adapter is set in that case.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (action) {
                case "getDeptToMajorInfo":
                    // 取得专业List
                    Type type = new TypeToken<List<MSchMajor>>() {
                    }.getType();
                    mSchMajorList = WSHelper.getResData(result, type);
                    // A null or empty parse adds no rows, but the adapter is still created below,
                    // so the list shows as empty.
                    if (mSchMajorList != null && mSchMajorList.size() != 0) {
                        for (MSchMajor mSchMajor : mSchMajorList) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("majorId", mSchMajor.majorId);
                            map.put("majorNm", mSchMajor.majorNm);
                            // Rows are appended without clearing first, so each successful
                            // response adds its majors after any already present.
                            mlistData.add(map);
                        }
                    }
                    // The adapter keeps a reference to mlistData itself rather than a snapshot.
                    mAdapter = new MajorAdapter(AT00813.this, mlistData);
                    mlistView.setAdapter(mAdapter);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 专业Adapter
     *
     */
    private class MajorAdapter extends BaseAdapter {

        private Context context;

        private List<Map<String, String>> listData;

        public MajorAdapter(Context context, List<Map<String, String>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return this.listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item ID, since the maps carry no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // 初始化convertView
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // Each row view is inflated once; later calls reuse the recycled view and its
                // cached ViewHolder from the tag.
                convertView = layoutInflater.inflate(R.layout.item_at00813, null);
                holder = new ViewHolder();
                holder.tvMajorNm = (TextView) convertView.findViewById(R.id.tvMajorNm);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvMajorNm.setText(listData.get(position).get("majorNm").toString());
            return convertView;
        }

        /**
         * 界面绘画类
         *
         */
        private class ViewHolder {
            private TextView tvMajorNm;
        }
    }
}
