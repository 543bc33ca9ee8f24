/*
 * Lets the user pick one training room from a server list that is narrowed by academy, and returns
 * the room's code and name to the caller. initData sends the caller's "academy" extra to the
 * "wt0090" service's "getChooseRoomInfo" method as KEY_FILTER_ACADEMY, and keeps the "room" extra
 * as the current selection in mStrFilter. onResultReceived fills mRoomList and only then attaches
 * RoomAdapter and the item click listener. RoomAdapter shows name, place and code, with a check
 * mark on the matching row. A tap writes "room" and "roomText" into mIntent and finishes with the
 * KBN_ROOM result code.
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
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090RoomDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 画面AT0090_100F 以上AT0090_100_02 实训室选择.
 */
public class AT0090_100FChooseLab extends SchBaseActivity implements AT009xConst, AdapterView.OnItemClickListener {

    /** 右上角按钮(隐藏). */
    private ImageButton mibAddOrEdit;
    /** 返回或者菜单. */
    private ImageButton mibBackOrMenu;
    /** 标题栏. */
    private TextView mtvTitle;
    /**实训室过滤器.*/
    private String mStrFilter;
    /**实训室列表.*/
    private List<Wt0090RoomDto> mRoomList;
    /** 适配器. */
    private RoomAdapter mAdpter;
    /** 实训室列表视图. */
    private ListView mlvRoom;

    /** 意图. */
    Intent mIntent = new Intent();

    /**
     * The order matters, because initData uses mtvTitle, which initView sets.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0090_filter_room);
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
        // INVISIBLE keeps the button's space in the title bar while hiding it.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView)findViewById(R.id.tvTitle);
        mlvRoom = (ListView)findViewById(R.id.lvRoom);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 设置中央的文字.
        mtvTitle.setText("实训室");

        // 过滤条件.
        String filterAcademy = getIntent().getStringExtra("academy");
        // The current room code, which may be null. It is used only to place the check mark and is
        // not sent with the request.
        mStrFilter = getIntent().getStringExtra("room");

        // 页面入参设定.
        JSONObject jsonParam = new JSONObject();
        // The academy chosen on the calling screen is passed to the server through the base class
        // helper, so the reply holds only the rooms matching that academy filter.
        super.setJSONObjectItem(jsonParam, "KEY_FILTER_ACADEMY", filterAcademy);
        // 通讯对象的初始化
        WebServiceTool task = new WebServiceTool(this, jsonParam, "wt0090", "getChooseRoomInfo");
        // The reply is delivered to onResultReceived and handled under the "getChooseRoomInfo"
        // case.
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
        // These IDs are the ones from item_at0090_filter_room. The code and name come from the
        // row's views rather than from mRoomList.get(position).
        ImageView imageCheck = (ImageView)view.findViewById(R.id.ivAT0090Room);
        TextView itemNo = (TextView)view.findViewById(R.id.tvAT0090RoomNo);
        TextView itemNm = (TextView)view.findViewById(R.id.tvAT0090Room);

        // 打钩行.
        imageCheck.setVisibility(View.VISIBLE);

        mStrFilter = itemNo.getText().toString();
        // The refresh is only briefly visible, since finish() follows immediately.
        mAdpter.notifyDataSetChanged();

        mIntent.putExtra("room", mStrFilter);
        mIntent.putExtra("roomText", itemNm.getText().toString());
        setResult(StartActivityForResult.KBN_ROOM, mIntent);
        finish();
    }

    @Override
    public void onResultReceived(String result, String callBackId) {
        if (callBackId != null) {
            switch (callBackId) {
                case "getChooseRoomInfo":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        mRoomList = WSHelper.getResData(result, new TypeToken<List<Wt0090RoomDto>>() {
                        }.getType());
                        // Without a non-empty list, neither the adapter nor the click listener is
                        // set. After an error reply or empty data, the list stays blank and
                        // untappable.
                        if (mRoomList != null && mRoomList.size() != 0) {
                            mAdpter = new RoomAdapter();
                            mlvRoom.setAdapter(mAdpter);
                            mlvRoom.setOnItemClickListener(this);
                        }
                    }
                    break;
                // 默认
                default:
                    break;
            }
        }
    }

    private class RoomAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            // Uses mRoomList as filled by onResultReceived. The adapter is only created after that
            // list exists.
            return mRoomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mRoomList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder caches the four child views in the row's tag, so a recycled convertView
            // is rebound without new lookups.
            ViewCache viewCache = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_at0090_filter_room, null);
                viewCache = new ViewCache();
                viewCache.tvAT0090Room = (TextView)convertView.findViewById(R.id.tvAT0090Room);
                viewCache.tvAT0090RoomPlace = (TextView)convertView.findViewById(R.id.tvAT0090RoomPlace);
                viewCache.tvAT0090RoomNo = (TextView)convertView.findViewById(R.id.tvAT0090RoomNo);
                viewCache.ivAT0090Room = (ImageView)convertView.findViewById(R.id.ivAT0090Room);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache)convertView.getTag();
            }
            if (position < mRoomList.size()) {
                viewCache.tvAT0090Room.setText(mRoomList.get(position).subNm);
                viewCache.tvAT0090RoomPlace.setText(mRoomList.get(position).place);
                viewCache.tvAT0090RoomNo.setText(mRoomList.get(position).subCd);
                // The mark goes on the row whose subCd equals the filter. For example, filter "R2"
                // checks only the room with code "R2". When the filter is empty, a room whose code
                // is also empty is checked instead.
                if (StringUtil.isEquals(mStrFilter, mRoomList.get(position).subCd)) {
                    viewCache.ivAT0090Room.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEmpty(mRoomList.get(position).subCd) && StringUtil.isEmpty(mStrFilter)) {
                    viewCache.ivAT0090Room.setVisibility(View.VISIBLE);
                } else {
                    // Set every time, because a reused row could otherwise keep the VISIBLE mark
                    // of a previously shown room.
                    viewCache.ivAT0090Room.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public final class ViewCache {
            public TextView tvAT0090Room;
            public TextView tvAT0090RoomNo;
            public TextView tvAT0090RoomPlace;
            public ImageView ivAT0090Room;
        }

    }

}
