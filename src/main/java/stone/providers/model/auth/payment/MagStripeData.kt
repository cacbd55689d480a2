/*
 * Three tracks default to empty strings; only securityCode defaults to null.
 */
package stone.providers.model.auth.payment

data class MagStripeData(
    val securityCode: String? = null,
    val track1: String = "",
    val track2: String = "",
    val track3: String = ""
)
