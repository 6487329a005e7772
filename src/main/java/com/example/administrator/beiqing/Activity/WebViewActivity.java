/*
 * Shows a web page inside the app. The toolbar title comes from the extra under
 * MainActivity.KEY_TITLE, and the page URL comes from the intent data. A null data URI leaves the
 * web view blank.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.R;

/**
 * H5 网页：打开 intent 的 data 地址，标题为 "title"
 */
public class WebViewActivity extends Activity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.tv_toolbar)
    TextView tvToolbar;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvToolbar.setText(getIntent().getStringExtra(MainActivity.KEY_TITLE));
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps clicked links loading in this view instead of opening an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        Uri uri = getIntent().getData();
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }
}
