/*
 * Holds a private package-name constant visible only within this file.
 */
package cielo.sdk.mifare

private const val SERVICE_PACKAGE = "cielo.lio.cashless.mifare"
