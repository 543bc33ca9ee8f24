/*
 * Loads defense exam team entries from the wst0010 service and lists them, one row per team, each
 * showing date and time, place, team names and remarks. initData sends getTSchTeaExamTeam with an
 * empty parameter object on asyncThreadPool. onResultReceived parses the reply into
 * Wst0010TeaExamTeamDto entries and installs a new TSchTeaExamTeamAdapter on the ListView inside
 * mPlistView. A blank reply shows the no-students message instead. No paging or refresh listener
 * is set, so one request fills the screen.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010TeaExamTeamDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

/**答辩信息
 */
public class AT00870 extends SchBaseActivity implements AT008XConst{

    private PullToRefreshListView mPlistView;
    private TSchTeaExamTeamAdapter teamAdapter;
    private ImageButton ibBackOrMenu;
    private TextView tvTitle;
    private ListView mListView;

    private TextView tvNoData;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at00870);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getTSchTeaExamTeam();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The pull-to-refresh view has the id lvWorkTimeList; its inner ListView is fetched only
        // once data arrives.
        mPlistView = findViewById(R.id.lvWorkTimeList);
        ibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        tvTitle= findViewById(R.id.tvTitle);
        tvTitle.setText("答辩信息");
        tvNoData = findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the request with no parameters; the reply returns to onResultReceived under the same
     * method name.
     */
    private void getTSchTeaExamTeam() {
        JSONObject jsonObject = new JSONObject();
        WebServiceTool wst = new WebServiceTool(this,jsonObject,"wst0010","getTSchTeaExamTeam");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Only getTSchTeaExamTeam is handled. A SYSTEM_ERR reply leaves the screen unchanged, so
     * neither the list nor the no-data text changes.
     */
    @Override
    public void onResultReceived(String result, String method) {
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (method) {
                case "getTSchTeaExamTeam":
                    // A blank reply hides the list and shows the no-students text. A reply that
                    // parses to null or an empty list sets no adapter, so the list keeps whatever
                    // it showed before.
                    if (StringUtil.isBlank(result)) {
                        tvNoData.setVisibility(View.VISIBLE);
                        mPlistView.setVisibility(View.GONE);
                        tvNoData.setText("暂时没有需要答辩的学生");
                    } else {
                        List<Wst0010TeaExamTeamDto> dtoList = WSHelper.getResData(result, new TypeToken<List<Wst0010TeaExamTeamDto>>() {
                        }.getType());
                        if (dtoList != null && dtoList.size() > 0) {
                            // Each reply gets a new adapter holding the parsed list, so a later
                            // reply replaces the rows instead of adding to them.
                            teamAdapter = new TSchTeaExamTeamAdapter(dtoList);
                            mListView = mPlistView.getRefreshableView();
                            mListView.setAdapter(teamAdapter);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Shows one Wst0010TeaExamTeamDto per row from item_at00870, reusing each row's views through
     * a ViewHolder stored in the row's tag.
     */
    private class TSchTeaExamTeamAdapter extends BaseAdapter {

        private  List<Wst0010TeaExamTeamDto> mDatas;

        public TSchTeaExamTeamAdapter(List<Wst0010TeaExamTeamDto> data) {
            super();
            this.mDatas = data;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView draws nothing.
            if (mDatas != null) {
                return mDatas.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with the parent and attachToRoot set to false gives the row the list's
                // layout params without adding it to the parent, which the ListView does itself.
                convertView = LayoutInflater.from(AT00870.this).inflate(R.layout.item_at00870, parent, false);
                holder.examBeginDtAndTml = convertView.findViewById(R.id.examBeginDtAndTm);
                holder.examPlace = convertView.findViewById(R.id.examPlace);
                holder.teamNm = convertView.findViewById(R.id.teamNm);
                holder.stuTeamNm = convertView.findViewById(R.id.stuTeamNm);
                holder.remarks = convertView.findViewById(R.id.remarks);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Wst0010TeaExamTeamDto data = mDatas.get(position);
            // Date and time are joined into one line in the order examDt, a space, examBeginTm,
            // "~", examEndTm, giving "<date> <begin>~<end>". The other fields pass through the
            // same join with a single argument.
            holder.examBeginDtAndTml.setText(StringUtil.getJoinString(data.examDt," ",data.examBeginTm,"~",data.examEndTm));
            holder.examPlace.setText(StringUtil.getJoinString(data.examPlace));
            holder.teamNm.setText(StringUtil.getJoinString(data.teamNm));
            holder.stuTeamNm.setText(StringUtil.getJoinString(data.stuTeamNm));
            holder.remarks.setText(StringUtil.getJoinString(data.remarks));
            return convertView;
        }

        /**
         * Row views found once when the row is inflated.
         */
        public class ViewHolder {
            private TextView examBeginDtAndTml;
            private TextView examPlace;
            private TextView stuTeamNm;
            private TextView remarks;
            private TextView teamNm;

        }

    }
}
