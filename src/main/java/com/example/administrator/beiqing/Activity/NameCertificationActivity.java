/*
 * Real-name verification screen. The certify button checks that the name and ID number are
 * non-empty, then posts them with the stored memberID. On a success status it stores user_status
 * "3", shows a toast, opens the main screen and finishes; any other status shows a failure toast.
 * A separate button opens foreigner verification without finishing this screen.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.ApiName;
import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.CodeBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 实名认证：交过押金但没有实名认证时进入（user_status 为 "2"）
 */
public class NameCertificationActivity extends Activity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.et_real_name)
    EditText realName;
    @BindView(R.id.et_id_card)
    EditText idCard;
    @BindView(R.id.tv_certification)
    TextView tvCertification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_certification);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back_img, R.id.tv_certification, R.id.tv_foreigner})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.tv_certification:
                // The checks run in order, so only the first empty field is reported. The text is
                // not trimmed, so spaces alone count as input.
                if (TextUtils.isEmpty(realName.getText().toString())) {
                    ToastUtil.show(NameCertificationActivity.this, "请输入姓名");
                } else if (TextUtils.isEmpty(idCard.getText().toString())) {
                    ToastUtil.show(NameCertificationActivity.this, "请输入身份证号");
                } else {
                    initData();
                }
                break;
            //外籍认证
            case R.id.tv_foreigner:
                // Started without finish, so back returns to this form.
                startActivity(new Intent(NameCertificationActivity.this, ForeignerNameCertification.class));
                break;
        }
    }

    //提交实名认证信息
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(NameCertificationActivity.this, "memberID", ""));
        map.put("realname", realName.getText().toString());
        map.put("idcard", idCard.getText().toString());
        OkhttpManager.getInstance().sendComplexForm(ApiName.CERTIFICATION, map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(NameCertificationActivity.this, "网络异常");
                } else {
                    CodeBean bean = new Gson().fromJson(result, CodeBean.class);
                    // Only the exact string success counts; error or any other status falls to the
                    // failure toast.
                    if (bean != null && bean.getData().getStatus().equals("success")) {
                        // Storing "3" replaces the "2" state in which this screen is entered.
                        SharedPreferencesUtils.saveString(NameCertificationActivity.this, "user_status", "3");
                        ToastUtil.show(NameCertificationActivity.this, "认证成功");
                        Intent intent = new Intent(NameCertificationActivity.this, MainActivity.class);
                        startActivity(intent);
                        // finish follows startActivity, so pressing back on the main screen does
                        // not return here.
                        finish();
                    } else {
                        ToastUtil.show(NameCertificationActivity.this, "认证失败");
                    }
                }
            }
        });
    }
}
