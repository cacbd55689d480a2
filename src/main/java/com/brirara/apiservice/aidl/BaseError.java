package com.brirara.apiservice.aidl;

/**
 * Codes shared by the error classes of each module (ICError, DecodeEngineError ...).
 */
public class BaseError {
}
