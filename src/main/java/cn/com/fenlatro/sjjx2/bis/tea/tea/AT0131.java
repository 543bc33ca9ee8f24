/*
 * Shows a teacher confirmation warning screen. It asks the "wt0110" web service method
 * "getExtprcTeaStats" for statistics, filtered by role, department, major, class, target date and
 * a consecutive-days setting, then draws a three-slice pie chart and a count of unconfirmed
 * teachers. Each filter is picked through a date picker or through ATChooseDMG started for a
 * result, and onActivityResult stores the returned value, updates the label and requests the stats
 * again. The filter fields are shared by every request and are passed on to AT0132. onIcCreate
 * finds the views before initData uses them and attaches listeners last.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.entity.PieDataEntity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0110Const;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.widget.NormalCustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.widget.PieChart;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.ExtprcCheckinStatsDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.Wt0110ExtprcStatsDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AT0131 extends SchBaseActivity implements AT0110Const {
	private ImageButton ibBackOrMenu;
	private TextView tvTitle;
	private PieChart pieChart;
	/**
	 * Colors by index: 0 for the unconfirmed slice, 1 for confirmed normal and 2 for confirmed
	 * abnormal, as onResultReceived uses them.
	 */
	private int[] mColors = new int[] { 0xffd8d8d8, 0xff588eee, 0xfffc5454 };
	private List<Map<String, Object>> mlistData = new ArrayList<Map<String, Object>>();

	/**
	 * These counts are replaced by each stats response, and a null count becomes 0 before the
	 * chart is built.
	 */
	public Integer shouldBeCheckInCnt;// 应签到数
	public Integer checkedInCnt;// 已签到数
	public Integer teaConfirmedCnt;// 老师确认数
	public Integer teaConfirmedAbnormalCnt;// 老师确认异常数
	public Integer teaConfirmedNormalCnt;// 老师确认正常数
	public Integer abnormalPosCnt;// 定位异常数
	public Integer abnormalTimeCnt;// 时长异常数
	/**
	 * Unconfirmed-teacher count from the latest response. It is shown as "共N人", and the row
	 * becomes clickable only once it is nonzero.
	 */
	public long abnormalcnt;// 统计老师未确认
	private RelativeLayout llUnSignTea;// 点击未确认老师
	private TextView tvUnConfirmTea;// 未确认老师的按钮

	private NormalCustomDatePicker customDatePicker;// 日期控件
	private RelativeLayout llDate;// 点击日期
	private TextView tvDate;// 日期
	/**
	 * Target date held as yyyyMMdd without dashes. It stays blank until the first request fills in
	 * today's date.
	 */
	private String mdateString;// 点击日期string
	private RelativeLayout llDepartment;// 点击院系
	private TextView tvDepartment;// 院系
	/**
	 * Preset to the user's own department for the XNZDJS, EJXYGL and JYS roles. Otherwise it comes
	 * from the department picker result, and it may be null until then.
	 */
	private String deptId;// 点击的院系id
	private RelativeLayout llMajor;// 点击的专业
	private TextView tvMajor;// 点击的专业
	private String majorId;// 点击的专业id
	private RelativeLayout llGrades;// 点击的年级
	private TextView tvGrades;// 点击的年级
	private String classId;// 班级iD
	private RelativeLayout llUnSignDay;// 点击连续几天未确认
	private TextView tvDay;// 天数
	/**
	 * Sent as the "days" filter: "0" for 不限, "" for 今天, or the string returned by the day picker.
	 */
	private String days;

	/**
	 * Options handed to the day picker. Each stats response replaces the list, so the picker
	 * offers what the server last returned.
	 */
	private ArrayList<String> dayList = new ArrayList<String>();
	private LinearLayout deptLine;

	@Override
	public void initData(Bundle savedInstanceState) {
		// EJXYGL and JYS users have their department preset below, so the department row and its
		// divider are hidden.
		if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
			// 二级学院不显示院系选择的
			llDepartment.setVisibility(View.GONE);
			deptLine.setVisibility(View.GONE);
		} else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId())) {
			llDepartment.setVisibility(View.GONE);
			deptLine.setVisibility(View.GONE);
		}
		// 设置默认的院系id
		if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())
				|| StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())
				|| StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId())) {
			deptId = super.getDeptId();
		}
		// 请求数据
		getExtprcTeaStats();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		this.ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		this.tvTitle.setText("确认预警");
		this.pieChart = (PieChart) this.findViewById(R.id.chart);
		llUnSignTea = (RelativeLayout) this.findViewById(R.id.llUnSignTea);
		tvUnConfirmTea = (TextView) this.findViewById(R.id.tvUnConfirmTea);

		this.ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		this.llDate = (RelativeLayout) this.findViewById(R.id.llDate);
		tvDate = (TextView) this.findViewById(R.id.tvDate);

		this.llDepartment = (RelativeLayout) this.findViewById(R.id.llDepartment);
		tvDepartment = (TextView) this.findViewById(R.id.tvDepartment);
		this.llMajor = (RelativeLayout) this.findViewById(R.id.llMajor);
		tvMajor = (TextView) this.findViewById(R.id.tvMajor);
		this.llGrades = (RelativeLayout) this.findViewById(R.id.llGrades);
		tvGrades = (TextView) this.findViewById(R.id.tvGrades);

		llUnSignDay = (RelativeLayout) this.findViewById(R.id.llUnSignDay);
		tvDay = (TextView) this.findViewById(R.id.tvDay);
		deptLine = (LinearLayout) this.findViewById(R.id.deptLine);
	}

	@Override
	public void setOnClickListener() {
		// llUnSignTea is not registered here. It gets this listener only after a response reports
		// a nonzero unconfirmed count.
		this.ibBackOrMenu.setOnClickListener(this);
		this.llDate.setOnClickListener(this);// 点击日期
		this.llDepartment.setOnClickListener(this);// 院系
		this.llMajor.setOnClickListener(this);// 专业
		this.llGrades.setOnClickListener(this);// 年级
		this.llUnSignDay.setOnClickListener(this);// 连续几天未确认
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			this.onBackPressed();
			break;
		case R.id.llDate:
			// 获取当前的年月日
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(new Date());
			// The picker is limited to a fixed start and the current time. The handler keeps the
			// date part, so "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd" on screen and yyyyMMdd in
			// mdateString, and then it requests the stats again.
			customDatePicker = new NormalCustomDatePicker(this,
					new NormalCustomDatePicker.ResultHandler() {
						@Override
						public void handle(final String time) {
							Intent intent = new Intent();
							mdateString = time.split(" ")[0];
							tvDate.setText(mdateString);
							mdateString = mdateString.replace("-", "");
							getExtprcTeaStats();
						}
					}, "2014-01-01 00:00", now);
			customDatePicker.showSpecificTime(false); // 不显示时和分
			customDatePicker.setIsLoop(false); // 不允许循环滚动
			customDatePicker.show(now);
			break;
		case R.id.llDepartment:// 选择院系
			// A new department invalidates the chosen major and class, so both are reset before the
			// picker opens.
			tvMajor.setText("请选择");
			majorId="";
			tvGrades.setText("请选择");
			classId="";
			// Request code 9 routes the result to the department branch of onActivityResult, which
			// reads "dept_id" and "deptNm".
			Intent intent1 = new Intent(this, ATChooseDMG.class);
			intent1.putExtra("indexFlg", "1");
			intent1.putExtra("target_date", mdateString);
			this.startActivityForResult(intent1, 9);
			break;
		case R.id.llGrades:// 选择年级
			// For JYS and EJXYGL the department is preset, so the class picker opens even with no
			// major chosen. Other roles must choose a major first.
			if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId())
					|| StringUtil.isEquals(super.getRoleId(),ZjyRole.EJXYGL.getRoleId())) {
				Intent intent3 = new Intent(this, ATChooseDMG.class);
				intent3.putExtra("indexFlg", "3");
				intent3.putExtra("major_id", majorId);
				intent3.putExtra("dept_id", deptId);
				intent3.putExtra("target_date", mdateString);
				this.startActivityForResult(intent3, 11);
				break;
			}else if (StringUtil.isBlank(majorId)) {
				this.showErrorMsg("请先选择专业");
				break;
			}
			// Request code 11 routes the result to the class branch, which reads "class_id" and
			// "class_name".
			Intent intent3 = new Intent(this, ATChooseDMG.class);
			intent3.putExtra("indexFlg", "3");
			intent3.putExtra("major_id", majorId);
			intent3.putExtra("dept_id", deptId);
			intent3.putExtra("target_date", mdateString);
			this.startActivityForResult(intent3, 11);
			break;
		case R.id.llMajor:// 选择专业
			// The class is cleared before the role check runs, so it is reset even when the
			// "请先选择院系" message stops the picker from opening.
			tvGrades.setText("请选择");
			classId="";
			// 与年级联动
			if (StringUtil.isEquals(super.getRoleId(), ZjyRole.JYS.getRoleId())
					|| StringUtil.isEquals(super.getRoleId(),ZjyRole.EJXYGL.getRoleId())) {
				Intent intent2 = new Intent(this, ATChooseDMG.class);
				intent2.putExtra("indexFlg", "2");
				intent2.putExtra("dept_id", deptId);
				intent2.putExtra("target_date", mdateString);
				this.startActivityForResult(intent2, 10);
				break;
			} else if(StringUtil.isBlank(deptId)){
				this.showErrorMsg("请先选择院系");
				break;
			}
			Intent intent2 = new Intent(this, ATChooseDMG.class);
			intent2.putExtra("indexFlg", "2");
			intent2.putExtra("dept_id", deptId);
			intent2.putExtra("target_date", mdateString);
			this.startActivityForResult(intent2, 10);
			break;
		case R.id.llUnSignDay:// 连续几天未确认
			// Passes the dayList from the last response, and request code 12 routes the chosen
			// value to the days branch.
			Intent intent = new Intent(this, ATChooseDMG.class);
			intent.putExtra("indexFlg", "4");
			intent.putStringArrayListExtra("days", dayList);
			this.startActivityForResult(intent, 12);
			break;
		case R.id.llUnSignTea:// 点击未确认老师
			// Passes the current department, major, class, target date and days filter to AT0132.
			Intent intentTea = new Intent(this, AT0132.class);
			intentTea.putExtra("dept_id", deptId);
			intentTea.putExtra("major_id", majorId);
			intentTea.putExtra("class_id", classId);
			intentTea.putExtra("target_date", mdateString);
			intentTea.putExtra("days", days);
			this.startActivity(intentTea);
			break;
		default:
			break;
		}
	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData hides views and writes tvDate
		// through getExtprcTeaStats.
		setContentView(R.layout.activity_at0131);
		this.initView(savedInstanceState);
		this.initData(savedInstanceState);
		this.setOnClickListener();
	}

	// 统计老师未确认
	private void getExtprcTeaStats() {

		// Builds the request body from the current filter fields, so any change to a filter must
		// happen before this call.
		JSONObject jsonObject = new JSONObject();
		super.setJSONObjectItem(jsonObject, "roleId", super.getRoleId());
		super.setJSONObjectItem(jsonObject, "dept_id", this.deptId);
		super.setJSONObjectItem(jsonObject, "major_id", this.majorId);
		super.setJSONObjectItem(jsonObject, "class_id", this.classId);
		super.setJSONObjectItem(jsonObject, "days", this.days);

		// When no date has been chosen, today's yyyyMMdd is used and shown through
		// DateUtil.changeDisplayDate with "-" as the separator.
		if (StringUtil.isBlank(mdateString)) {
			mdateString = DateUtil.getNowYYYYMMDD();
			tvDate.setText(DateUtil.changeDisplayDate(mdateString, "-"));
		}
		super.setJSONObjectItem(jsonObject, "target_date", mdateString);
		// Runs on asyncThreadPool. The reply arrives in onResultReceived with the method name
		// "getExtprcTeaStats".
		WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject,
				"wt0110", "getExtprcTeaStats");
		// 设置回调函数
		webServiceTool.setOnResultReceivedListener(this);
		// 异步调用
		this.asyncThreadPool.execute(webServiceTool);
	}

	@Override
	public void onResultReceived(String json, String method) {

		// A "SYSTEM_ERR" reply leaves the chart and counts as they were.
		if (StringUtil.isEquals(json, "SYSTEM_ERR")) {
			return;
		}
		switch (method) {
		case "getExtprcTeaStats":// 统计老师未确认

			Wt0110ExtprcStatsDto wt0110ExtprcStatsDto = WSHelper.getResData(
					json, Wt0110ExtprcStatsDto.class);
			// 未确认的老师
			abnormalcnt = wt0110ExtprcStatsDto.abnormalcnt;
			this.tvUnConfirmTea.setText("共" + abnormalcnt + "人");
			// 未确认老师数不为0时才可点击
			if (!StringUtil.isEquals(String.valueOf(abnormalcnt), "0")) {
				this.llUnSignTea.setOnClickListener(this);
			}

			// 获得实体类
			ExtprcCheckinStatsDto extprcCheckinStatsDto = wt0110ExtprcStatsDto.statsDto;
			shouldBeCheckInCnt = extprcCheckinStatsDto.shouldBeCheckInCnt;// 应签到数
			teaConfirmedCnt = extprcCheckinStatsDto.teaConfirmedCnt;// 老师确认数
			checkedInCnt = extprcCheckinStatsDto.checkedInCnt;// 已签到（人数）
			teaConfirmedNormalCnt = extprcCheckinStatsDto.teaConfirmedNormalCnt;// 老师确认正常数
			teaConfirmedAbnormalCnt = extprcCheckinStatsDto.teaConfirmedAbnormalCnt;// 老师确认异常数
			dayList = wt0110ExtprcStatsDto.dayList;

			// A missing should-check-in count hides the chart. Every null count is set to 0 so the
			// subtraction and chart values below never unbox null.
			if (shouldBeCheckInCnt == null) {
				shouldBeCheckInCnt = 0;
				pieChart.setVisibility(View.GONE);
			} else {
				pieChart.setVisibility(View.VISIBLE);
			}
			if (checkedInCnt == null) {
				checkedInCnt = 0;
			}
			if (teaConfirmedAbnormalCnt == null) {
				teaConfirmedAbnormalCnt = 0;
			}
			if (teaConfirmedNormalCnt == null) {
				teaConfirmedNormalCnt = 0;
			}
			if (teaConfirmedCnt == null) {
				teaConfirmedCnt = 0;
			}
			List<PieDataEntity> dataEntities = new ArrayList<PieDataEntity>();
			// The unconfirmed slice is should-check-in minus confirmed. For example, 30 expected
			// with 12 confirmed (8 normal, 4 abnormal) gives slices of 18, 8 and 4.
			PieDataEntity unconfirmedData = new PieDataEntity("未确认",
					shouldBeCheckInCnt - teaConfirmedCnt, mColors[0]);

			PieDataEntity normalData = new PieDataEntity("确认正常",
					teaConfirmedNormalCnt, mColors[1]);
			PieDataEntity abnormalData = new PieDataEntity("确认异常",
					teaConfirmedAbnormalCnt, mColors[2]);

			// The add order fixes slice positions 0 to 2, and the click listener uses that
			// position to index dataEntities.
			dataEntities.add(unconfirmedData);
			dataEntities.add(normalData);
			dataEntities.add(abnormalData);

			pieChart.setDataList(dataEntities);
			pieChart.setOnItemPieClickListener(new PieChart.OnItemPieClickListener() {

				@Override
				public void onClick(int position) {
					Toast.makeText(
							AT0131.this,
							"教师确认情况\n" + dataEntities.get(position).getName()
									+ ":" + dataEntities.get(position).getValue(),
							Toast.LENGTH_SHORT).show();
				}
			});
			break;
		default:
			break;
		}
	}

	// Activity返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without result data changes nothing. Each branch stores the picked id,
		// updates its label and requests the stats again.
		if (data != null) {
			// 选择院系项目
			if (requestCode == 9) {
				deptId = data.getExtras().getString("dept_id");
				tvDepartment.setText(data.getExtras().getString("deptNm"));

				getExtprcTeaStats();
				// 选择专业项目
			} else if (requestCode == 10) {
				// The class was already cleared when the major row was tapped, so the new major is
				// sent with an empty class_id.
				majorId = data.getExtras().getString("major_id");
				tvMajor.setText(data.getExtras().getString("major_name"));

				getExtprcTeaStats();
				// 选择年级项目
			} else if (requestCode == 11) {
				classId = data.getExtras().getString("class_id");
				tvGrades.setText(data.getExtras().getString("class_name"));

				getExtprcTeaStats();
				// 选择几天未确认的项目
			} else if (requestCode == 12) {
				days = data.getExtras().getString("days");
				// The two special labels map to fixed request values: 不限 becomes "0" and 今天
				// becomes "". Any other value is shown as "连续N天未确认" and sent unchanged.
				if (StringUtil.isEquals(days, "不限")) {
					days = "0";
					tvDay.setText("不限");
				} else if (StringUtil.isEquals(days, "今天")) {
					days = "";
					tvDay.setText("今天");
				} else {
					tvDay.setText("连续" + days + "天未确认");
				}

				getExtprcTeaStats();
			}
		}
	}
}
