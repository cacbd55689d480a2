/*
 * Converts addresses between the SDK and data-container models in both directions. Complement and
 * zip code go out empty and are not copied back.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.merchant.Address

internal fun stone.user.Address.toDataContainerAddress() : Address =
    Address(
        street,
        doorNumber,
        complement = "",
        neighborhood,
        zipCode = "",
        city,
        distric
    )

internal fun Address.toSdkAddress() : stone.user.Address {
    val address = stone.user.Address()

    address.street = street
    address.city = city
    // The container's state fills the SDK's distric field.
    address.distric = state
    address.doorNumber = number
    address.neighborhood = neighborhood

    return address
}
