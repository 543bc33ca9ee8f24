/*
 * Shows the signed-in teacher's profile and hands it to AC0021 for editing. initView starts
 * loading the header photo in the background, and initData asks the web service
 * "wc0020"/"getTeaInfo" for the teacher's details, keyed by the main department. onResultReceived
 * fills the text views and sets mTeaInfo; until then the submit button does nothing. When AC0021
 * returns RESULT_OK, the edited fields are copied into mTeaInfo, the views and the shared teacher
 * DTO. That DTO and the returned token are then saved to SharedPreferences. onIcCreate must run
 * initView before initData and setOnClickListener, because both use the views found there.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserBelongDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WC0020JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AC002xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.wc0020.Wc0020TeaInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0020.Wc0020UserInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import java.util.List;

import org.json.JSONObject;

/** AC0023:个人信息显示、编辑 */
public class AC0023 extends SchBaseActivity implements AC002xConst, WC0020JsonKey, AC002xConst.IntentKey {

    private ImageButton mibBackOrMenu;
    private TextView    mtvSubmit;
    private TextView    mtvTitle;
    private TextView    mtvName;
    private TextView    mtvDept;
    private TextView    mtvPosition;
    private TextView    mtvTechnical;
    private TextView    mtvEduLv;
    private TextView    mtvDegree;
    private TextView    mtvMobileNo;
    private TextView    mtvQQ;
    private TextView    mtvWeChat;
    private TextView    mtvCurrentAddr;
    private TextView    mtvTeaId;
    private TextView    mtvEmail;

