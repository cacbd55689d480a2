/*
 * An Exception subclass that carries only a message, with no extra fields or behavior.
 */
package stone.exception

class RemainingConnectionTriesException (message: String) : Exception(message)
