/*
 * On invoke, logs at info level the event name and a one-entry map of the stone code; a null code
 * becomes empty.
 */
package stone.logger

internal class StoneLoggerLogInfoClosure3(
    private val stoneCode: String?,
    private val stoneLogger: StoneLogger,
    private val event: LoggerEventEnum
) : () -> Unit {
    override fun invoke() {
        val list = mapOf(LoggerEventParamsEnum.STONE_CODE.name to stoneCode.orEmpty())
        stoneLogger.logger.info("{}: {}", event.name, list)
    }
}
