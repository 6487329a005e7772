/*
 * Declares the setup hooks that BaseActivity calls in order during creation.
 */
package com.example.administrator.beiqing.base;

public interface IActivity {
    //绑定视图
    void findViews();
    //绑定数据
    void bindData();
    //绑定监听事件
    void bindListener();
    void  setUpMap();
    void  isMac();
}
