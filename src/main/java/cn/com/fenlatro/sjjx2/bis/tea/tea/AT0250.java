/*
 * Builds a school-enterprise contact list from one request. initData calls
 * WT0250Method.GET_TEA_LIST under PRG_ID with an empty JSON body. onResultReceived flattens the
 * reply into mListData: at most one enterprise teacher first, then each school teacher. The inner
 * TeaAdapter and the item click handler both read mListData by position. They must use the same
 * AT025xConst keys that onResultReceived writes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.entity.Ws0050SchTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.entity.Ws0050TeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT025xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.web_method.WT0250Method;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

/**
 * 校企通讯录：企业老师和学校老师的联系方式，点一行拨打其电话
 */
public class AT0250 extends SchBaseActivity implements AT025xConst {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private TextView mtvNoData;
    private ListView mlvTea;
    /**
     * Shared by onResultReceived, TeaAdapter and the click handler; it is cleared and refilled on
     * each successful reply.
     */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0250);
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
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvTea = (ListView) findViewById(R.id.lvTea);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("校企通讯录");
        // The request carries no parameters; the method id alone selects the data.
        WebServiceTool webServiceTool = new WebServiceTool(this, new JSONObject(), PRG_ID, WT0250Method.GET_TEA_LIST);
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvTea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row with an empty mobile number does nothing, so callPhone is only
                // reached with a non-empty string.
                String mobileNo = (String) mListData.get(position).get(MOBILE_NO);
                if (!StringUtil.isEmpty(mobileNo)) {
                    callPhone(mobileNo);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        // On "SYSTEM_ERR" the method returns before the list is cleared, so any rows already shown
        // stay as they were.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        Ws0050TeaDto teaDto = WSHelper.getResData(result, Ws0050TeaDto.class);
        // Clearing before refilling means a repeated reply replaces the rows instead of
        // duplicating them.
        mListData.clear();
        // 企业老师在前，学校老师在后
        if (teaDto != null && teaDto.cmpTeaDto != null && !StringUtil.isEmpty(teaDto.cmpTeaDto.empNm)) {
            // This row is built only when the enterprise teacher has a non-empty employee name, so
            // an empty cmpTeaDto adds nothing.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(TEA_NM, teaDto.cmpTeaDto.empNm);
            map.put(CMP_NM, teaDto.cmpTeaDto.cmpNm);
            map.put(MOBILE_NO, teaDto.cmpTeaDto.mobileNo);
            map.put(QQ_Id, teaDto.cmpTeaDto.qqId);
            map.put(WE_CHAT_ID, teaDto.cmpTeaDto.wechatId);
            mListData.add(map);
        }
        if (teaDto != null && teaDto.schTeaDtoList != null) {
            for (Ws0050SchTeaDto schTeaDto : teaDto.schTeaDtoList) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(TEA_NM, schTeaDto.teaNm);
                // School-teacher rows store a role id instead of a company name; getView uses it
                // to choose the identity text.
                map.put(TEA_ROLE_ID, schTeaDto.teaRoleId);
                map.put(MOBILE_NO, schTeaDto.mobileNo);
                map.put(QQ_Id, schTeaDto.qqId);
                map.put(WE_CHAT_ID, schTeaDto.wechatId);
                mListData.add(map);
            }
        }
        // The no-data text depends only on the final row count, so it shows when neither an
        // enterprise teacher nor any school teacher came back.
        mtvNoData.setVisibility(mListData.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is set on every reply rather than notifying an existing one.
        mlvTea.setAdapter(new TeaAdapter(this));
    }

    private class TeaAdapter extends BaseAdapter {
        private Context mContext;

        private TeaAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, because the data has no stable id of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once when a row is inflated and stored in the tag. They are
            // reused from there when the list recycles convertView.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_at0250, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvIdentity = (TextView) convertView.findViewById(R.id.tvIdentity);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.tvQQ = (TextView) convertView.findViewById(R.id.tvQQ);
                holder.tvWeChat = (TextView) convertView.findViewById(R.id.tvWeChat);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = mListData.get(position);
            holder.tvName.setText((String) map.get(TEA_NM));
            // 企业老师显示企业名，学校老师显示角色名
            String identity = (String) map.get(CMP_NM);
            // The identity starts as the company name and is replaced by the name of any role
            // whose id equals the row's TEA_ROLE_ID. If several roles match, the last one in
            // ZjyRole.values() order wins.
            for (ZjyRole role : ZjyRole.values()) {
                if (StringUtil.isEquals(role.getRoleId(), (String) map.get(TEA_ROLE_ID))) {
                    identity = role.getRoleNm();
                }
            }
            holder.tvIdentity.setText(identity);
            // Each contact line joins a fixed label with the stored value through
            // StringUtil.getJoinString.
            holder.tvPhone.setText(StringUtil.getJoinString("电话：", map.get(MOBILE_NO)));
            holder.tvQQ.setText(StringUtil.getJoinString("QQ：", map.get(QQ_Id)));
            holder.tvWeChat.setText(StringUtil.getJoinString("微信：", map.get(WE_CHAT_ID)));
            return convertView;
        }

        private class ViewHolder {
            private TextView tvName;
            private TextView tvIdentity;
            private TextView tvPhone;
            private TextView tvQQ;
            private TextView tvWeChat;
        }
    }
}
