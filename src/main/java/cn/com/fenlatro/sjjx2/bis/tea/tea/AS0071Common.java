/*
 * Lists choices passed in by the caller and returns the tapped one. initData parses the
 * "commoncode" extra into mComkey and uses it to pick the title and the list extra. It copies each
 * entry's code and name into the parallel lists mIds and mNames, and the ListView shows only the
 * names. On a tap the listener uses mComkey again to choose the result code and extra keys,
 * returns the code and name at the same index, and finishes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MWorkTradeCls2;

import java.util.ArrayList;
import java.util.List;

/**
 * 就业上报（AT0220Add）的选项一览。调用方用 "commoncode" 指定种类并传入选项，选中后返回：
 * 22 职能大分类（"tradeCls2Nm"）→ 结果码 7，"tradeCls1Id"、"tradeCls1Nm"；
 * 8 职能中分类（"tradeCls2Nm"）→ 结果码 8，"tradeCls2Id"、"tradeCls2Nm"；
 * 31 就业情况（"employSituationList"）→ 结果码 31，"subCd"、"subNm"；
 * 32 薪资范围（"mCodeSalaryList"）→ 结果码 26，"HOPE_SALARY"、"HOPE_SALARY_CTG"。
 */
public class AS0071Common extends SchBaseActivity implements AT004xConst {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mlistView;
    /**
     * Kind of list, fixed in initData and read again on each tap, so the two switches must stay in
     * step.
     */
    private int mComkey;
    // 选项的代码和名称
    private List<String> mIds = new ArrayList<>();
    /**
     * Filled alongside mIds, so one index gives one option's code and name; the adapter displays
     * this list, and its positions index both lists.
     */
    private List<String> mNames = new ArrayList<>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wt0120_common);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(Color.BLACK);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mlistView = (ListView) findViewById(R.id.listView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra must be a decimal integer string; a missing or non-numeric value makes
        // parseInt throw.
        mComkey = Integer.parseInt(getIntent().getStringExtra(IntentKey.COMMON_CODE));
        switch (mComkey) {
            case StartActivityForResult.TRADE_CODE:
                mtvTitle.setText("职能大分类");
                // Both trade cases read the same TRADE_CLS2_NM extra; only the element type
                // differs.
                for (MWorkTradeCls1 cls1 : (List<MWorkTradeCls1>) getIntent().getSerializableExtra(IntentKey.TRADE_CLS2_NM)) {
                    mIds.add(cls1.wtCls1Id);
                    mNames.add(cls1.wtCls1Nm);
                }
                break;
            case StartActivityForResult.TRADE_CLS2_CODE:
                mtvTitle.setText("职能中分类");
                for (MWorkTradeCls2 cls2 : (List<MWorkTradeCls2>) getIntent().getSerializableExtra(IntentKey.TRADE_CLS2_NM)) {
                    mIds.add(cls2.wtCls2Id);
                    mNames.add(cls2.wtCls2Nm);
                }
                break;
            default:
                // 就业情况、薪资范围
                mtvTitle.setText(mComkey == StartActivityForResult.EMPLOY_STATION ? "就业情况" : "薪资范围");
                String key = mComkey == StartActivityForResult.EMPLOY_STATION ? IntentKey.EMPLOY_STATION_LIST : "mCodeSalaryList";
                for (MSchCode code : (List<MSchCode>) getIntent().getSerializableExtra(key)) {
                    mIds.add(code.subCd);
                    mNames.add(code.subNm);
                }
                break;
        }
        mlistView.setAdapter(new ArrayAdapter<>(this, R.layout.item_as0071_common, R.id.tvCommon, mNames));
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                String cd = mIds.get(position);
                String nm = mNames.get(position);
                switch (mComkey) {
                    case StartActivityForResult.TRADE_CODE:
                        // This case returns the literal result code 7, while the other cases
                        // return their own request constant as the result code.
                        setResult(7, intent.putExtra("tradeCls1Id", cd).putExtra("tradeCls1Nm", nm));
                        break;
                    case StartActivityForResult.TRADE_CLS2_CODE:
                        setResult(StartActivityForResult.TRADE_CLS2_CODE, intent.putExtra("tradeCls2Id", cd).putExtra("tradeCls2Nm", nm));
                        break;
                    case StartActivityForResult.EMPLOY_STATION:
                        setResult(StartActivityForResult.EMPLOY_STATION, intent.putExtra("subCd", cd).putExtra("subNm", nm));
                        break;
                    // Reached by every key that is not one of the three above, matching the
                    // default branch of initData.
                    default:
                        setResult(StartActivityForResult.HOPE_SALARY, intent.putExtra("HOPE_SALARY", cd).putExtra("HOPE_SALARY_CTG", nm));
                        break;
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // No result is set before going back, unlike an item tap.
            onBackPressed();
        }
    }
}
