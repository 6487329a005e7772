/*
 * Builds a fixed list of hot questions and shows it in a PullToRefreshListView through
 * UserGuideAdapter, under a title set in initView. onCreate calls initView, which calls initData
 * to make the rows. The adapter is filled once, with no network call or refresh handling set up
 * here.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.administrator.beiqing.Adapter.UserGuideAdapter;
import com.example.administrator.beiqing.Model.UserGuideBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.PullToRefreshListView;

import java.util.ArrayList;

public class UserGuideActivity1111 extends Activity {

    private PullToRefreshListView mGuideListView;
    private UserGuideAdapter userGuideAdapter;
    private TextView mGuideTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_user);

        initView();

    }

    public void initView() {
        mGuideTitle = (TextView) findViewById(R.id.guide_title);
        mGuideTitle.setText("热门问题");
        // 初始化listview
        mGuideListView = (PullToRefreshListView) findViewById(R.id.user_guide_list);

        userGuideAdapter = new UserGuideAdapter(UserGuideActivity1111.this, initData());
        mGuideListView.setAdapter(userGuideAdapter);

    }

    // listview的数据初始化
    public ArrayList<UserGuideBean> initData() {
        // 初始化5条数据
        ArrayList<UserGuideBean> userGuideBeanArrayList = new ArrayList<>();

        String[] itemNames = {"开不了锁", "发现车辆故障", "押金问题", "举报违停", "找不到车", "全部问题"};
        // The loop stops at length - 1, so with six names only indices 0 to 4 become rows. The
        // last name, the all-questions entry, gets no row.
        for (int i = 0; i < itemNames.length - 1; i++) {
            UserGuideBean guideBean = new UserGuideBean();
            guideBean.setGuideitemname(itemNames[i]);
            userGuideBeanArrayList.add(guideBean);

        }
        return userGuideBeanArrayList;
    }

}
