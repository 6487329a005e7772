/*
 * Lets the user open one of three help pages by tapping a row. ButterKnife binds the rows in
 * onCreate and sends their clicks to onClick, which picks a page key. initData posts that key as
 * the form field str and parses the reply into WebViewBean. Only when both the bean and its data
 * are present does it pass the URL to startWebview. A null reply, or a reply without data, opens
 * nothing and shows no message.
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
 * 描述：关于单车
 */

public class AboutBikeActivity extends Activity {

    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    @BindView(R.id.rl_2)
    RelativeLayout rl2;
    @BindView(R.id.rl_3)
    RelativeLayout rl3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_bike);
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
                        startWebview(webViewBean.getData().getUrl(), "关于单车");
                    }

                }
            }
        });
    }


    /**
     * Each row id maps to one fixed page key, so tapping rl_2 posts str=bike_repeat; a new row
     * needs its id both in this annotation and as a case in the switch.
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_1:
                initData("bike_introduce");
                break;
            case R.id.rl_2:
                initData("bike_repeat");
                break;
            case R.id.rl_3:
                initData("how_notice");
                break;
        }
    }
    private void startWebview(String url, String title) {

        // The URL travels as the intent data while setClass pins the target to WebViewActivity, so
        // no other app is offered; every page opened here gets the same title extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        startActivity(intent);
    }

}
