package app.resources;

/**
 * 常量。
 */
public final class ImConstants {

    public static final String PACKAGE_NAME = "com.example.im";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * A compile-time false, so any code guarded by this constant is compiled out.
     */
    public static final boolean DEBUG = false;


}
