package br.com.calnolio.sdk.android.auth.payment.domain.model.response

/**
 * Enum that represents all possible transaction status
 * for a transaction that was executed by the auth payment process.
 */
enum class AuthTransactionStatus {

  /**
   * Represents the status of an approved transaction.
   * A transaction will be approved when the transaction was approved
   * by the backend, by the issuer and by the terminal.
   */
  APPROVED,

  /**
   * Represents the status of an declined transaction.
   * A transaction will be declined when the transaction was declined
   * by the backend, by the issuer or by the terminal.
   */
  DECLINED,

  /**
   * Represents the status of an unapproved transaction.
   * A transaction will be unapproved when none of the backend systems were able to verify it.
   */
  TECHNICAL_ERROR,

  /**
   * Represents the status of an uninformed transaction.
   * A transaction will be uninformed when the transaction went through the terminal
   * but wasn't sent to the backend.
   */
  NO_RSPN_TAG

}
