/*
 * On invoke, logs at info level the event name and the user's stone code, which is empty if the
 * user or code is null; the pattern separates the two with a comma.
 */
package stone.logger

import stone.user.UserModel

internal class StoneLoggerLogInfoClosure5(
    private val userModel: UserModel?,
    private val stoneLogger: StoneLogger,
    private val event: LoggerEventEnum
) : () -> Unit {
    override fun invoke() {
        val list = mapOf(LoggerEventParamsEnum.STONE_CODE.name to userModel?.stoneCode.orEmpty())
        stoneLogger.logger.info("{}, {}", event.name, list)
    }
}
