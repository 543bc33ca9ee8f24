/*
 * Shows the details of one log report, fetched by the rptId extra through the wt0090
 * getLogDetailInfo service. Tapping its attendance or absence count opens the matching screen.
 * initData starts the request on asyncThreadPool, and onResultReceived parses the response into
 * wt0090RptDetailDto and fills the text views. onClick depends on that field, so until it is set
 * only the back button does anything.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT009xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090RptDetailDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import org.json.JSONObject;

/**=========================================================================
 * 功能            : [I]日志明细画面
 * ========================================================================
 */
public class AT0121 extends SchBaseActivity implements AT009xConst {

	private ImageButton mibBackOrMenu;
	private TextView mtvTitle;
	private ImageButton mibAddOrEdit;
	private TextView mtvAT0091Date;
	private TextView mtvAT0091Academy;
	private TextView mtvAT0091Major;
	private TextView mtvAT0091Class;
	private TextView mtvAT0091Content;
	private TextView mtvAT0091Tea;
	private TextView mtvAT0091Room;
	private TextView mtvAT0091In;
	private TextView mtvAT0091Out;
	private TextView mtvAT0091BriefAccount;
	private TextView mtvAT0091Modifyer;
	private TextView mtvAT0091ModifyDate;
	private RelativeLayout mrlModifyMsg;
	private TextView mtvAT0091Operation;
	/**
	 * Stays null until a successful response arrives; onClick reads its class list, absence count
	 * and rptId.
	 */
	private Wt0090RptDetailDto wt0090RptDetailDto;
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_at0121);
		this.initView(savedInstanceState);
		this.initData(savedInstanceState);
		this.setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The id is sent under KEY_RPT_ID, and this screen registers itself as the listener so the
		// response arrives in onResultReceived.
		String rptId = this.getIntent().getStringExtra("rptId");
		JSONObject requestDto = new JSONObject();
		super.setJSONObjectItem(requestDto, "KEY_RPT_ID", rptId);
		WebServiceTool wst = new WebServiceTool(this, requestDto, "wt0090", "getLogDetailInfo");
		wst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wst);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		this.mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
		this.mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
		this.mtvTitle.setText("日志详细");
		this.mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
		this.mibAddOrEdit.setVisibility(View.INVISIBLE);
		this.mtvAT0091Date = (TextView) this.findViewById(R.id.tvAT0091Date);
		this.mtvAT0091Academy = (TextView) this.findViewById(R.id.tvAT0091Academy);
		this.mtvAT0091Major = (TextView) this.findViewById(R.id.tvAT0091Major);
		this.mtvAT0091Class = (TextView) this.findViewById(R.id.tvAT0091Class);
		this.mtvAT0091Content = (TextView) this.findViewById(R.id.tvAT0091Content);
		this.mtvAT0091Tea = (TextView) this.findViewById(R.id.tvAT0091Tea);
		this.mtvAT0091Room = (TextView) this.findViewById(R.id.tvAT0091Room);
		this.mtvAT0091In = (TextView) this.findViewById(R.id.tvAT0091In);
		this.mtvAT0091Out = (TextView) this.findViewById(R.id.tvAT0091Out);
		this.mtvAT0091BriefAccount = (TextView) this.findViewById(R.id.tvAT0091BriefAccount);
		this.mtvAT0091Modifyer = (TextView) this.findViewById(R.id.tvAT0091Modifyer);
		this.mtvAT0091ModifyDate = (TextView) this.findViewById(R.id.tvAT0091ModifyDate);
		this.mtvAT0091Operation = (TextView) this.findViewById(R.id.tvAT0091Operation);
		this.mrlModifyMsg = (RelativeLayout) this.findViewById(R.id.rlModifyMsg);
	}

	@Override
	public void setOnClickListener() {
		this.mibBackOrMenu.setOnClickListener(this);
		// The two count views also act as links to the attendance and absence screens.
		this.mtvAT0091In.setOnClickListener(this);
		this.mtvAT0091Out.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (R.id.ibBackOrMenu == v.getId()) {
			super.onBackPressed();
		}else if (null == wt0090RptDetailDto) {
			return;
		}else if (R.id.tvAT0091In == v.getId()) {
			intent.setClass(this, AT0091Attendance.class);
			// The class list is passed as a Serializable extra under the key classId.
			intent.putExtra("classId", (Serializable)wt0090RptDetailDto.clsList);
			startActivity(intent);
		}else if (R.id.tvAT0091Out == v.getId()) {
			// No absence screen is opened when the absence count is empty or "0".
			if (StringUtil.isEmpty(wt0090RptDetailDto.absence) ||
				StringUtil.isEquals(wt0090RptDetailDto.absence, "0")) {
				return;
			} else {
				intent.setClass(this, AT0091Absence.class);
				intent.putExtra("rptId", wt0090RptDetailDto.rptId);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onResultReceived(String result, String methodName) {
		// A null method name returns early, because a switch on a null String would throw a
		// NullPointerException.
		if (null == methodName) {
			return;
		}
		switch (methodName) {
		case "getLogDetailInfo":
			// On SYSTEM_ERR the views stay empty and the detail field stays null.
			if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
				return;
			}
			this.wt0090RptDetailDto = WSHelper.getResData(result, new TypeToken<Wt0090RptDetailDto>() {
			}.getType());
			mtvAT0091Date.setText(wt0090RptDetailDto.traDay);
			mtvAT0091Academy.setText(wt0090RptDetailDto.deptNm);
			mtvAT0091Major.setText(wt0090RptDetailDto.majorNm);
			mtvAT0091Class.setText(wt0090RptDetailDto.classNm);
			mtvAT0091Content.setText(wt0090RptDetailDto.traContent);
			mtvAT0091Room.setText(wt0090RptDetailDto.traRoomNm);
			mtvAT0091BriefAccount.setText(wt0090RptDetailDto.memo);
			// Each count is shown between 共 and 人 by getJoinString; an empty absence count leaves
			// its view blank instead.
			mtvAT0091In.setText(StringUtil.getJoinString("共", wt0090RptDetailDto.attendance, "人"));
			if (StringUtil.isEmpty(wt0090RptDetailDto.absence)) {
				mtvAT0091Out.setText("");
			}else {
				mtvAT0091Out.setText(StringUtil.getJoinString("共", wt0090RptDetailDto.absence, "人"));
			}
			mtvAT0091Tea.setText(wt0090RptDetailDto.teaNm);
			// The modification row is shown only when isEditedFlg is "1"; otherwise it is hidden.
			if (StringUtil.isEquals(wt0090RptDetailDto.isEditedFlg, "1")) {
				mrlModifyMsg.setVisibility(View.VISIBLE);
				mtvAT0091Modifyer.setText(wt0090RptDetailDto.updateNm);
				// Drops the first five characters of updateDt before showing it.
				mtvAT0091ModifyDate.setText(wt0090RptDetailDto.updateDt.substring(5));
				// The label reads 修改 when the updater is the signed-in user from getInSchId, and
				// 授权 otherwise.
				if (StringUtil.isEquals(wt0090RptDetailDto.updaterId, super.getInSchId())) {
					mtvAT0091Operation.setText("修改");
				}else {
					mtvAT0091Operation.setText("授权");
				}
			}else {
				mrlModifyMsg.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
