/*
 * Butter Knife binding that fills eight view fields of WallpaperInfoDialog: seven TextViews and
 * one ImageView. Each is resolved by id from the view tree, with a type check. unbind clears the
 * same eight fields and drops the binder's own reference, and it can run only once.
 */
package com.elnorio.mrbz.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class WallpaperInfoDialog_ViewBinding implements Unbinder {
  private WallpaperInfoDialog target;

  public WallpaperInfoDialog_ViewBinding(WallpaperInfoDialog target) {
    // Binds against the dialog window's decor view, so it is meant to be called after the dialog's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public WallpaperInfoDialog_ViewBinding(WallpaperInfoDialog target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of another class throws, and the quoted
    // field name is used in the error message.
    target.tvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'tvKnow'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    WallpaperInfoDialog target = this.target;
    // A second call finds target already null and throws; the reference is cleared before the
    // fields so that check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKnow = null;
    target.tvDel = null;
    target.tvStatus = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.imgClose = null;
  }
}
