/*
 * Looks up the report screen's views in a root view and stores them into a BikeProblemActivity's
 * fields. It also routes clicks on the picture, submit and scan views to the activity's onClick
 * handlers. The constructor does every lookup and attaches every listener in one pass. unbind
 * reverses that work: it nulls each field on the target, detaches the three click listeners and
 * drops the target reference, so a second unbind call fails.
 */
package com.example.administrator.beiqing.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.beiqing.R;

public class BikeProblemActivity_ViewBinding<T extends BikeProblemActivity> implements Unbinder {
  /**
   * Kept so that unbind clears the fields of this same instance; unbind sets it to null at its
   * end, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Holds the add-picture view so that unbind can still remove its click listener after the
   * target's own field has been nulled.
   */
  private View view2131624084;

  /**
   * Holds the submit view for the same listener removal in unbind.
   */
  private View view2131624087;

  /**
   * Holds the scan view for the same listener removal in unbind.
   */
  private View view2131624074;

  @UiThread
  public BikeProblemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so a layout
    // missing any of these views makes binding throw here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.add_picture, "field 'addPicture' and method 'onClick'");
    target.addPicture = Utils.castView(view, R.id.add_picture, "field 'addPicture'", ImageView.class);
    view2131624084 = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread has
    // moved past the current one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkboxes get no listener here; only their references are stored on the target.
    target.bikeWeight = Utils.findRequiredViewAsType(source, R.id.bike_weight, "field 'bikeWeight'", CheckBox.class);
    target.twoYardsOff = Utils.findRequiredViewAsType(source, R.id.two_yards_off, "field 'twoYardsOff'", CheckBox.class);
    target.handlebarSlanting = Utils.findRequiredViewAsType(source, R.id.handlebar_slanting, "field 'handlebarSlanting'", CheckBox.class);
    target.bellLost = Utils.findRequiredViewAsType(source, R.id.bell_lost, "field 'bellLost'", CheckBox.class);
    target.pedalBroken = Utils.findRequiredViewAsType(source, R.id.pedal_broken, "field 'pedalBroken'", CheckBox.class);
    target.tap = Utils.findRequiredViewAsType(source, R.id.tap, "field 'tap'", CheckBox.class);
    target.brakesFailed = Utils.findRequiredViewAsType(source, R.id.brakes_failed, "field 'brakesFailed'", CheckBox.class);
    target.otherProblem = Utils.findRequiredViewAsType(source, R.id.other_problem, "field 'otherProblem'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131624087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scaizxing, "field 'scaizxing' and method 'onClick'");
    target.scaizxing = Utils.castView(view, R.id.scaizxing, "field 'scaizxing'", ImageView.class);
    view2131624074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other two listeners, this one calls the target's no-argument onClick, so the
        // tapped view is not passed on.
        target.onClick();
      }
    });
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.wordNumber = Utils.findRequiredViewAsType(source, R.id.word_number, "field 'wordNumber'", TextView.class);
    target.bikeNumber = Utils.findRequiredViewAsType(source, R.id.bike_number, "field 'bikeNumber'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target has been released, fails here rather than touching
    // fields through a null reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addPicture = null;
    target.bikeWeight = null;
    target.twoYardsOff = null;
    target.handlebarSlanting = null;
    target.bellLost = null;
    target.pedalBroken = null;
    target.tap = null;
    target.brakesFailed = null;
    target.otherProblem = null;
    target.submit = null;
    target.scaizxing = null;
    target.remark = null;
    target.wordNumber = null;
    target.bikeNumber = null;

    // Listeners are detached before the view references are dropped, so the views stop holding the
    // anonymous listeners, which capture the target.
    view2131624084.setOnClickListener(null);
    view2131624084 = null;
    view2131624087.setOnClickListener(null);
    view2131624087 = null;
    view2131624074.setOnClickListener(null);
    view2131624074 = null;

    this.target = null;
  }
}
