/*
 * Binds nine views of UserInfoActivity by resource id and clears them again. The constructor looks
 * up each view under a source view and writes it into a field of the activity. unbind() nulls the
 * same fields and must run at most once per binding object. The activity's fields are valid only
 * between construction and unbind().
 */
package com.elnorio.mrbz.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Uses the window's decor view as the source, so the ids are searched across the whole window
   * and not under one content view.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another type, and the
    // quoted field text goes into that error; bindings made before the failing one stay set.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind() fails here because the first call nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that the object counts as unbound from this point on.
    this.target = null;

    // Nulling the fields lets the views be collected after unbind, even while the activity object
    // itself lives on.
    target.imgHead = null;
    target.tvNickName = null;
    target.tvPhone = null;
    target.rlHead = null;
    target.rlName = null;
    target.layoutTitle = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.divider = null;
  }
}
