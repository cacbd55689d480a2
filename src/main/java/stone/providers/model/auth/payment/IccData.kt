/*
 * Holds track2 and EMV related data strings; either may be null.
 */
package stone.providers.model.auth.payment

data class IccData(
    val track2: String?,
    val emvRelatedData: String?
)
