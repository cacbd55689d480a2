/*
 * Creates a new, empty Android Bundle on each call.
 */
package br.com.calnolio.payment.domain.utils

import android.os.Bundle

class AndroidBundleUtil {
    fun getNewBundle() = Bundle()
}
