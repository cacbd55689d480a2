/*
 * Action texts sent before and after EventTrackingPaymentListener delegates each callback.
 */
@file:JvmName("EventTrackingPaymentListenerKt")

package cielo.sdk.monitoring

internal const val CALLBACK_INVOKED = "Callback invoked"

internal const val INVOKING_CALLBACK = "Invoking callback"
