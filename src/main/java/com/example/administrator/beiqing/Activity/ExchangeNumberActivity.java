/*
 * Shows the instructions for changing the phone number inside an embedded WebView, with a button
 * to continue to PhoneNumberActivity. onCreate asks the findH5 endpoint for the "change_phone"
 * page. initView only runs once a response with data arrives, so until then the WebView stays
 * blank. A null or data-less response leaves it blank without any message.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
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

import com.example.Util.OkhttpManager;
import com.example.administrator.beiqing.Model.WebViewBean;
import com.example.administrator.beiqing.R;
import com.google.gson.Gson;

import java.util.HashMap;

public class ExchangeNumberActivity extends Activity {

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.exchange_phone)
    TextView exchangePhone;
    @BindView(R.id.web_phone)
    WebView webPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_phone_number);
        ButterKnife.bind(this);
        findPageUrl("change_phone");
    }

    /**
     * Fetches the URL for pageKey and hands it to initView. This is the only path that loads
     * content into webPhone.
     */
    private void findPageUrl(String pageKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("str", pageKey);
        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/findH5.action", map, new OkhttpManager.Func1() {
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
     * Loads the URL, then attaches the clients. The plain WebViewClient keeps followed links
     * inside webPhone instead of passing them to another app.
     */
    private void initView(String url) {
        webPhone.loadUrl(url);
        webPhone.setWebChromeClient(new WebChromeClient());
        webPhone.setWebViewClient(new WebViewClient());
    }

    /**
     * Back closes this screen; exchange_phone opens PhoneNumberActivity and leaves this screen on
     * the stack.
     */
    @OnClick({R.id.back_img, R.id.exchange_phone})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.exchange_phone:
                intent = new Intent(this, PhoneNumberActivity.class);
                startActivity(intent);
                break;
        }
    }
}
