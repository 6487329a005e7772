/*
 * Shows the current member's messages in a pull-to-refresh list, fetched page by page. initData
 * posts pageNum and the stored memberID, appends a non-empty page through myMessageAdapter and
 * advances pageNum. Pulling down resets pageNum to 1 so the reply replaces the list, while loading
 * more keeps the current pageNum; both gestures wait 2 s before requesting.
 */
package com.example.administrator.beiqing.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.example.Util.OkhttpManager;
import com.example.administrator.beiqing.Adapter.MyMessageAdapter;
import com.example.administrator.beiqing.Model.MessageBean;
import com.example.administrator.beiqing.Model.MyMessageBean;
import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.PullToRefreshListView;
import com.example.administrator.beiqing.View.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMessageActivity extends Activity {
    private PullToRefreshListView mMessageList ;    //PtrListView
    /**
     * The same list is handed to MyMessageAdapter in initView and cleared on a first-page reply.
     */
    private List<MyMessageBean> myMessageBeanArrayList = new ArrayList<>() ; // 消息集合
    private  MyMessageAdapter myMessageAdapter ;  //消息适配器
    /**
     * Next page to request; it advances only when a page comes back non-empty, so after an empty
     * reply the next load asks for the same page again.
     */
    private int pageNum = 1 ;   //页码默认从1开始
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // initData runs before initView, yet its reply handler uses myMessageAdapter, which only
        // initView creates.
        initData() ;    //初始化数据
        initView() ;    //初始化view
    }
    //初始化数据
    private void initData() {
        HashMap<String,String> map = new HashMap<>() ;
        map.put("pageNum", ""+pageNum) ;    //分页请求数据
        map.put("memberID", SharedPreferencesUtils.getMemberID(this, "memberID", "")) ;    //只取本人的消息
        OkhttpManager.getInstance().sendComplexForm("http://www.rental.example/findMessage.action", map, new OkhttpManager.Func1() {
            @Override
            public void onResponse(String result) {
                if (result != null){
                    MessageBean bean = new Gson().fromJson(result , MessageBean.class) ;
                    if (bean != null && bean.getData() != null){
                        List<MyMessageBean> messages = bean.getData().getMessage();
                        if (messages != null && messages.size()>0){
                            // Example: after pages 1 and 2, pageNum is 3; a pull-down sets it to
                            // 1, so the reply clears the list, adds page 1 and leaves pageNum at
                            // 2.
                            if (pageNum == 1) {
                                myMessageBeanArrayList.clear();    //下拉刷新时第一页替换旧的列表
                            }
                            myMessageAdapter.addAll(messages);
                            pageNum ++ ;
                        }
                    }
                }
            }
        }) ;
    }
    //    初始化view
    public void initView(){
        mMessageList = (PullToRefreshListView) findViewById(R.id.message_list) ;   //消息列表的控件
        myMessageAdapter = new MyMessageAdapter(MyMessageActivity.this,myMessageBeanArrayList) ;   //数据和适配器关联
        mMessageList.setAdapter(myMessageAdapter);
        myMessageAdapter.notifyDataSetChanged();
        //刷新控件的监听事件
        mMessageList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromServer() ;
            }
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        },true);
    }
    //    下拉刷新时延迟请求数据
    public void getDataFromServer(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onRefreshComplete(true) is called only when more than 3 messages are listed;
                // with 2 messages it is not called here.
                if (myMessageBeanArrayList.size() > 0 && myMessageBeanArrayList.size() > 3) {
                    mMessageList.onRefreshComplete(true);
                }
                //数据改变后更新 UI 注意:适配器上重新加载(刷新),不用自己再适配
                pageNum = 1 ;   //下拉刷新从第一页重新请求
                // pageNum is reset before initData so that its reply takes the first-page branch.
                initData() ;
            }
        },2000);
    }
    //    上拉加载时延迟请求数据
    public void loadMoreData(){
        // Same 2000 ms delay as pull-down, but pageNum is kept, so the request asks for the page
        // after the last non-empty one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myMessageBeanArrayList.size() > 0 && myMessageBeanArrayList.size() > 3) {
                    mMessageList.onRefreshComplete(true);
                }
                //数据改变后更新 UI 注意:适配器上重新加载(刷新),不用自己再适配
                initData() ;    //请求更多的数据
            }
        },2000);
    }
}