    private RelativeLayout             mrlChangePhoto;
    private RelativeLayout             mrlCurrentAddr;
    private CircleImageView            mcivThumb;
    /**
     * Null until a successful "getTeaInfo" reply arrives. onClick checks it before building the
     * edit request, and onActivityResult writes edited values back into it.
     */
    private Wc0020TeaInfoDto           mTeaInfo;
    /**
     * Department name of the entry whose mainFlg is "1", found in initData and shown only once the
     * info reply arrives. It stays null if no entry has that flag.
     */
    private String                     mDeptNm;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0023);

        // 初始化View
        initView(savedInstanceState);

        // 初始化数据
        initData(savedInstanceState);

        // 设置事件监听
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("个人信息");

        mrlChangePhoto = (RelativeLayout) findViewById(R.id.rlChangePhoto);
        mcivThumb = (CircleImageView) findViewById(R.id.civThumb);
        // Held as final so the failure callback can read its sexKind and choose a default head
        // image.
        final UserTeaDto teaDto = super.getTeaDto();
        String photoPathS;
		// Identity "01" takes the photo path from the student DTO; any other identity takes it
		// from the teacher DTO.
		switch(super.getIdentity()){
			case "01":
				photoPathS = super.getStuDto().photoPathS;
				break;
	        default:
	        	photoPathS = super.getTeaDto().photoPathS;
				break;
		}

        // A blank path skips loading entirely, so the thumbnail keeps whatever the layout gives
        // it.
        if (!StringUtil.isBlank(photoPathS)) {
            // The cache file name is the text after the last "/", so "a/b/c.jpg" caches as
            // "c.jpg". A path with no slash gives lastIndexOf -1, plus 1 is 0, so the whole path
            // is used.
            ImageUtil.AsyncBitMap aBmp = new ImageUtil.AsyncBitMap(getActivity(), photoPathS, FileUtil.getCacheRootPath(),
            		photoPathS.substring(photoPathS.lastIndexOf("/")+1));
            aBmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                @Override
                public void onLoadBmpFailed() {
                    // sexKind "1" selects common_default_head_pic; any other value, including
                    // null, selects the _woman variant.
                    if (StringUtil.isEquals(teaDto.sexKind, "1")) {
                        mcivThumb.setImageResource(R.drawable.common_default_head_pic);
                    } else {
                        mcivThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                    }
                }

                @Override
                public void onBmpGot(Bitmap bmp) {
                    // Scales to the view's current size, so a view not yet laid out reports 0 for
                    // both width and height.
                    ImageUtil.setScaledImg(mcivThumb, bmp, mcivThumb.getWidth(), mcivThumb.getHeight());
                }
            });
            asyncThreadPool.execute(aBmp);

        }

        mtvName = (TextView) findViewById(R.id.tvName);
        mtvDept = (TextView) findViewById(R.id.tvDept);
        mtvDegree = (TextView) findViewById(R.id.tvDegree);
        mtvMobileNo = (TextView) findViewById(R.id.tvMobileNo);
        mtvQQ = (TextView) findViewById(R.id.tvQQ);
        mtvWeChat = (TextView) findViewById(R.id.tvWeChat);
        mtvCurrentAddr = (TextView) findViewById(R.id.tvCurrentAddr);
        mtvTeaId = (TextView) findViewById(R.id.tvTeaId);
        mtvPosition = (TextView) findViewById(R.id.tvPosition);
        mtvTechnical = (TextView) findViewById(R.id.tvTechnical);
        mtvEduLv = (TextView) findViewById(R.id.tvEduLv);
        mtvEmail = (TextView) findViewById(R.id.tvEmail);

        mrlCurrentAddr = (RelativeLayout) findViewById(R.id.rlCurrentAddr);
        // 不显示现住址
        mrlCurrentAddr.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Stays empty when no department is flagged "1", and the request is still sent without
        // "deptId".
        final JSONObject jo = new JSONObject();
        List<UserBelongDto> userBelongDtoList = super.getTeaDto().teaBelongDtoList;

        if (userBelongDtoList != null && !userBelongDtoList.isEmpty()) {
            for (UserBelongDto userBelongDto : userBelongDtoList) {
                // Only the first entry flagged "1" is used; break ignores any later ones.
                if (StringUtil.isEquals(userBelongDto.mainFlg, "1")) {
                    super.setJSONObjectItem(jo, "deptId", userBelongDto.deptId);
                    mDeptNm = userBelongDto.deptNm;
                    break;
                }
            }
        }

        // This activity is the listener, and onResultReceived matches the reply by the tag
        // "getTeaInfo", the same string passed here as the method.
        final WebServiceTool wst = new WebServiceTool(this, jo, "wc0020", "getTeaInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mrlChangePhoto.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.rlChangePhoto) {
            // 无处理
        } else if (v.getId() == R.id.tvSubmit && mTeaInfo != null) {
            // Name comes from the logged-in DTO; every other field comes from the fetched info.
            // gender is copied into sexKind.
            Wc0020UserInfoDto userInfoDto = new Wc0020UserInfoDto();
            userInfoDto.name = getTeaDto().name;
            userInfoDto.currentAddr = mTeaInfo.currentAddr;
            userInfoDto.mobileNo = mTeaInfo.mobileNo;
            userInfoDto.photoPath = mTeaInfo.photoPathS;
            userInfoDto.qqId = mTeaInfo.qqId;
            userInfoDto.wechatId = mTeaInfo.wechatId;
            userInfoDto.ulMaxImgSize = mTeaInfo.ulMaxImgSize;
            userInfoDto.profile = mTeaInfo.profile;
            userInfoDto.sexKind=mTeaInfo.gender;
            Intent intent = new Intent(this, AC0021.class);
            Bitmap drawingCache = mcivThumb.getDrawingCache();
            if(drawingCache!=null){
				drawingCache.recycle();
            }
            // AC0021 reads the DTO under "userInfoDto". Request code 1 is sent, but
            // onActivityResult looks only at resultCode.
            intent.putExtra("userInfoDto", userInfoDto);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that comes back with RESULT_OK takes this path, and it expects a
        // serializable "backToUserInfo" extra.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Wc0020UserInfoDto backToUserInfo = (Wc0020UserInfoDto) data.getSerializableExtra("backToUserInfo");

                // Updating mTeaInfo lets a second submit start from the edited values rather than
                // the originally fetched ones.
                mTeaInfo.mobileNo = backToUserInfo.mobileNo;
                mTeaInfo.qqId = backToUserInfo.qqId;
                mTeaInfo.wechatId = backToUserInfo.wechatId;
                mTeaInfo.currentAddr = backToUserInfo.currentAddr;
                mTeaInfo.profile = backToUserInfo.profile;
                mTeaInfo.eMail = backToUserInfo.email;

                mtvMobileNo.setText(mTeaInfo.mobileNo);
                mtvQQ.setText(mTeaInfo.qqId);
                mtvWeChat.setText(mTeaInfo.wechatId);
                mtvCurrentAddr.setText(mTeaInfo.currentAddr);
                mtvEmail.setText(mTeaInfo.eMail);

                // A non-empty local head photo path reloads the thumbnail from that file, picking
                // up a photo changed in AC0021.
                final String localHeadPath = super.getHeadPhotoLocalPath();
                if (!StringUtil.isEmpty(localHeadPath)) {
                    ImageUtil.setScaledImg(getActivity(), mcivThumb, localHeadPath, mcivThumb.getWidth(),
                            mcivThumb.getHeight());
                }

                // The shared teacher DTO is changed in place so later screens see the edits, then
                // saved below.
                final UserTeaDto teaDto = super.getTeaDto();
                teaDto.mobileNo = backToUserInfo.mobileNo;
                teaDto.qqId = backToUserInfo.qqId;
                teaDto.wechatId = backToUserInfo.wechatId;
                teaDto.currentAddr = backToUserInfo.currentAddr;
                teaDto.profile = backToUserInfo.profile;
                teaDto.eMail = backToUserInfo.email;

                // The DTO is stored as JSON under its simple class name "UserTeaDto", and the new
                // token under "XQ_TOKEN". commit writes synchronously before the switch continues.
                SharedPreferences.Editor editor = super.getSharedPreferences(this).edit();
                editor.putString(UserTeaDto.class.getSimpleName(), WSHelper.toJsonStr(teaDto));
                editor.putString("XQ_TOKEN", backToUserInfo.appTokenKey);
                editor.commit();

                break;
            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String resultJson, String resultTag) {
        switch (resultTag) {
            case "getTeaInfo":
                // A "SYSTEM_ERR" reply leaves mTeaInfo null and the fields empty, so submit stays
                // inert.
                if (!StringUtil.isEquals(resultJson, "SYSTEM_ERR")) {
                    mTeaInfo = WSHelper.getResData(resultJson, Wc0020TeaInfoDto.class);

                    // Here the path comes from getHeadPhotoPath, while onActivityResult uses
                    // getHeadPhotoLocalPath.
                    final String localHeadPath = super.getHeadPhotoPath();
                    if (!StringUtil.isEmpty(localHeadPath)) {
                        // Loads the server photo into the cache under its file name, with
                        // common_default_head_pic as the fallback image.
                        ImageUtil.setImgFromDbPath(getActivity(), mTeaInfo.photoPathS, FileUtil.getCacheRootPath(), mTeaInfo.photoPathS.substring(mTeaInfo.photoPathS.lastIndexOf("/")+1),

                                mcivThumb, R.drawable.common_default_head_pic);
                        final String localHeadPathName = StringUtil.getFileName(localHeadPath);
                        final String photoPathName = StringUtil.getFileName(mTeaInfo.photoPathS);

                        // When the local file and the server photo share a file name, for example
                        // both end in "x.jpg", the local file is drawn over the loaded image.
                        if (StringUtil.isEquals(localHeadPathName, photoPathName)) {
                            ImageUtil.setScaledImg(getActivity(), mcivThumb, localHeadPath, mcivThumb.getWidth(),
                                    mcivThumb.getHeight());
                        }
                    } else {
                        // With no local path, gender "1" shows common_default_head_pic and any
                        // other value shows the _woman variant.
                        if (StringUtil.isEquals(mTeaInfo.gender, "1")) {
                            mcivThumb.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            mcivThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    final UserTeaDto teaDto = super.getTeaDto();

                    mtvName.setText(teaDto.name);
                    // The teacher id comes from getInSchId rather than from the fetched info.
                    mtvTeaId.setText(super.getInSchId());
                    mtvDept.setText(mDeptNm);
                    mtvPosition.setText(mTeaInfo.postNm);
                    mtvTechnical.setText(mTeaInfo.technical);
                    mtvEduLv.setText(mTeaInfo.eduLv);
                    mtvDegree.setText(mTeaInfo.degree);
                    mtvMobileNo.setText(mTeaInfo.mobileNo);
                    mtvQQ.setText(mTeaInfo.qqId);
                    mtvWeChat.setText(mTeaInfo.wechatId);
                    mtvCurrentAddr.setText(mTeaInfo.currentAddr);
                    // Email is taken from the logged-in DTO, not from mTeaInfo; onActivityResult
                    // keeps the two in step after an edit.
                    mtvEmail.setText(teaDto.eMail);

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller, whether or not anything was edited.
        setResult(Activity.RESULT_OK);
        finish();
    }

}
