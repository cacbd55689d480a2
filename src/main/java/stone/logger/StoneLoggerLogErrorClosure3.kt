/*
 * Holds an error log to run later. On invoke it always writes a stone code entry, empty when the
 * user or its code is null. It adds the converted error entries and logs them at error level with
 * the throwable.
 */
package stone.logger

import stone.application.enums.ErrorsEnum
import stone.converter.LoggerErrorListConverter
import stone.user.UserModel

internal class StoneLoggerLogErrorClosure3(
    private val userModel: UserModel?,
    private val errorsEnumList: List<ErrorsEnum>,
    private val stoneLogger: StoneLogger,
    private val event: LoggerEventEnum,
    private val error: Throwable?
) : () -> Unit {
    override fun invoke() {
        val list = mutableMapOf<String, String>()
        list[LoggerEventParamsEnum.STONE_CODE.name] = userModel?.stoneCode.orEmpty()
        list.putAll(LoggerErrorListConverter.from(errorsEnumList))
        stoneLogger.logger.error("${event.name}: $list", error)
    }
}
