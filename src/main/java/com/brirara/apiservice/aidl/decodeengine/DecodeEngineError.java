package com.brirara.apiservice.aidl.decodeengine;

import com.brirara.apiservice.aidl.BaseError;

/**
 * Decode engine error codes
 */
public class DecodeEngineError extends BaseError {

    /**
     * Fail.
     */
    public static final int FAIL = -1;

    /**
     * Initialize fail.
     */
    public static final int ERROR_INIT_FAIL = 1;

    /**
     * Duplicate Initialization.
     */
    public static final int ERROR_ALREADY_INIT = 2;

    /**
     * Authorization failed.
     */
    public static final int ERROR_AUTH_LICENSE = 3;

    /**
     * Device not initialized.
     */
    public static final int ERROR_NOT_INIT = -5;

    /**
     * The device does not support to call this function.
     */
    public static final int ERROR_UNDERLYING_NOT_SUPPORT = -6;

    /**
     * Can not find the decode library
     */
    public static final int ERROR_NOT_FIND_DECODE_LIB = 5;

    /**
     * Can not find the supported decode library
     */
    public static final int ERROR_NOT_FIND_SUPPORTED_DECODE_LIB = -20;
}
