package br.com.calnolio.selvetix.phc.client;

public final class BuildConfig {
    public static final String APPLICATION_ID = "br.com.calnolio.selvetix.phc.client";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String PACKAGE_PHC = "br.com.calnolio.selvetix.phc";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.0.1";
}
