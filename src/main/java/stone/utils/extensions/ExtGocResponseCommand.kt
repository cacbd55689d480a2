/*
 * Decrypts a GocResponseCommand's PIN block, key serial number and EMV data, and null fields stay
 * null.
 */
package stone.utils.extensions

import stone.providers.commands.goc.GocResponseCommand

val GocResponseCommand.decryptedPinBlk: String?
    get() = pinBlk?.decrypt()

val GocResponseCommand.decryptedKeySerialNumber: String?
    get() = keySerialNumber?.decrypt()

val GocResponseCommand.decryptedEmvData: String?
    get() = emvData?.decrypt()
