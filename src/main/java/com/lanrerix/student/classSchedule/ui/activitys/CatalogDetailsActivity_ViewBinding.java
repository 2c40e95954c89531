/*
 * Binds the two views CatalogDetailsActivity declares with @BindView, the overlay layout and the
 * page counter, by looking up each id under a root view, and clears them again on unbind.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrerix.student.R;

public class CatalogDetailsActivity_ViewBinding implements Unbinder {
  public CatalogDetailsActivity target;

  @UiThread
  public CatalogDetailsActivity_ViewBinding(CatalogDetailsActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatalogDetailsActivity_ViewBinding(CatalogDetailsActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type.
    target.rl_imageList = Utils.findRequiredViewAsType(source, R.id.rl_imageList, "field 'rl_imageList'", RelativeLayout.class);
    target.tv_pageNum = Utils.findRequiredViewAsType(source, R.id.tv_pageNum, "field 'tv_pageNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogDetailsActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_imageList = null;
    target.tv_pageNum = null;
  }
}
