/*
 * Six authentication method constants; declaration order fixes each ordinal.
 */
package br.com.calnolio.payment.domain.enums;

public enum AuthMethodEnum {
    NONE,
    BYPASS,
    SIGNATURE,
    ONLINE,
    OFFLINE,
    ON_DEVICE
}
