package br.com.calnolio.selvetix.receiptmanager.print.model.common

/**
 * Device info
 * @property serial device's SN
 * @property version SO version
 */
open class Device(
    val serial: String,
    val version: String
)
