/*
 * Shows the records filed against one asset for a given room, course, lesson and teaching date,
 * all taken from the launching intent. getDataList sends these to service "wt0140" as
 * "getTSchAssetUseList", and onResultReceived turns the reply into rows in ListAdapter or shows
 * the no-data text. The submit button opens AT0270Add in add mode. Tapping a row opens it in edit
 * mode, and a row's delete button asks for confirmation before sending "delUseAss". The reply to
 * that delete reloads the list. onRestart also reloads, so changes made in AT0270Add appear on
 * return.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0270.Wt0270DetailDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AT0270Detail extends SchBaseActivity implements AT004xConst {

    private ImageButton mibBackOrMenu;
    private TextView mtvSubmit;
    private ListView mlvList;
    private ListAdapter mAdapter;
    private TextView tvNoData;

    /**
     * These context values are copied from the intent extras in initData. Each is null when its
     * extra is absent. They are forwarded both to AT0270Add and to the list request.
     */
    private String assetId;
    private String assetNm;
    private String specModel;
    private String roomId;
    private String courseId;
    private String courseNm;
    private String lessonId;
    private String teachingDate;

    /**
     * Holds the current records. The adapter stores this same list object rather than a copy, so
     * clearing it in onRestart also empties what the adapter shows.
     */
    private List<Wt0270DetailDto> mlistData = new ArrayList<>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0270_detail);

        // Views must be looked up before initData runs, because initData starts the request whose
        // reply writes to tvNoData and mlvList.
        initView(savedInstanceState);

        initData(savedInstanceState);

        // Listeners are attached last, after initView has assigned the views they are set on.
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mtvSubmit = findViewById(R.id.tvSubmit);
        mlvList = findViewById(R.id.lvList);
        tvNoData = findViewById(R.id.tvNoData);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.assetId = getIntent().getStringExtra("assetId");
        this.assetNm = getIntent().getStringExtra("assetNm");
        this.specModel = getIntent().getStringExtra("specModel");
        this.roomId = getIntent().getStringExtra("roomId");
        this.courseId = getIntent().getStringExtra("courseId");
        this.courseNm = getIntent().getStringExtra("courseNm");
        this.lessonId = getIntent().getStringExtra("lessonId");
        this.teachingDate = getIntent().getStringExtra("teachingDate");

        // Loading starts as soon as the extras are read; the rows arrive later through
        // onResultReceived.
        getDataList();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // In add mode, ctg "1" passes only the lesson context and no record id.
                Intent intent = new Intent(AT0270Detail.this, AT0270Add.class);
                intent.putExtra("ctg", "1");
                intent.putExtra("assetId", assetId);
                intent.putExtra("assetNm", assetNm);
                intent.putExtra("specModel", specModel);
                intent.putExtra("roomId", roomId);
                intent.putExtra("courseId", courseId);
                intent.putExtra("courseNm", courseNm);
                intent.putExtra("lessonId", lessonId);
                intent.putExtra("teachingDate", teachingDate);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // A null method name or a "SYSTEM_ERR" result is dropped, so the screen keeps its current
        // rows and shows nothing new.
        if (methodName == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (methodName) {
            case "delUseAss":
                // After a delete reply the list is fetched again from the service rather than
                // edited locally.
                getDataList();
                break;
            case "getTSchAssetUseList":
                mlistData = WSHelper.getResData(result, new TypeToken<List<Wt0270DetailDto>>() {
                }.getType());
                // A null parse result becomes an empty list, so the adapter's getCount can call
                // size() and the no-data text is shown.
                if (mlistData == null) {
                    mlistData = new ArrayList<>();
                }
                if (mlistData != null && mlistData.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                    mlvList.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    mlvList.setVisibility(View.GONE);
                }
                // A new adapter is needed because mlistData now points at the newly parsed list,
                // not the one the old adapter holds.
                mAdapter = new ListAdapter(this, mlistData);
                mAdapter.notifyDataSetChanged();
                mlvList.setAdapter(mAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //call wt0140
    private void getDataList() {
        JSONObject jBody = new JSONObject();
        setJSONObjectItem(jBody, "assetId", assetId);
        setJSONObjectItem(jBody, "roomId", roomId);
        setJSONObjectItem(jBody, "courseId", courseId);
        setJSONObjectItem(jBody, "lessonId", lessonId);
        // Hyphens are stripped, so a yyyy-MM-dd date is sent as yyyyMMdd.
        setJSONObjectItem(jBody, "teachingDate", teachingDate.replaceAll("-", ""));
        // The reply is handled in onResultReceived, whose "getTSchAssetUseList" case matches the
        // method name given here.
        WebServiceTool webServiceTool = new WebServiceTool(AT0270Detail.this, jBody, "wt0140", "getTSchAssetUseList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    //call wt0140
    private void deleteItem(String id) {
        JSONObject jBody = new JSONObject();
        setJSONObjectItem(jBody, "id", id);
        // Only the record id is sent. The list is not touched here; it is reloaded when the
        // "delUseAss" reply arrives.
        WebServiceTool webServiceTool = new WebServiceTool(AT0270Detail.this, jBody, "wt0140", "delUseAss");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this screen the old rows are cleared and the list is redrawn empty at
        // once, then requested again so that added or edited records appear.
        mlistData.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        getDataList();
    }

    /**
     * Binds one row per Wt0270DetailDto. Its click handlers read the record at their position from
     * the list it was given.
     */
    private class ListAdapter extends BaseAdapter {
        private Context context;
        private List<Wt0270DetailDto> listData;

        private ListAdapter(Context context, List<Wt0270DetailDto> listData) {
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
            // The row position serves as the item id; each record's own id field is what edit and
            // delete send.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in the tag, so child views are looked
            // up only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context)
                        .inflate(R.layout.item_at0270_detail, null);
                holder = new ViewHolder();

                holder.llItem = convertView.findViewById(R.id.llItem);
                holder.tvAssetNm = convertView.findViewById(R.id.tvAssetNm);
                holder.tvSpecModel = convertView.findViewById(R.id.tvSpecModel);
                holder.tvRejectDate = convertView.findViewById(R.id.tvRejectDate);
                holder.tvSpecNum = convertView.findViewById(R.id.tvSpecNum);
                holder.tvRejectReason = convertView.findViewById(R.id.tvRejectReason);
                holder.delBtn = convertView.findViewById(R.id.delBtn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each text is a label joined to one record field: asset name, model/spec, scrap date,
            // scrap quantity and scrap reason.
            holder.tvAssetNm.setText(StringUtil.getJoinString("资产名称：",
                    this.listData.get(position).assetNm));
            holder.tvSpecModel.setText(StringUtil.getJoinString("型号规格：",
                    this.listData.get(position).specModel));
            holder.tvRejectDate.setText(StringUtil.getJoinString("报废日期：",
                    this.listData.get(position).rejectDate));
            holder.tvSpecNum.setText(StringUtil.getJoinString("报废数量：",
                    this.listData.get(position).specNum));
            holder.tvRejectReason.setText(StringUtil.getJoinString("报废原因：",
                    this.listData.get(position).rejectReason));

            //修改
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode, ctg "2" passes the record's id and editable fields plus this
                    // screen's asset details. The listener is reattached on every bind, so a
                    // recycled row uses its current position.
                    Intent intent = new Intent(AT0270Detail.this, AT0270Add.class);
                    intent.putExtra("ctg", "2");
                    intent.putExtra("id", listData.get(position).id);
                    intent.putExtra("rejectDate", listData.get(position).rejectDate);
                    intent.putExtra("specNum", listData.get(position).specNum);
                    intent.putExtra("rejectReason", listData.get(position).rejectReason);
                    intent.putExtra("assetId", assetId);
                    intent.putExtra("assetNm", assetNm);
                    intent.putExtra("specModel", specModel);
                    startActivity(intent);
                }
            });
            //删除
            holder.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting requires confirmation. Only the positive button sends the request,
                    // and the negative button just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AT0270Detail.this);
                    builder.setMessage("确认删除该条数据吗？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id is read when the user confirms, from the list held by this
                            // adapter.
                            deleteItem(listData.get(position).id);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout llItem;
            private TextView tvAssetNm;
            private TextView tvSpecModel;
            private TextView tvRejectDate;
            private TextView tvSpecNum;
            private TextView tvRejectReason;
            private Button delBtn;
        }
    }
}
