/*
 * Lets the user pick one training room from a list the caller supplies, then hands the choice back
 * and closes. The caller passes the list under "room", the preselected id under "roomId", and
 * optionally a "noData" message. When that message is non-empty, it is shown in place of the list,
 * and no adapter or row listener is set. RoomAdapter draws each row from mTraRoomDtoList and marks
 * the row matching mTraRoomId. A row with an empty traRoomId is drawn as a single no-limit label.
 * Tapping a row returns the id and name through setResult.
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
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090RoomDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100TraRoomDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 功能名　　: 实训室选择
 */
public class AT0090_100FilterRoom extends SchBaseActivity implements AT009xConst, AdapterView.OnItemClickListener {
    /**
     * 实训室选择返回参数Intent
     */
    Intent mIntent = new Intent();

    /**
     * 保存
     */
    private ImageButton mibAddOrEdit;

    /**
     * 返回
     */
    private ImageButton mibBackOrMenu;

    /**
     * 标题
     */
    private TextView mtvTitle;

    /**
     * 实训室ListView
     */
    private ListView mlvRoom;

    /**
     * 空数据显示Tv
     */
    private TextView mtvNoData;

    /**
     * 实训室list
     */
    private List<Wt0100TraRoomDto> mTraRoomDtoList;

    /**
     * 实训室adpter
     */
    private RoomAdapter mAdpter;

    /**
     * 实训室ID
     */
    private String mTraRoomId;

    /**
     * oncreate方法
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // initView must run before initData, which writes to mtvTitle, mlvRoom and mtvNoData.
        setContentView(R.layout.activity_at0090_filter_room);
        // 获得相关控件
        initView(savedInstanceState);
        // 初始化该activity所使用到的数据
        initData(savedInstanceState);
        // 给相关控件适配监听
        setOnClickListener();
    }

    /**
     * 获得相关控件
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        // INVISIBLE keeps the button's space in the title bar; a choice is committed by tapping a
        // row.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mtvTitle = findViewById(R.id.tvTitle);
        mlvRoom = findViewById(R.id.lvRoom);
        mtvNoData = findViewById(R.id.tvNoData);

    }

    /**
     * 初始化该activity所使用到的数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("实训室");
        // getCount calls size() on this list directly, so the "room" extra is required whenever
        // the list is shown.
        mTraRoomDtoList = (List<Wt0100TraRoomDto>) getIntent().getSerializableExtra("room");
        mTraRoomId = getIntent().getStringExtra("roomId");
        String noData = getIntent().getStringExtra("noData");
        // An empty or absent "noData" shows the list. Any other text hides the list and leaves
        // mAdpter unset, so no row can be tapped in that case.
        if (StringUtil.isEmpty(noData)) {
            mtvNoData.setVisibility(View.GONE);
            mlvRoom.setVisibility(View.VISIBLE);
            mAdpter = new RoomAdapter();
            mlvRoom.setAdapter(mAdpter);
            mlvRoom.setOnItemClickListener(this);
        } else {
            mtvNoData.setText(noData);
            mtvNoData.setVisibility(View.VISIBLE);
            mlvRoom.setVisibility(View.GONE);
        }
    }

    /**
     * 给相关控件适配监听
     */
    @Override
    public void setOnClickListener() {
        // Only the back button goes through onClick; row taps reach onItemClick through the
        // listener set in initData.
        mibBackOrMenu.setOnClickListener(this);
    }

