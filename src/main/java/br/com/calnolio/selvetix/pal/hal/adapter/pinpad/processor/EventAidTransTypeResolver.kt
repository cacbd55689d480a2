/*
 * Maps an AID name to a transaction type by looking it up in the controller's tables. A missing
 * AID passes a null application type to fromAppType, and orUndefined is applied to the result.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.enums.orUndefined

internal class EventAidTransTypeResolver(
    private val controller: CardProcessorController
) : (String) -> TransTypeEnum {
    override fun invoke(aidName: String): TransTypeEnum {
        val aid = controller.tables.queryAid(aidName)
        return TransTypeEnum.fromAppType(aid?.applicationType).orUndefined()
    }
}
