package kor.com.mujipassport.android.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean( "false" );
  public static final String APPLICATION_ID = "kor.com.mujipassport.android.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "1.2.0";
}
