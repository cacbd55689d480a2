/*
 * An Exception subclass that carries only a message, with no extra fields or behavior.
 */
package stone.exception

class CardReadTimeoutException (message: String) : Exception(message)
