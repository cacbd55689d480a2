/*
 * Holds FAILURE, a shared Long constant of -1.
 */
package br.com.calnolio.selvetix.datacontainer.api

object Constants {
    const val FAILURE = -1L
}
