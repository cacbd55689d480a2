/*
 * Aliases give the shared failure, result, callback and safety-validation types cancel-operation
 * names with a Unit payload.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model

typealias CancelOperationFailure = BaseFailure
typealias CancelOperationResult = BaseResult<CancelOperationFailure, Unit>
typealias CancelOperationSafetyReceivedCallback = BaseCallback<CancelOperationResult>
typealias CancelValidateSafetyCallback = ValidateSafetyCallback<Unit>
