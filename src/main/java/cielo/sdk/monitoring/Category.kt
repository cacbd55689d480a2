/*
 * Names the two event categories; each constant's name becomes the analytics category.
 */
package cielo.sdk.monitoring

enum class Category {
    CHECKOUT,
    MIFARE
}
