package g.v.a;

public final class BuildConfig {

    /**
     * These static final constants are inlined at compile time, so changing them means recompiling
     * the code that uses them.
     */
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.yanzhenjie.permission";

    @Deprecated
    public static final String APPLICATION_ID = "com.yanzhenjie.permission";

    // Fields from build type: release
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
