package br.com.calnolio.selvetix.settings.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "br.com.calnolio.selvetix.settings.service";
  public static final String BUILD_TYPE = "release";
  public static final String API_URL = "https://terminal-setup.example/";
}
