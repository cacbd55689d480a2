/*
 * Holds one reversal request row; only its id may be null.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

data class ReversalRequestEntity(val id: Long?,
                                 val transactionId: Long,
                                 val status: String,
                                 val dateTime: String)
