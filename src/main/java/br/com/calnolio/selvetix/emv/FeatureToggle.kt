/*
 * Fixed switch: isBulkIccRelatedDataEnabled returns true on every call.
 */
package br.com.calnolio.selvetix.emv

object FeatureToggle {

    fun isBulkIccRelatedDataEnabled(): Boolean {
        return true
    }

}
