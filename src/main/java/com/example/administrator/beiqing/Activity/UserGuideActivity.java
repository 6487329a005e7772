/*
 * Shows a help menu of seven text entries and sends each tap to an answer. Four entries open local
 * screens directly. Three others ask the server for a page address keyed by a topic string, then
 * pass that address and a fixed title to WebViewActivity. ButterKnife binds the fields and the
 * click handler in onCreate, so bind must run after setContentView has created the views.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.administrator.beiqing.Model.WebViewBean;
import com.example.administrator.beiqing.R;
import com.google.gson.Gson;

import java.util.HashMap;

//用户指南界面
public class UserGuideActivity extends Activity {

    /**
     * These bound TextViews serve only as ButterKnife targets; taps arrive through the ids listed
     * in onClick's annotation.
     */
    @BindView(R.id.cnt_not_open)
    TextView cntNotOpen;
    @BindView(R.id.find_not_bike)
    TextView findNotBike;
    @BindView(R.id.all_question)
    TextView allQuestion;
    @BindView(R.id.find_bike_question)
    TextView findBikeQuestion;
    @BindView(R.id.deposit_question)
    TextView depositQuestion;
    @BindView(R.id.violations)
    TextView violations;
    @BindView(R.id.recharge_instruction)
    TextView rechargeInstruction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all seven ids, and an id with no case in the switch does nothing. Remote
     * topics go through initData with a server key and a title, for example "deposit_explain"
     * paired with the deposit title.
     */
    @OnClick({R.id.recharge_instruction, R.id.find_bike_question, R.id.cnt_not_open, R.id.deposit_question, R.id
            .violations, R.id.find_not_bike, R.id.all_question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_instruction:
                // 充值说明
                initData("pay_explain", "充值说明");
                break;
            case R.id.find_bike_question:
                // 找车问题
                Intent intent_find_bike_question = new Intent(UserGuideActivity.this, BikeProblemActivity.class);
                startActivity(intent_find_bike_question);
                break;
            case R.id.cnt_not_open:
                // 开不了锁
                Intent intent_cnt_not_open = new Intent(UserGuideActivity.this, NoOpenBikeActivity.class);
                startActivity(intent_cnt_not_open);
                break;
            case R.id.deposit_question:
                // 押金问题
                initData("deposit_explain", "押金问题");
                break;
            case R.id.violations:
                // 违章停车
                Intent intent_violations = new Intent(UserGuideActivity.this, BikeProblemOtherActivity.class);
                startActivity(intent_violations);
                break;
            case R.id.find_not_bike:
                // 找不到bike
                initData("not_found", "找不到车");
                break;
            case R.id.all_question:
                // 全部问题
                Intent intent = new Intent(UserGuideActivity.this, UserGuideActivity1.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The key is posted as the single form field "str". The title is final so the anonymous
     * callback can capture it. When the result is null, or the parsed bean or its data is null,
     * nothing is shown and the user stays on this screen.
     */
    private void initData(String pageKey, final String title) {
        HashMap<String, String> map = new HashMap<>();
        map.put("str", pageKey);
        OkhttpManager.getInstance().sendComplexForm("http://www.rideshare.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    WebViewBean bean = gson.fromJson(result, WebViewBean.class);
                    if (bean != null && bean.getData() != null) {
                        startWebview(bean.getData().getUrl(), title);
                    }
                }
            }
        });
    }

    /**
     * The URL travels as the intent data, and setClass makes the intent explicit, so
     * WebViewActivity receives it rather than any other viewer. The title goes in the "title"
     * extra for that screen to read.
     */
    private void startWebview(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
