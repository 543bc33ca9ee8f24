/*
 * Lets a teacher pick one of their roles from a list and make it the default. onIcCreate sets the
 * layout, finds the views, builds the role list from the user DTO, and then registers listeners,
 * in that order, because each step uses what the previous one set. A tap stores the chosen role id
 * in shared preferences, sets a result carrying the role name, and sends the id to the web
 * service. The activity closes only when the service replies with something other than
 * "SYSTEM_ERR".
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserActorDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *功能概要: <br>
 *身份选择
 */
public class IdentityChoice extends SchBaseActivity {

    private IdentityAdapter identityAdapter;
    /**
     * Each entry maps "roleId" and "roleNm"; the adapter and the item click listener both read
     * this same list by position.
     */
    private List<Map<String, String>> roleList;

    private TextView tvNoData;
    private TextView tvTitle;

    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;

    private ListView lvReceived;

    /**
     * 取得数据
     *
     * @param savedInstanceState
     *            savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        tvTitle.setText("身份选择");
        mibAddOrEdit.setVisibility(View.GONE);

        UserTeaDto userTeaDto = super.getTeaDto();
        // 如果role无法取到
        if (userTeaDto.userActorDtoList == null || !(userTeaDto.userActorDtoList.size() > 1)) {
            // Reached when the actor list is null or holds at most one actor, so a single role
            // also shows the empty message; roleList stays unset here, and the hidden list view
            // leaves nothing to tap.
            tvNoData.setVisibility(View.VISIBLE);
            lvReceived.setVisibility(View.GONE);
            tvNoData.setText("暂时没有身份可供选择");
            return;
        }

        tvNoData.setVisibility(View.GONE);
        lvReceived.setVisibility(View.VISIBLE);
        // An actor is kept only if its id equals some ZjyRole roleId, and actors keep their DTO
        // order; for actors A, B and C where only A and C match, the list holds two rows, A then
        // C.
        roleList = new ArrayList<Map<String, String>>();
        for (UserActorDto obj : userTeaDto.userActorDtoList) {
            for (ZjyRole role : ZjyRole.values()) {
                if (StringUtil.isEquals(obj.getActorId(), role.getRoleId())) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("roleId", obj.getActorId());
                    map.put("roleNm", obj.getActorNm());
                    roleList.add(map);
                }
            }
        }

        identityAdapter = new IdentityAdapter(this, roleList);
        lvReceived.setAdapter(identityAdapter);
        String[] arrRoleNm = new String[roleList.size()];
        for (int i = 0; i < arrRoleNm.length; i++) {
            Map<String, String> map = roleList.get(i);
            arrRoleNm[i] = map.get("roleNm");
        }
    }

    /**
     * 初始化view
     *
     * @param savedInstanceState
     *            savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        tvNoData = (TextView) findViewById(R.id.tvNoData);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);

        lvReceived = (ListView) findViewById(R.id.lvReceived);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

        // One editor is created here and reused by every tap, so each tap overwrites KEY_ROLE_ID
        // before committing.
        final SharedPreferences.Editor editor = super.getSharedPreferences(this).edit();
        lvReceived.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("roleNm", roleList.get(position).get("roleNm"));
                // Result code 18 is only recorded here; the caller receives it when finish() runs
                // after a successful server reply.
                setResult(18, intent);
                // 保存
                editor.putString("KEY_ROLE_ID", roleList.get(position).get("roleId"));

                setDefaultActor(roleList.get(position).get("roleId"));

                // The commit runs right after the request is queued and does not wait for it, so
                // the local choice is saved even if the server later answers "SYSTEM_ERR".
                editor.commit();
            }
        });
    }

    /**
     * 把默认身份id发送到服务器
     */
    public void setDefaultActor(String actorId) {

        JSONObject jsonObject = new JSONObject();
        // 将actorId加入到json对象中
        super.setJSONObjectItem(jsonObject, "actorId",actorId);
        // 用json对象初始化webservice
        WebServiceTool wt = new WebServiceTool(this, jsonObject, "wc0020", "setDefaultActor");
        // 监听webservice执行线程是否执行完毕
        wt.setOnResultReceivedListener(this);
        // The request runs on the pool, and its reply comes back through onResultReceived, which
        // this activity registered as the listener.
        asyncThreadPool.execute(wt);

    }

    /**
     * 当webservice线程执行完毕调用此方法
     *
     * @param resultStr
     *            返回字符串
     * @param methodName
     *            调用方法
     */
    @Override
    public void onResultReceived(String resultStr, String methodName) {
        // resultStr 保存从webservice获取的数据
        switch (methodName) {
            case "setDefaultActor":

                // On "SYSTEM_ERR" the activity stays open so another role can be tapped; any other
                // reply closes it with the result set at tap time.
                if (StringUtil.isEquals(resultStr, "SYSTEM_ERR")) {
                    return;
                }
                finish();
                break;
            // Replies for other method names are ignored and leave the screen open.
            default:
                break;
        }
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_identity_choice);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 监听事件
     * @param view view
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the back button is registered with this listener, so other view ids fall through.
        if (viewId == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    /**
     * The adapter keeps a reference to the activity's list rather than a copy, so row positions
     * match the indexes the click listener uses.
     */
    public class IdentityAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String, String>> listData;

        public IdentityAdapter(Context context, List<Map<String, String>> list) {
            this.context = context;
            this.listData = list;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_atcommon_filter, null);
                holder = new ViewHolder();
                holder.mIdentityNm = (TextView) convertView.findViewById(R.id.tvFilterNm);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row shows only the role name; the id stays in the map for the click handler.
            holder.mIdentityNm.setText(listData.get(position).get("roleNm").toString());

            return convertView;
        }

        private class ViewHolder {
            private TextView mIdentityNm;
        }

    }
}
