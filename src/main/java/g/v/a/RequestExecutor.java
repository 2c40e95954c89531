package g.v.a;

/**
 * A task that can be executed or cancelled.
 */
public interface RequestExecutor {

    /**
     * Start execution.
     */
    void execute();

    /**
     * Cancel execution.
     */
    void cancel();
}
