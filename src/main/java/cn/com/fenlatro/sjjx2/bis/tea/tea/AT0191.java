/*
 * Shows a student's internship salary by month as a line chart in a TEChartWebView, together with
 * the number of salary records. initData sends "salaryOverview" to the "wc0030" service with the
 * prcPeriodId and stuId extras, then registers handlers for chart legend and click events. When
 * the reply is a non-empty list, onResultReceived stores it and gives the chart a data source that
 * builds its options from that list through getLineAndBarChartOption. getLineChartOptions builds a
 * separate fixed sample chart from literal values.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.ChartView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wst0040.Wc0030SalaryOverviewDto;

import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.Toolbox;
import com.github.abel533.echarts.Tooltip;
import com.github.abel533.echarts.axis.Axis;
import com.github.abel533.echarts.axis.AxisLabel;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.axis.ValueAxis;
import com.github.abel533.echarts.code.Magic;
import com.github.abel533.echarts.code.SeriesType;
import com.github.abel533.echarts.code.Tool;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.feature.MagicType;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Line;
import com.github.abel533.echarts.series.Series;
import com.google.gson.reflect.TypeToken;
import com.tikeyc.tandroidechartlibrary.TEChartConstant;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0191 extends SchBaseActivity {

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;

    private TEChartWebView barChartWebView;
    private ChartView chartView;
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    private Map<String, Integer> value = new HashMap<>();
    private TextView tvStuNm;

    /**
     * Holds the parsed reply. It is assigned before setDataSource, because
     * getLineAndBarChartOption iterates it when the chart asks for options.
     */
    private List<Wc0030SalaryOverviewDto> salaryOverviewDtoList;


    @Override
    public void initData(Bundle pSavedInstanceState) {

        // The request is asynchronous, so the debug flag and action handlers are set before any
        // reply can arrive.
        salaryOverview();
        barChartWebView.setDebug(true);


        TEChartConstant.PYEchartAction[] actions = new TEChartConstant.PYEchartAction[]{TEChartConstant.PYEchartAction.PYEchartActionLegendSelected, TEChartConstant.PYEchartAction.PYEchartActionClick};
        // The handler listens for legend selection and point clicks, but its body is empty, so
        // these events have no effect on the screen.
        barChartWebView.addEchartActionHandler(actions, new TEChartWebView.OnAddEchartActionHandlerResponseResultListener() {
            @Override
            public void actionHandlerResponseResult(String s) {

            }
        });

    }

    /**
     * A missing extra is read as null by getStringExtra. The reply is handled under
     * "salaryOverview" in onResultReceived.
     */
    private void salaryOverview() {
        JSONObject obj = new JSONObject();
        super.setJSONObjectItem(obj, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
        super.setJSONObjectItem(obj, "stuId", getIntent().getStringExtra("stuId"));
        WebServiceTool wst = new WebServiceTool(this, obj, "wc0030", "salaryOverview");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(final String pResult,
                                 String pAction) {

        // A "SYSTEM_ERR" result skips all handling, so the count text and chart stay unchanged.
        if (!StringUtil.isEquals(pResult, "SYSTEM_ERR")) {
            switch (pAction) {
                case "salaryOverview":

                    // The anonymous TypeToken subclass keeps the generic List element type, so the
                    // reply parses into Wc0030SalaryOverviewDto entries.
                    salaryOverviewDtoList = WSHelper.getResData(pResult, new TypeToken<List<Wc0030SalaryOverviewDto>>() {
                    }.getType());
                    if (salaryOverviewDtoList != null && salaryOverviewDtoList.size() > 0) {

                        // The chart pulls its options through this callback instead of receiving
                        // them directly.
                        barChartWebView.setDataSource(new TEChartWebView.DataSource() {
                            @Override
                            public GsonOption markChartOptions() {
                                return getLineAndBarChartOption();
                            }
                        });
                        // The count is the number of records, for example three records show "3次".
                        tvStuNm.setText(salaryOverviewDtoList.size() + "次");
                    } else {
                        // For a null or empty list the count shows "无" and the raw result string
                        // is shown as an error message.
                        tvStuNm.setText("无");
                        showErrorMsg(pResult);
                    }

                    break;

            }
        }
    }

    /**
     * Builds one category x axis of months, one value y axis labelled in 元, and one line series.
     * Both are read from salaryOverviewDtoList in list order, so each salary lines up with its
     * month.
     */
    public GsonOption getLineAndBarChartOption() {
        GsonOption option = new GsonOption();
        Tooltip tooltip = new Tooltip();
        tooltip.trigger(Trigger.axis);
        option.tooltip(tooltip);

        option.toolbox(new Toolbox().show(true));
        option.setCalculable(true);

        Legend legend = new Legend();
        legend.data("实习薪资");
        option.legend(legend);

        List<Axis> xAxisList = new ArrayList<>();
        CategoryAxis xAxis = new CategoryAxis();
        List<String> salaryMonthList = new ArrayList<>();
        // 月份格式化为 yyyy-MM
        for (Wc0030SalaryOverviewDto salaryOverviewDto : salaryOverviewDtoList) {
            // Inserts "-" after the first four characters, so "202403" becomes "2024-03". A month
            // shorter than four characters throws StringIndexOutOfBoundsException, and a null
            // month throws NullPointerException.
            salaryMonthList.add(salaryOverviewDto.salaryMonth.substring(0, 4) + "-" + salaryOverviewDto.salaryMonth.substring(4, salaryOverviewDto.salaryMonth.length()));
        }
        xAxis.setData(salaryMonthList);
        xAxisList.add(xAxis);
        option.xAxis(xAxisList);


        List<Axis> yAxisList = new ArrayList<>();
        ValueAxis yAxis = new ValueAxis();
        yAxis.name("薪资");
        yAxis.axisLabel(new AxisLabel().formatter("{value} 元"));
        yAxisList.add(yAxis);
        option.yAxis(yAxisList);

        List<Series> seriesList = new ArrayList<>();
        Line line = new Line();
        line.name("实习薪资").type(SeriesType.line).yAxisIndex(0);
        List<Object> salaryList = new ArrayList<>();
        for (Wc0030SalaryOverviewDto salaryOverviewDto : salaryOverviewDtoList) {
            // Salaries are added in the same order as the months above, so the n-th point belongs
            // to the n-th month.
            salaryList.add(salaryOverviewDto.salary);
        }
        line.setData(salaryList);
        seriesList.add(line);
        option.series(seriesList);
        return option;
    }


    /**
     * Builds a fixed smooth-line chart with the axes swapped: a value axis in °C on x and a
     * category axis of nine heights from 0 to 80 km on y. It has nine literal temperatures, one
     * per height, and toolbox entries to switch between line and bar.
     */
    public GsonOption getLineChartOptions() {
        GsonOption option = new GsonOption();
        option.legend("高度(km)与气温(°C)变化关系");
        option.toolbox().show(true).feature(Tool.mark, Tool.dataView
                , new MagicType(Magic.line, Magic.bar)
                , Tool.restore, Tool.saveAsImage);
        option.calculable(true);
        option.tooltip().trigger(Trigger.axis).formatter("Temperature : <br/>{b}km : {c}°C");

        ValueAxis valueAxis = new ValueAxis();
        valueAxis.axisLabel().formatter("{value} °C");
        option.xAxis(valueAxis);

        CategoryAxis categoryAxis = new CategoryAxis();
        categoryAxis.axisLine().onZero(false);
        categoryAxis.axisLabel().formatter("{value} km");
        categoryAxis.boundaryGap(false);
        categoryAxis.data(0, 10, 20, 30, 40, 50, 60, 70, 80);
        option.yAxis(categoryAxis);

        Line line = new Line();
        line.smooth(true).name("高度(km)与气温(°C)变化关系")
                .data(15, -50, -56.5, -46.5, -22.1, -2.5, -27.7, -55.7, -76.5)
                .itemStyle().normal().lineStyle().shadowColor("rgba(0,0,0,0.4)");
        option.series(line);
        return option;
    }

    @Override
    public void initView(Bundle pSavedInstanceState) {

        // The chart view must be bound before initData, because initData sets its debug flag and
        // action handlers immediately.
        barChartWebView = (TEChartWebView) findViewById(R.id.barChartWebView);

        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText("薪资总览");
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        // The back button is made visible here and routed to onBackPressed in onClick.
        mibBackOrMenu.setVisibility(View.VISIBLE);

        tvStuNm = findViewById(R.id.tvStuNm);


    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

    }

    /**
     * The content view must be set before findViewById, and initView must bind the chart and the
     * back button before initData and setOnClickListener use them.
     */
    @Override
    public void onIcCreate(Bundle pSavedInstanceState) {
        setContentView(R.layout.activity_at0191);
        initView(pSavedInstanceState);
        initData(pSavedInstanceState);
        setOnClickListener();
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

}
