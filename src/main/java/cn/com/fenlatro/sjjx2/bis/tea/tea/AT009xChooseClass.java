/*
 * Lets the user tick several classes and returns the picks to the caller. The classes come from
 * the "wt0090" web service action "getClassInfo", filtered by the "major" and "academy" extras.
 * initData starts the request on asyncThreadPool. onResultReceived builds ClassAdapter and enables
 * item clicks only when a non-empty list arrives. Picks go into mClassIdList when the caller
 * passed a non-empty "classId" list, and otherwise into mChooseClassList. onItemClick, getView and
 * the submit handler each re-check that rule, and submit returns the active list under "classId"
 * with result code KBN_CLASS.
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
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090MCodeDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AT009xChooseClass extends SchBaseActivity implements
                                                       AT009xConst, AdapterView.OnItemClickListener {

    private ListView mLvClass;//AT0090.0     班级列表
    private ImageButton mIbBackOrMenu;//AT0090.0  返回键
    private ImageButton mibAddOrEdit;
    private TextView mTvTitle;//AT0090.0  标题
    private TextView mtvSubmit;
    private ClassAdapter mAdpter;
    /**
     * Classes already chosen by the caller, read from the "classId" extra; may be null. While it
     * is non-empty, it is edited in place and returned as the result.
     */
    private List<Wt0090MCodeDto> mClassIdList;
    /**
     * Classes from the server response; ClassAdapter reads this list directly and is created only
     * when the list holds at least one entry.
     */
    private List<Wt0090MCodeDto> mClassList;
    /**
     * Reused result intent; only the "classId" extra is set on it.
     */
    private Intent mIntent = new Intent();
    /**
     * Picks made when no preselected classes came in; starts empty.
     */
    private List<Wt0090MCodeDto> mChooseClassList = new ArrayList<>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0090_choose_class);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvSubmit = (TextView)findViewById(R.id.tvSubmit);
        mtvSubmit.setText("确定");
        mtvSubmit.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mLvClass = (ListView) findViewById(R.id.lvClass);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTvTitle.setText("班级");
        String major = getIntent().getStringExtra("major");
        String academy = getIntent().getStringExtra("academy");
        // Unchecked cast of the serialized extra; null when the caller sent none.
        mClassIdList = (List<Wt0090MCodeDto>) getIntent().getSerializableExtra("classId");
        JSONObject jsonObject = new JSONObject();
        setJSONObjectItem(jsonObject, "KEY_MAJOR_ID", major);
        setJSONObjectItem(jsonObject, "KEY_FILTER_ACADEMY", academy);
        // The request runs on asyncThreadPool, and its answer returns through onResultReceived
        // with actionName "getClassInfo".
        WebServiceTool wst = new WebServiceTool(this, jsonObject, "wt0090", "getClassInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mIbBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // Uses the same test as onItemClick: a missing or empty incoming list means the
                // picks are in mChooseClassList.
                if(mClassIdList == null || mClassIdList.size() == 0) {
                    mIntent.putExtra("classId", (Serializable) mChooseClassList);
                } else {
                    mIntent.putExtra("classId", (Serializable) mClassIdList);
                }
                setResult(StartActivityForResult.KBN_CLASS, mIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked row's own views supply the tick state and the class code and name, so a new
        // pick carries exactly the subCd and subNm shown.
        ImageView ivAT0090Class = (ImageView) view.findViewById(R.id.ivAT009xCheck);
        TextView tvAT0090ClassNo = (TextView) view.findViewById(R.id.tvAT009xNo);
        TextView tvAT0090Class = (TextView) view.findViewById(R.id.tvAT009xNm);
        // The target list is chosen again on every click. After every preselected class has been
        // unticked, mClassIdList is empty, so later ticks go into mChooseClassList, and that list
        // is what submit returns.
        if (mClassIdList != null && mClassIdList.size() != 0) {
            //点击选中，再次点击取消选中
            if (ivAT0090Class.getVisibility() == View.GONE) {
                ivAT0090Class.setVisibility(View.VISIBLE);
                Wt0090MCodeDto wt0090MCodeDto = new Wt0090MCodeDto();
                wt0090MCodeDto.subCd = tvAT0090ClassNo.getText().toString();
                wt0090MCodeDto.subNm = tvAT0090Class.getText().toString();
                mClassIdList.add(wt0090MCodeDto);
            } else if (ivAT0090Class.getVisibility() == View.VISIBLE) {
                ivAT0090Class.setVisibility(View.GONE);
                // Deletes every entry whose subCd matches; remove(i--) steps back so the element
                // that shifts into slot i is also checked. For [A, B, A] and code A, both A
                // entries go and [B] remains.
                for (int i = 0; i < mClassIdList.size(); i++) {
                    if (StringUtil.isEquals(tvAT0090ClassNo.getText().toString(), mClassIdList.get(i).subCd)) {
                        mClassIdList.remove(i--);
                    }
                }
            }
        } else {
            //点击选中，再次点击取消选中
            if (ivAT0090Class.getVisibility() == View.GONE) {
                ivAT0090Class.setVisibility(View.VISIBLE);
                Wt0090MCodeDto wt0090MCodeDto = new Wt0090MCodeDto();
                wt0090MCodeDto.subCd = tvAT0090ClassNo.getText().toString();
                wt0090MCodeDto.subNm = tvAT0090Class.getText().toString();
                mChooseClassList.add(wt0090MCodeDto);
            } else if (ivAT0090Class.getVisibility() == View.VISIBLE) {
                ivAT0090Class.setVisibility(View.GONE);
                for (int i = 0; i < mChooseClassList.size(); i++) {
                    if (StringUtil.isEquals(tvAT0090ClassNo.getText().toString(), mChooseClassList.get(i).subCd)) {
                        mChooseClassList.remove(i--);
                    }
                }
            }
        }
    }

    @Override
    public void onResultReceived(String result, String actionName) {
        if (actionName == null) {
            return;
        }
        switch (actionName) {
            case "getClassInfo":
                // On "SYSTEM_ERR" nothing is parsed, and the list stays without an adapter.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    break;
                }
                mClassList = WSHelper.getResData(result, new TypeToken<List<Wt0090MCodeDto>>() {
                }.getType());
                // A null or empty response leaves no adapter and no item listener, so no rows show
                // and ClassAdapter never runs with a null mClassList.
                if (mClassList != null && mClassList.size() != 0) {
                    mAdpter = new ClassAdapter();
                    mLvClass.setAdapter(mAdpter);
                    mLvClass.setOnItemClickListener(this);
                }
                break;
        }
    }

    //班级listadapter
    private class ClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mClassList.size();
        }

        @Override
        public Object getItem(int position) {

            return mClassList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            if (convertView == null) {
                LayoutInflater layout = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layout.inflate(R.layout.item_at009x_choose, null);

                viewCache = new ViewCache();
                //赋值
                viewCache.tvAT0090Class = (TextView) convertView.findViewById(R.id.tvAT009xNm);
                viewCache.tvAT0090ClassNo = (TextView) convertView.findViewById(R.id.tvAT009xNo);
                viewCache.ivAT0090Class = (ImageView) convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            if (position < mClassList.size()) {
                viewCache.tvAT0090Class.setText(mClassList.get(position).subNm);
                viewCache.tvAT0090ClassNo.setText(mClassList.get(position).subCd);
                //赋值打勾
                viewCache.ivAT0090Class.setVisibility(View.GONE);
                // The tick is reset to GONE first because convertView may come from another
                // class's row. It is set again if any chosen entry has this row's subCd, using the
                // same list rule as onItemClick.
                List<Wt0090MCodeDto> checkedList = (mClassIdList != null && mClassIdList.size() != 0)
                        ? mClassIdList : mChooseClassList;
                for (Wt0090MCodeDto wt0090MCodeDto : checkedList) {
                    if (StringUtil.isEquals(wt0090MCodeDto.subCd, mClassList.get(position).subCd)) {
                        viewCache.ivAT0090Class.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Holds one row's views in its tag so getView skips repeated findViewById on recycled
         * rows.
         */
        public final class ViewCache {

            public TextView tvAT0090Class;
            public TextView tvAT0090ClassNo;
            public ImageView ivAT0090Class;
        }
    }
}
