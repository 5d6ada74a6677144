/*
 * Binds the two views FeedbackListActivity declares with @BindView by finding their ids in a root
 * view and assigning them to the activity's fields; unbind clears those fields again. The
 * one-argument constructor uses the activity window's decor view as the root. A second unbind
 * throws IllegalStateException because target is already null.
 */
package com.elnorio.mrbz.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class FeedbackListActivity_ViewBinding implements Unbinder {
  private FeedbackListActivity target;

  public FeedbackListActivity_ViewBinding(FeedbackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackListActivity_ViewBinding(FeedbackListActivity target, View source) {
    this.target = target;

    target.tvZhanghaoZhuxiao = Utils.findRequiredViewAsType(source, R.id.tv_zhanghao_zhuxiao, "field 'tvZhanghaoZhuxiao'", TextView.class);
    target.zhuxiaoView = Utils.findRequiredView(source, R.id.zhuxiao_view, "field 'zhuxiaoView'");
  }

  @Override
  public void unbind() {
    FeedbackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZhanghaoZhuxiao = null;
    target.zhuxiaoView = null;
  }
}
