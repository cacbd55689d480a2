/*
 * Collects optional PIN-pad skin settings and sends them in one broadcast Intent under the
 * SET_SKIN action. Callers set any of the nullable properties and then call submit(). Any property
 * left null is not added to the intent, so only the settings that were assigned are sent. The
 * companion holds the action string and the extra keys.
 */
package br.com.calnolio.selvetix.hal.landi.bc

import android.content.Context
import android.content.Intent

class PinSkin(val context: Context) {
    companion object {
        var SET_SKIN_ACTION = "com.landicorp.pinpad.pinentry.server.SET_SKIN"
        var PIN_HEIGHT = "skb_height"
        var PIN_WIDTH = "skb_width"
        var DIM_AMOUNT = "dim_amount"
        var SKIN_NAME = "skin_name"
        var GRAVITY = "gravity"
        var SHOW_INPUT = "show_input"
        var HANDLE_BACK_KEY = "handle_back_key"
        var DISORDER = "disorder"
    }

    var pinHeight : Int? = null
    var pinWidth : Int? = null
    var dimAmount : Int? = null
    var skinName : String? = null
    var pinGravity : Int? = null
    var isInputShown : Boolean? = null
    var isBackKeyHandled : Boolean? = null
    var isDisordered : Boolean? = null

    /**
     * A new Intent is built on each call. Extras never carry over between submits. For example,
     * setting only pinWidth = 300 sends a single skb_width extra.
     */
    fun submit() {
        val intent = Intent(SET_SKIN_ACTION)
        skinName?.let {
            intent.putExtra(SKIN_NAME, it)
        }

        pinGravity?.let {
            intent.putExtra(GRAVITY, it)
        }

        pinWidth?.let {
            intent.putExtra(PIN_WIDTH, it)
        }

        pinHeight?.let {
            intent.putExtra(PIN_HEIGHT, it)
        }

        dimAmount?.let {
           intent.putExtra(DIM_AMOUNT, it)
        }

        isInputShown?.let {
            intent.putExtra(SHOW_INPUT, it)
        }

        isBackKeyHandled?.let {
            intent.putExtra(HANDLE_BACK_KEY, it)
        }

        isDisordered?.let {
            intent.putExtra(DISORDER, it)
        }

        // sendBroadcast returns nothing, so this method cannot report whether any receiver applied
        // the skin.
        context.sendBroadcast(intent)
    }
}
