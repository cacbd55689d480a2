/*
 * Mutable mobile network fields; every one defaults to an empty string.
 */
package stone.providers.model.auth.payment

data class MobileDataInfo(
    var imsi: String = "",
    var apnAddress: String = "",
    var lac: String = "",
    var mnc: String = "",
    var mcc: String = "",
    var cellId: String = ""
)
