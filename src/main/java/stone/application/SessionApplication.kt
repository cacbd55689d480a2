package stone.application

import stone.user.UserModel

/**
 * The running session: the users (merchants) activated on this device.
 */
class SessionApplication {
    /**
     * Starts empty, and callers add and remove users directly on this list.
     */
    val userModelList: MutableList<UserModel> = ArrayList()
}
