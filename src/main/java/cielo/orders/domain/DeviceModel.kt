/*
 * Names device models, each with a short string value visible within the module.
 */
package cielo.orders.domain

enum class DeviceModel(internal var value: String) {
    LIO_V1("V1"),
    LIO_V2("V2"),
    LIO_V3("V3"),
    LIO_X("X")
}
