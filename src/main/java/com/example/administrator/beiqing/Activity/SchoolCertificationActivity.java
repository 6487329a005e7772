/*
 * Collects school name, student name and card number for student verification and submits them,
 * with the stored member ID, as a form request to ApiName.SCHOOL. Commit sends only when all three
 * fields are non-empty, and the screen closes only on a "success" status, so the user can retry
 * after a failure. The drop-down button shows a popup built in initView with one sticky message
 * item and six blank ones; choosing an item changes nothing.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.Util.ApiName;
import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Model.CodeBean;
import com.example.administrator.beiqing.Popujar.PopuItem;
import com.example.administrator.beiqing.Popujar.PopuJar;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class SchoolCertificationActivity extends Activity {

    @BindView(R.id.school_name)
    EditText schoolName;
    @BindView(R.id.student_name)
    EditText studentName;
    @BindView(R.id.school_card_number)
    EditText schoolCardNumber;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.down_list)
    TextView downList;

    /**
     * Action IDs given to popup items; ID_USER is also passed to the PopuJar constructor.
     */
    private static final int ID_USER = 1;
    private static final int ID_GROUP = 2;
    private PopuJar mPopu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_certification);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Only the sticky first item has text; the six items added after it all share ID_GROUP and
        // have empty titles.
        mPopu = new PopuJar(this,ID_USER);
        PopuItem userItem = new PopuItem(ID_USER, "暂时还没有与学校合作。");
        new PopuItem(ID_GROUP, "");
        PopuItem groupItem = new PopuItem(ID_GROUP, "");
        PopuItem groupItem2 = new PopuItem(ID_GROUP, "");
        PopuItem groupItem3 = new PopuItem(ID_GROUP, "");
        PopuItem groupItem4 = new PopuItem(ID_GROUP, "");
        PopuItem groupItem5 = new PopuItem(ID_GROUP, "");
        PopuItem groupItem6 = new PopuItem(ID_GROUP, "");
        userItem.setSticky(true);
        mPopu.addPopuItem(userItem);
        mPopu.addPopuItem(groupItem);
        mPopu.addPopuItem(groupItem2);
        mPopu.addPopuItem(groupItem3);
        mPopu.addPopuItem(groupItem4);
        mPopu.addPopuItem(groupItem5);
        mPopu.addPopuItem(groupItem6);
        mPopu.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
            @Override
            public void onItemClick(PopuJar source, int pos, int actionId) {
               // The returned item is not used, so a selection has no effect here.
               mPopu.getPopuItem(pos);
            }
        });
        mPopu.setOnDismissListener(new PopuJar.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @OnClick({R.id.cancel_tv, R.id.down_list, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.down_list:
                mPopu.show(view);
                break;
            case R.id.commit:
                // Checks the raw text, so a field that holds only spaces counts as filled.
                if (TextUtils.isEmpty(schoolName.getText().toString())
                        || TextUtils.isEmpty(studentName.getText().toString())
                        || TextUtils.isEmpty(schoolCardNumber.getText().toString())) {
                    ToastUtil.show(this, "请将资料填写完整");
                } else {
                    sendCertification();
                }
                break;
            default:
                break;
        }
    }

    //提交学生认证信息
    private void sendCertification() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        map.put("school", schoolName.getText().toString());
        map.put("name", studentName.getText().toString());
        map.put("cardNumber", schoolCardNumber.getText().toString());
        OkhttpManager.getInstance().sendComplexForm(ApiName.SCHOOL, map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null response gives a null bean and falls to the failure toast; a non-null
                // bean must carry non-null data with a non-null status.
                CodeBean bean = result == null ? null : new Gson().fromJson(result, CodeBean.class);
                if (bean != null && bean.getData().getStatus().equals("success")) {
                    ToastUtil.show(SchoolCertificationActivity.this, "提交成功,请等待验证");
                    finish();
                } else {
                    ToastUtil.show(SchoolCertificationActivity.this, "提交失败");
                }
            }
        });
    }
}
