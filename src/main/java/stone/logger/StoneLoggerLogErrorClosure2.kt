/*
 * Holds an error log to run later. On invoke it builds a map from a stone code entry, with the
 * codes joined by underscores, and from converted error entries. It then logs the map at error
 * level with the event name and throwable. A null list adds no entries.
 */
package stone.logger

import stone.application.enums.ErrorsEnum
import stone.converter.LoggerErrorListConverter

internal class StoneLoggerLogErrorClosure2(
    private val stoneCode: List<String>?,
    private val errorsEnumList: List<ErrorsEnum>?,
    private val stoneLogger: StoneLogger,
    private val event: LoggerEventEnum,
    private val error: Throwable?
) : () -> Unit {
    override fun invoke() {
        val list = mutableMapOf<String, String>()
        stoneCode?.let {
            // For example, codes "12" and "34" give the value "12_34".
            list.put(
                LoggerEventParamsEnum.STONE_CODE.name,
                stoneCode.joinToString(separator = "_")
            )
        }
        errorsEnumList?.let {
            list.putAll(LoggerErrorListConverter.from(errorsEnumList))
        }
        stoneLogger.logger.error("${event.name}: $list", error)
    }
}
