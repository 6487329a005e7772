/*
 * Shows one ride's bike number and start and end times from the extras of the launching intent,
 * and offers two problem-report screens that each receive the same bike number.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.beiqing.R;

public class CustomerActivity extends Activity {
    @BindView(R.id.bike_num)
    TextView bikeNum;
    @BindView(R.id.bike_fault)
    RelativeLayout bikeFault;
    @BindView(R.id.bike_other)
    RelativeLayout bikeOther;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.start_time1)
    TextView startTime1;
    @BindView(R.id.end_time1)
    TextView endTime1;
    /**
     * Kept from the intent so the click handler can pass it on; null if the launcher did not
     * supply "bike_number".
     */
    private String mBikeNumber;
    private String mStartTime;
    private String mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * The three extras are read once in onCreate; a missing extra yields null, which leaves the
     * matching text view empty.
     */
    private void initData() {
        Intent intent = getIntent();
        mBikeNumber = intent.getStringExtra("bike_number");
        mStartTime = intent.getStringExtra("start_time");
        mEndTime = intent.getStringExtra("end_time");
        endTime1.setText(mEndTime);
        bikeNum.setText(mBikeNumber);
        startTime1.setText(mStartTime);
    }

    @OnClick({R.id.bike_fault, R.id.bike_other})
    public void onClick(View view) {
        switch (view.getId()) {
            // The fault entry opens BikeProblemActivity and the other entry opens
            // BikeProblemOtherActivity; both pass the bike number under the same "bike_number" key
            // this screen read it from.
            case R.id.bike_fault:
                Intent intent_bike_fault = new Intent(CustomerActivity.this, BikeProblemActivity.class);
                intent_bike_fault.putExtra("bike_number", mBikeNumber);
                startActivity(intent_bike_fault);
                break;
            case R.id.bike_other:
                Intent intent_bike_other = new Intent(CustomerActivity.this, BikeProblemOtherActivity.class);
                intent_bike_other.putExtra("bike_number", mBikeNumber);
                startActivity(intent_bike_other);
                break;
        }
    }
}
