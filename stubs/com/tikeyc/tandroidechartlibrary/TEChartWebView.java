// Replacement for the ECharts WebView of a chart library that Maven Central does not serve. Own
// code, written from the app's calls: a WebView that takes the chart option the screen builds
// with ECharts (com.github.abel533, served) and loads a page holding that option as JSON. No chart
// script is bundled here, so the page carries the chart's data but draws nothing, and it sends no
// chart events back.
package com.tikeyc.tandroidechartlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.github.abel533.echarts.json.GsonOption;

public class TEChartWebView extends WebView {

    /** Builds the chart option when the data is ready. */
    public interface DataSource {
        GsonOption markChartOptions();
    }

    public interface OnAddEchartActionHandlerResponseResultListener {
        void actionHandlerResponseResult(String result);
    }

    public TEChartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setDebug(boolean debug) {
        setWebContentsDebuggingEnabled(debug);
    }

    /** The page sends no chart events, so the listener is never called. */
    public void addEchartActionHandler(TEChartConstant.PYEchartAction[] actions,
            OnAddEchartActionHandlerResponseResultListener listener) {
    }

    /** Loads the page with the option the data source builds. */
    public void setDataSource(DataSource dataSource) {
        String option = dataSource.markChartOptions().toString();
        loadDataWithBaseURL(null, "<html><body><div id=\"chart\"></div><script>var option = " + option
                + ";</script></body></html>", "text/html", "UTF-8", null);
    }
}
