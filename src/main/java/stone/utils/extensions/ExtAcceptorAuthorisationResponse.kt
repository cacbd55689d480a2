/*
 * Digs the ICC related data out of a nested authorisation response, returning an empty string when
 * any link is null.
 */
package stone.utils.extensions

import stone.application.xml.classes.AcceptorAuthorisationResponse

fun AcceptorAuthorisationResponse?.iccRelatedDataOrEmpty(): String {
    return this?.data?.authorisationResponse?.transaction?.transactionDetails?.iccRelatedData
        .orEmpty()
}
