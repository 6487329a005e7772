/*
 * Binds ten view fields of SearchAtivity by id and wires three clickable views: Empty goes to the
 * no-argument onClick(), while abolish and ivDeleteText go to onClick(View). unbind nulls those
 * fields, detaches the three listeners and clears target, so a second unbind throws.
 */
package com.example.administrator.beiqing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * target is cleared by unbind, and the three private views keep the clickable views so their
 * listeners can be detached afterwards.
 */
public class SearchAtivity_ViewBinding<T extends SearchAtivity> implements Unbinder {
  protected T target;

  private View emptyView;

  private View abolishView;

  private View ivDeleteTextView;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is absent or the view has
   * another widget class, and the description string names the field.
   */
  @UiThread
  public SearchAtivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.Empty, "field 'Empty' and method 'onClick'");
    target.Empty = Utils.castView(view, R.id.Empty, "field 'Empty'", TextView.class);
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Empty calls the no-argument overload, so the switch in onClick(View) never sees Empty's
        // id.
        target.onClick();
      }
    });
    target.MApList = Utils.findRequiredViewAsType(source, R.id.MApList, "field 'MApList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.abolish, "field 'abolish' and method 'onClick'");
    target.abolish = Utils.castView(view, R.id.abolish, "field 'abolish'", Button.class);
    abolishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // abolish and ivDeleteText share onClick(View), which tells them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
    target.edittex = Utils.findRequiredViewAsType(source, R.id.edittex, "field 'edittex'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteText, "field 'ivDeleteText' and method 'onClick'");
    target.ivDeleteText = Utils.castView(view, R.id.ivDeleteText, "field 'ivDeleteText'", ImageView.class);
    ivDeleteTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekimage = Utils.findRequiredViewAsType(source, R.id.seekimage, "field 'seekimage'", ImageView.class);
    target.seekList = Utils.findRequiredViewAsType(source, R.id.seekList, "field 'seekList'", ListView.class);
    target.rlSearchFrameDelete = Utils.findRequiredViewAsType(source, R.id.rlSearchFrameDelete, "field 'rlSearchFrameDelete'", LinearLayout.class);
  }

  /**
   * Throws IllegalStateException once target is null; overriding subclasses must call this
   * version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.Empty = null;
    target.MApList = null;
    target.abolish = null;
    target.address = null;
    target.addressLayout = null;
    target.edittex = null;
    target.ivDeleteText = null;
    target.seekimage = null;
    target.seekList = null;
    target.rlSearchFrameDelete = null;

    // Detached through the private copies, since the matching activity fields were nulled above.
    emptyView.setOnClickListener(null);
    emptyView = null;
    abolishView.setOnClickListener(null);
    abolishView = null;
    ivDeleteTextView.setOnClickListener(null);
    ivDeleteTextView = null;

    this.target = null;
  }
}
