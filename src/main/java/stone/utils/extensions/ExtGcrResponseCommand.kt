/*
 * Reads each track, PAN, PAN sequence number and expiration date field of a GcrResponseCommand
 * through decrypt(), and a null field yields null without calling decrypt().
 */
package stone.utils.extensions

import stone.providers.commands.gcr.GcrResponseCommand

val GcrResponseCommand.decryptedFirstTrack: String?
    get() = firstTrack?.decrypt()

val GcrResponseCommand.decryptedSecondTrack: String?
    get() = secondTrack?.decrypt()

val GcrResponseCommand.decryptedThirdTrack: String?
    get() = thirdTrack?.decrypt()

val GcrResponseCommand.decryptedPanCard: String?
    get() = panCard?.decrypt()

val GcrResponseCommand.decryptedPanSequenceNumber: String?
    get() = panSequenceNumber?.decrypt()

val GcrResponseCommand.decryptedExpirationDate: String?
    get() = expirationDate?.decrypt()
