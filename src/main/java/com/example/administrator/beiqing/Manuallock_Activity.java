/*
 * Manual unlock screen that joins ten input fields into a bike number, then opens an unlocking
 * dialog with that number and a location. It extends LocationActity and reads that class's
 * latitude, longitude and Adderss fields at click time, so it uses whatever values are held then.
 */
package com.example.administrator.beiqing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.base.LocationActity;

/**
 * 手动开锁：输入十位车辆编号后开锁
 */
public class Manuallock_Activity extends LocationActity {
    @BindView(R.id.No1)
    EditText No1;
    @BindView(R.id.No2)
    EditText No2;
    @BindView(R.id.No3)
    EditText No3;
    @BindView(R.id.No4)
    EditText No4;
    @BindView(R.id.No5)
    EditText No5;
    @BindView(R.id.No6)
    EditText No6;
    @BindView(R.id.No7)
    EditText No7;
    @BindView(R.id.No8)
    EditText No8;
    @BindView(R.id.No9)
    EditText No9;
    @BindView(R.id.No10)
    EditText No10;
    @BindView(R.id.bikeNotext)
    TextView bikeNotext;
    @BindView(R.id.submint)
    Button submint;
    @BindView(R.id.bikeNoim)
    ImageView bikeNoim;
    @BindView(R.id.yuanyy)
    ImageView yuanyy;
    @BindView(R.id.bike)
    ImageView bike;
    @BindView(R.id.jian)
    ImageView jian;
    @BindView(R.id.yuan)
    ImageView yuan;

    private Unlocking_Dialog unlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manuallock);
        ButterKnife.bind(this);
        //开始定位
        bindData();
    }

    @OnClick(R.id.submint)
    public void onClick(View view) {
        // The fields are read from No1 to No10, so their order sets the order of the number;
        // fields holding 1 through 9 then 0 give "1234567890".
        EditText[] numbers = {No1, No2, No3, No4, No5, No6, No7, No8, No9, No10};
        StringBuilder bikeNO = new StringBuilder();
        for (EditText number : numbers) {
            // The first empty field stops the whole submit with a toast, so no partial number is
            // sent.
            if (TextUtils.isEmpty(number.getText().toString().trim())) {
                ToastUtil.show(this, "请输入完整的车辆编号");
                return;
            }
            bikeNO.append(number.getText().toString().trim());
        }
        //手动开锁
        unlockDialog = new Unlocking_Dialog(this);
        // A null address becomes an empty string, so the dialog always receives a non-null
        // address.
        unlockDialog.ShouLocking(bikeNO.toString(), new LatLng(latitude, longitude), Adderss == null ? "" : Adderss);
        // Touching outside does not close the dialog while the unlock runs.
        unlockDialog.setCanceledOnTouchOutside(false);
        unlockDialog.show();
    }
}
