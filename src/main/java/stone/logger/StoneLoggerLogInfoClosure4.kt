/*
 * On invoke, logs at info level the event name and a map holding the boolean flag under
 * IS_POS_ANDROID.
 */
package stone.logger

internal class StoneLoggerLogInfoClosure4(
    private val isSelveTix: Boolean,
    private val stoneLogger: StoneLogger,
    private val event: LoggerEventEnum
) : () -> Unit {
    override fun invoke() {
        val list = mapOf(LoggerEventParamsEnum.IS_POS_ANDROID.name to isSelveTix)
        stoneLogger.logger.info("{}: {}", event.name, list)
    }
}
