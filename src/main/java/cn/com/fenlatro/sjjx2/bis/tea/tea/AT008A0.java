/*
 * Shows the teacher's graduation-guidance student groups, loaded from the "wst0010" web service,
 * and lets the user open, add or delete a group. initData and onRestart both request the list
 * through getConfirm. The asynchronous WebServiceTool reports back to onResultReceived, which
 * either rebuilds ConfirmAdapter from the parsed list or, after a delete, clears the rows and
 * requests the list again. mparam is the one JSONObject passed to every request. Tapping a row
 * opens AT008A1 with the group's id and name, and the add button opens AT008A0Add.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010StuGroupDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AT008A0 extends SchBaseActivity implements AT008XConst {

    private ListView mlistView;
    private TextView mtvTitle;
    private TextView mtvNoData;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private PullToRefreshListView mpaperList;
    /**
     * Null until the first list result arrives, so every notify call checks it first.
     */
    private ConfirmAdapter        mAdapter;

    /**
     * Rows on screen; each list result replaces it with the same list object handed to the
     * adapter, so clearing it empties the adapter's data as well.
     */
    private List<Wst0010StuGroupDto> mlistData        = new ArrayList<>();
    private int                      mTotalPages      = 0;
    private int                      mCurrentPageNo   = 1;
    private boolean                  mIsListInited;//是否刷新
    /**
     * Request body shared by the list and delete calls.
     */
    private JSONObject               mparam           = new JSONObject();

    /**
     * Request code that onRequestPermissionsResult matches before reading the grant result.
     */
    private final int CODE_ASK_PERMISSIONS = 124;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at008a0);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 获取指导小组列表
        mIsListInited = true;
        getConfirm();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("指导学生分组");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mpaperList = (PullToRefreshListView) findViewById(R.id.paperList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mpaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mlistData directly, the list the adapter was built
                // on.
                Wst0010StuGroupDto selectedDto = mlistData.get(position);
                Intent intent = new Intent(AT008A0.this, AT008A1.class);
                intent.putExtra("stuGrpId", selectedDto.stuGrpId);
                intent.putExtra("grpNm", selectedDto.grpNm);
                startActivity(intent);
            };
        });
    }

    @Override
    protected void onRestart() {
        // Clearing and notifying before the new request empties the screen at once, so stale rows
        // are not shown while the fresh list loads, for example after a group was added or renamed
        // on another screen.
        super.onRestart();
        mlistData.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        getConfirm();
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu: // 返回键
            onBackPressed();
            break;
        case R.id.ibAddOrEdit:
            startActivity(new Intent(AT008A0.this, AT008A0Add.class));
            break;
        default:
            break;
        }
    }

    /************************************************
     * 
     * <pre>
     * Description: 获取指导小组列表
     * </pre>
     *
     *************************************************/
    private void getConfirm() {
        // Both keys identify whose groups to list: the school year from the teacher record and the
        // teacher's in-school id.
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        super.setJSONObjectItem(mparam, "teaId", super.getInSchId());

        // The task runs on asyncThreadPool and hands its reply to onResultReceived with
        // "viewGradTeamList" as the service name.
        WebServiceTool webServiceAsyncTask = new WebServiceTool(this, mparam, "wst0010", "viewGradTeamList");
        webServiceAsyncTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceAsyncTask);
    }

    private void delGradStuGrp(String gradGrpId) {
        // The group id goes into the same mparam that the list request uses.
        super.setJSONObjectItem(mparam, "gradGrpId", gradGrpId);

        WebServiceTool webServiceAsyncTask = new WebServiceTool(this, mparam, "wst0010", "delGradStuGrp");
        webServiceAsyncTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceAsyncTask);
    }

    @Override
    public void onResultReceived(String result, String serviceAc) {
        // Any result except "SYSTEM_ERR" is dispatched by service name. A SYSTEM_ERR from another
        // call, such as a failed delete, triggers a fresh list request; a failed list is not asked again.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (serviceAc) {
            case "viewGradTeamList":
                Type type = new TypeToken<List<Wst0010StuGroupDto>>() {
                }.getType();
                // The JSON reply is parsed into group rows; the same list becomes both mlistData
                // and the new adapter's data.
                List<Wst0010StuGroupDto> ls = WSHelper.getResData(result, type);
                mlistData = ls;
                // Any successful reply, even one with zero rows, hides the no-data text and shows
                // the list.
                mtvNoData.setVisibility(View.GONE);
                mpaperList.setVisibility(View.VISIBLE);
                mAdapter = new ConfirmAdapter(
                        this,
                        ls);
                // The adapter is set on the inner ListView of the pull-to-refresh wrapper, not on
                // the wrapper itself.
                mlistView = mpaperList.getRefreshableView();
                mlistView.setAdapter(mAdapter);
                break;
            case "delGradStuGrp":
                // After a successful delete the rows are cleared and the whole list is fetched
                // again, instead of removing the one row locally.
                mlistData.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getConfirm();
                break;
            default:
                break;
            }
        }else if (!StringUtil.isEquals(serviceAc, "viewGradTeamList")) {
            // 系统错误时重新获取列表
            mlistData.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            getConfirm();
        }

    }

    /* (非 Javadoc)
     * @see android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, java.lang.String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
        case CODE_ASK_PERMISSIONS:
            // Only the first entry of grantResults is checked. When it is granted, the number to
            // dial is read from the tvPhone view's text.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意拨打电话
                TextView tvPho = (TextView) findViewById(R.id.tvPhone);
                String number = tvPho.getText().toString();
                callPhone(number);
            } else {
                // 用户不同意，跳转到应用设置页
                Toast.makeText(AT008A0.this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();
                // Opens this app's system details page, built from a "package:" URI of this app's
                // package name, so the user can grant the permission there.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package",
                        getPackageName(), null));
                startActivity(intent);
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds each group row to its name, school year, assigned-student count and a delete icon that
     * asks for confirmation.
     */
    private class ConfirmAdapter extends BaseAdapter {
        // 适配器上下文
        private Context       context;

        /**
         * Same object as mlistData when the adapter was built, so changes made through mlistData
         * show after notifyDataSetChanged.
         */
        private List<Wst0010StuGroupDto> listData;

        // 每个条目对象  
        private class ViewHolder {
            private TextView  tvName;
            private TextView  tvClass;
            private ImageView ivDel;
            private TextView  tvConfirmed;
            private View      line;
        }

        // 构造器  
        public ConfirmAdapter(Context context, List<Wst0010StuGroupDto> listData) {
            this.context = context;
            this.listData = listData;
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
            // Row ids are just positions; no group id is used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View   mView;
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; its child views are
            // cached in a ViewHolder tag so recycled rows skip the lookups.
            if (convertView == null) {
                mView = LayoutInflater.from(context).inflate(R.layout.item_at008a0, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) mView.findViewById(R.id.tvName);
                holder.tvClass = (TextView) mView.findViewById(R.id.tvClass);
                holder.ivDel = (ImageView) mView.findViewById(R.id.ivDel);
                holder.tvConfirmed = (TextView) mView.findViewById(R.id.tvConfirmed);
                holder.line = mView.findViewById(R.id.line);
                mView.setTag(holder);
            } else {
                mView = convertView;
                holder = (ViewHolder) mView.getTag();
            }

            final Wst0010StuGroupDto dto = listData.get(position);
            // The listener is set again on every bind, so a recycled row deletes the group now
            // shown in it, not the one it first held.
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AT008A0.this);
                    builder.setMessage("确认删除小组[" + dto.grpNm + "]？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The group's stuGrpId is sent as "gradGrpId"; the list reloads when
                            // the delete reply arrives.
                            delGradStuGrp(dto.stuGrpId);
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

            holder.tvName.setText(dto.grpNm);
            holder.tvClass.setText(dto.schYearNm);
            // An empty count shows the "no students assigned" text; otherwise the count gets the
            // unit suffix, so "3" shows as "3人".
            if (StringUtil.isEmpty(dto.gsgCnt)) {
                holder.tvConfirmed.setText("暂未分配学生");
            } else {
                holder.tvConfirmed.setText(dto.gsgCnt + "人");
            }
            return mView;
        }
    }
}
