package cn.alriria.livetv.util;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * The app's key at the analytics service.
     */
    public static final String appId = "livetv-analytics";
}
