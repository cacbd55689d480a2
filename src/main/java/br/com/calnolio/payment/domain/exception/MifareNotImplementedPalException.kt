/*
 * Signals, with a fixed PalException message, that Mifare APIs are unavailable here.
 */
package br.com.calnolio.payment.domain.exception

class MifareNotImplementedPalException : PalException("Mifare APIs are not implemented in this platform")
