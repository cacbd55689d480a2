package stone.utils.extensions

import stone.application.enums.PinpadFeedback

// Maps a pinpad status code to its card feedback; other codes are not supported
@Throws(Exception::class)
fun Int.toPinpadFeedback() = when (this) {
    // Any code other than 79 or 67 throws a plain Exception with no message.
    79 -> PinpadFeedback.CARD_BLOCKED
    67 -> PinpadFeedback.CARD_INVALIDATED
    else -> throw Exception()
}
