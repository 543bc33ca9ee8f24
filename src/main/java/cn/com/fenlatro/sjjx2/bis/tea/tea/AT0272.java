/*
 * Shows one lesson's attendance state and lets the teacher move it forward. On creation,
 * getCozData sends the six intent extras supplied by AT0271 to selAttendClass. The reply fills
 * wt0272Dto and, for status "0", "1" or "2", shows one of the begin, off and over views. Tapping
 * begin or off sends the stored record id to setAttendClassTime, and that reply triggers a new
 * selAttendClass call so the screen shows the server's new status. wt0272Dto is shared by the
 * reply handler and setCozStatus.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0270.Wt0272Dto;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class AT0272 extends SchBaseActivity implements AT004xConst {
	/**
	 * Latest selAttendClass reply; setCozStatus reads its id, so that tap needs this to be filled
	 * first.
	 */
	private Wt0272Dto wt0272Dto;
	private ImageButton mibBackOrMenu;
	private TextView tvCozNm;
	private TextView tvBegin;
	private TextView tvOff;
	private TextView tvOver;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0272);
		initView(savedInstanceState);
		initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    	mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    	tvCozNm = (TextView) findViewById(R.id.tvCozNm);
    	tvBegin = (TextView) findViewById(R.id.tvBegin);
    	tvOff = (TextView) findViewById(R.id.tvOff);
    	tvOver = (TextView) findViewById(R.id.tvOver);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    	getCozData();
    }

    @Override
    public void setOnClickListener() {
    	mibBackOrMenu.setOnClickListener(this);
    	// Only begin and off get listeners; the over view takes no action.
    	tvBegin.setOnClickListener(this);
    	tvOff.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        // Both buttons send the same request with only the record id, so the server chooses the
        // next status.
        case R.id.tvBegin:
		case R.id.tvOff:
			setCozStatus();
			break;
        default:
            break;
        }
    }

    @Override
    public void onResultReceived(String result, String functionName) {
		// A null function name or the "SYSTEM_ERR" marker is ignored, leaving the buttons as they
		// were.
		if (functionName == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
			return;
		}
		switch (functionName) {
		case "selAttendClass":
			wt0272Dto = WSHelper. getResData(result, 
				new TypeToken<Wt0272Dto>() {}.getType());
			// 课程名称
			tvCozNm.setText(StringUtil.getJoinString("课程名称：", 
					wt0272Dto.courseNm));
			// A status other than "0", "1" or "2" changes none of the three visibilities.
			if (StringUtil.isEquals("0", wt0272Dto.status)) {
				// 上课未开始
				tvBegin.setVisibility(View.VISIBLE);
				tvOff.setVisibility(View.GONE);
				tvOver.setVisibility(View.GONE);
			} else if (StringUtil.isEquals("1", wt0272Dto.status)) {
				// 上课中
				tvOff.setVisibility(View.VISIBLE);
				tvBegin.setVisibility(View.GONE);
				tvOver.setVisibility(View.GONE);
			} else if (StringUtil.isEquals("2", wt0272Dto.status)) {
				// 上课已结束
				tvOver.setVisibility(View.VISIBLE);
				tvBegin.setVisibility(View.GONE);
				tvOff.setVisibility(View.GONE);
			}
			break;
		case "setAttendClassTime":
			// After a status change, the state is fetched again, and the buttons change only when
			// that fresh reply arrives.
			getCozData();
			break;
		default:
			break;
		}
	}

    /**
	 * 获取课程上课状态
	 */
	private void getCozData() {
		// Every field comes from the intent that AT0271 built, so this screen queries the lesson
		// picked in that list.
		JSONObject wrapData = new JSONObject();
		setJSONObjectItem(wrapData, "roomId", 
				getIntent().getStringExtra("roomId"));// 教室ID
		setJSONObjectItem(wrapData, "coachTeaNm", 
				getIntent().getStringExtra("coachTeaNm"));// 授课教师名
		setJSONObjectItem(wrapData, "courseId", 
				getIntent().getStringExtra("courseId"));// 课程ID
		setJSONObjectItem(wrapData, "courseNm", 
				getIntent().getStringExtra("courseNm"));// 课程名称
		setJSONObjectItem(wrapData, "lessonId", 
				getIntent().getStringExtra("lessonId"));// 第几堂ID
		setJSONObjectItem(wrapData, "teachingDate", 
				getIntent().getStringExtra("teachingDate"));// 上课日期
		// WebService工具
		WebServiceTool webServiceTool = new WebServiceTool(this, 
				wrapData, "wt0130", "selAttendClass");
		webServiceTool.setOnResultReceivedListener(this);
		// 启动访问WebService的异步线程
		asyncThreadPool.execute(webServiceTool);
	}
	
	/**
	 * 设置课程状态
	 */
	private void setCozStatus() {
		// Sends only the record id from the last selAttendClass reply.
		JSONObject wrapData = new JSONObject();
		setJSONObjectItem(wrapData, "id", 
				wt0272Dto.id);
		// WebService工具
		WebServiceTool webServiceTool = new WebServiceTool(this, 
				wrapData, "wt0130", "setAttendClassTime");
		webServiceTool.setOnResultReceivedListener(this);
		// 启动访问WebService的异步线程
		asyncThreadPool.execute(webServiceTool);
	}
}
