/*
 * Lets the user open one of four pages about the service by tapping a row. onClick maps the tapped
 * row to a page key. initData posts it as the form field str and parses the reply into
 * WebViewBean, and startWebview then opens the returned URL in WebViewActivity. Nothing opens when
 * the reply is null or carries no data, and the user sees no message in that case.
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
 * 描述：关于我们
 */
public class AboutDubaiActivity extends Activity {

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
        setContentView(R.layout.activity_about_dubai);
        ButterKnife.bind(this);
    }
    //网络请求
    private void initData(String pageKey){
        HashMap<String ,String> map = new HashMap<>();
        map.put("str",pageKey);
        OkhttpManager.getInstance().sendComplexForm("http://www.rideapp.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {

                    WebViewBean webViewBean = new Gson().fromJson(result, WebViewBean.class);
                    if (webViewBean != null && webViewBean.getData() != null) {
                        // The title is fixed for all four keys, so every page opened from here
                        // shows 关于飞轮 whichever row was tapped.
                        startWebview(webViewBean.getData().getUrl(), "关于飞轮");
                    }

                }
            }
        });
    }

    private void startWebview(String url, String title) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * One id maps to one key, e.g. rl_4 posts str=user_agreement; a new row needs its id both in
     * this annotation and as a case in the switch.
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_1:
                initData("is_who");
                break;
            case R.id.rl_2:
                initData("want_join");
                break;
            case R.id.rl_3:
                initData("original_intention");
                break;
            case R.id.rl_4:
                initData("user_agreement");
                break;
        }

    }

}
