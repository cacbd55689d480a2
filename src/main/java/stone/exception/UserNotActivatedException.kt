/*
 * A ValidationException that carries only a message, so handlers catching ValidationException also
 * receive it.
 */
package stone.exception

class UserNotActivatedException(message: String) : ValidationException(message)
