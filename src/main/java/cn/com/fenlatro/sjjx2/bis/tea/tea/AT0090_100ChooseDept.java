/*
 * Lets the user pick one academy from a list that is fetched from the server and returns the
 * chosen code and name to the calling screen. onIcCreate binds the views, then initData reads the
 * current selection from the "academy" extra and starts an asynchronous "getChooseAcademyInfo"
 * request on the "wt0090" service. onResultReceived parses the reply into mAcademyList and only
 * then attaches AcademyAdapter and the item click listener. AcademyAdapter shows a check mark on
 * the row whose code matches mStrFilter. A tap stores the row's code and name in mIntent and
 * closes the screen with the KBN_ACADEMY result code.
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
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT009xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100MCodeDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 画面AT0090_100 以上AT0090_100_01院系选择.
 */
public class AT0090_100ChooseDept extends SchBaseActivity implements AT009xConst, AdapterView.OnItemClickListener {

    /** 右上角按钮(隐藏). */
    private ImageButton mibAddOrEdit;
    /** 返回或者菜单. */
    private ImageButton mibBackOrMenu;
    /** 标题栏. */
    private TextView mtvTitle;
    /**院系过滤器.*/
    private String mStrFilter;
    /**院系列表.*/
    private List<Wt0100MCodeDto> mAcademyList;
    /** 适配器. */
    private AcademyAdapter mAdpter;
    /** 院系列表视图. */
    private ListView mlvAcademy;

    /** 意图. */
    Intent mIntent = new Intent();

    /**
     * initView must run before initData, because initData writes the title into mtvTitle, which
     * initView looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0090_choose_dept);
        // 画面迁移对象的初始化
        initView(savedInstanceState);

        // 初始化
        initData(savedInstanceState);

        // 事件设定
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton)findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE, so the button still keeps its space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView)findViewById(R.id.tvTitle);
        mlvAcademy = (ListView)findViewById(R.id.lvAcademy);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 设置中央的文字.
        mtvTitle.setText("院系");

        // 过滤条件.
        mStrFilter = getIntent().getStringExtra("academy");

        // 页面入参设定.
        JSONObject jsonParam = new JSONObject();

        // 通讯对象的初始化
        WebServiceTool task = new WebServiceTool(this, jsonParam, "wt0090", "getChooseAcademyInfo");
        // This activity is registered as the listener, so the reply comes back through
        // onResultReceived under the "getChooseAcademyInfo" case.
        task.setOnResultReceivedListener(this);
        // 异步请求web方法
        asyncThreadPool.execute(task);
    }

    @Override
    public void setOnClickListener() {
        // 返回事件
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // 返回键
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position argument is not used. The code and name are read back from the tapped row's
        // text views, which getView filled from subCd and subNm.
        ImageView imageCheck = (ImageView)view.findViewById(R.id.ivAT009xCheck);
        TextView itemNo = (TextView)view.findViewById(R.id.tvAT009xNo);
        TextView itemNm = (TextView)view.findViewById(R.id.tvAT009xNm);

        // 打钩行.
        imageCheck.setVisibility(View.VISIBLE);

        mStrFilter = itemNo.getText().toString();
        // The check mark and the refresh only show for a moment, because finish() closes the
        // screen right after.
        mAdpter.notifyDataSetChanged();

        mIntent.putExtra("academy", mStrFilter);
        mIntent.putExtra("academyText", itemNm.getText().toString());
        setResult(StartActivityForResult.KBN_ACADEMY, mIntent);
        finish();
    }

    @Override
    public void onResultReceived(String result, String callBackId) {
        if (callBackId != null) {
            switch (callBackId) {
                case "getChooseAcademyInfo":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        mAcademyList = WSHelper.getResData(result, new TypeToken<List<Wt0100MCodeDto>>() {
                        }.getType());
                        // The adapter and the click listener are installed only for a non-empty
                        // list. On "SYSTEM_ERR", a null result or an empty list, the list stays
                        // blank and no row can be tapped.
                        if (mAcademyList != null && mAcademyList.size() != 0) {
                            mAdpter = new AcademyAdapter();
                            mlvAcademy.setAdapter(mAdpter);
                            mlvAcademy.setOnItemClickListener(this);
                        }
                    }
                    break;
                // 默认
                default:
                    break;
            }
        }
    }

    private class AcademyAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            // Reads mAcademyList directly, so the adapter depends on onResultReceived having
            // filled the list before it is attached.
            return mAcademyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mAcademyList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The view-holder pattern: the row's child views are looked up once when the row is
            // inflated and kept in the tag, so recycled rows skip findViewById.
            ViewCache viewCache = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_at009x_choose, null);
                viewCache = new ViewCache();
                viewCache.tvAT0090Academy = (TextView)convertView.findViewById(R.id.tvAT009xNm);
                viewCache.tvAT0090AcademyNo = (TextView)convertView.findViewById(R.id.tvAT009xNo);
                viewCache.ivAT0090Academy = (ImageView)convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache)convertView.getTag();
            }
            // The bound and check-mark updates are skipped for a position beyond the list, and the
            // recycled row is returned unchanged.
            if (position < mAcademyList.size()) {
                viewCache.tvAT0090Academy.setText(mAcademyList.get(position).subNm);
                viewCache.tvAT0090AcademyNo.setText(mAcademyList.get(position).subCd);

                        // A row is checked when its code equals the filter. For example, with
                        // filter "03", only the row whose subCd is "03" shows the mark. A row with
                        // an empty code is also checked when the filter is empty as well.
                        if (StringUtil.isEquals(mStrFilter, mAcademyList.get(position).subCd)) {
                            viewCache.ivAT0090Academy.setVisibility(View.VISIBLE);
                        } else if (StringUtil.isEmpty(mAcademyList.get(position).subCd) && StringUtil.isEmpty(mStrFilter)) {
                            viewCache.ivAT0090Academy.setVisibility(View.VISIBLE);
            } else {
                            // GONE must be set explicitly, because a recycled row may still show
                            // the mark from the row it displayed before.
                            viewCache.ivAT0090Academy.setVisibility(View.GONE);
            }
            }
            return convertView;
        }
        public final class ViewCache {
            public TextView tvAT0090Academy;
            public TextView tvAT0090AcademyNo;
            public ImageView ivAT0090Academy;
        }
    }

}
