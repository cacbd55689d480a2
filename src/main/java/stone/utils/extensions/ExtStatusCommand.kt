package stone.utils.extensions

import stone.application.enums.PinpadFeedback
import stone.providers.commands.StatusCommand

// Maps a pinpad status code to its card feedback; other codes are not supported
@Throws(Exception::class)
fun Int.toPinpadFeedback() = when (this) {
    // Any code other than 79 or 67 throws a plain Exception with no message.
    StatusCommand.CARD_BLOCKED -> PinpadFeedback.CARD_BLOCKED
    StatusCommand.INVALID_CARD -> PinpadFeedback.CARD_INVALIDATED
    else -> throw Exception()
}
