/*
 * Lets the user pick one or more classes for a major and academy and returns the choice to the
 * caller. initData sends the "major" and "academy" extras to the "getClassInfo" web service;
 * onResultReceived parses the reply into mClassList and only then installs ClassAdapter and the
 * item click listener. The selection lives in one of two lists: the caller's "classId" list when
 * it arrived non-empty, otherwise mChooseClassList, which starts empty. onItemClick edits, getView
 * draws and onClick returns whichever list applies. Tapping the submit text puts that list under
 * "classId" and finishes with KBN_CLASS as the result code.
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
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT010xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100MCodeDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择班级
 */
public class AT010xChooseClass extends SchBaseActivity implements AT010xConst, AdapterView.OnItemClickListener {
    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private TextView mtvTitle, mtvSubmit;
    private ListView mlvClass;
    private ClassAdapter mAdpter;
    /**
     * mClassList holds every class sent by the server; mClassIdList is the selection passed in by
     * the caller and may be null.
     */
    private List<Wt0100MCodeDto> mClassList, mClassIdList;
    private Intent mIntent = new Intent();
    /**
     * This is the selection used when the caller passed no classes or an empty list.
     */
    private List<Wt0100MCodeDto> mChooseClassList = new ArrayList<>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {       this.setContentView(R.layout.activity_at010x_choose_class);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mtvSubmit = this.findViewById(R.id.tvSubmit);
        this.mtvSubmit.setText("确定");
        this.mtvSubmit.setVisibility(View.VISIBLE);
        this.mibAddOrEdit = this.findViewById(R.id.ibAddOrEdit);
        // GONE, not INVISIBLE, so the hidden button takes no space.
        this.mibAddOrEdit.setVisibility(View.GONE);
        this.mibBackOrMenu = this.findViewById(R.id.ibBackOrMenu);
        this.mtvTitle = this.findViewById(R.id.tvTitle);
        this.mlvClass = this.findViewById(R.id.lvClass);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mtvTitle.setText("班级");
        this.mtvTitle.setTextColor(ColorUtil.getColor(AT010xChooseClass.this.getActivity(), R.color.black));
        String majorId = getIntent().getStringExtra("major");
        String academy = getIntent().getStringExtra("academy");
        // This is the caller's earlier selection; when it is non-empty it is edited in place
        // instead of mChooseClassList.
        mClassIdList = (List<Wt0100MCodeDto>) getIntent().getSerializableExtra("classId");

        JSONObject para = new JSONObject();
        super.setJSONObjectItem(para, "KEY_MAJOR_ID", majorId);
        super.setJSONObjectItem(para, "KEY_FILTER_ACADEMY", academy);
        // The request runs on the inherited asyncThreadPool and the reply comes back through
        // onResultReceived with the method "getClassInfo"; until then the list has no adapter and
        // no click listener.
        WebServiceTool tool = new WebServiceTool(this, para, "wt0100", "getClassInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            // A caller list with, say, two classes is returned with any taps applied; a null or
            // empty one means mChooseClassList is returned instead.
            if (mClassIdList != null && mClassIdList.size() != 0) {
                mIntent.putExtra("classId", (Serializable) mClassIdList);
            } else {
                mIntent.putExtra("classId", (Serializable) mChooseClassList);
            }
            setResult(StartActivityForResult.KBN_CLASS, mIntent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The toggle reads the row's own check icon and its code and name text, not mClassList, so
        // it depends on getView having drawn the row from the current selection.
        ImageView ivCheck = view.findViewById(R.id.ivAT010xCheck);
        TextView tvNo = view.findViewById(R.id.tvAT010xNo);
        TextView tvNm = view.findViewById(R.id.tvAT010xNm);

        // This is the same choice of list as in onClick and getView, so taps, drawn checks and the
        // returned result agree.
        if (mClassIdList == null || mClassIdList.size() == 0) {
            if (ivCheck.getVisibility() == View.GONE) {
                ivCheck.setVisibility(View.VISIBLE);

                Wt0100MCodeDto item = new Wt0100MCodeDto();
                // The new entry carries only the code and name read from the row.
                item.subCd = tvNo.getText().toString();
                item.subNm = tvNm.getText().toString();
                mChooseClassList.add(item);
            } else {
                if (ivCheck.getVisibility() == View.VISIBLE) {
                    ivCheck.setVisibility(View.GONE);
                    // Removes every entry whose subCd equals the row's code; i-- offsets the shift
                    // after each remove so adjacent duplicates are not skipped. With codes [A, B,
                    // B] and B tapped: at i=1 the first B is removed, i drops to 0 and then rises
                    // to 1, and the second B is removed too.
                    for (int i=0;i<mChooseClassList.size();i++) {
                        if (StringUtil.isEquals(tvNo.getText().toString(), mChooseClassList.get(i).subCd)) {
                            mChooseClassList.remove(i--);
                        }
                    }
                }
            }
        } else {
            if (ivCheck.getVisibility() == View.GONE) {
                ivCheck.setVisibility(View.VISIBLE);

                Wt0100MCodeDto item = new Wt0100MCodeDto();
                item.subCd = tvNo.getText().toString();
                item.subNm = tvNm.getText().toString();
                // Adds to the caller's list directly; that list is the one handed back on submit.
                mClassIdList.add(item);
            } else {
                if (ivCheck.getVisibility() == View.VISIBLE) {
                    ivCheck.setVisibility(View.GONE);
                    for (int i=0; i<mClassIdList.size();i++) {
                        if (StringUtil.isEquals(tvNo.getText().toString(), mClassIdList.get(i).subCd)) {
                            mClassIdList.remove(i--);
                        }
                    }
                }
            }
        }
    }

    /**
     * 接口回调
     *
     * @param data   data
     * @param method method
     */
    @Override
    public void onResultReceived(String data, String method) {
        // Replies for other methods are ignored, and a "SYSTEM_ERR" reply leaves the screen
        // unchanged.
        if ("getClassInfo".equals(method)) {
            if (!StringUtil.isEquals(data, "SYSTEM_ERR")) {
                mClassList = WSHelper.getResData(data, new TypeToken<List<Wt0100MCodeDto>>() {
                }.getType());
                // A null or empty class list leaves the ListView with no adapter and no click
                // listener, so nothing is shown or tappable.
                if (mClassList != null && mClassList.size() != 0) {
                    mAdpter = new ClassAdapter();
                    mlvClass.setAdapter(mAdpter);
                    mlvClass.setOnItemClickListener(AT010xChooseClass.this);
                }
            }
        }
    }


    private class ClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The counts read mClassList directly; it is non-empty whenever this adapter exists.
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
            // Views are inflated and looked up only for a new row; a recycled row reuses the
            // ViewCache stored in its tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_at010x_choose, null);

                viewCache = new ViewCache();
                viewCache.tvAT0100Class = convertView.findViewById(R.id.tvAT010xNm);
                viewCache.tvAT0100ClassNo = convertView.findViewById(R.id.tvAT010xNo);
                viewCache.ivAT0100Class = convertView.findViewById(R.id.ivAT010xCheck);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            // Guards against a position past the current list; such a row keeps whatever the
            // recycled view showed.
            if (position < mClassList.size()) {
                viewCache.tvAT0100Class.setText(mClassList.get(position).subNm);
                viewCache.tvAT0100ClassNo.setText(mClassList.get(position).subCd);

                // Rows whose code matches a selected class are shown checked; others unchecked.
                viewCache.ivAT0100Class.setVisibility(View.GONE);
                // The icon is cleared first because a recycled row may still show a check from
                // another class; the loop then matches by subCd against the active selection list.
                List<Wt0100MCodeDto> checkedList = (mClassIdList != null && mClassIdList.size() != 0)
                        ? mClassIdList : mChooseClassList;
                for (Wt0100MCodeDto item : checkedList) {
                    if (StringUtil.isEquals(item.subCd, mClassList.get(position).subCd)) {
                        viewCache.ivAT0100Class.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        public final class ViewCache {
            public TextView tvAT0100Class;
            public TextView tvAT0100ClassNo;
            public ImageView ivAT0100Class;
        }
    }
}
