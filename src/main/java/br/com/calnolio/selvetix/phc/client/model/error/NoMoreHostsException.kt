package br.com.calnolio.selvetix.phc.client.model.error

/**
 * Raised when there are no more hosts left to provide.
 */
class NoMoreHostsException : RuntimeException("No more Hosts to provide")
