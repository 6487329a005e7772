/*
 * Looks up each required view of MainActivity's layout by id, casts it to the declared widget type
 * and stores it in the activity's fields. Clicks on nine of those views are routed to the
 * activity's single onClick(View). The constructor does all the binding at once. unbind reverses
 * it by nulling every activity field, detaching each click listener and clearing target, so it can
 * succeed only once. The clickable views are also kept in private fields, so unbind can still
 * reach their listeners after the activity's own fields have been nulled.
 */
package com.example.administrator.beiqing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null at the end of unbind, which is how
   * a second unbind call is detected.
   */
  protected T target;

  /**
   * Each private View field holds the raw view of one clickable id, so that unbind can remove its
   * listener; there is one such field for each of the nine clickable views.
   */
  private View findLampView;

  private View guanyuView;

  private View freelyButView;

  private View calllaButView;

  private View zhuCeAndYuyueView;

  private View dialogView;

  private View LocationView;

  private View SweepView;

  private View backImgView;

  /**
   * Must run on the UI thread, with source as the view tree to search. Each findRequired call
   * throws if the id is absent or the view is not of the requested widget class, and the
   * description string names the field in that error, so a layout change shows up here at bind
   * time.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.myMoney = Utils.findRequiredViewAsType(source, R.id.my_money, "field 'myMoney'", TextView.class);
    target.beingLayout = Utils.findRequiredViewAsType(source, R.id.beingLayout, "field 'beingLayout'", LinearLayout.class);
    // For a clickable id, the view is found once, cast for the activity field, kept in the private
    // field and given a listener; the local variable view is reused for every later clickable id.
    View view = Utils.findRequiredView(source, R.id.findLamp, "field 'findLamp' and method 'onClick'");
    target.findLamp = Utils.castView(view, R.id.findLamp, "field 'findLamp'", TextView.class);
    findLampView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine clickable views share this one onClick(View), and the activity tells them apart
        // by the id of p0.
        target.onClick(p0);
      }
    });
    target.beingTime = Utils.findRequiredViewAsType(source, R.id.beingTime, "field 'beingTime'", TextView.class);
    target.beingRice = Utils.findRequiredViewAsType(source, R.id.beingRice, "field 'beingRice'", TextView.class);
    target.beingBean = Utils.findRequiredViewAsType(source, R.id.beingBean, "field 'beingBean'", TextView.class);
    target.beingBikeNo = Utils.findRequiredViewAsType(source, R.id.beingBike_No, "field 'beingBikeNo'", TextView.class);
    target.yuqnasd = Utils.findRequiredViewAsType(source, R.id.yuqnasd, "field 'yuqnasd'", TextView.class);
    target.beingMoney = Utils.findRequiredViewAsType(source, R.id.beingMoney, "field 'beingMoney'", TextView.class);
    target.markerInter = Utils.findRequiredViewAsType(source, R.id.markerInter, "field 'markerInter'", LinearLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.guanyu, "field 'guanyu' and method 'onClick'");
    target.guanyu = Utils.castView(view, R.id.guanyu, "field 'guanyu'", TextView.class);
    guanyuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.freely_but, "field 'freelyBut' and method 'onClick'");
    target.freelyBut = Utils.castView(view, R.id.freely_but, "field 'freelyBut'", Button.class);
    freelyButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.qidata = Utils.findRequiredViewAsType(source, R.id.qidata, "field 'qidata'", LinearLayout.class);
    target.dataLinear = Utils.findRequiredViewAsType(source, R.id.data_linear, "field 'dataLinear'", LinearLayout.class);
    target.callLinear = Utils.findRequiredViewAsType(source, R.id.call_linear, "field 'callLinear'", LinearLayout.class);
    target.tiemdata = Utils.findRequiredViewAsType(source, R.id.tiemdata, "field 'tiemdata'", TextView.class);
    view = Utils.findRequiredView(source, R.id.callla_but, "field 'calllaBut' and method 'onClick'");
    target.calllaBut = Utils.castView(view, R.id.callla_but, "field 'calllaBut'", Button.class);
    calllaButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.markerAddress = Utils.findRequiredViewAsType(source, R.id.markerAddress, "field 'markerAddress'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.meter = Utils.findRequiredViewAsType(source, R.id.meter, "field 'meter'", TextView.class);
    target.minute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minute'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zhuCeAndYuyue, "field 'zhuCeAndYuyue' and method 'onClick'");
    target.zhuCeAndYuyue = Utils.castView(view, R.id.zhuCeAndYuyue, "field 'zhuCeAndYuyue'", Button.class);
    zhuCeAndYuyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog, "field 'dialog' and method 'onClick'");
    target.dialog = Utils.castView(view, R.id.dialog, "field 'dialog'", ImageView.class);
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The map view is bound as a plain field with no click listener.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    view = Utils.findRequiredView(source, R.id.Location, "field 'Location' and method 'onClick'");
    target.Location = Utils.castView(view, R.id.Location, "field 'Location'", Button.class);
    LocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Sweep, "field 'Sweep' and method 'onClick'");
    target.Sweep = Utils.castView(view, R.id.Sweep, "field 'Sweep'", RelativeLayout.class);
    SweepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException if called again after a successful unbind. Subclasses that
   * override it must call this version, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to every bound view; these are the fields that the
    // constructor set.
    target.myMoney = null;
    target.beingLayout = null;
    target.findLamp = null;
    target.beingTime = null;
    target.beingRice = null;
    target.beingBean = null;
    target.beingBikeNo = null;
    target.yuqnasd = null;
    target.beingMoney = null;
    target.markerInter = null;
    target.addressLayout = null;
    target.guanyu = null;
    target.freelyBut = null;
    target.qidata = null;
    target.dataLinear = null;
    target.callLinear = null;
    target.tiemdata = null;
    target.calllaBut = null;
    target.markerAddress = null;
    target.money = null;
    target.meter = null;
    target.minute = null;
    target.zhuCeAndYuyue = null;
    target.dialog = null;
    target.map = null;
    target.Location = null;
    target.Sweep = null;
    target.backImg = null;

    // Listeners are removed through the private copies, because the activity's fields were already
    // nulled above; this also releases the anonymous listeners, which hold target.
    findLampView.setOnClickListener(null);
    findLampView = null;
    guanyuView.setOnClickListener(null);
    guanyuView = null;
    freelyButView.setOnClickListener(null);
    freelyButView = null;
    calllaButView.setOnClickListener(null);
    calllaButView = null;
    zhuCeAndYuyueView.setOnClickListener(null);
    zhuCeAndYuyueView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    LocationView.setOnClickListener(null);
    LocationView = null;
    SweepView.setOnClickListener(null);
    SweepView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;

    // Cleared last, so any later unbind call fails the null check at the top.
    this.target = null;
  }
}
