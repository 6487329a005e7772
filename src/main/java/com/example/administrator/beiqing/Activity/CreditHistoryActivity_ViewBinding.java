/*
 * Connects CreditHistoryActivity's two view fields to the views found by id, and disconnects them
 * once.
 */
package com.example.administrator.beiqing.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.beiqing.R;
import com.example.administrator.beiqing.View.PullToRefreshListView;

public class CreditHistoryActivity_ViewBinding<T extends CreditHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreditHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id in source and casts the view to the field type; the string names
    // the field in the error raised when the view is missing.
    target.rlNoCredit = Utils.findRequiredViewAsType(source, R.id.rl_no_credit, "field 'rlNoCredit'", RelativeLayout.class);
    target.creditHistory = Utils.findRequiredViewAsType(source, R.id.credit_history, "field 'creditHistory'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks the binding as used, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlNoCredit = null;
    target.creditHistory = null;

    this.target = null;
  }
}
