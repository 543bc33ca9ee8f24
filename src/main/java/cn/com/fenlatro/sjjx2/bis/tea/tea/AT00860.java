/*
 * Shows a teacher the students assigned to them for guidance, loaded page by page from the wst0010
 * service, and lets the teacher confirm each unconfirmed student or phone them. getConfirm writes
 * the school year and paging counters into the shared mparam and runs a WebServiceTool on
 * asyncThreadPool. The reply reaches onResultReceived, keyed by method name. getListData flattens
 * each page into mlistData, which is the same list ConfirmAdapter renders, so new rows appear by
 * appending and then calling notifyDataSetChanged. A successful confirm clears all list state and
 * reloads from page one.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010AssignPagingDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010GradAssignTeaDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 指导学生确认
 */
public class AT00860 extends SchBaseActivity implements AT008XConst {

    // title
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;

    private TextView mtvNoData;

    private PullToRefreshListView mpaperList;

    /**
     * Rows shown by ConfirmAdapter. The adapter keeps this same list object, so the list is only
     * cleared or appended to, never replaced, and each change needs notifyDataSetChanged before it
     * shows.
     */
    private List<Map<String, String>> mlistData = new ArrayList<>();

    /**
     * True when the next successful page reply must build the adapter and the pull-up listener. It
     * is set before the first load and again after a confirm, and cleared once both are built.
     */
    private boolean mIsListInited;

    /**
     * Page count from the last page reply. It is sent back with each request and compared with
     * mCurrentPageNo to decide whether a pull-up can load another page.
     */
    private int mTotalPages = 0;
    // 当前页码
    private int mCurrentPageNo = 1;
    /**
     * Request parameters reused for every call, both page loads and confirms. Each call overwrites
     * only the keys it sets, so keys written by earlier calls stay in the object.
     */
    private JSONObject mparam = new JSONObject();

    private ListView mlistView;

    private ConfirmAdapter mAdapter;
    /**
     * Entries of the most recent page reply only; the rows gathered across pages live in
     * mlistData.
     */
    private List<Wst0010GradAssignTeaDto> mGradAssignTeaDto;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the call-phone permission
     * request.
     */
    private final int CODE_ASK_PERMISSIONS = 124;

    /**
     * Number waiting to be called while the permission dialog is open; it is read back in
     * onRequestPermissionsResult once the grant arrives.
     */
    private String mPendingPhoneNo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Views must be bound before initData, because the first request's reply writes to
        // mtvNoData and mpaperList.
        setContentView(R.layout.activity_at00860);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        getConfirm();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 设置标题
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText("指导学生确认");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        // 回退按钮
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mpaperList = findViewById(R.id.paperList);
        mtvNoData = findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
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

    /**
     * Copies each DTO's fields into a string map under the keys getView reads, then appends the
     * map to mlistData, so successive pages accumulate. The returned list is mlistData itself, and
     * an empty dataList adds nothing.
     */
    private List<Map<String, String>> getListData(List<Wst0010GradAssignTeaDto> dataList) {
        for (Wst0010GradAssignTeaDto data : dataList) {
            Map<String, String> map = new HashMap<>();
            map.put("photoPathS", data.photoPathS);
            map.put("stuNm", data.stuNm);
            map.put("classNm", data.classNm);
            map.put("stuId", data.stuId);
            map.put("mobileNo", data.mobileNo);
            map.put("confStatus", data.confStatus);
            mlistData.add(map);
        }
        return mlistData;
    }

