/*
 * Shows the school list handed over by the caller and returns the tapped school as the activity
 * result. initData reads the current school ID and the list from the intent. SchoolAdapter renders
 * each entry from that shared list and ticks the row whose ID matches. onItemClick reads the same
 * list by position, so adapter rows and click positions line up one to one. Leaving through the
 * back button sets no result, so the caller receives the Activity default of RESULT_CANCELED.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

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

import java.util.ArrayList;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.wc0010.Wc0010SchDto;

/**
 * 选择学校画面：显示登录画面传来的学校一览，点击后把所选学校返回登录画面
 */
public class AC0010ChooseSchool extends SchBaseActivity implements AdapterView.OnItemClickListener {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mlvSchool;
    // 学校一览（wc0010.initSch 的应答）
    private List<Wc0010SchDto> mSchDtoList;
    // 当前选中的学校ID
    private String mSchId;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0010_choose_school);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvSchool = (ListView) findViewById(R.id.lvSchool);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("选择学校");
        mSchId = getIntent().getStringExtra("schId");
        // The list arrives as a Serializable extra under the key "0001". With no such extra, the
        // fallback below leaves an empty list, so getCount returns 0 and there is no row to click.
        mSchDtoList = (List<Wc0010SchDto>) getIntent().getSerializableExtra("0001");
        if (mSchDtoList == null) {
            mSchDtoList = new ArrayList<>();
        }
        mlvSchool.setAdapter(new SchoolAdapter());
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvSchool.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                // 返回时不带回结果
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 把选中的学校返回登录画面
        Wc0010SchDto schDto = mSchDtoList.get(position);
        // The four values travel back as separate string extras, so the caller must read these
        // exact keys. Calling finish() right after setResult delivers them.
        Intent intent = new Intent();
        intent.putExtra("schId", schDto.schId);
        intent.putExtra("schNm", schDto.schNm);
        intent.putExtra("appLogoPath", schDto.appLogoPath);
        intent.putExtra("schUrl", schDto.schUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 学校listadapter
    private class SchoolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSchDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSchDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row ID is just the position, which is enough because clicks are resolved through
            // mSchDtoList by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache;
            // A new row is inflated once and its two child views are stored in its tag, so a
            // recycled convertView skips the findViewById lookups.
            if (convertView == null) {
                LayoutInflater layout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layout.inflate(R.layout.item_ac0010_choose_school, parent, false);
                viewCache = new ViewCache();
                viewCache.tvSchNm = (TextView) convertView.findViewById(R.id.tvSchNm);
                viewCache.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            Wc0010SchDto schDto = mSchDtoList.get(position);
            // Tick visibility is set on every bind, not only for the matching row, because a
            // recycled row may still carry the tick from the school it showed before. For example,
            // with mSchId "A", a row reused from school A to show school B is set to GONE.
            viewCache.tvSchNm.setText(schDto.schNm);
            // 当前学校打勾
            viewCache.ivCheck.setVisibility(StringUtil.isEquals(schDto.schId, mSchId) ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * Holds the two child views of one row and stays attached as that row's tag for as long as
         * the row view is reused.
         */
        private final class ViewCache {
            TextView tvSchNm;
            ImageView ivCheck;
        }
    }
}
