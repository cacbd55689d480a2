/*
 * Hour, minute and second for the self-exam schedule in Settings; no range checks are made.
 */
package br.com.calnolio.selvetix.hal.api.settings

data class TimeData(val hour: Int, val minute: Int, val second: Int)
