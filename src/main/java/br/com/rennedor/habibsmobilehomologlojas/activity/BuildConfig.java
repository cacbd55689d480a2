package br.com.rennedor.habibsmobilehomologlojas.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.rennedor.degust.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "smarthphone";
  public static final int VERSION_CODE = 304519000;
  public static final String VERSION_NAME = "3.0.45.19.000.00";
}
