/*
 * Converts between Base64 text and Android Bitmap images, in either direction, with no state
 * shared between the two functions.
 */
package br.com.calnolio.selvetix.datacontainer.api.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream

fun String.toBitmap(): Bitmap {
    val byteArray = Base64.decode(this, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}

fun Bitmap.toEncodedString(): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // PNG is lossless, so Android ignores the quality value of 100 here.
    this.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
}
