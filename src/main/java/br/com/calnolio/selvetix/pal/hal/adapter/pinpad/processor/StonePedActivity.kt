/*
 * Masks PIN entry progress as '*' characters and closes on request through two companion callbacks
 * set in onResume; each posts its work with runOnUiThread, so callers need not be on the main
 * thread.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import br.com.calnolio.selvetix.pal.hal.R

class StonePedActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.nokeyboard)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        val passwordEdit = findViewById<TextView>(R.id.input)

        onShowPinEntry = { numDigits ->
            runOnUiThread {
                // A count of 4 shows "****", and zero or below clears the field.
                passwordEdit?.text =
                    if (numDigits <= 0) EMPTY else EMPTY.padEnd(numDigits, MASK_CHAR)
            }
        }

        onClosePed = {
            runOnUiThread { finishAndRemoveTask() }
        }
        super.onResume()
    }

    override fun onPause() {
        // onClosePed is not cleared here, so close requests still reach this instance after pause.
        onShowPinEntry = null
        super.onPause()
        overridePendingTransition(0, 0)
    }


    companion object {
        var onShowPinEntry: ((Int) -> Unit)? = null
        var onClosePed: (() -> Unit)? = null

        const val MASK_CHAR = '*'
        const val EMPTY = ""
    }
}
