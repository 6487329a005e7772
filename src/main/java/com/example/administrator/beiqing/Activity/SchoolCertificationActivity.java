package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.beiqing.Popujar.PopuItem;
import com.example.administrator.beiqing.Popujar.PopuJar;
import com.example.administrator.beiqing.R;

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

    private static final int ID_USER = 1;
    private static final int ID_GROUNP = 2;
    private PopuJar mPopu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_certification);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mPopu = new PopuJar(this,ID_USER);
        PopuItem userItem = new PopuItem(ID_USER, "暂时还没有与学校合作。");
        new PopuItem(ID_GROUNP, "");
        PopuItem grounpItem = new PopuItem(ID_GROUNP, "");
        PopuItem grounpItem2 = new PopuItem(ID_GROUNP, "");
        PopuItem grounpItem3 = new PopuItem(ID_GROUNP, "");
        PopuItem grounpItem4 = new PopuItem(ID_GROUNP, "");
        PopuItem grounpItem5 = new PopuItem(ID_GROUNP, "");
        PopuItem grounpItem6 = new PopuItem(ID_GROUNP, "");
        userItem.setSticky(true);
        mPopu.addPopuItem(userItem);
        mPopu.addPopuItem(grounpItem);
        mPopu.addPopuItem(grounpItem2);
        mPopu.addPopuItem(grounpItem3);
        mPopu.addPopuItem(grounpItem4);
        mPopu.addPopuItem(grounpItem5);
        mPopu.addPopuItem(grounpItem6);
        mPopu.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
            @Override
            public void onItemClick(PopuJar source, int pos, int actionId) {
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
            default:
                break;
        }
    }
}
