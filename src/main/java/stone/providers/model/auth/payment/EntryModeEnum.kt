/*
 * Enumerates four entry modes, with PICC_MAG as its own combined value.
 */
package stone.providers.model.auth.payment

enum class EntryModeEnum {
    ICC,
    MAG,
    PICC,
    PICC_MAG
}
