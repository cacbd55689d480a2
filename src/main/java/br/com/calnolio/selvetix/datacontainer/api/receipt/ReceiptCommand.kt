/*
 * Holds one receipt to be saved: its id, bitmap image and type.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt

import android.graphics.Bitmap

data class ReceiptCommand (val id: String,
                           val image: Bitmap,
                           val type: ReceiptTypeEnum)
