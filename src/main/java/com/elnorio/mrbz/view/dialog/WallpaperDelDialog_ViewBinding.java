/*
 * Butter Knife binding for WallpaperDelDialog. The constructors look up the delete text and the
 * close image in the dialog's view tree and assign them to the target's fields, and unbind sets
 * those fields back to null. A binder can be unbound only once.
 */
package com.elnorio.mrbz.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class WallpaperDelDialog_ViewBinding implements Unbinder {
  private WallpaperDelDialog target;

  public WallpaperDelDialog_ViewBinding(WallpaperDelDialog target) {
    // Searches from the window's decor view, so the dialog's content must already be set;
    // otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public WallpaperDelDialog_ViewBinding(WallpaperDelDialog target, View source) {
    this.target = target;

    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    WallpaperDelDialog target = this.target;
    // Clearing target right after this check makes every later call fail here instead of touching
    // the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDel = null;
    target.imgClose = null;
  }
}
