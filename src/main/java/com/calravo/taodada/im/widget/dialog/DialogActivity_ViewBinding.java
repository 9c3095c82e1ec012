/*
 * Binds DialogActivity's four text views from its layout and wires the cancel and commit views to
 * its onViewClicked handler; unbind reverses all of this. The constructor must run on the UI
 * thread after the layout is set, since every lookup is required and throws when an id is missing
 * or has another type. cancelView and commitView are kept so that unbind can detach their
 * listeners.
 */
package com.calravo.taodada.im.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravo.core.fonts.CustomTextView;
import com.calravo.taodada.R;

public class DialogActivity_ViewBinding implements Unbinder {
  private DialogActivity target;

  private View cancelView;

  private View commitView;

  @UiThread
  public DialogActivity_ViewBinding(final DialogActivity target, View source) {
    this.target = target;

    View view;
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", CustomTextView.class);
    target.tvDialogMsg = Utils.findRequiredViewAsType(source, R.id.tv_dialog_msg, "field 'tvDialogMsg'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "field 'tvDialogCancel' and method 'onViewClicked'");
    target.tvDialogCancel = Utils.castView(view, R.id.tv_dialog_cancel, "field 'tvDialogCancel'", CustomTextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // previous one, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_commit, "field 'tvDialogCommit' and method 'onViewClicked'");
    target.tvDialogCommit = Utils.castView(view, R.id.tv_dialog_commit, "field 'tvDialogCommit'", CustomTextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogActivity target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogMsg = null;
    target.tvDialogCancel = null;
    target.tvDialogCommit = null;

    // Clearing the listeners drops the anonymous listeners' reference to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
