/*
 * Shows the detail screen for one student's internship agreement. It calls the "getPrcCon" method
 * of the "wt0040" web service, passing the student and period ids from the launching intent. The
 * reply arrives in onResultReceived, which fills mListData and imgs, picks a layout and sets the
 * heading. If the first record has conFileType "1", a single file row with a download icon is
 * shown; otherwise a grid of images is loaded through getImg. onClick later reads the name and
 * path that the result handler stored, so it either opens the downloaded copy or starts
 * DownloadService.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.photoaibum.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.tea.service.DownloadService;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ClassStuListDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习协议
 */

public class AT0077 extends SchBaseActivity implements AT004xConst {
	private String          prcPeriodCtg;
	private GridView        mGridView1;
	/**
	 * One map per returned record, appended in onResultReceived and read by the adapter and the
	 * grid click handler.
	 */
	private List<Map<String, String>> mListData = new ArrayList<>();
	private List<Wt0040ClassStuListDto> 	  listData = new ArrayList<Wt0040ClassStuListDto>();
	private TextView 		mtvTitle;
	private TextView 		mtvSubmitBtn;
	private ImageButton 	mibBackOrMenu;
	private ImageButton 	mibAddOrEdit;
	private ImageView 		mimvDownLoad;
	private TextView        tvReqName;
	private TextView        mTvNoData;
	private String          mStuId;
	private String          mPrcPeriodId;
	private String          mDownloadFilePath;
	private String           mPrcProtocolPath;
	private TextView         mTvReqTitle;
	private String 			mPrcProtocolNm;
	private LinearLayout 	filell;
	/**
	 * Holds each record's raw conFilePath in the same order as mListData, so a grid position
	 * indexes both lists; the whole list is handed to BrowserActivity.
	 */
	private ArrayList<String> imgs = new ArrayList<>();
	/**
	 * Set once a download service is started; later taps while the file is still absent show a
	 * wait message instead of starting another download.
	 */
	private boolean mIsDownloadOnClick;
	private ImageView       mivDocImg;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_at0077);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		getReqPlanInfo();
	}

	/**
	 * The launching intent must carry a Bundle extra named "bundle"; without it, getBundleExtra
	 * returns null and the get calls fail. The request runs on asyncThreadPool, and its reply
	 * comes back through onResultReceived with method "getPrcCon".
	 */
	private void getReqPlanInfo() {
		JSONObject lparam = new JSONObject();
		super.setJSONObjectItem(lparam, "stuId",
				getIntent().getBundleExtra("bundle").get("stuId"));
		super.setJSONObjectItem(lparam, "prcPeriodId",
				getIntent().getBundleExtra("bundle").get("prcPeriodId"));
		WebServiceTool lwst = new WebServiceTool(this, lparam, "wt0040",
				"getPrcCon");
		lwst.setOnResultReceivedListener(this);
		asyncThreadPool.execute(lwst);
	}

	@Override
	public void onResultReceived(String result, String method) {
		// A "SYSTEM_ERR" reply ends here and leaves every view as laid out.
		if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
			return;
		}
		int key = -1;
		// Maps the method name to a key by hashCode, then confirms it with equals so a hash
		// collision cannot match; only "getPrcCon" gives key 0, and any other method is ignored.
		switch (method.hashCode()) {
		case 715811351:
			if (method.equals("getPrcCon")) {
				key = 0;
			}
			break;

		default:
			break;
		}
		switch (key) {
		case 0:
			//如果出现异常
			try {
				// If parsing throws, "暂无数据" is shown and the rest of this case is skipped.
				listData = WSHelper.getResData(result,
						new TypeToken<List<Wt0040ClassStuListDto>>(){}.getType());
			} catch (Exception e){
				mTvNoData.setVisibility(View.VISIBLE);
				mTvNoData.setText("暂无数据");
				tvReqName.setVisibility(View.GONE);
				mGridView1.setVisibility(View.GONE);
				break;
			}
			// Both a null and an empty list hide the heading, grid and file row, and show the
			// no-agreement text.
			if(listData==null||listData.size()==0){
				mTvNoData.setVisibility(View.VISIBLE);
				mTvNoData.setText("暂无实习协议");
				tvReqName.setVisibility(View.GONE);
				mGridView1.setVisibility(View.GONE);
				filell.setVisibility(View.GONE);

			}else{
				mTvNoData.setVisibility(View.GONE);
				mGridView1.setVisibility(View.VISIBLE);
				for(Wt0040ClassStuListDto dto:listData){
					Map<String, String> data = new HashMap<String, String>();
					data.put("conFilePath", dto.conFilePath);
					data.put("conCtg", dto.conCtg);
					data.put("conFileType", dto.conFileType);
					data.put("conFileNm", dto.conFileNm);
					data.put("prcCtgNm",dto.prcCtg);
					imgs.add(dto.conFilePath);
					mListData.add(data);
				}
				// Only the first record decides the layout: type "1" shows the file row with its
				// name and icon, and any other type shows the image grid.
				if (StringUtil.isEquals(mListData.get(0).get("conFileType"), "1")){
					mGridView1.setVisibility(View.GONE);
					filell.setVisibility(View.VISIBLE);
					mPrcProtocolNm = mListData.get(0).get("conFileNm");
					mPrcProtocolPath = mListData.get(0).get("conFilePath");
					mTvReqTitle.setText(mPrcProtocolNm);
					// conFilePath must be non-null. A path with no dot has no extension and keeps
					// the icon as laid out. Example: "doc/a.pdf" gives ".pdf". The match
					// is case-sensitive, so ".PDF" leaves the icon as laid out.
					int i  =  mListData.get(0).get("conFilePath").lastIndexOf(".");
					String extenStr = i < 0 ? "" : mListData.get(0).get("conFilePath").substring(i,mListData.get(0).get("conFilePath").length());
					if (extenStr.equals(".pdf")){
							mivDocImg.setImageResource(R.drawable.icon_pdf);
					}else if(extenStr.equals(".doc") || extenStr.equals(".docx")){
							mivDocImg.setImageResource(R.drawable.icon_doc);
					}
				}else{
					mGridView1.setVisibility(View.VISIBLE);
					filell.setVisibility(View.GONE);
				}
				// The heading also comes from the first record only. For school "gxnyxy" with a
				// non-empty prcCtg, the category goes into the text: prcCtg "跟岗" with conCtg "01"
				// gives "校企合作跟岗协议书 ". A conCtg other than "01" or "02" leaves the heading
				// unchanged.
				if(StringUtil.isEquals("gxnyxy", getSchId()) && !StringUtil.isEmpty(mListData.get(0).get("prcCtgNm"))){
					String prcCtgNm = mListData.get(0).get("prcCtgNm");
					if(StringUtil.isEquals(mListData.get(0).get("conCtg"), "02")){
						tvReqName.setText("自主"+prcCtgNm+"协议书");
					}else if(StringUtil.isEquals(mListData.get(0).get("conCtg"), "01")){
						tvReqName.setText("校企合作"+prcCtgNm+"协议书 ");
					}
				}else{
					if(StringUtil.isEquals(mListData.get(0).get("conCtg"), "02")){
						tvReqName.setText("自主顶岗实习协议书");
					}else if(StringUtil.isEquals(mListData.get(0).get("conCtg"), "01")){
						tvReqName.setText("校企合作顶岗实习协议书 ");
					}
				}


				// The adapter is built even when the file row hides the grid. The "itemImage" key
				// is not in the maps, so images are bound by the overridden getView, not by
				// SimpleAdapter's mapping.
				GridViewAdapter adapter = new GridViewAdapter(this,
						mListData, R.layout.item_at0077,
						new String[]{"itemImage"}, new int[]{R.id.imageView1});
				mGridView1.setAdapter(adapter);
				ListViewUtil.setGridViewHeightBasedOnChildren(mGridView1,3);
				mGridView1.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Consuming ACTION_MOVE stops the grid from scrolling on its own; other
						// events return false, so taps still reach the item click listener.
						return MotionEvent.ACTION_MOVE == event.getAction();
					}
				});
				mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The server URL and the relative path are joined by plain concatenation;
						// the same position indexes imgs, which keeps the unprefixed paths.
						String ImageUrl =  BaseActivity.serverUrl+mListData.get(position).get("conFilePath");
						Intent intent = new Intent(AT0077.this, BrowserActivity.class);
						intent.putExtra("path",ImageUrl);
						intent.putStringArrayListExtra("images",imgs);
						intent.putExtra("position",position);
						startActivity(intent);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initView(Bundle pSavedInstanceState) {
		mtvTitle         = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("实习协议详细");
		mtvTitle.setTextColor(Color.parseColor("#000000"));
		mtvSubmitBtn     = (TextView) findViewById(R.id.tvSubmit);
		mtvSubmitBtn.setVisibility(View.GONE);
		mibBackOrMenu    = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mibAddOrEdit     = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		tvReqName        = (TextView) findViewById(R.id.tvReqName);
		mGridView1       = (GridView) findViewById(R.id.gridView1);
		mTvNoData        = (TextView) findViewById(R.id.tvNoData);

		filell           = (LinearLayout)findViewById(R.id.filell);
		mTvReqTitle      = (TextView)findViewById(R.id.tvReqTitle);
		mimvDownLoad     = (ImageView)findViewById(R.id.imvDownLoad);
		mivDocImg = (ImageView) findViewById(R.id.ivDocImg);

	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mimvDownLoad.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String fileNm = "";
		switch (v.getId()) {
			case R.id.ibBackOrMenu:
				// 返回
				onBackPressed();
				break;
			case R.id.imvDownLoad:
				// The local copy is looked for at the document root for this school plus "/" plus
				// the agreement name. A zero-length file counts as absent, so it is downloaded
				// again.
				mDownloadFilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
				fileNm = this.mPrcProtocolNm;
				File localFile = new File(mDownloadFilePath + "/" + fileNm);
				if (localFile.exists() && 0 != localFile.length()) {
					String path = String.valueOf(localFile);
					File f = new File(path);
					if (f.exists()) {
						// Hands the existing file to an external app through openFileByThird.
						openFileByThird(path);
					}
				} else {
					if (mIsDownloadOnClick) {
						showErrorMsg("正在下载，请稍等");
						return;
					} else {
						showErrorMsg("开始下载 ");
					}
					mIsDownloadOnClick = true;
					// The download URL is joined from the server URL and the path stored from the
					// first record; DownloadService receives the file name, target directory and
					// URL.
					String fileUrl = StringUtil.getJoinString(BaseActivity.serverUrl, this.mPrcProtocolPath);
					Intent service = new Intent(getActivity(),
							DownloadService.class);
					service.putExtra("fileName", fileNm);
					service.putExtra("localfileDir", mDownloadFilePath);
					service.putExtra("url", fileUrl);
					startService(service);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 处理服务器上路径不存在的情况
	 */
	private void getImg(String conttetImgUrl, ImageView imageView) {
		// A blank path returns at once and leaves the image view unchanged; the adapter handles
		// that case before calling.
		if (StringUtil.isBlank(conttetImgUrl)) {
			return;
		} else {
			String webImg = StringUtil.getJoinString(BaseActivity.serverUrl, conttetImgUrl);

			// Crops to fill the view, loads at high priority, shows a loading frame while fetching
			// and a no-picture image on error, and caches in every disk cache Glide has.
			RequestOptions requestOptions = new RequestOptions()
					.centerCrop()
					.priority(Priority.HIGH)
					.error(R.drawable.common_no_pic_1)
					.placeholder(R.drawable.wb_loading_frame)
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			// For school "ezy", the request carries a Basic Authorization header built from the
			// inherited ezyHeader; other schools load the plain URL.
			if(StringUtil.isEquals(getSchId(),"ezy")){
				GlideUrl glideUrl = new GlideUrl(webImg, new LazyHeaders.Builder()
						.addHeader("Authorization", "Basic " + ezyHeader)
						.build());

				Glide.with(this)
						.load(glideUrl)
						.apply(requestOptions)
						.into(imageView);
			}else{
				Glide.with(this)
						.load(webImg)
						.apply(requestOptions)
						.into(imageView);

			}
		}
	}
	/**
	 * @description:实现list和数据的映射
	 */
	private class GridViewAdapter extends SimpleAdapter {
		private LayoutInflater inflater;  // 视图容器
		/**
		 * Refers to the list passed in, which is the activity's mListData, and hides the outer
		 * field of the same name.
		 */
		private List<? extends Map<String, ?>> listData = null;
		// 存放存在的位置
		private Map<String, View> positionMap = new HashMap<String, View>();

		public GridViewAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			listData = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final String key = String.valueOf(position);
			ViewCache cache;

			// A new cell is inflated and its ImageView cached in the tag; a recycled cell takes
			// its cached ImageView from the tag instead.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_at0077, null);
				cache = new ViewCache();

				cache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(cache);

			} else {// 不为空的时候

				cache = (ViewCache) convertView.getTag();
			}
			String imageUrl = (String) listData.get(position).get("conFilePath");
			// A blank path gets the no-picture drawable directly; a recycled cell would otherwise
			// keep the previous record's image.
			if (StringUtil.isBlank(imageUrl)) {
				cache.imageView1.setImageResource(R.drawable.common_no_pic_1);
			} else {
				getImg(imageUrl, cache.imageView1);
			}
			positionMap.put(key, convertView);
			return convertView;
		}

		/**
		 * Holds the cell's single ImageView so that findViewById runs only when a cell is first
		 * inflated.
		 */
		public final class ViewCache {
			public ImageView imageView1;
		}
	}
}
