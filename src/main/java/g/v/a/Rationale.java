package g.v.a;

import android.content.Context;

/**
 * Handles data together with a task.
 */
public interface Rationale<T> {

    /**
     * @param context the context.
     * @param data    the data.
     * @param task    the task.
     */
    void showRationale(Context context, T data, RequestExecutor task);
}
