/*
 * Each endpoint type carries an id, which TransportConfigRepository appends as the final segment
 * of the configuration property key.
 */
package br.com.calnolio.sdk.android.transport.domain.model

enum class EndpointType(val id: String) {
    PAYMENT("auth.payment"),
    CANCELLATION("auth.cancellation"),
    CAPTURE("auth.capture"),
    PROBE("auth.probe"),
    ACTIVATION("activation"),
    POI_REPORT("report"),
    DATETIME("datetime"),
    PROXY("proxy"),
    INVOICE("invoice")
}
