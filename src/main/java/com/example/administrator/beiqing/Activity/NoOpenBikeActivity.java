/*
 * Report form for a bike whose lock would not open. Submit checks that the bike number and
 * description are both non-empty, then commit posts them with the stored memberID. A success
 * status shows a toast and closes the form. A failure status or null result keeps it open with the
 * entered text, so the user can send it again.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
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
import com.example.administrator.beiqing.Model.CodeBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 开不了锁：上报开启失败的单车
 */
public class NoOpenBikeActivity extends Activity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.bike_number)
    EditText bikeNumber;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.submit)
    TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_open_bike);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back_img, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.submit:
                // Only the first empty field is reported. The text is not trimmed, so a field
                // holding only spaces passes.
                if (TextUtils.isEmpty(bikeNumber.getText().toString())) {
                    ToastUtil.show(this, "请填写车牌号!");
                } else if (TextUtils.isEmpty(remark.getText().toString())) {
                    ToastUtil.show(this, "请填写问题描述!");
                } else {
                    commit();
                }
                break;
        }
    }

    //提交开锁失败的单车
    private void commit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        // The server field names are bikeNo and remark, and the values are sent untrimmed.
        map.put("bikeNo", bikeNumber.getText().toString());
        map.put("remark", remark.getText().toString());
        OkhttpManager.getInstance().sendComplexForm(ApiName.NOT_OPEN_BIKE, map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(NoOpenBikeActivity.this, "网络异常");
                } else {
                    CodeBean bean = new Gson().fromJson(result, CodeBean.class);
                    // Only the exact status success closes the form.
                    if (bean != null && bean.getData().getStatus().equals("success")) {
                        ToastUtil.show(NoOpenBikeActivity.this, "提交成功");
                        finish();
                    } else {
                        ToastUtil.show(NoOpenBikeActivity.this, "提交失败！");
                    }
                }
            }
        });
    }
}
