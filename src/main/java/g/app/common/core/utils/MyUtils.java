package g.app.common.core.utils;

/**
 * 尺寸换算
 */
public class MyUtils {

    /**
     * A dimension in px (as Resources.getDimension gives it) rounded to whole pixels.
     */
    public static Integer convertDimension(float px) {
        return Math.round(px);
    }
}
