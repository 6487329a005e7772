/*
 * Shows a server-hosted refund explanation page with a button that opens the refund form. onCreate
 * requests the page URL for the key "not_account", and the callback passes it to initView, which
 * loads it in the WebView. Tapping the refund button opens RefundOverSevenDay.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.administrator.beiqing.Model.WebViewBean;
import com.example.administrator.beiqing.R;
import com.google.gson.Gson;

import java.util.HashMap;

public class RefundOverSevenDayActivity extends Activity {

    @BindView(R.id.refund_deposit_money)
    TextView refundDepositMoney;
    private WebView mAboutDubaibike;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_dubaibike);
        ButterKnife.bind(this);
        findPageUrl("not_account");
    }

    /**
     * Posts the key as "str". A null reply, a bean that parses to null or a missing data object is
     * skipped, which leaves the WebView empty.
     */
    private void findPageUrl(String pageKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("str", pageKey);
        OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/findH5.action", params, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    WebViewBean webViewBean = gson.fromJson(result, WebViewBean.class);
                    if (webViewBean != null && webViewBean.getData() != null) {
                        initView(webViewBean.getData().getUrl());
                    }
                }
            }
        });
    }


    /**
     * The WebView is looked up here rather than in onCreate, so mAboutDubaibike stays null until a
     * URL arrives. The clients are attached after loadUrl, and the settings turn on pinch zoom, a
     * wide viewport and loading with no cache.
     */
    public void initView(String url) {

        //联网加载网页的控件，
        mAboutDubaibike = (WebView) findViewById(R.id.web_about_dubaibike);
        //调用LoadUrl方法，参数为网址
        mAboutDubaibike.loadUrl(url);

        //使得跳转网页仍然在原界面显示，而不会跳出默认浏览器
        mAboutDubaibike.setWebChromeClient(new WebChromeClient());
        mAboutDubaibike.setWebViewClient(new WebViewClient());

        //获取浏览器设置类
        WebSettings settings = mAboutDubaibike.getSettings();
        //支持页面手势控制放大缩小
        settings.setBuiltInZoomControls(true);
        //这个函数则是让页面的宽度自动调整到屏幕的宽度，让用户不需要左右拉动页面
        settings.setUseWideViewPort(true);

        //设置是否缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据.
    }

    @OnClick(R.id.refund_deposit_money)
    public void onClick() {
        // Opens the refund form on top of this page, so pressing back returns to the explanation.
        Intent intent = new Intent(this, RefundOverSevenDay.class);
        startActivity(intent);
    }
}
