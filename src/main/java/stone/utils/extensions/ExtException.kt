/*
 * Classifies exceptions by case-sensitive message text, and a null message gives false.
 */
package stone.utils.extensions

fun Exception.isBrokenPipe(): Boolean {
    return message?.contains("Broken pipe") ?: false
}

fun Exception.isTimeout(): Boolean {
    return message?.contains("Timeout") ?: false
}
