/*
 * Shows the students waiting to be put into groups for the teacher's school year, and lets the
 * teacher add, remove or promote a student in the group named by the intent. getConfirm loads the
 * list. onResultReceived stores it in mlistData and binds it through ConfirmAdapter. A row tap
 * checks the student's status against stuGrpId and grpLeaderFlg, and may open a dialog. Confirming
 * the dialog calls networking, which starts one web request on asyncThreadPool. Its reply comes
 * back to onResultReceived under the method name, where the list is reloaded or the screen is
 * closed. All requests share the one mparam object.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010GradAssignTeaDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:指导学生确认
 */
public class AT008A0SelectStu extends SchBaseActivity implements AT008XConst {
    private ConfirmAdapter mAdapter;
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private PullToRefreshListView mpaperList;
    private TextView mtvNoData;
    private ListView mlistView;
    /**
     * Holds the rows of the last getTobeJoinGrpStuList reply. onItemClick indexes it by tapped
     * position. Each load replaces it with a new list, which a new ConfirmAdapter then shows.
     */
    private List<Wst0010GradAssignTeaDto> mlistData = new ArrayList<>();
    /**
     * The one request body for every call here. Each request method sets its keys on this same
     * object through setJSONObjectItem before handing it to WebServiceTool.
     */
    private JSONObject mparam = new JSONObject();
    private final int CODE_ASK_PERMISSIONS = 124;
    // 小组id
    private String stuGrpId;
    // 是否为组长
    private String grpLeaderFlg;
    //查询获得的数据列表
    private List<Wst0010GradAssignTeaDto> mGradAssignTeaDto;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The views are looked up before initData starts the first load, and listeners are
        // attached last, once every view field is set.
        setContentView(R.layout.activity_at00860);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // stuGrpId is the group being edited; every join, delete and leader request sends it as
        // gradGrpId. When grpLeaderFlg is "1", the dialogs use leader wording, the join request
        // carries grpLeaderFlg, and a successful join closes the screen.
        stuGrpId = intent.getStringExtra("stuGrpId");
        grpLeaderFlg = intent.getStringExtra("grpLeaderFlg");
        getConfirm();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("指导学生确认");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mpaperList = (PullToRefreshListView) findViewById(R.id.paperList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

        mpaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks run in this order: an unconfirmed student (confStatus "0") gets only a
                // message; a student without stuGrpId is offered join; one in this group is
                // offered set-leader when grpLeaderFlg is "1", otherwise delete unless already
                // leader; one in another group gets only a message.
                Wst0010GradAssignTeaDto dto = mlistData.get(position);
                String msg;
                if (StringUtil.isEquals(dto.confStatus, "0")) {
                    showInfoMsg("确认后才可进行分组");
                } else {
                    // 如果还没有分组
                    if (StringUtil.isEmpty(dto.stuGrpId)) {
                        msg = "确认添加[" + dto.stuNm + "]？";
                        if (StringUtil.isEquals(grpLeaderFlg, "1")) {
                            msg = "确认添加[" + dto.stuNm + "]为组长";
                        }
                        showDialog(msg, "join", dto.stuId);
                    } else {
                        //如果这个人在小组内
                        if (StringUtil.isEquals(dto.stuGrpId, stuGrpId)) {
                            // 如果是组长
                            if (StringUtil.isEquals(grpLeaderFlg, "1")) {
                                msg = "确认设置[" + dto.stuNm + "]为组长？";
                                showDialog(msg, "master", dto.stuId);
                            } else if (!StringUtil.isEquals(dto.grpMasterFlg, "1")) {
                                msg = "确认删除[" + dto.stuNm + "]？";
                                showDialog(msg, "del", dto.stuId);
                            } else {
                                msg = "设置其他成员为组长后才可以删除该成员！";
                                // An empty type matches no case in networking, so confirming this
                                // dialog sends no request and only closes it.
                                showDialog(msg, "", "");
                            }
                        } else {
                            showInfoMsg("该学生不属于该小组，无法进行操作");
                        }

                    }
                }
            }
        });
    }

    /**
     * Builds a two-button dialog. Only the positive button calls networking with the given type
     * and stuId; cancel just dismisses it, and nothing is sent.
     */
    public void showDialog(String message, final String type, final String stuId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                networking(type, stuId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Maps the dialog type to one request method; any other value falls through with no call. A
     * switch on a null String throws NullPointerException, so type must not be null.
     */
    public void networking(String type, String stuId) {
        switch (type) {
            case "join":
                joinGroup(stuId);
                break;
            case "del":
                delStuFromGroup(stuId);
                break;
            case "master":
                setMasterOfGroup(stuId);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();//返回上一页面
                break;
            default:
                break;
        }
    }

    /**
     * 添加进入小组
     */
    private void joinGroup(String stuId) {
        // Each request method fills mparam, then runs a WebServiceTool on asyncThreadPool with
        // this activity as listener. The reply reaches onResultReceived under the method name
        // passed here, "joinGradStuGrp".
        super.setJSONObjectItem(mparam, "gradGrpId", stuGrpId);
        super.setJSONObjectItem(mparam, "stuId", stuId);
        //如果是组长添加进入的话，需要将grpLeaderFlg设为1
        if (StringUtil.isEquals(grpLeaderFlg, "1")) {
            // When grpLeaderFlg is not "1", nothing is written for this key, so mparam keeps
            // whatever value an earlier call left in it.
            super.setJSONObjectItem(mparam, "grpLeaderFlg", "1");
        }
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "joinGradStuGrp");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 从小组内删除学生
     */
    private void delStuFromGroup(String stuId) {
        super.setJSONObjectItem(mparam, "gradGrpId", stuGrpId);
        super.setJSONObjectItem(mparam, "stuId", stuId);
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "leaveGradStuGrp");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 设置为组长
     */
    private void setMasterOfGroup(String stuId) {
        super.setJSONObjectItem(mparam, "gradGrpId", stuGrpId);
        super.setJSONObjectItem(mparam, "stuId", stuId);
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "beGradStuGrpLeader");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 获取待分组学生列表
     */
    private void getConfirm() {
        // Only schYearId is set here. Nothing in this class clears mparam, so gradGrpId, stuId or
        // grpLeaderFlg left by an earlier join, delete or leader request are sent along too.
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "getTobeJoinGrpStuList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" result is dropped with no change on screen. Otherwise the method name
        // picks a branch; an unknown name leaves sw at -1, so neither switch does anything.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            int sw = -1;
            switch (method) {
                // 查询待分组学生列表
                case ("getTobeJoinGrpStuList"):
                    sw = 0;
                    break;
                case ("joinGradStuGrp"):
                    sw = 1;
                    break;
                case ("leaveGradStuGrp"):
                    sw = 2;
                    break;
                case ("beGradStuGrpLeader"):
                    sw = 3;
                    break;
            }
            switch (sw) {
                case (0):
                    // 转换数据
                    mlistData = WSHelper.getResData(result,
                            new TypeToken<List<Wst0010GradAssignTeaDto>>() {
                            }.getType());
                    // tvNoData is shown only when the loaded list is empty.
                    if (mlistData.isEmpty()) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mpaperList.setVisibility(View.GONE);
                    } else {
                        mtvNoData.setVisibility(View.GONE);
                        mpaperList.setVisibility(View.VISIBLE);
                    }
                    // 适配器（设置 mlistData）
                    mAdapter = new ConfirmAdapter(this, mlistData);
                    // A new adapter is built on each load because mlistData now points to a new
                    // list that the old adapter does not hold. getRefreshableView returns the
                    // inner ListView that takes the adapter.
                    mlistView = mpaperList.getRefreshableView();
                    mlistView.setAdapter(mAdapter);
                    break;
                case (1):
                    // After a successful join with grpLeaderFlg "1", the screen closes. Otherwise,
                    // and after delete (2) or set-leader (3), the list is fetched again so group
                    // names and marks show the new state.
                    if (StringUtil.isEquals(grpLeaderFlg, "1")) {
                        finish();
                    } else {
                        getConfirm();
                    }
                    break;
                case (2):
                    getConfirm();
                    break;
                case (3):
                    getConfirm();
                    break;
            }
        }
    }

    /**
     * 检查权限后的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_ASK_PERMISSIONS:
                // If granted, the number is read from the tvPhone view and passed to callPhone. If
                // denied, a toast is shown and this app's system details page is opened, where the
                // permission can be turned on.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TextView textView = (TextView) findViewById(R.id.tvPhone);
                    String phone = textView.getText().toString();
                    callPhone(phone);
                } else {
                    Toast.makeText(this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();
                    // 跳转设置页面
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //将行为表述为设置
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    //传入包名，跳到当前的设置页面
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 适配器
     */
    private class ConfirmAdapter extends BaseAdapter {
        private Context context;
        private List<Wst0010GradAssignTeaDto> listData;

        /**
         * Keeps a reference to the list it is given, so it shows the rows of the load that built
         * it.
         */
        public ConfirmAdapter(Context context, List<Wst0010GradAssignTeaDto> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return this.listData.size();
        }

        @Override
        public Object getItem(int i) {
            return this.listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is also used as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated, and its child views stored in a ViewHolder tag, only when no
            // recycled view is passed in. Recycled rows reuse that tag, so each view below is
            // reset on every call.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_at008a0selectstu, null);
                holder = new ViewHolder();
                holder.tvStuNo = (TextView) view.findViewById(R.id.tvStuNo);
                holder.tvName = (TextView) view.findViewById(R.id.tvName);
                holder.civThumb = (ImageView) view.findViewById(R.id.civThumb);
                holder.tvConfirmed = (TextView) view.findViewById(R.id.tvConfirmed);
                holder.ivTrue = (ImageView) view.findViewById(R.id.ivTrue);
                holder.line = view.findViewById(R.id.line);
                view.setTag(holder);
            } else {
                // 获取缓存的holder
                holder = (ViewHolder) view.getTag();
            }
            Wst0010GradAssignTeaDto dto = listData.get(i);
            //设置头像相关
            if (!StringUtil.isEmpty(listData.get(i).photoPathS)) {
                // The cache file name is the path from its last "/" onward, slash included:
                // "a/b/p.jpg" gives "/p.jpg".
                ImageUtil.setImgFromDbPath(getActivity(), dto.photoPathS, FileUtil.getCacheRootPath(),
                        dto.photoPathS.substring(dto.photoPathS.lastIndexOf("/")),
                        holder.civThumb, R.drawable.common_default_head_pic);
            } else {
                // A recycled row may still be tied to an earlier student's image, so it is unbound
                // and set back to the default head picture.
                ImageUtil.AsyncBitMap.unbind(holder.civThumb);
                holder.civThumb.setImageResource(R.drawable.common_default_head_pic);
            }
            //设置名称，如果是组长,加上组长标识
            holder.tvName.setText(dto.stuNm);
            if (StringUtil.isEquals(dto.grpMasterFlg, "1")) {
                holder.tvName.setText(dto.stuNm + "(组长)");
            }
            //设置组名
            if (!StringUtil.isEmpty(dto.grpNm)) {
                holder.tvStuNo.setText(dto.grpNm);
            } else {
                holder.tvStuNo.setText("暂未分组");
            }
            //设置选中标识
            holder.ivTrue.setVisibility(View.GONE);
            if (StringUtil.isEquals(dto.confStatus, "0")) {
                holder.tvConfirmed.setVisibility(View.VISIBLE);
            } else {
                holder.tvConfirmed.setVisibility(View.GONE);
                // The check mark needs a confirmed status and a non-empty stuGrpId, matching the
                // click handler's isEmpty test.
                if (!StringUtil.isEmpty(dto.stuGrpId)) {
                    holder.ivTrue.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        /**
         * Holds one row's child views, so findViewById runs only when a row is inflated.
         */
        private class ViewHolder {
            private TextView tvStuNo;
            private TextView tvName;
            private ImageView civThumb;
            private TextView tvConfirmed;
            private ImageView ivTrue;
            private View line;
        }
    }
}
