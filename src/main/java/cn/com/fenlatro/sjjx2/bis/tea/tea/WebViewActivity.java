/*
 * Displays an HTML string handed in by the caller inside a WebView, under a fixed header title and
 * the caller's own title. The markup comes from the "contextURL" extra and the second title from
 * the "title" extra, and the back button only calls onBackPressed. All setup happens in
 * onIcCreate, so the base class's initData, initView, setOnClickListener and onClick hooks are
 * left empty. onDestroy blanks the WebView, detaches it and destroys it.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;

public class WebViewActivity extends SchBaseActivity {
     private WebView show;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        show = (WebView) findViewById(R.id.show);
        ImageButton ibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        ibAddOrEdit.setVisibility(View.GONE);
        ImageButton ibBackorMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        TextView          tvTitle  =(TextView)findViewById(R.id.tvTitle);
        final TextView          etTitle  =(TextView)findViewById(R.id.etTitle);


        tvTitle.setText("报告内容详情");
        StringBuilder HTML_HEAD = new StringBuilder();
        HTML_HEAD.append("<html>")                                                                   //<html>标签指定 HTML 文档的根
                .append("<head>")                                                                    //<head> 元素包含文档的元数据
                .append("<title> 欢迎您 </title>")                                                     //<title> 标签定义文档的标题
                .append("</head>")
                .append("<body>")
                .append("<h2> 欢迎您访问<a href=\"http://www.cctv.com\">Java联盟</a></h2>")         //<a> 标签定义超文本链接，用于从一张页面链接到另一张页面
                .append("</body>")
                .append("</html>");

         // The extra is loaded as markup rather than fetched as a URL; if it is missing, html is
         // null and html.toString() throws.
         String html     =getIntent().getStringExtra("contextURL");
        String title=getIntent().getStringExtra("title");
        etTitle.setText(title);

        // With a null base URL, relative links and resources in the markup have nothing to resolve
        // against; the MIME type and encoding are fixed at text/html and utf-8.
        show.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
        ibBackorMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // The WebView is blanked, its history cleared and it is removed from its parent before
        // destroy(), since destroy() is meant for a view that is no longer attached. The field is
        // nulled afterwards so nothing touches the destroyed view.
        if (show != null) {
            show.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清空历史记录
            show.clearHistory();

            ((ViewGroup) show.getParent()).removeView(show);
            show.destroy();
            show = null;
        }
        super.onDestroy();
    }

    /**
     * Empty because onIcCreate already does all the setup.
     */
    @Override
    public void initData(Bundle subInstanceState) {

    }

    @Override
    public void initView(Bundle subInstanceState) {

    }

    @Override
    public void setOnClickListener() {

    }

    @Override
    public void onClick(View subV) {

    }
}
