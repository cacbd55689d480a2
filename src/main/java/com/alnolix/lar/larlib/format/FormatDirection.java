package com.alnolix.lar.larlib.format;

/**
 * Signale le sens d'évaluation.
 */
public enum FormatDirection{
    /**
     * Pack writes data into the buffer; unpack reads buffer bytes into data.
     */
    FORMAT_PACK,
    FORMAT_UNPACK
}
