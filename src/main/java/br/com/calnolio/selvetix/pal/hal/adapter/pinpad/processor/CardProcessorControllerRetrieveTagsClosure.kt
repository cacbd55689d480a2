/*
 * Suspend block that fetches EMV tag data from the pinpad and returns its raw reply; an empty tag
 * list or a blank reply raises a PalException with EMV_TLV_ERROR.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.constants.PALResultCode
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.command.retrieveTags
import kotlinx.coroutines.CoroutineScope

class CardProcessorControllerRetrieveTagsClosure(
    private val tags: Array<out String>,
    private val controller: CardProcessorController
) : suspend (CoroutineScope) -> String {

    override suspend fun invoke(scope: CoroutineScope): String {
        // This check must come before the reduce below, which throws on an empty array instead of
        // yielding an empty string.
        if (tags.isEmpty()) {
            throw PalException(PALResultCode.EMV_ERROR, PALResultCode.EmvErrorCode.EMV_TLV_ERROR)
        }

        // All requested tags are sent as one concatenated request
        val tagConcat = tags.reduce { acc, s -> acc + s }

        val response = controller.pinpad.retrieveTags(tagConcat)
        if (response.isBlank()) {
            throw PalException(PALResultCode.EMV_ERROR, PALResultCode.EmvErrorCode.EMV_TLV_ERROR)
        }

        return response
    }
}
