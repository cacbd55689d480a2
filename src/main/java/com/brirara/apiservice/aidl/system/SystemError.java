/*
 * Integer result codes for the system service calls: 0 for success, 1 for a generic failure, and
 * larger hexadecimal codes whose upper digits group them by area, such as 0x21xxx for the app
 * codes and 0x23xxx for the SIM, network-type and APN codes.
 */
package com.brirara.apiservice.aidl.system;

public interface SystemError {
    int SUCCESS = 0;
    int FAIL = 1;

    int DEVICE_NOT_SUPPORTED = 0x10003; // 65539
    int METHOD_NOT_SUPPORTED = 0x10002; // 65538
    int ERR_PARAM = 0x11001;

    int APP_NOT_RUNNING = 0x21001;
    int APP_NOT_INSTALLED = 0x21002;
    int APK_NOT_FOUND = 0x21003;
    int APP_UNSIGNED = 0x21004;

    int ERR_SIM_STATE = 0x23001;
    int SET_PREFERRED_NETWORK_TYPE_FAIL = 0x23002;
    int UNKNOWN_PREFERRED_NETWORK_TYPE = 0x23003;
    int APN_EXIST = 0x2300B;
    int APN_NOT_EXIST = 0x2300C;
    int PREFERRED_APN_NOT_EXIST = 0x2300D;
    int SET_PROPERTY_FAIL = 0x25001;

    int ALIAS_NOT_EXIST = 0x26001;

    int BOOT_ANIMATION_ZIP_NOT_EXIST = 0x22001;
    int COPY_BOOT_ANIMATION_ZIP_FAIL = 0x22002;
    int CHMOD_BOOT_ANIMATION_ZIP_FAIL = 0x22003;

    int CURRENT_IME_IS_NULL = 0x22004;
    int IME_NOT_INSTALLED = 0x22005;

    int SETTINGS_DATABASE_ERROR = 0x22006;
    int SETTINGS_NOT_FOUND = 0x22007;

    int STORAGE_ILLEGAL_STATE = 0x27001;


    // Error constants of easytouch
    int EASYTOUCH_PARAM_ERROR = 0x11001;
    /**
     * This constant has the same value, 0x21002, as APP_NOT_INSTALLED, and EASYTOUCH_PARAM_ERROR
     * has the same value, 0x11001, as ERR_PARAM, so a check on the value cannot tell either pair
     * apart.
     */
    int EASYTOUCH_APP_NOT_INSTALL_ERROR = 0x21002;
    int EASYTOUCH_DATA_ERROR = 0x60001;
    int EASYTOUCH_NOT_IN_LIST_ERROR = 0x60002;
    int EASYTOUCH_OTHER_SHORTCUT_EXIST = 0x60003;
    int EASYTOUCH_THIS_SHORTCUT_EXIST = 0x60004;
}
