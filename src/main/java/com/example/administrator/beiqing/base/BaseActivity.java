/*
 * Runs the setup hooks from the two-argument onCreate in a fixed order (find views, bind data,
 * bind listeners, set up the map, then the account check) and repeats the account check on every
 * resume. Every hook is empty here, so subclasses supply the behaviour.
 */
package com.example.administrator.beiqing.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity implements IActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        findViews();
        bindData();
        bindListener();
        setUpMap();
        isMac();
    }

    //绑定视图
    @Override
    public void findViews(){

    }
    //绑定数据
    @Override
    public void bindData(){

    }
    //绑定监听事件
    @Override
    public void bindListener(){

    }

    @Override
    public void setUpMap() {


    }

    @Override
    public void isMac() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isMac();
    }

}
