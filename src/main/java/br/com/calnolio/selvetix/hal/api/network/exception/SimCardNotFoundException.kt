package br.com.calnolio.selvetix.hal.api.network.exception

/**
 * Exception thrown when no SIM card is found.
 */
class SimCardNotFoundException(msg: String): Exception(msg)
