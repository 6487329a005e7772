/*
 * Presents four help entries about recharging and balance. Three of them send a page key to the
 * findH5 endpoint and open the returned URL in WebViewActivity under one fixed title. The third
 * row skips the server and opens RefundOverSevenDayActivity directly. Each tap is independent, and
 * a null or data-less response is ignored.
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

public class FareDepositActivity extends Activity {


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
        setContentView(R.layout.activity_fare_deposit);
        ButterKnife.bind(this);

    }

    /**
     * Looks up the H5 page for pageKey and opens it. A failed lookup shows nothing.
     */
    private void initData(String pageKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("str", pageKey);
        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    WebViewBean webViewBean = gson.fromJson(result, WebViewBean.class);
                    if (webViewBean != null && webViewBean.getData() != null) {
                        startWebview(webViewBean.getData().getUrl(), "充值与余额");
                    }
                }
            }
        });
    }

    /**
     * Puts the URL in the intent's data and aims it at WebViewActivity with the "title" extra.
     * FLAG_ACTIVITY_NEW_TASK is set on every launch.
     */
    private void startWebview(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(FareDepositActivity.this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * rl_1, rl_2 and rl_4 map to the page keys "how_charge", "different" and "balance_lose". Only
     * rl_3 opens a local screen instead of a server page.
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3,  R.id.rl_4})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_1:
                initData("how_charge");
                break;
            case R.id.rl_2:
                initData("different");
                break;
            case R.id.rl_3:
                // Opens the same RefundOverSevenDayActivity that DetailActivity's refund
                // instruction link opens.
                intent = new Intent(FareDepositActivity.this, RefundOverSevenDayActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_4:
                initData("balance_lose");
                break;
        }
    }
}
