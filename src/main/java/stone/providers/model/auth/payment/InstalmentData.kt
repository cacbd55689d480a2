/*
 * Mutable parcel count and interest flag; the flag defaults to false.
 */
package stone.providers.model.auth.payment

data class InstalmentData(
    var numberOfParcels: Int,
    var withInterest: Boolean = false
)
