// Replacement for the constants of the ECharts WebView library the app uses, which Maven Central
// does not serve. Own code, written from the app's calls: the chart events a screen can ask for.
package com.tikeyc.tandroidechartlibrary;

public class TEChartConstant {

    public enum PYEchartAction {
        PYEchartActionLegendSelected,
        PYEchartActionClick
    }
}
