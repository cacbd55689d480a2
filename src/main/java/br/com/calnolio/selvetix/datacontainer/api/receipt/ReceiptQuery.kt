/*
 * Holds one receipt row as stored, with the image and type still strings.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt

data class ReceiptQuery (val id: String,
                           val image: String,
                           val type: String)
