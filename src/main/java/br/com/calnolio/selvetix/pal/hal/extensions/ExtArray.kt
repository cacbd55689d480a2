package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

/**
 * Array Extension
 *
 */

/**
 * Convert to array of candidate app info
 *
 * @param transTypeProducer maps an AID to its transaction type
 * @return the candidate app infos built from the menu items
 */
fun Array<out PinpadCallbacks.MenuItem>.toArrayCandidateAppInfo(
    transTypeProducer: (aid: String) -> TransTypeEnum? = { null }
): Array<CandidateAppInfo> {
    // One CandidateAppInfo per menu item, in menu order; an empty array yields an empty array.
    val list = mutableListOf<CandidateAppInfo>()
    forEach {
        // With the default producer, transType and appType are both null.
        transTypeProducer(it.aid).also { tte ->
            CandidateAppInfo(
                appLabel = it.label,
                aid = it.aid,
                transTypeEnum = tte,
                transTypeId = tte?.appType
            ).let { appInfo ->
                list.add(appInfo)
            }
        }
    }
    return list.toTypedArray()
}