    /**
     * 控件点击事件监听
     *
     * @param v view
     */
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
        ImageView chickView = view.findViewById(R.id.ivAT0090Room);
        TextView tvMCdNo = view.findViewById(R.id.tvAT0090RoomNo);
        // For a no-limit row, tvAT0090Room is GONE but still holds traRoomNm from getView. Tapping
        // it returns an empty id with that name as roomText.
        TextView tvSubNm = view.findViewById(R.id.tvAT0090Room);
        chickView.setVisibility(View.VISIBLE);
        mTraRoomId = tvMCdNo.getText().toString();
        // Redraws rows so the check mark follows the new mTraRoomId before the activity closes.
        mAdpter.notifyDataSetChanged();
        mIntent.putExtra("room", mTraRoomId);
        mIntent.putExtra("roomText", tvSubNm.getText().toString());
        // KBN_ROOM lets the caller tell this result apart; "room" carries the id and "roomText"
        // carries the name.
        setResult(StartActivityForResult.KBN_ROOM, mIntent);
        finish();
    }

    @Override
    public void onResultReceived(String result, String tag) {
        if ("getFilterRoomInfo".equals(tag)) {
            // A "SYSTEM_ERR" reply leaves the current list and adapter untouched.
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                mTraRoomDtoList = WSHelper.getResData(result,
                        new TypeToken<List<Wt0090RoomDto>>() {
                        }.getType());
                // A null or empty parsed list keeps the old adapter; otherwise a new adapter is
                // bound to the replaced list. The visibility of the list and the no-data text is
                // not changed here.
                if (mTraRoomDtoList != null && mTraRoomDtoList.size() != 0) {
                    mAdpter = new RoomAdapter();
                    mlvRoom.setAdapter(mAdpter);
                    mlvRoom.setOnItemClickListener(this);
                }
            }
        }
    }

    /**
     * 功能　　: 实训室列表适配器
     */
    private class RoomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTraRoomDtoList.size();
        }

        @Override
        public Object getItem(int i) {
            return mTraRoomDtoList.get(i);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache mViewCache;
            // Inflates a row only when none is recycled, and keeps its five views in a ViewCache
            // tag for reuse.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_at0090_filter_room, null);
                mViewCache = new ViewCache();
                mViewCache.tvAT0090Room = convertView.findViewById(R.id.tvAT0090Room);
                mViewCache.tvAT0090RoomPlace = convertView.findViewById(R.id.tvAT0090RoomPlace);
                mViewCache.tvAT0090RoomNo = convertView.findViewById(R.id.tvAT0090RoomNo);
                mViewCache.ivAT0090Room = convertView.findViewById(R.id.ivAT0090Room);
                mViewCache.tvAT0090NoLimit = convertView.findViewById(R.id.tvAT0090NoLimit);
                convertView.setTag(mViewCache);
            } else {
                mViewCache = (ViewCache) convertView.getTag();
            }
            if (position < mTraRoomDtoList.size()) {
                mViewCache.tvAT0090Room.setText(mTraRoomDtoList.get(position).traRoomNm);
                mViewCache.tvAT0090RoomPlace.setText(mTraRoomDtoList.get(position).place);
                // The id is written even when empty, because onItemClick reads the selection back
                // from this TextView rather than from the list.
                mViewCache.tvAT0090RoomNo.setText(mTraRoomDtoList.get(position).traRoomId);
                // 无实训室ID的项显示为“不限”
                if (StringUtil.isEmpty(mTraRoomDtoList.get(position).traRoomId)) {
                    mViewCache.tvAT0090RoomPlace.setVisibility(View.GONE);
                    mViewCache.tvAT0090Room.setVisibility(View.GONE);
                    mViewCache.tvAT0090NoLimit.setVisibility(View.VISIBLE);
                    mViewCache.tvAT0090NoLimit.setText(mTraRoomDtoList.get(position).traRoomNm);
                } else {
                    // These are reset for normal rows because a recycled view may still be laid
                    // out as a no-limit row.
                    mViewCache.tvAT0090RoomPlace.setVisibility(View.VISIBLE);
                    mViewCache.tvAT0090Room.setVisibility(View.VISIBLE);
                    mViewCache.tvAT0090NoLimit.setVisibility(View.GONE);
                }
                // The check mark shows when the row id equals mTraRoomId, or when both are empty.
                // For example, with no "roomId" extra, the no-limit row (empty traRoomId) starts
                // checked. GONE is set explicitly so recycled rows drop a stale mark.
                if (StringUtil.isEquals(mTraRoomId, mTraRoomDtoList.get(position).traRoomId)) {
                    mViewCache.ivAT0090Room.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEmpty(mTraRoomDtoList.get(position).traRoomId) && StringUtil.isEmpty(mTraRoomId)) {
                    mViewCache.ivAT0090Room.setVisibility(View.VISIBLE);
                } else {
                    mViewCache.ivAT0090Room.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Holds the row's views after the first inflate so getView can rebind without looking them
         * up again.
         */
        public final class ViewCache {
            public TextView tvAT0090Room;
            public TextView tvAT0090RoomPlace;
            public TextView tvAT0090NoLimit;
            public TextView tvAT0090RoomNo;
            public ImageView ivAT0090Room;
        }
    }
}
