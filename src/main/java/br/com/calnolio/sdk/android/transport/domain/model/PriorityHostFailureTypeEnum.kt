/*
 * Kinds of failure that CommonPriorityHostRepository maps one-to-one onto PHC request reasons.
 */
package br.com.calnolio.sdk.android.transport.domain.model

enum class PriorityHostFailureTypeEnum {
    CONNECTION, COMMUNICATION
}
