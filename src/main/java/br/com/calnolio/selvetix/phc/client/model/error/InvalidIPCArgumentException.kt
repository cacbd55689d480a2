/*
 * Unchecked exception with a fixed message refusing a host update without a Service error.
 */
package br.com.calnolio.selvetix.phc.client.model.error

class InvalidIPCArgumentException : RuntimeException("Can't update hosts without error from Service")
