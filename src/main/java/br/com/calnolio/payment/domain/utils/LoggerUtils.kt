package br.com.calnolio.payment.domain.utils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Returns an SLF4J logger named after the reified type T.
 */
inline fun <reified T : Any> getLogger(): Logger {
    return LoggerFactory.getLogger(T::class.java)
}
