/*
 * Lists four help topics about returning a bike, with each row mapped to a fixed page key.
 * initData posts the key and parses the reply into WebViewBean. When a URL is present,
 * startWebview opens it in WebViewActivity with the return-topics title.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.administrator.beiqing.Model.WebViewBean;
import com.example.administrator.beiqing.R;
import com.google.gson.Gson;

import java.util.HashMap;

public class ReturnBikeActivity extends Activity {

    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    @BindView(R.id.rl_2)
    RelativeLayout rl2;
    @BindView(R.id.rl_3)
    RelativeLayout rl3;
    @BindView(R.id.rl_4)
    RelativeLayout rl4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_bike);
        ButterKnife.bind(this);
    }

    /**
     * A request is sent on every tap, and every reply that has a data object starts a page, so
     * repeated taps can open several pages.
     */
    private void initData(String pageKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("str", pageKey);
        OkhttpManager.getInstance().sendComplexForm("http://www.bikeshare.example/findH5.action", params, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    WebViewBean webViewBean = gson.fromJson(result, WebViewBean.class);
                    if (webViewBean != null && webViewBean.getData() != null) {
                        startWebview(webViewBean.getData().getUrl(), "还车相关");
                    }
                }
            }
        });
    }

    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_1:
                initData("car_also");
                break;
            case R.id.rl_2:
                initData("coverage");
                break;
            case R.id.rl_3:
                initData("public_parking");
                break;
            case R.id.rl_4:
                initData("limit_line");
                break;

        }
    }
    private void startWebview(String url, String title) {
        // The URL goes in as the intent data of an ACTION_VIEW intent that setClass points at
        // WebViewActivity. The title is passed as an extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        startActivity(intent);

    }
}
