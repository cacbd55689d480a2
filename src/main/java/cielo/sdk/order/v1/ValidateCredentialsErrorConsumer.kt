/*
 * Bridges an RxJava error Consumer to a plain Kotlin error callback, handing each error over
 * unchanged.
 */
package cielo.sdk.order.v1

import io.reactivex.functions.Consumer

internal class ValidateCredentialsErrorConsumer<T>(private val callbackError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        // A null error throws NullPointerException here instead of reaching the callback.
        callbackError(e!!)
    }
}
