/*
 * Transaction types, each with an appType code. Two helpers check membership in groups defined in
 * TransTypeEnumKt.
 */
package br.com.calnolio.payment.domain.enums

enum class TransTypeEnum(@JvmField val appType: String) {
    CREDIT("01"),
    DEBIT("02"),
    VOUCHER("03"),
    INSTANT_PAYMENT("100"),
    PIX("102"),
    UNDEFINED("99"),
    FILTERED("00");

    fun isInstantPayment() = instantPaymentArray.contains(this)

    fun isExtendedAIDApplied() = extendedAidArray.contains(this)

    companion object {
        // Gives null when no code matches, including for a null argument.
        fun fromAppType(appType: String?) = values().firstOrNull { it.appType == appType }
    }
}
