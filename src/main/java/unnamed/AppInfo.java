package unnamed;

/**
 * Suite attributes, filled by RunOnLineMidlet from the JAD or manifest.
 */
public final class AppInfo {

    /**
     * Null, and smidNumber 0, until RunOnLineMidlet fills them.
     */
    public static String version;
    public static String vendor;
    public static String appName;
    public static String smid;
    public static String stats;
    public static String iofValue;
    public static int smidNumber;
}
