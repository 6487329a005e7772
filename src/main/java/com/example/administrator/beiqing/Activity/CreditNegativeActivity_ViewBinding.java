/*
 * Wires CreditNegativeActivity's list and empty-state fields to the views with matching ids, and
 * clears them on unbind.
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

public class CreditNegativeActivity_ViewBinding<T extends CreditNegativeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreditNegativeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both views are required: a missing id or a wrong type fails here, with the quoted field name
    // in the message.
    target.creditNegative = Utils.findRequiredViewAsType(source, R.id.credit_negative, "field 'creditNegative'", PullToRefreshListView.class);
    target.rlNoCredit = Utils.findRequiredViewAsType(source, R.id.rl_no_credit, "field 'rlNoCredit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: it nulls the fields and then target, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.creditNegative = null;
    target.rlNoCredit = null;

    this.target = null;
  }
}
