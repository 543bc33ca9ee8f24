/*
 * Lists the files in the download folder of the current school and account, and opens a tapped one
 * with openFileByThird. initData fills mFiles once, and the click handler indexes that same array,
 * so names and clicks share positions.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;

/**
 * AC0083:我的下载。本机下载目录中的文件，点击用其他应用打开
 */
public class AC0083 extends SchBaseActivity {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvNoData;
    private ListView mlvDownload;
    /**
     * The adapter's names are built in this array's order, so a list position is also an index
     * into it. The order is whatever listFiles returned, which java.io.File does not promise to
     * sort.
     */
    private File[] mFiles;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_list);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvDownload = (ListView) findViewById(R.id.lvList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("我的下载");
        mFiles = new File(FileUtil.getDlDocRootPath(getSchId(), getInSchId())).listFiles();
        // listFiles returns null when the path does not exist or is not a directory. Both that
        // case and an empty folder show the no-data text and leave the list without an adapter.
        if (mFiles == null || mFiles.length == 0) {
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无数据");
            return;
        }
        String[] names = new String[mFiles.length];
        for (int i = 0; i < mFiles.length; i++) {
            names[i] = mFiles[i].getName();
        }
        mlvDownload.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In the no-data case no adapter is set, so the list has no rows and this handler
                // is not reached with a null mFiles.
                openFileByThird(mFiles[position].getPath());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }
}
