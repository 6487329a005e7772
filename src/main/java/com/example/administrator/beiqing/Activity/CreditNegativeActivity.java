/*
 * Lists the member's negative credit records in pages, using the history adapter and row type.
 * Loading always passes through initMac, a session check whose status either leads to initData for
 * the current pageNum or wipes the saved login and sends the user to MainActivity. Load-more
 * repeats that chain for the next page, and a server count of "0" switches to the empty view.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.Util.OkhttpManager;
import com.example.Util.ToastUtil;
import com.example.administrator.beiqing.Adapter.CreditHistoryAdapter;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.CreditHistoryBean;
import com.example.administrator.beiqing.Model.MacBean;
import com.example.administrator.beiqing.Model.MyPointsBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.PullToRefreshListView;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditNegativeActivity extends Activity {
    private CreditHistoryAdapter mAdapter;
    /**
     * Backing list handed to the adapter, which onLoadMore checks before asking for another page.
     */
    private List<MyPointsBean> myPointsBeanList =new ArrayList<>();
    /**
     * Page sent with the next request; it begins at 1 and grows by one for each non-empty page
     * shown.
     */
    private int pageNum = 1;
    @BindView(R.id.credit_negative)
    PullToRefreshListView creditNegative;
    @BindView(R.id.rl_no_credit)
    RelativeLayout rlNoCredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_negative);
        ButterKnife.bind(this);
        initMac();
        initView();
    }
    private void initMac() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        // The check identifies both the member and the device, using the stored value from
        // getMacAddress.
        map.put("mark", SharedPreferencesUtils.getMacAddress(this));
        OkhttpManager.getInstance().sendComplexForm
                ("http://www.rental-service.example/SSO.action", map, new OkhttpManager.Func1() {
                    @Override
                    public void onResponse(String result) {
                        if (result == null) {
                            ToastUtil.show(CreditNegativeActivity.this, "网络异常");
                        } else {
                            Gson gson = new Gson();
                            MacBean macBean = gson.fromJson(result, MacBean.class);
                            if (macBean!=null){
                                Log.d("aaaaaaaaa",""+macBean.getData().getStatus() );
                                // "1" goes on to fetch records and "0" forces a logout; any other
                                // value, or a null macBean, leaves the screen as it is.
                                if (macBean.getData().getStatus().equals("1")) {
                                    initData();
                                }else  if (macBean.getData().getStatus().equals("0")) {
                                    ToastUtil.show(CreditNegativeActivity.this, "账号在异地登录，下线");
                                    // The four saved values are overwritten with empty strings,
                                    // then MainActivity is started and this activity finishes.
                                    SharedPreferencesUtils.saveString(CreditNegativeActivity.this, "user_status", "");
                                    SharedPreferencesUtils.saveString(CreditNegativeActivity.this, "deposit", "");
                                    SharedPreferencesUtils.saveMemberID(CreditNegativeActivity.this, "memberID", "");
                                    SharedPreferencesUtils.saveString(CreditNegativeActivity.this, "phone", "");
                                    Intent intent = new Intent(CreditNegativeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        }
                    }
                });
    }
    private void initView() {
        creditNegative.setFooterDividersEnabled(false);
        mAdapter = new CreditHistoryAdapter(this, myPointsBeanList);
        creditNegative.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        creditNegative.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // No request is made while the list is empty, so load-more stays idle until it
                // holds items.
                if (myPointsBeanList.size() > 0) {
                    loadMoreData();
                }

            }
        }, false);

    }

    /**
     * The loading footer is ended by a task delayed 2000 ms, not by the response, so a slow reply
     * arrives after the indicator is gone. initMac then starts the next check-and-fetch.
     */
    public void loadMoreData() {

        // 延迟结束加载更多状态
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (myPointsBeanList != null) {
                    creditNegative.onRefreshComplete(true);
                }

            }
        }, 2000);
        initMac();
    }
    private void initData() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        // With pageNum at 3 after two filled pages, this sends "3".
        map.put("pageNum",String.valueOf(pageNum));
        // Same flow as the history screen, but against a different endpoint from the one
        // CreditHistoryActivity uses.
        OkhttpManager.getInstance().sendComplexForm("http://www.rental-service.example/findAll.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(CreditNegativeActivity.this, "网络异常");
                } else {
                    Gson gson = new Gson();
                    CreditHistoryBean creditHistoryBean = gson.fromJson(result, CreditHistoryBean.class);
                    if (creditHistoryBean!=null){
                        // When the count is "0", the list is hidden and rlNoCredit is shown. Other
                        // counts show the list and append a non-empty page, moving pageNum
                        // forward, while an empty points list leaves both the view and the page
                        // unchanged.
                        if (creditHistoryBean.getData().getCoun().equals("0")) {
                            creditNegative.setVisibility(View.GONE);
                            rlNoCredit.setVisibility(View.VISIBLE);
                        } else {
                            List<MyPointsBean> data = creditHistoryBean.getData().getPoints();
                            if (data != null && data.size() > 0) {
                                rlNoCredit.setVisibility(View.GONE);
                                creditNegative.setVisibility(View.VISIBLE);
                                mAdapter.addAll(data);
                                pageNum++;
                            }

                        }
                    }



                }
            }
        });
    }
}
