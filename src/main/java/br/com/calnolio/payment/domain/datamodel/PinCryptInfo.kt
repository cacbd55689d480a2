/*
 * Holds an encrypted PIN, its KSN, a capture mode and an authentication method for a payment.
 * Instances are made through PinCryptInfoBuilder, either directly, through ctlsMagstripe, or
 * through SmartCardTransactionOutput. SmartCardTransactionOutput turns CVM flags into an auth
 * method and keeps PIN data only for ONLINE. pinData hands the KSN and the PIN to callers as a
 * pair.
 */
package br.com.calnolio.payment.domain.datamodel

import br.com.calnolio.payment.domain.datamodel.CardInfo.CaptureModeEnum
import br.com.calnolio.payment.domain.enums.AuthMethodEnum
import br.com.calnolio.payment.domain.enums.AuthMethodEnum.OFFLINE
import br.com.calnolio.payment.domain.enums.AuthMethodEnum.ONLINE
import br.com.calnolio.payment.domain.enums.AuthMethodEnum.SIGNATURE

data class PinCryptInfo(
    val encryptedPin: String? = null,
    val ksn: String? = null,
    var captureMode: CardInfo.CaptureModeEnum? = null,
    val authMethodEnum: AuthMethodEnum? = null
) {

    /**
     * The KSN comes first and the PIN second, and a null field becomes an empty string, so both
     * slots always hold a String.
     */
    fun pinData() = arrayOf(ksn ?: "", encryptedPin ?: "")

    companion object {

        const val KEY_LOCATION_INFO = "31600000000000000000000000000000000"
        const val KEY_LOCATION_INFO_ALT = "30800000000000000000000000000000000"
        const val KEY_LOCATION_INFO_ALT_LEGACY = "30500000000000000000000000000000000"
        const val KEY_TYPE_TDES = "3" // TDES
        const val KEY_INDEX = "16"
        const val KEY_INDEX_ALT = "08"
        const val KEY_INDEX_ALT_LEGACY = "05"
        const val KEY_QUESTION = "10412DIGITE SEU SENHA:               "


        /**
         * Retorna uma instância com AuthMethodEnum.OFFLINE
         */
        @JvmStatic
        fun ctlsMagstripe() = builder().authMethodEnum(OFFLINE).build()

        @JvmStatic
        fun builder() = PinCryptInfoBuilder()
    }

    /**
     * Data class holding the PIN and CVM results of a smart card transaction
     */
    internal data class SmartCardTransactionOutput(
        val encryptedPin: String,
        val ksn: String,
        val cvmIsSignature: Boolean,
        val cvmIsOffline: Boolean,
        val cvmIsOnline: Boolean
    ) {

        /**
         * The flags are checked in priority order: signature beats offline, and offline beats
         * online. With no flag set the result falls back to OFFLINE, so both cvmIsOffline and
         * cvmIsOnline true gives OFFLINE.
         */
        private val authMethodEnum: AuthMethodEnum
            get() = when {
                cvmIsSignature -> SIGNATURE
                cvmIsOffline -> OFFLINE
                cvmIsOnline -> ONLINE
                else -> OFFLINE
            }

        /**
         * Only an ONLINE result copies encryptedPin and ksn, with surrounding whitespace trimmed.
         * SIGNATURE and OFFLINE results leave both null, and captureMode is never set here.
         */
        fun toPinCryptInfo(): PinCryptInfo =
            builder()
                .authMethodEnum(authMethodEnum)
                .apply {
                    if (authMethodEnum == ONLINE) {
                        encryptedPin(encryptedPin.trim())
                        ksn(ksn.trim())
                    }
                }
                .build()
    }

    /**
     * Each setter returns the same builder for chaining, and build accepts any subset of fields,
     * leaving the rest null.
     */
    class PinCryptInfoBuilder {
        private var captureMode: CaptureModeEnum? = null
        private var authMethodEnum: AuthMethodEnum? = null
        private var ksn: String? = null
        private var encryptedPin: String? = null

        fun captureMode(captureMode: CaptureModeEnum) = apply { this.captureMode = captureMode }

        fun authMethodEnum(authMethodEnum: AuthMethodEnum) = apply { this.authMethodEnum = authMethodEnum }

        fun ksn(ksn: String?) = apply { this.ksn = ksn }

        fun encryptedPin(encryptedPin: String?) = apply { this.encryptedPin = encryptedPin }

        fun build() = PinCryptInfo(encryptedPin, ksn, captureMode, authMethodEnum)

        override fun toString() =
            "PinCryptInfo.PinCryptInfoBuilder(captureMode=$captureMode, authMethodEnum=$authMethodEnum, ksn=$ksn, encryptedPin=$encryptedPin)"
    }
}
