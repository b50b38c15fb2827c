package de.priraria.steuerphone2020;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "de.priraria.steuerphone";
    public static final String BUILD_TYPE = "release";
    public static final String APP_VERSION = "2.07.0.5051";
    public static final int VERSION_CODE = 5051;
    public static final String VERSION_NAME = "2.07.0.5051";
}
