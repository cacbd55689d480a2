/*
 * A single-method interface through which Pinpad commands that take a callback hand back their
 * PinpadResult.
 */
package br.com.calnolio.selvetix.hal.api.bc

interface PinpadResultCallback { fun onPinpadResult(result : PinpadResult) }
