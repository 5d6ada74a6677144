/*
 * Binds MyUploadActivity's back image, title bar, tab layout, view pager and upload text from the
 * activity window; unbind clears all five fields.
 */
package com.elnorio.mrbz.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.ViewPager;
import com.elnorio.mrbz.view.GradientColorTextView;
import com.google.android.material.tabs.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class MyUploadActivity_ViewBinding implements Unbinder {
  private MyUploadActivity target;

  /**
   * Binds against the window's decor view, so setContentView must come first.
   */
  public MyUploadActivity_ViewBinding(MyUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyUploadActivity_ViewBinding(MyUploadActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // hold every bound view.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The view at tv_to_upload must be a GradientColorTextView, or this cast fails.
    target.tvToUpload = Utils.findRequiredViewAsType(source, R.id.tv_to_upload, "field 'tvToUpload'", GradientColorTextView.class);
  }

  @Override
  public void unbind() {
    MyUploadActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on.
    target.imgBack = null;
    target.layoutTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvToUpload = null;
  }
}
