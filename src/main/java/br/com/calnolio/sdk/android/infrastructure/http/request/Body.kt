package br.com.calnolio.sdk.android.infrastructure.http.request

/**
 * The bytes a request sends; empty until content is set.
 */
abstract class Body {
    /**
     * This starts as an empty array and is never null, so readers need no null check.
     */
    var content: ByteArray = ByteArray(0)
}
