/*
 * Turns successive PIN-length reports into EmvPinCallback updates by comparing each length with
 * the previous one. A longer length adds a digit, and a shorter one removes a digit, or erases
 * everything when it reaches zero. Every report beeps on a background thread, except a first
 * report with an unchanged length, which shows the PIN container instead.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin

import android.media.MediaPlayer

import br.com.calnolio.payment.domain.interfaces.PaymentApi

import kotlin.concurrent.thread

class PinKeyEvent(private val emvPinCallback: PaymentApi.EmvPinCallback, private val beep: MediaPlayer) {
    private var pinKey: Int = 0
    private var isFirstTime: Boolean = true

    fun pinKeyListener(pinLength: Int) {
        if (!isFirstTime) {
            startBeep()
        }
        if (pinKey > pinLength) {
            if (isFirstTime) {
                startBeep()
                isFirstTime = false
            }
            if (pinLength == 0) {
                emvPinCallback.erasePinData()
            } else {
                emvPinCallback.removePinData()
            }

        } else if (pinKey < pinLength) {
            if (isFirstTime) {
                startBeep()
                isFirstTime = false
            }
            emvPinCallback.incrementPinData()
        } else {
            if (isFirstTime) {
                emvPinCallback.showPinContainer()
                isFirstTime = false
            }
        }
        // This is stored only after the comparison, so the next report is judged against this one;
        // because it starts at 0, a first length of 1 increments.
        pinKey = pinLength
    }

    private fun startBeep() {
        thread {
            beep.start()
        }
    }
}
