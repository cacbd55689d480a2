/*
 * Inline Logger helpers that trace a call's name, and optionally its parameters, before running a
 * lambda, then trace the value it returned.
 */
package br.com.calnolio.selvetix.hal.log.utils

import org.slf4j.Logger

inline fun <T> Logger.traceRet(name: String, func: () -> T): T {
    trace("{}()", name)
    return func().also {
        trace("{} = {}", name, it)
    }
}

inline fun <T> Logger.traceRet(name: String, params: Map<String, Any>, func: () -> T): T {
    trace("{}({})", name, params)
    return func().also {
        trace("{} = {}", name, it)
    }
}
