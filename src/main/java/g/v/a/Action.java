package g.v.a;

/**
 * Receives a result.
 */
public interface Action<T> {

    /**
     * @param t the result.
     */
    void onAction(T t);
}
