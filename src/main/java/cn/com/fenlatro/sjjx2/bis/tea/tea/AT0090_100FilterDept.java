/*
 * Lets the user pick one department from a list the caller supplies, then hands the choice back
 * and closes. The caller passes the list under the "academy" extra and the current code under
 * "deptId". AcademyAdapter draws each row from mDeptDtoList and shows a check mark on the row
 * whose code matches msubCd. Tapping a row returns the code and name through setResult.
 * onResultReceived can swap in a list parsed from a web-service reply.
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
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090MCodeDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100MCodeDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 功能名　　:院系选择
 */
public class AT0090_100FilterDept extends SchBaseActivity implements AT009xConst, AdapterView.OnItemClickListener {
    /**
     * Result intent filled by onItemClick: "academy" holds the chosen code and "academyText" holds
     * its name.
     */
    Intent mIntent = new Intent();

    private ImageButton mibAddOrEdit; // 保存

    private ImageButton mibBackOrMenu; // 返回

    private TextView mtvTitle; // 标题

    private ListView mlvAcademy;

    private List<Wt0100MCodeDto> mDeptDtoList;

    private AcademyAdapter mAdpter;

    /**
     * Selected department code. It starts from the caller's "deptId" extra, getView compares each
     * row against it to place the check mark, and onItemClick overwrites it.
     */
    private String msubCd;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to mtvTitle and mlvAcademy,
        // which initView looks up.
        setContentView(R.layout.activity_at0090_choose_dept);
        // 获得相关控件
        initView(savedInstanceState);
        // 初始化该activity所使用到的数据
        initData(savedInstanceState);
        // 给相关控件适配监听
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        // INVISIBLE keeps the button's space in the title bar; a choice is committed by tapping a
        // row, not by saving.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mtvTitle = findViewById(R.id.tvTitle);
        mlvAcademy = findViewById(R.id.lvAcademy);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("院系");
        // getCount calls size() on this list directly, so the caller must supply the "academy"
        // extra before the list is drawn.
        mDeptDtoList = (List<Wt0100MCodeDto>) getIntent().getSerializableExtra("academy");
        msubCd = getIntent().getStringExtra("deptId");
        mAdpter = new AcademyAdapter();
        mlvAcademy.setAdapter(mAdpter);
        mlvAcademy.setOnItemClickListener(this);
    }

    @Override
    public void setOnClickListener() {
        // Only the back button is wired here; row taps reach onItemClick through the listener set
        // in initData.
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu: // 后退
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Code and name are read back from the tapped row's TextViews, which getView filled from
        // subCd and subNm.
        ImageView chickView = view.findViewById(R.id.ivAT009xCheck);
        TextView tvMCdNo = view.findViewById(R.id.tvAT009xNo);
        TextView tvSubNm = view.findViewById(R.id.tvAT009xNm);
        chickView.setVisibility(View.VISIBLE);
        msubCd = tvMCdNo.getText().toString();
        // Redraws rows so the check mark follows the new msubCd just before the activity closes.
        mAdpter.notifyDataSetChanged();
        mIntent.putExtra("academy", msubCd);
        mIntent.putExtra("academyText", tvSubNm.getText().toString());
        // KBN_ACADEMY lets the caller tell this result apart. For example, tapping a row whose
        // code text is "03" returns academy="03" and that row's name as academyText.
        setResult(StartActivityForResult.KBN_ACADEMY, mIntent);
        finish();
    }

    @Override
    public void onResultReceived(String result, String tag) {
        if ("getFilterAcademyInfo".equals(tag)) {
            // A "SYSTEM_ERR" reply leaves the current list and adapter untouched.
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                mDeptDtoList = WSHelper.getResData(result,
                        new TypeToken<List<Wt0090MCodeDto>>() {
                        }.getType());
                // A null or empty parsed list keeps the old adapter; otherwise a new adapter is
                // bound so the ListView reads the replaced list.
                if (mDeptDtoList != null && mDeptDtoList.size() != 0) {
                    mAdpter = new AcademyAdapter();
                    mlvAcademy.setAdapter(mAdpter);
                    mlvAcademy.setOnItemClickListener(this);
                }
            }
        }
    }

    /**
     * 功能名　　:院系列表适配器
     */
    private class AcademyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDeptDtoList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDeptDtoList.get(i);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache mViewCache;
            // Inflates a row only when none is recycled, and stores its views in a ViewCache tag
            // so recycled rows skip findViewById.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_at009x_choose, null);
                mViewCache = new ViewCache();
                mViewCache.tvAT0090Academy = convertView.findViewById(R.id.tvAT009xNm);
                mViewCache.tvAT0090AcademyNo = convertView.findViewById(R.id.tvAT009xNo);
                mViewCache.ivAT0090Academy = convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(mViewCache);
            } else {
                mViewCache = (ViewCache) convertView.getTag();
            }
            // 显示
            if (position < mDeptDtoList.size()) {
                mViewCache.tvAT0090Academy.setText(mDeptDtoList.get(position).subNm);
                mViewCache.tvAT0090AcademyNo.setText(mDeptDtoList.get(position).subCd);
                // The check mark shows when the row code equals msubCd, or when both are empty, so
                // an entry with no code counts as selected when nothing was preselected. GONE must
                // be set explicitly, since a recycled row may still show a mark from an earlier
                // position.
                if (StringUtil.isEquals(msubCd, mDeptDtoList.get(position).subCd)) {
                    mViewCache.ivAT0090Academy.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEmpty(mDeptDtoList.get(position).subCd) && StringUtil.isEmpty(msubCd)) {
                    mViewCache.ivAT0090Academy.setVisibility(View.VISIBLE);
                } else {
                    mViewCache.ivAT0090Academy.setVisibility(View.GONE);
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
