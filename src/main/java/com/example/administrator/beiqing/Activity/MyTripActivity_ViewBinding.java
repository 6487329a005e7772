/*
 * Connects MyTripActivity's annotated fields and its back-button click to views found under a root
 * view, and disconnects them on unbind. The constructor looks up each id with ButterKnife's
 * required-view helpers, which fail if a view is missing or has another type, so the layout must
 * keep every id and type listed here. Only back_img gets a listener, a DebouncingOnClickListener
 * that forwards to target.onClick. Its view is kept so that unbind can remove that listener again.
 */
package com.example.administrator.beiqing.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.PullToRefreshListView;
import com.example.administrator.beiqing.View.RiseNumberTextView;

public class MyTripActivity_ViewBinding<T extends MyTripActivity> implements Unbinder {
  protected T target;

  private View backImgView;

  @UiThread
  public MyTripActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    // Held separately because target.backImg is nulled in unbind before the listener has to be
    // removed.
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tripList = Utils.findRequiredViewAsType(source, R.id.trip_list, "field 'tripList'", PullToRefreshListView.class);
    target.rideBikeTime = Utils.findRequiredViewAsType(source, R.id.ride_bike_time, "field 'rideBikeTime'", RiseNumberTextView.class);
    target.rideMoneyNumber = Utils.findRequiredViewAsType(source, R.id.ride_money_number, "field 'rideMoneyNumber'", RiseNumberTextView.class);
    target.sportNumber = Utils.findRequiredViewAsType(source, R.id.sport_number, "field 'sportNumber'", RiseNumberTextView.class);
    target.rideNum = Utils.findRequiredViewAsType(source, R.id.ride_num, "field 'rideNum'", TextView.class);
    target.myTrip = Utils.findRequiredViewAsType(source, R.id.my_trip, "field 'myTrip'", LinearLayout.class);
    target.llNoTrip = Utils.findRequiredViewAsType(source, R.id.ll_no_trip, "field 'llNoTrip'", RelativeLayout.class);
    target.myTripImage = Utils.findRequiredViewAsType(source, R.id.my_trip_image, "field 'myTripImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once: a second call finds target null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImg = null;
    target.tripList = null;
    target.rideBikeTime = null;
    target.rideMoneyNumber = null;
    target.sportNumber = null;
    target.rideNum = null;
    target.myTrip = null;
    target.llNoTrip = null;
    target.myTripImage = null;

    backImgView.setOnClickListener(null);
    backImgView = null;

    // Clearing target last is what makes the check at the top of unbind fire on a repeat call.
    this.target = null;
  }
}
