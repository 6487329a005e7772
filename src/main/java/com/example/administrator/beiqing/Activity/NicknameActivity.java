/*
 * Nickname edit screen. It prefills the field from the nick_name extra, checks that the trimmed
 * input is non-empty, and posts it with the stored memberID. On success it sets RESULT_OK and
 * finishes. On failure it stays open with the text kept, so the user can retry.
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
 * 修改昵称：由个人资料页面进入，提交后返回个人资料页面（返回时重新请求个人信息）
 */
public class NicknameActivity extends Activity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.commit)
    TextView commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String nickName = getIntent().getStringExtra("nick_name");
        //没有昵称时个人资料页面显示"未认证"
        if (nickName != null && !nickName.equals("未认证")) {
            etNickName.setText(nickName);
            // Puts the cursor after the prefilled text; for a four-character name it lands at
            // index 4.
            etNickName.setSelection(nickName.length());
        }
    }

    @OnClick({R.id.back_img, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.commit:
                // The input is trimmed here and again when sent, so "  ab " is accepted and
                // submitted as "ab", while spaces alone are rejected.
                if (TextUtils.isEmpty(etNickName.getText().toString().trim())) {
                    ToastUtil.show(NicknameActivity.this, "请输入昵称");
                } else {
                    initData();
                }
                break;
        }
    }

    //提交昵称
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(NicknameActivity.this, "memberID", ""));
        map.put("nickName", etNickName.getText().toString().trim());
        OkhttpManager.getInstance().sendComplexForm(ApiName.NICKNAME, map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(NicknameActivity.this, "网络异常");
                } else {
                    CodeBean bean = new Gson().fromJson(result, CodeBean.class);
                    if (bean != null && bean.getData().getStatus().equals("success")) {
                        ToastUtil.show(NicknameActivity.this, "修改成功");
                        // RESULT_OK is set only on success. back_img finishes with the default
                        // cancelled result, so the caller can tell a saved change from a back
                        // press.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(NicknameActivity.this, "修改失败");
                    }
                }
            }
        });
    }
}
