package g.v.a;

public final class d_2 {

    /**
     * These static final constants are inlined at compile time, so changing them means recompiling
     * the code that uses them.
     */
    public static final boolean a = false;

    public static final String b = "com.yanzhenjie.permission";

    @Deprecated
    public static final String c = "com.yanzhenjie.permission";

    // Fields from build type: release
    public static final String d = "release";
    public static final String e = "";
    public static final int f = -1;
    public static final String g = "";
}
