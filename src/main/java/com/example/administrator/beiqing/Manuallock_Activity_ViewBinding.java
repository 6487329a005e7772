/*
 * Binds the views of Manuallock_Activity by id: ten EditTexts named No1 to No10, a text view, five
 * image views and the submint button. Only submint is wired, to the activity's onClick(View). The
 * constructor binds everything; unbind nulls each field, detaches submint's listener and clears
 * target, so a second unbind throws.
 */
package com.example.administrator.beiqing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Manuallock_Activity_ViewBinding<T extends Manuallock_Activity> implements Unbinder {
  protected T target;

  /**
   * The only clickable view, kept here so unbind can detach its listener after the activity's
   * submint field has been nulled.
   */
  private View submintView;

  /**
   * Must run on the UI thread. A missing id or a view of another widget class throws during
   * binding, and the description string names the field.
   */
  @UiThread
  public Manuallock_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    target.No1 = Utils.findRequiredViewAsType(source, R.id.No1, "field 'No1'", EditText.class);
    target.No2 = Utils.findRequiredViewAsType(source, R.id.No2, "field 'No2'", EditText.class);
    target.No3 = Utils.findRequiredViewAsType(source, R.id.No3, "field 'No3'", EditText.class);
    target.No4 = Utils.findRequiredViewAsType(source, R.id.No4, "field 'No4'", EditText.class);
    target.No5 = Utils.findRequiredViewAsType(source, R.id.No5, "field 'No5'", EditText.class);
    target.No6 = Utils.findRequiredViewAsType(source, R.id.No6, "field 'No6'", EditText.class);
    target.No7 = Utils.findRequiredViewAsType(source, R.id.No7, "field 'No7'", EditText.class);
    target.No8 = Utils.findRequiredViewAsType(source, R.id.No8, "field 'No8'", EditText.class);
    target.No9 = Utils.findRequiredViewAsType(source, R.id.No9, "field 'No9'", EditText.class);
    target.No10 = Utils.findRequiredViewAsType(source, R.id.No10, "field 'No10'", EditText.class);
    target.bikeNotext = Utils.findRequiredViewAsType(source, R.id.bikeNotext, "field 'bikeNotext'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.submint, "field 'submint' and method 'onClick'");
    target.submint = Utils.castView(view, R.id.submint, "field 'submint'", Button.class);
    submintView = view;
    // Debounced, so repeated taps on submint before the main thread finishes the first one reach
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bikeNoim = Utils.findRequiredViewAsType(source, R.id.bikeNoim, "field 'bikeNoim'", ImageView.class);
    target.yuanyy = Utils.findRequiredViewAsType(source, R.id.yuanyy, "field 'yuanyy'", ImageView.class);
    target.bike = Utils.findRequiredViewAsType(source, R.id.bike, "field 'bike'", ImageView.class);
    target.jian = Utils.findRequiredViewAsType(source, R.id.jian, "field 'jian'", ImageView.class);
    target.yuan = Utils.findRequiredViewAsType(source, R.id.yuan, "field 'yuan'", ImageView.class);
  }

  /**
   * Throws IllegalStateException once target has been cleared; overriding subclasses must call
   * this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.No1 = null;
    target.No2 = null;
    target.No3 = null;
    target.No4 = null;
    target.No5 = null;
    target.No6 = null;
    target.No7 = null;
    target.No8 = null;
    target.No9 = null;
    target.No10 = null;
    target.bikeNotext = null;
    target.submint = null;
    target.bikeNoim = null;
    target.yuanyy = null;
    target.bike = null;
    target.jian = null;
    target.yuan = null;

    // Detached through the private copy, because target.submint is already null at this point.
    submintView.setOnClickListener(null);
    submintView = null;

    this.target = null;
  }
}
