package g.v.a;

/**
 * Receives a result.
 */
public interface a<T> {

    /**
     * @param t the result.
     */
    void a(T t);
}
