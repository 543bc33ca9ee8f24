package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010AllMsgDto;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * Graduation design menu: which entries are shown and clickable depends on the role, and the
 * badges are filled from one unread-count request.
 */
public class AT0080 extends SchBaseActivity implements AT008XConst {

	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private FrameLayout mframeLayout; //选题
	private FrameLayout mframeLayout1; // 选组
	private LinearLayout pleaInfo; //学生信息
	private LinearLayout llGroup; //组情况
	private LinearLayout llCommitments;//合作协议责任状
	private LinearLayout llOpeningReport;// 开题报告
	private LinearLayout mllStu;//学生选题

	private TextView mtvSelectionGroup;//选组
	private TextView mtvSelection;//选题
	private TextView mtvCommitments;//合作协议责任状
	private TextView mtvOpeningReport;// 开题报告
	private TextView mtvGuidance;//   毕业设计 指导
	private TextView mtvExamine;// 毕业设计 申请审核
	private TextView mtvConfirm;//确认分组
	private TextView mtvTea;//教师选题
	private TextView mtvStu;//学生选题
	private TextView mtvInfo;//学生信息
	private TextView mtvAchievement;// 学生成绩
	private JSONObject mparam = new JSONObject();

	@Override
	public void onIcCreate(Bundle pSavedInstanceState) {
		setContentView(R.layout.activity_at0080);
		initView(pSavedInstanceState);
		initData(pSavedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initData(Bundle pSavedInstanceState) {
		// The request is keyed by role, school year and department from the logged-in teacher.
		super.setJSONObjectItem(mparam, "actorId", super.getRoleId());
		super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
		super.setJSONObjectItem(mparam, "deptId",super.getTeaDto().deptId);
		WebServiceTool lwst = new WebServiceTool(this, mparam, "wst0010",
				"getTotlaUnreadCount");
		lwst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(lwst);
	}

	@Override
	public void initView(Bundle pSavedInstanceState) {
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("毕业设计");
		mtvTitle.setTextColor(Color.parseColor("#000000"));
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		mframeLayout = (FrameLayout) findViewById(R.id.frameLayout); //选题(角标)
		mframeLayout1 = (FrameLayout) findViewById(R.id.frameLayout1); // 选组(角标)
		llGroup = (LinearLayout) findViewById(R.id.llGroup); // 选组
		mtvSelectionGroup=(TextView)findViewById(R.id.tvSelectionGroup);// 选组
		mtvSelection = (TextView) findViewById(R.id.tvSelection);//选题
		mtvCommitments = (TextView) findViewById(R.id.tvCommitments);//合作协议责任状
		mtvOpeningReport = (TextView) findViewById(R.id.tvOpeningReport); // 开题报告
		mtvGuidance = (TextView) findViewById(R.id.tvGuidance);//   毕业设计 指导
		mtvExamine = (TextView) findViewById(R.id.tvExamine);// 毕业设计 申请审核
		mtvConfirm = (TextView) findViewById(R.id.tvConfirm);//确认分组
		mllStu = (LinearLayout) findViewById(R.id.llStu);
		mtvTea = (TextView) findViewById(R.id.tvTea);//教师选题
		mtvStu = (TextView) findViewById(R.id.tvStu);// 学生选题
		mtvInfo = (TextView) findViewById(R.id.tvInfo);// 学生信息
		pleaInfo = (LinearLayout) findViewById(R.id.pleaInfo);
		mtvAchievement = (TextView) findViewById(R.id.tvAchievement);//学生成绩
		llCommitments = (LinearLayout) findViewById(R.id.llCommitments);
		llOpeningReport = (LinearLayout) findViewById(R.id.llOpeningReport);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mtvSelection.setOnClickListener(this);
		mtvExamine.setOnClickListener(this);
		mtvStu.setOnClickListener(this);
		mtvSelectionGroup.setOnClickListener(this);
		mtvAchievement.setOnClickListener(this);
		mtvInfo.setOnClickListener(this);
		// Both badge frames start hidden and are shown only for the LWZDJS role.
		mframeLayout.setVisibility(View.GONE);
		mframeLayout1.setVisibility(View.GONE);
		pleaInfo.setVisibility(View.VISIBLE);
		mtvTea.setText("教师选题");

			// Only LWZDJS gets listeners on confirm, commitments, opening report and guidance; for
			// other roles tapping these does nothing.
			if(StringUtil.isEquals(super.getRoleId(),ZjyRole.LWZDJS.getRoleId())){
				pleaInfo.setVisibility(View.VISIBLE);
				mtvConfirm.setOnClickListener(this);
				mtvCommitments.setOnClickListener(this);
				mtvOpeningReport.setOnClickListener(this);
				mtvGuidance.setOnClickListener(this);
				mframeLayout.setForegroundGravity(ColorUtil.getColor(getActivity(), R.color.transparent));
				mframeLayout.setVisibility(View.VISIBLE);
				mframeLayout1.setForegroundGravity(ColorUtil.getColor(getActivity(), R.color.transparent));
				mframeLayout1.setVisibility(View.VISIBLE);
				// stuDisAdoptFlg has the opposite effect per role: for LWZDJS "1" hides the
				// student topic row and "2" shows it, and for other roles the reverse. Any other
				// value keeps the layout default.
				if(StringUtil.isEquals(getTeaDto().stuDisAdoptFlg,"1")){
					mllStu.setVisibility(View.GONE);
				}else if(StringUtil.isEquals(getTeaDto().stuDisAdoptFlg,"2")){
					mllStu.setVisibility(View.VISIBLE);
				}
				mtvTea.setText("论文选题");
			}else{
				if(StringUtil.isEquals(getTeaDto().stuDisAdoptFlg,"1")){
					mllStu.setVisibility(View.VISIBLE);
				}else if(StringUtil.isEquals(getTeaDto().stuDisAdoptFlg,"2")){
					mllStu.setVisibility(View.GONE);
				}
			}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.ibBackOrMenu:
				// 返回
				onBackPressed();
				break;
			case R.id.tvSelection:
				// 选题管理
				intent = new Intent(this, AT00810.class);
				startActivity(intent);
				break;
			case R.id.tvStu:
				// 学生选题
				intent = new Intent(this, AT00810.class);
				intent.putExtra("student","student");
				startActivity(intent);
				break;
			case R.id.tvSelectionGroup:
				// 选组
				intent = new Intent(this, AT008A0.class);
				startActivity(intent);
				break;
			case R.id.tvCommitments:
				//  合作协议责任状
				intent = new Intent(this, AT00820.class);
				startActivity(intent);
				break;
			case R.id.tvOpeningReport:
				//   开题报告
				intent = new Intent(this, AT00830.class);
				startActivity(intent);
				break;
			case R.id.tvGuidance://毕业设计指导
				intent = new Intent(this,AT00840.class);
				startActivity(intent);
				break;
			case R.id.tvExamine: //申请审核
				intent = new Intent(this,AT00850.class);
				startActivity(intent);
				break;
			case R.id.tvConfirm:
				//   确认分组
				intent = new Intent(this, AT00860.class);
				startActivity(intent);
				break;
			case R.id.tvInfo:
				//   学生信息
				intent = new Intent(this, AT00870.class);
				startActivity(intent);
				break;
			case R.id.tvAchievement:
				//   学生成绩
				intent = new Intent(this, AT00880.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onResultReceived(String result, String method) {
		if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
			return;
		}
		// A null method would throw here, since a switch on a null String throws
		// NullPointerException.
		switch (method) {
			case "getTotlaUnreadCount":
				Wst0010AllMsgDto data = WSHelper.getResData(result,new TypeToken<Wst0010AllMsgDto>() {}.getType());
				// EJXYGL shows the teacher report count on tvSelection, and LWZDJS shows the topic
				// count. Other roles keep the label texts on these two views.
				if (StringUtil.isEquals(super.getRoleId(),ZjyRole.EJXYGL.getRoleId())){
					this.mtvSelection.setText(String.valueOf(data.reportUnreadTeaCnt));
					this.mtvStu.setText(String.valueOf(data.topicUnreadStuCnt));

				}else{
					if(StringUtil.isEquals(super.getRoleId(),ZjyRole.LWZDJS.getRoleId())){
						this.mtvSelection.setText(String.valueOf(data.topicUnreadCnt));
						this.mtvStu.setText(String.valueOf(data.topicUnreadStuCnt));

					}
				}
				// A non-empty flag must be numeric, or parseInt throws. Any value parsing to 0,
				// such as "00", hides the row; an empty flag keeps it visible.
				if(!StringUtil.isEmpty(data.taskNeedSendFlg) && Integer.parseInt(data.taskNeedSendFlg) == 0){
					llCommitments.setVisibility(View.GONE);
				}
				if(!StringUtil.isEmpty(data.reportNeedComposeFlg) && Integer.parseInt(data.reportNeedComposeFlg) == 0){
					llOpeningReport.setVisibility(View.GONE);
				}
				// These counts replace the texts for every role, including rows just hidden.
				mtvCommitments.setText(String.valueOf(data.assignmentUnreadCnt));
				mtvOpeningReport.setText(String.valueOf(data.reportUnreadCnt));
				mtvGuidance.setText(String.valueOf(data.paperUnreadCnt));
				mtvExamine.setText(String.valueOf(data.applyUnreadCnt));
				mtvConfirm.setText(String.valueOf(data.notAssignStuCnt));
				break;
		}
	}
}
