/*
 * Assigns MyFragment's seven view fields from views found by id under a root view, and sets them
 * back to null on unbind. Each lookup requires the view to exist with the expected type.
 */
package com.elnorio.mrbz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Binding fails if any of the seven ids is missing or has another view type, so the layout must
   * contain all of them.
   */
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.ivVipBanner = Utils.findRequiredViewAsType(source, R.id.iv_vip_banner, "field 'ivVipBanner'", ImageView.class);
    target.tvLoginDesc = Utils.findRequiredViewAsType(source, R.id.tv_login_desc, "field 'tvLoginDesc'", TextView.class);
    target.tvBtnToLogin = Utils.findRequiredViewAsType(source, R.id.tv_btn_to_login, "field 'tvBtnToLogin'", TextView.class);
    target.lltOpenVip = Utils.findRequiredViewAsType(source, R.id.llt_open_vip, "field 'lltOpenVip'", LinearLayout.class);
    target.lltFeedback = Utils.findRequiredViewAsType(source, R.id.llt_feedback, "field 'lltFeedback'", LinearLayout.class);
    target.lltSetting = Utils.findRequiredViewAsType(source, R.id.llt_setting, "field 'lltSetting'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // target is cleared before the fields, so unbind works once and a second call throws instead
    // of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.ivVipBanner = null;
    target.tvLoginDesc = null;
    target.tvBtnToLogin = null;
    target.lltOpenVip = null;
    target.lltFeedback = null;
    target.lltSetting = null;
  }
}
