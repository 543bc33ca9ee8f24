/*
 * Shows a numbered, read-only list of question and reply pairs that the caller passes in as a
 * serializable list under questionAndReply. initData hands the list to TaskListAdapter, which
 * builds one row per entry. The back button is the only action.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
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
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.entity.Ws0040WeekTaskDto;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

import java.util.List;

public class AT0043QA extends SchBaseActivity implements AT004xConst {
    private TextView                 tvTitle;
    private ImageButton              ibBackOrMenu;
    private ImageButton              ibAddOrEdit;
    private ListView listview;

    private List<Ws0040WeekTaskDto>  questionAndReply;
    private TaskListAdapter mTaskListAdapter;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_at0043_qa);

        this.initView(savedInstanceState);

        this.initData(savedInstanceState);

        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle state) {
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        tvTitle.setText("岗位学习任务");
        ibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        ibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        ibAddOrEdit.setVisibility(View.GONE);
        listview=(ListView)this.findViewById(R.id.listview);
    }

    @Override
    public void initData(Bundle state) {

        Intent intent=getIntent();
        // Unchecked cast of the extra; a missing extra gives null.
        this.questionAndReply=(List<Ws0040WeekTaskDto>)intent.getSerializableExtra("questionAndReply");
        // A null or empty list leaves the ListView without an adapter, so the screen shows no
        // rows.
        if (questionAndReply!=null&&questionAndReply.size()>0){
            mTaskListAdapter =new TaskListAdapter(this,questionAndReply);
            listview.setAdapter(mTaskListAdapter);
            mTaskListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        }

    }

    @Override
    public void onResultReceived(String result, String method) {
        // Responses equal to SYSTEM_ERR are skipped. The only case matches an empty method name
        // and does nothing.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (method) {
                case "":
                    break;
            }
        }


    }

    /**
     * Reads straight from the list it was given, so any change to that list shows after
     * notifyDataSetChanged.
     */
    public class TaskListAdapter extends BaseAdapter {

        private List<Ws0040WeekTaskDto> listData;
        private int id;
        public boolean flage = true;
        private Context context;

        public TaskListAdapter(Context context, List<Ws0040WeekTaskDto> list) {
            this.context = context;
            this.listData = list;
        }

        /**
         * Fails with a NullPointerException if built with a null list, which initData never does.
         */
        public int getCount() {
            return listData.size();
        }

        public Object getItem(int i) {
            return listData.get(i);
        }

        /**
         * The position serves as the id, so ids follow list order and are not tied to the entry.
         */
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each call inflates a new row; the recycled view passed in is overwritten and the holder
         * is used only locally.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final Ws0040WeekTaskDto item = listData.get(i);
            view = LayoutInflater.from(context).inflate(R.layout.item_at0043_qa, null);
            final ViewHolder holder = new ViewHolder();
            holder.tvNo = (TextView) view.findViewById(R.id.tvNo);
            holder.tvStem = (TextView) view.findViewById(R.id.tvStem);
            holder.tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);

              // Numbers are one-based: position 0 shows "1", position 4 shows "5".
              String index=i + 1+"";
                holder.tvNo.setText(index);
                holder.tvStem.setText(listData.get(i).question );
                holder.tvAnswer.setText(listData.get(i).reply);

            return view;

        }

        public class ViewHolder {

            public TextView tvNo;
            public TextView tvStem;
            public TextView tvAnswer;

        }

    }
}