    /**
     * Requests page mCurrentPageNo, and the reply is handled under getEjTeaAssignListInfo. Callers
     * advance or reset mCurrentPageNo before calling this.
     */
    private void getConfirm() {
        // 学年度
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        // 当前页码
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(this.mCurrentPageNo));
        // 总页数
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(this.mTotalPages));
        WebServiceTool wst = new WebServiceTool(this, mparam, "wst0010", "getEjTeaAssignListInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Dispatches service replies by method name. SYSTEM_ERR marks a failed call: a failed later
     * page only rolls back the page counter, while any other failure replaces the list with the
     * no-data text.
     */
    @Override
    public void onResultReceived(String strResult, String method) {
        if (!StringUtil.isEquals(strResult, "SYSTEM_ERR")) {
            switch (method) {
                case "getEjTeaAssignListInfo":
                    Wst0010AssignPagingDto assignPagingDto = WSHelper.getResData(strResult,
                            new TypeToken<Wst0010AssignPagingDto>() {
                            }.getType());
                    // Read from every page reply, so the pull-up check always uses the newest page
                    // count.
                    mTotalPages = assignPagingDto.totalPageNo;
                    mGradAssignTeaDto = assignPagingDto.wst0010GradAssignTeaDtoList;
                    if (mGradAssignTeaDto != null && mGradAssignTeaDto.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mpaperList.setVisibility(View.VISIBLE);
                        getListData(mGradAssignTeaDto);

                        // Only the first page after a load or reload builds the adapter and
                        // listener; later pages just append rows and refresh the list.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new ConfirmAdapter(this, mlistData);
                            mlistView = mpaperList.getRefreshableView();
                            mlistView.setAdapter(mAdapter);
                            // Only pulling up from the end of the list is enabled, and that
                            // gesture is what loads the next page.
                            mpaperList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mpaperList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // Example: with 3 total pages, pulls made on pages 1 and 2
                                    // request pages 2 and 3. On page 3 no request is sent, and
                                    // after one second the refresh indicator closes and the
                                    // no-more-data message is shown.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getConfirm();
                                    } else {
                                        mlistView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mpaperList.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        mAdapter.notifyDataSetChanged();
                        // Ends the pull-up indicator left open by the gesture that asked for this
                        // page.
                        mpaperList.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mpaperList.setVisibility(View.GONE);
                    }
                    break;
                // A confirm succeeded. Paging, the flag, the rows and the last page are reset, and
                // the list reloads from page 1 so the row's new status comes from the service. The
                // adapter is rebuilt when that first page arrives.
                case "setTeaAssignInfo":
                    mIsListInited = true;
                    mlistData.clear();
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (null != mGradAssignTeaDto && mGradAssignTeaDto.size() > 0) {
                        mGradAssignTeaDto.clear();
                    }
                    getConfirm();
                    break;
            }
        } else {
            // 下一页加载失败：结束上拉并退回页码，下次上拉重新请求该页
            if (StringUtil.isEquals(method, "getEjTeaAssignListInfo") && mCurrentPageNo > 1) {
                mCurrentPageNo--;
                mpaperList.onRefreshComplete();
                return;
            }
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无数据");
            mpaperList.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the maps in mlistData as item_at00860 rows, reusing each row's views through a
     * ViewHolder kept in the row's tag.
     */
    private class ConfirmAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, String>> listData;

        public ConfirmAdapter(Context context, List<Map<String, String>> listData) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ConfirmAdapter.ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at00860, null);
                viewHolder = new ConfirmAdapter.ViewHolder();
                // 按钮
                viewHolder.tvConfirm = convertView.findViewById(R.id.tvConfirm);
                viewHolder.tvStuNo = convertView.findViewById(R.id.tvStuNo);
                viewHolder.tvName = convertView.findViewById(R.id.tvName);
                viewHolder.tvClass = convertView.findViewById(R.id.tvClass);
                viewHolder.ivPhone = convertView.findViewById(R.id.ivPhone);
                viewHolder.civThumb = convertView.findViewById(R.id.civThumb);
                viewHolder.tvConfirmed = convertView.findViewById(R.id.tvConfirmed);
                viewHolder.llUnConfirm = convertView.findViewById(R.id.llUnConfirm);
                viewHolder.line = convertView.findViewById(R.id.line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ConfirmAdapter.ViewHolder) convertView.getTag();
            }
            // A non-empty photo path is loaded through ImageUtil into the cache root, using a file
            // name cut from the last slash onward: "x/y/a.jpg" gives "/a.jpg". Otherwise the
            // recycled image view is unbound first and then set to the default head picture.
            if (!StringUtil.isEmpty(listData.get(position).get("photoPathS"))) {
                ImageUtil.setImgFromDbPath(getActivity(), listData.get(position).get("photoPathS"), FileUtil.getCacheRootPath(),
                        listData.get(position).get("photoPathS").substring(listData.get(position).get("photoPathS").lastIndexOf("/")), viewHolder.civThumb,
                        R.drawable.common_default_head_pic);
            } else {
                ImageUtil.AsyncBitMap.unbind(viewHolder.civThumb);
                viewHolder.civThumb.setImageResource(R.drawable.common_default_head_pic);
            }
            viewHolder.tvName.setText(listData.get(position).get("stuNm").toString());
            // confStatus "0" means unconfirmed: the confirm action and its divider are shown and
            // the confirmed label is hidden. Any other value shows only the orange confirmed
            // label. Both branches set every view they touch, because rows are recycled.
            if (StringUtil.isEquals(listData.get(position).get("confStatus").toString(), "0")) {
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.llUnConfirm.setVisibility(View.VISIBLE);
                viewHolder.tvConfirm.setText(R.string.at00860_unconfirmed);
                viewHolder.tvConfirmed.setVisibility(View.GONE);
                // 设置字体显示和点击事件
                viewHolder.tvConfirm.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                viewHolder.tvConfirm.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.background_line));
                // Tapping confirm writes this row's stuId into the shared mparam and sends
                // setTeaAssignInfo. The listener captures the position of the current bind, so a
                // recycled row confirms the student it now shows.
                viewHolder.tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 设置参数
                        AT00860.super.setJSONObjectItem(mparam, "stuId", listData.get(position).get("stuId").toString());
                        // 提交确认
                        WebServiceTool wst = new WebServiceTool(AT00860.this, mparam, "wst0010", "setTeaAssignInfo");
                        wst.setOnResultReceivedListener(AT00860.this);
                        asyncThreadPool.execute(wst);
                    }
                });
            } else {
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.llUnConfirm.setVisibility(View.GONE);
                viewHolder.tvConfirmed.setVisibility(View.VISIBLE);
                viewHolder.tvConfirmed.setText(R.string.at00860_confirmed);
                viewHolder.tvConfirmed.setTextColor(ColorUtil.getColor(getActivity(), R.color.orange_text));
                viewHolder.tvConfirmed.setBackgroundColor(ColorUtil.getColor(getActivity(), R.color.white));
            }
            viewHolder.tvStuNo.setText(listData.get(position).get("stuId").toString());
            viewHolder.tvClass.setText(listData.get(position).get("classNm").toString());
            // The call button is made clickable only when the row has a mobile number.
            if (!StringUtil.isEmpty(listData.get(position).get("mobileNo").toString())) {
                viewHolder.ivPhone.setClickable(true);
                viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phoneNo = listData.get(position).get("mobileNo").toString();
                        // From Android 6.0, CALL_PHONE is a runtime permission. If it is not
                        // granted yet, the number is saved in mPendingPhoneNo, the dialog is
                        // requested, and the call is placed later in onRequestPermissionsResult.
                        // Older versions call straight away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                //检查权限
                                if (checkSelfPermission("android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                                    mPendingPhoneNo = phoneNo;
                                    requestPermissions(new String[]{"android.permission.CALL_PHONE"}, CODE_ASK_PERMISSIONS);
                                } else if (!StringUtil.isEmpty(phoneNo)) {
                                    callPhone(phoneNo);
                                }
                            } catch (Exception e) {
                                // Any exception while checking or requesting the permission is
                                // logged and reported with a short failure toast instead of
                                // propagating.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            callPhone(phoneNo);
                        }
                    }
                });
            } else {
                // 设置不能拨打
                viewHolder.ivPhone.setClickable(false);
            }
            return convertView;
        }

        /**
         * Views of one row, found once when the row is inflated and stored in its tag.
         */
        private class ViewHolder {
            private ImageView civThumb;
            private TextView tvStuNo;
            private TextView tvName;
            private TextView tvClass;
            private TextView tvConfirm;
            private ImageButton ivPhone;
            private TextView tvConfirmed;
            private LinearLayout llUnConfirm;
            private View line;
        }
    }

    /**
     * An empty result array, which Android returns when a request is interrupted, does nothing. A
     * grant places the pending call. A denial shows a toast and opens this app's system details
     * page so the permission can be turned on. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_ASK_PERMISSIONS:
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(mPendingPhoneNo);
                } else {
                    Toast.makeText(this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package URI makes the settings screen open on this app's own details
                    // page rather than a general list.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
