/*
 * Shows a help screen with four rows about booking and locking. Three rows post a page key to
 * findH5.action and open the url that comes back in WebViewActivity. The third row opens
 * NoOpenBikeActivity directly. A click goes from onClick to initData, and the response callback
 * hands the url to startWebview.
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

/**
 * information:预约与开关锁的页面
 */
public class OrderLockActivity extends Activity {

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
        setContentView(R.layout.activity_order_lock);
        ButterKnife.bind(this);

    }

    /**
     * Sends the given key to findH5.action and opens the returned url in WebViewActivity under the
     * fixed title; a null response, a null parsed bean or an answer without data opens nothing.
     */
    private void initData(String pageKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("str", pageKey);
        OkhttpManager.getInstance().sendComplexForm("http://api.rental.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    WebViewBean bean = gson.fromJson(result, WebViewBean.class);
                    if (bean != null && bean.getData() != null) {
                        startWebview(bean.getData().getUrl(), "预约与开关锁");
                    }
                }
            }
        });
    }
    /**
     * The rows map to keys: rl_1 sends "order_retain", rl_2 sends "find_car" and rl_4 sends
     * "what_locking". rl_3 makes no request at all. Each keyed click starts its own request.
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_1:
                initData("order_retain");
                break;
            case R.id.rl_2:
                initData("find_car");
                break;
            case R.id.rl_3:
                Intent intent_rl_guide = new Intent(this, NoOpenBikeActivity.class);
                startActivity(intent_rl_guide);
                break;
            case R.id.rl_4:
                initData("what_locking");
                break;
        }
    }

    private void startWebview(String url, String title) {
        // A response whose data carries no url stops here, so no page opens.
        if (url == null) {
            return;
        }
        // The url rides as the intent data under ACTION_VIEW, but setClass makes the intent
        // explicit, so WebViewActivity receives it rather than any other viewer. The title travels
        // in the "title" extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
