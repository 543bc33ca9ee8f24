/*
 * A picker screen with two modes, chosen by the "ctg" extra. Mode "1" lists rooms from service
 * "wt0130" via "getRoomList", shown through CommonFilterAdapter. Mode "2" lists course schedules
 * for the room and date passed in by the caller, via "getTSchTraClsScheList", shown through
 * CozFilterAdapter with the teacher and class names. Tapping a row puts the chosen ids and names
 * into a result intent and closes the screen. The result code is 1 or 2, matching the mode. Each
 * reply arrives in onResultReceived and installs the adapter that matches the mode.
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
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0270.Wt0270ClassDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0270.Wt0270CozDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0270.Wt0270RoomDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0270Select extends SchBaseActivity implements AT004xConst {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mlvCommonFilter;
    private CommonFilterAdapter mAdapter;
    private CozFilterAdapter mCozAdapter;

    /**
     * Rooms converted to maps with the keys "roomId" and "roomNm"; both CommonFilterAdapter and
     * the item click handler read these keys.
     */
    private List<Map<String, Object>> mlistData = new ArrayList<>();
    /**
     * Course schedule entries for mode "2"; each reply replaces the whole list.
     */
    private List<Wt0270CozDto> mcozList = new ArrayList<>();
    /**
     * "1" picks a room and "2" picks a course. Any other value sets no title and sends no request.
     */
    private String ctg;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_atcommon_filter);

        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the add/edit button but keeps its space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mtvTitle = findViewById(R.id.tvTitle);
        mlvCommonFilter = findViewById(R.id.lvCommonFilter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ctg = getIntent().getStringExtra("ctg");
        if (StringUtil.isEquals(ctg, "1")) {
            mtvTitle.setText("实验室选择");
            getLaboratoryList();
        } else if (StringUtil.isEquals(ctg, "2")) {
            mtvTitle.setText("课程选择");
            getCozList();
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

        mlvCommonFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the list behind the current adapter: mlistData in
                // room mode and mcozList in course mode.
                Intent intent = new Intent();
                if (StringUtil.isEquals(ctg, "1")) {
                    intent.putExtra("roomId", mlistData.get(position).get("roomId").toString());
                    intent.putExtra("roomNm", mlistData.get(position).get("roomNm").toString());
                    // The result code equals the mode number, so the caller can tell a room choice
                    // (1) from a course choice (2).
                    setResult(1, intent);
                } else if (StringUtil.isEquals(ctg, "2")) {
                    intent.putExtra("courseId", mcozList.get(position).courseID);
                    intent.putExtra("courseNm", mcozList.get(position).courseNm);
                    intent.putExtra("lessonId", mcozList.get(position).lessonId);
                    setResult(2, intent);
                }
                // The screen closes after any tap. In any other mode it finishes without setting a
                // result.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // A null method name or a "SYSTEM_ERR" result is ignored, leaving the list empty or
        // unchanged.
        if (methodName == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (methodName) {
            case "getRoomList":
                List<Wt0270RoomDto> roomList = WSHelper.getResData(result, new TypeToken<List<Wt0270RoomDto>>() {
                }.getType());
                // Rooms are appended to mlistData, not swapped in. A null or empty reply still
                // installs an adapter over the current list.
                if (roomList != null && !roomList.isEmpty()) {
                    for (Wt0270RoomDto roomDto : roomList) {
                        Map<String, Object> mapRoom = new HashMap<>();
                        mapRoom.put("roomId", roomDto.roomId);
                        mapRoom.put("roomNm", roomDto.roomNm);
                        mlistData.add(mapRoom);
                    }
                }
                mAdapter = new CommonFilterAdapter(AT0270Select.this, mlistData);
                mlvCommonFilter.setAdapter(mAdapter);
                break;
            case "getTSchTraClsScheList":
                mcozList = WSHelper.getResData(result, new TypeToken<List<Wt0270CozDto>>() {
                }.getType());
                // A null parse result becomes an empty list, so the adapter's size() call and the
                // click handler's lookups work on an empty list.
                if (mcozList == null) {
                    mcozList = new ArrayList<>();
                }
                mCozAdapter = new CozFilterAdapter(AT0270Select.this, mcozList);
                mlvCommonFilter.setAdapter(mCozAdapter);
                break;
            default:
                break;
        }
    }

    //call wt0130
    private void getLaboratoryList() {
        JSONObject jBody = new JSONObject();
        // The request body is empty, so the service receives no filter.
        WebServiceTool webServiceTool = new WebServiceTool(this, jBody, "wt0130", "getRoomList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    //call wt0130
    private void getCozList() {
        // The room and date come from the caller's extras; the date is read from the key "date".
        String roomId = getIntent().getStringExtra("roomId");
        String teachingDate = getIntent().getStringExtra("date");
        JSONObject jBody = new JSONObject();
        setJSONObjectItem(jBody, "roomId", roomId);
        // Hyphens are stripped, so a yyyy-MM-dd date is sent as yyyyMMdd.
        setJSONObjectItem(jBody, "teachingDate", teachingDate.replaceAll("-", ""));
        WebServiceTool webServiceTool = new WebServiceTool(this, jBody, "wt0130", "getTSchTraClsScheList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private class CommonFilterAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        private CommonFilterAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return this.listData.size();
        }

        @Override
        public Object getItem(int position) {
            return this.listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in the tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context)
                        .inflate(R.layout.item_atcommon_filter, null);
                holder = new ViewHolder();

                holder.tvFilterNm = convertView.findViewById(R.id.tvFilterNm);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches display the map's "roomNm" value. This adapter is installed only by
            // the "getRoomList" reply.
            if (StringUtil.isEquals(ctg, "1")) {
                holder.tvFilterNm.setText(listData.get(position).get("roomNm").toString() + "");
            } else if (StringUtil.isEquals(ctg, "2")) {
                holder.tvFilterNm.setText(listData.get(position).get("roomNm").toString() + "");
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tvFilterNm;
        }
    }

    private class CozFilterAdapter extends BaseAdapter {
        private Context context;
        private List<Wt0270CozDto> listData;

        private CozFilterAdapter(Context context, List<Wt0270CozDto> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return this.listData.size();
        }

        @Override
        public Object getItem(int position) {
            return this.listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context)
                        .inflate(R.layout.item_at0270sel, null);
                holder = new ViewHolder();

                holder.tvCozNm = convertView.findViewById(R.id.tvCozNm);
                holder.tvTeaNm = convertView.findViewById(R.id.tvTeaNm);
                holder.tvClassNm = convertView.findViewById(R.id.tvClassNm);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The course name is shown without a label, while the teacher and class lines carry
            // labels.
            holder.tvCozNm.setText(StringUtil.getJoinString(this.listData.get(position).courseNm));
            holder.tvTeaNm.setText(StringUtil.getJoinString("授课教师：", this.listData.get(position).coachTeaNm));
            String classNm = "";
            // Class names are concatenated, each followed by two spaces. For example, classes A
            // and B give "A  B  " before the label is joined.
            for (Wt0270ClassDto classDto : listData.get(position).mschClassList) {
                classNm += classDto.classNm + "  ";
            }
            holder.tvClassNm.setText(StringUtil.getJoinString("上课班级：", classNm));
            return convertView;
        }

        /**
         * Caches the three text views of one course row so rebinding a recycled row skips the
         * lookups.
         */
        private class ViewHolder {
            private TextView tvCozNm;
            private TextView tvTeaNm;
            private TextView tvClassNm;
        }
    }
}
