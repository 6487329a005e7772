/*
 * Shows a single fixed site in a WebView, set up by initView once onCreate has inflated the layout
 * so findViewById can find it.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.beiqing.R;

/**
 * 描述:关于我们
 */
public class AboutOutActivity extends Activity  {

    private WebView mAboutOur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        initView();
    }
    public void initView() {
        mAboutOur = (WebView) findViewById(R.id.web_about_our);
        mAboutOur.loadUrl("http://203.0.113.10:9080/site/");
        mAboutOur.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps links tapped inside the page loading in this WebView instead
        // of handing them to a browser.
        mAboutOur.setWebViewClient( new WebViewClient());
    }


}
