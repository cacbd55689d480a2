/*
 * Supplies the zero byte from which every MifareRequest parameter default derives.
 */
@file:JvmName("MifareRequestKt")

package cielo.sdk.mifare

internal const val ZERO: Byte = 0
