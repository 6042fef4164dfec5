package cn.alriria.livetv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.seca.livetv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "secaRest";
  public static final int VERSION_CODE = 1232019;
  public static final String VERSION_NAME = "1.2.3.2019";
  public static final String FLAVOR_SECA = "seca";
  public static final String FLAVOR_REST = "rest";
  public static final String FILE_HOST = "http://file.livesite.example";
  public static final String REST_HOST = "http://rest.livesite.example";
  public static final String WWW_HOST = "http://www.livesite.example";
}
