/*
 * Shows the member's credit score screen: onCreate binds the views, starts fetching the rules page
 * address, starts a background color animation and calls isMac, whose result arrives in misMac
 * and, when true, triggers the score request. The two requests run independently: findRuleUrl
 * fills ChongMoney, and initData fills the score dial and the time text, each from its own
 * callback. Taps lead to the history screen, the negative records screen, the rules web page or
 * back.
 */
package com.example.administrator.beiqing.Activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Model.CreditPointBean;
import com.example.administrator.beiqing.Model.WebViewBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.MyView;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.example.administrator.beiqing.base.LocationActity;
import com.google.gson.Gson;

import java.util.HashMap;

public class CreditActivity extends LocationActity {


    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.rl_toolbar_back)
    RelativeLayout rlToolbarBack;
    @BindView(R.id.tv_toolbar)
    TextView tvToolbar;
    @BindView(R.id.rl_register_score)
    RelativeLayout rlregisterScore;
    @BindView(R.id.image_cre)
    ImageView imageCre;
    @BindView(R.id.register_score)
    TextView registerScore;
    @BindView(R.id.register_time)
    TextView registerTime;
    @BindView(R.id.look_more_history)
    TextView lookMoreHistory;
    @BindView(R.id.register_complete)
    LinearLayout registerComplete;
    @BindView(R.id.negative_record)
    RelativeLayout negativeRecord;
    @BindView(R.id.rules_interpretation)
    RelativeLayout rulesInterpretation;
    //颜色渐变
    private final int[] mColors = new int[]{
            0xfffc683a,
            0xffabfd49,
            0xff35cfb7,
            0xff0bb72b,
    };
    /**
     * Layout whose background color is animated; it and mv are looked up by id rather than bound.
     */
    RelativeLayout rl;
    MyView mv;
    /**
     * Rules page address, null until findRuleUrl's response is parsed; startWebview relies on that
     * null to ignore early taps.
     */
    private String ChongMoney;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_my_credit);
        ButterKnife.bind(this);
        findRuleUrl();

        mv=(MyView)findViewById(R.id.mv);
        rl=(RelativeLayout) findViewById(R.id.rl);

        startColorChangeAnim();
        isMac();
    }

    @Override
    public void isMac() {
        super.isMac();
    }

    @Override
    protected void misMac(Boolean result) {
        super.misMac(result);
        if (result) {
            initData();
        }
    }

    private void initData() {
        final HashMap<String, String> map = new HashMap<>();
        // The stored member id, or an empty string when none is saved, picks whose score is
        // requested.
        map.put("memberID", SharedPreferencesUtils.getMemberID(CreditActivity.this, "memberID", ""));
        OkhttpManager.getInstance().sendComplexForm("http://www.rental-service.example/EndPoint.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null result is treated as a failed request, and only a toast is shown.
                if (result == null) {
                    ToastUtil.show(CreditActivity.this, "网络异常");
                } else {
                    Gson gson = new Gson();
                    CreditPointBean creditPointBean = gson.fromJson(result, CreditPointBean.class);
                    // Both the bean and its data must be present; the sum feeds the dial, and the
                    // end record's time fills registerTime.
                    if (creditPointBean!=null && creditPointBean.getData()!=null){
                        mv.setSesameValues(creditPointBean.getData().getSumPoint());

                        registerTime.setText(creditPointBean.getData().getEnd().getTime());
                        Log.d("registerTime",""+ creditPointBean.getData().getSumPoint() );
                        Log.d("registerTime",""+ creditPointBean.getData().getEnd().getTime() );
                    }



                }
            }
        });
    }

    public void startColorChangeAnim() {

        // Animates the int backgroundColor property of rl from the first color in mColors to the
        // last.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rl, "backgroundColor", mColors);
        objectAnimator.setDuration(3000);
        //设置插值器
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }


    @OnClick({R.id.back_img, R.id.rules_interpretation, R.id.rl_register_score, R.id.look_more_history, R.id.negative_record, R.id.register_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.rules_interpretation:
                startWebview(ChongMoney,"骑行信用分");
                break;
            // Three entries, the score row, the more-history link and the completed section, all
            // open the same history screen.
            case R.id.rl_register_score:
            case R.id.look_more_history:
            case R.id.register_complete:
                Intent intent = new Intent(CreditActivity.this, CreditHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.negative_record:
                Intent intent_negative_record = new Intent(CreditActivity.this, CreditNegativeActivity.class);
                startActivity(intent_negative_record);
                break;
        }
    }
    private void findRuleUrl() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("str", "rule");
        OkhttpManager.getInstance().sendComplexForm("http://www.rental-service.example/findH5.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null result is ignored silently, which leaves ChongMoney null so the rules
                // entry does nothing.
                if (result != null) {
                    Gson gson = new Gson();
                    WebViewBean webViewBean = gson.fromJson(result, WebViewBean.class);
                    if (webViewBean!=null){
                        ChongMoney = webViewBean.getData().getUrl();
                    }

                }
            }
        });
    }

    private void startWebview(String url, String title) {
        // 规则地址尚未加载时不打开页面
        if (url == null) {
            return;
        }
        // The view action carries the URL as data, while setClass makes the intent explicit so it
        // always opens WebViewActivity, which gets the title as an extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
