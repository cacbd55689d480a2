/*
 * Shared affected-row counts for content provider results.
 */
package br.com.calnolio.selvetix.datacontainer.data.commom

const val NO_ROWS_AFFECTED = 0

const val PREFS_ROWS_AFFECTED = 1
