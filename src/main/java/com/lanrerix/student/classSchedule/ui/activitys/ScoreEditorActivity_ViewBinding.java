/*
 * Connects the score editor's title field, page list and submit button to their layout views by
 * id, and releases them again. The constructor requires each view to exist with the given type, or
 * it throws IllegalStateException. unbind nulls the same three fields and throws if called a
 * second time. With the one-argument constructor the lookup starts at the window's decor view, so
 * the content view must already be set.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrerix.student.R;

public class ScoreEditorActivity_ViewBinding implements Unbinder {
    public ScoreEditorActivity target;

    @UiThread
    public ScoreEditorActivity_ViewBinding(ScoreEditorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScoreEditorActivity_ViewBinding(ScoreEditorActivity target, View source) {
        this.target = target;

        target.et_trackTitle = Utils.findRequiredViewAsType(source, R.id.et_trackTitle, "field 'et_trackTitle'", EditText.class);
        target.rv_trackList = Utils.findRequiredViewAsType(source, R.id.rv_trackList, "field 'rv_trackList'", RecyclerView.class);
        target.tv_sumbit = Utils.findRequiredViewAsType(source, R.id.tv_sumbit, "field 'tv_sumbit'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ScoreEditorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_trackTitle = null;
        target.rv_trackList = null;
        target.tv_sumbit = null;
    }
}
