package br.com.calnolio.selvetix.hal.api.mifare

/**
 * Enum class of mifare card key type.
 */
enum class MifareKeyType {
    /**
     * Chooses which key of the sector authenticateSector checks the given key against.
     */
    TypeA,
    TypeB
}
