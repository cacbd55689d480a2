package stone.controllers

import java.util.Date

/**
 * To use this class the developer must call markNewSwitchInterface any time
 * an interface switch is reported by the sdk. When a new application is started
 * use resetFlow method.
 * If the switch interface occurs within 1 minute the shouldNotifySwitchInterfaceToAuthoriser
 * must return true and false after this interval.
 */
object ContactlessSwitchInterfaceController {

    /**
     * Zero means no switch is being tracked; with it, isSwitchInterfaceExpired is true for any
     * current clock time.
     */
    private var lastSwitchIntefaceDetectedAt: Long = 0
    private const val EXPIRATION_TIME_IN_MILLISECONDS: Long = 60_000 // switch should return yes to authoriser less than 1 minute after it was detected
    private var lastTransactionAmount: String = ""

    fun resetFlow() {
        lastSwitchIntefaceDetectedAt = 0
        lastTransactionAmount = ""
    }

    fun markNewSwitchInterface(isPicc: Boolean, transactionAmount: String) {
        if (isPicc) {
            // Amount and time are both stored so a later query matches only the same amount inside
            // the window.
            lastTransactionAmount = transactionAmount
            lastSwitchIntefaceDetectedAt = getCurrentTimestampInMilliseconds()
        } else {
            // A non-PICC switch clears any pending PICC flow.
            resetFlow()
        }
    }

    fun shouldNotifySwitchInterfaceToAuthoriser(transactionAmount: String) : Boolean {
        // Expired state is cleared first, so an old amount cannot match after the window closes.
        resetFlowIfSwitchInterfaceIsExpired()

        val isTransactionTheSame = transactionAmount == lastTransactionAmount

        return isInSwitchInterfaceFlow() && isTransactionTheSame
    }

    private fun isInSwitchInterfaceFlow(): Boolean {
        return !isSwitchInterfaceExpired()
    }

    private fun isSwitchInterfaceExpired(): Boolean {
        // At exactly 60000 ms after detection the switch already counts as expired; for example,
        // detection at 1000 expires at 61000.
        return getCurrentTimestampInMilliseconds() >= lastSwitchIntefaceDetectedAt + EXPIRATION_TIME_IN_MILLISECONDS
    }

    private fun resetFlowIfSwitchInterfaceIsExpired() {
        if (isSwitchInterfaceExpired()) {
            resetFlow()
        }
    }

    private fun getCurrentTimestampInMilliseconds(): Long {
        return Date().time
    }


}
