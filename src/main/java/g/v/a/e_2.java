package g.v.a;

import android.content.Context;

/**
 * Handles data together with a task.
 */
public interface e_2<T> {

    /**
     * @param context the context.
     * @param data    the data.
     * @param task    the task.
     */
    void a(Context context, T data, f_2 task);
}
