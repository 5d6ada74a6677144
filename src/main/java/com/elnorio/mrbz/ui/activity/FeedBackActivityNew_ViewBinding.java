/*
 * Binds FeedBackActivityNew's back image, title, right button, feedback and phone inputs, counter
 * text and save button. No click handler is wired here. unbind clears all seven fields.
 */
package com.elnorio.mrbz.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.flyco.roundview.RoundTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class FeedBackActivityNew_ViewBinding implements Unbinder {
  private FeedBackActivityNew target;

  /**
   * Binds against the window's decor view, so setContentView must come first.
   */
  public FeedBackActivityNew_ViewBinding(FeedBackActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivityNew_ViewBinding(FeedBackActivityNew target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // hold every bound view.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", RoundTextView.class);
    target.edtFeedback = Utils.findRequiredViewAsType(source, R.id.edt_feedback, "field 'edtFeedback'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    FeedBackActivityNew target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on.
    target.imgBack = null;
    target.tvTitle = null;
    target.btnRight = null;
    target.edtFeedback = null;
    target.edtPhone = null;
    target.tvNum = null;
    target.tvSave = null;
  }
}
