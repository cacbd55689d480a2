/*
 * Priority values given to terminal settings data sources.
 */
package br.com.calnolio.selvetix.settings.service.data

const val MIN_PRIORITY = 1

/**
 * This is numerically lower than MIN_PRIORITY; only the remote source uses it.
 */
const val MAX_PRIORITY = 0
