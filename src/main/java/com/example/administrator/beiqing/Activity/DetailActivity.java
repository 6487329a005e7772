/*
 * Shows the member's wallet records as a paged list that grows on pull-up, with an empty-state
 * panel when the server reports none. Every load starts with initMac, which posts the stored
 * member ID and mark to the SSO endpoint. Only a status of "1" goes on to initData, which requests
 * page pageNum and appends the returned records through mAdapter. A status of "0" wipes the stored
 * login values and sends the user back to MainActivity. Because load-more goes through initMac
 * again, each extra page is preceded by a fresh session check.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.example.administrator.beiqing.Adapter.RefundDetailAdapter;
import com.example.administrator.beiqing.MainActivity;
import com.example.administrator.beiqing.Model.MacBean;
import com.example.administrator.beiqing.Model.RefundDetailBean;
import com.example.administrator.beiqing.Model.WalletBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.PullToRefreshListView;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailActivity extends Activity {

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.refund_instruction)
    TextView refundInstruction;
    @BindView(R.id.detail_list)
    PullToRefreshListView detailList;
    @BindView(R.id.ll_detail_list)
    LinearLayout llDetailList;
    @BindView(R.id.rl_no_detail_list)
    RelativeLayout rlNoDetailList;
    @BindView(R.id.detail)
    TextView detail;

    /**
     * Created in initView over walletBeanList. initData's addAll calls go through it, so the
     * adapter must exist before any response arrives.
     */
    private RefundDetailAdapter mAdapter;

    /**
     * Backs the adapter and only grows here, one server page at a time. Nothing in this class
     * clears it.
     */
    private List<WalletBean> walletBeanList = new ArrayList<WalletBean>();

    /**
     * Page to request next. It starts at 1 and goes up after every non-null list response, so the
     * first load asks for page 1 and the second for page 2.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        // The session check runs first; the list request is only sent from its callback when the
        // status is "1".
        initMac();
        initView();
    }

    /**
     * Posts the member ID and the device mark to the SSO endpoint and branches on the returned
     * status. Any status other than "1" or "0" does nothing.
     */
    private void initMac() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", ""));
        map.put("mark", SharedPreferencesUtils.getMacAddress(this));
        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/SSO.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                // A null result is shown as a network error toast, and no list request is made.
                if (result == null) {
                    ToastUtil.show(DetailActivity.this, "网络异常");
                } else {
                    Gson gson = new Gson();
                    MacBean macBean = gson.fromJson(result, MacBean.class);
                    if (macBean != null) {
                        Log.d("aaaaaaaaa", macBean.getData().getStatus() + "");
                        // Only this branch loads data, so a failed or rejected check leaves the
                        // list unchanged.
                        if (macBean.getData().getStatus().equals("1")) {
                            initData();
                        } else if (macBean.getData().getStatus().equals("0")) {
                            ToastUtil.show(DetailActivity.this, "账号在异地登录，下线");
                            // Clears the stored deposit, user status, member ID and phone before
                            // opening MainActivity. finish() then removes this screen from the
                            // back stack.
                            SharedPreferencesUtils.saveString(DetailActivity.this, "deposit", "");
                            SharedPreferencesUtils.saveString(DetailActivity.this, "user_status", "");
                            SharedPreferencesUtils.saveMemberID(DetailActivity.this, "memberID", "");
                            SharedPreferencesUtils.saveString(DetailActivity.this, "phone", "");
                            Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });
    }

    public void initView() {
        detailList.setFooterDividersEnabled(false);
        mAdapter = new RefundDetailAdapter(this, walletBeanList);
        detailList.setAdapter(mAdapter);
        // Pull-down refresh is left empty, so only pulling up fetches more rows.
        detailList.setOnRefreshListener(
                new PullToRefreshListView.OnRefreshListener() {
                    //下拉刷新
                    @Override
                    public void onRefresh() {

                    }

                    //上拉加载
                    @Override
                    public void onLoadMore() {
                        // Runs on pull-up and leads to the next pageNum being requested.
                        loadMoreData();

                    }
                }, false);

    }


    //获取服务器数据（上拉加载）
    public void loadMoreData() {
        // Ends the footer's loading state after a fixed 2000 ms, whether or not the request has
        // finished. The null check guards the bound view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (detailList != null) {
                    detailList.onRefreshComplete(true);
                }
            }
        }, 2000);
        // Re-validates the session before fetching, so each extra page costs two requests.
        initMac();
    }

    /**
     * Requests page pageNum for the stored member and either shows the empty panel or appends the
     * page's wallet records.
     */
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberID", SharedPreferencesUtils.getMemberID(DetailActivity.this, "memberID", ""));
        map.put("pageNum", String.valueOf(pageNum));
        OkhttpManager.getInstance().sendComplexForm("http://www.service.example/findDetailed.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result == null) {
                    ToastUtil.show(DetailActivity.this, "网络异常");
                } else {
                    // This runs before parsing, so any non-null response moves on to the next page
                    // even if it holds no records.
                    pageNum++;
                    Gson gson = new Gson();
                    RefundDetailBean refundDetailBean = gson.fromJson(result, RefundDetailBean.class);
                    if (refundDetailBean != null) {
                        // A getCoun of zero swaps in the no-records layout; any other value shows
                        // the list.
                        if (refundDetailBean.getData().getCoun() == 0) {
                            llDetailList.setVisibility(View.GONE);
                            rlNoDetailList.setVisibility(View.VISIBLE);
                        } else {
                            rlNoDetailList.setVisibility(View.GONE);
                            llDetailList.setVisibility(View.VISIBLE);
                            List<WalletBean> list = refundDetailBean.getData().getWallet();
                            // A null or empty wallet list keeps the list visible but adds nothing.
                            if (list != null && list.size() > 0) {
                                mAdapter.addAll(list);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Back closes the screen; the instruction link opens RefundOverSevenDayActivity.
     */
    @OnClick({R.id.back_img, R.id.refund_instruction})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.refund_instruction:
                intent = new Intent(DetailActivity.this, RefundOverSevenDayActivity.class);
                startActivity(intent);
                break;
        }
    }
}
