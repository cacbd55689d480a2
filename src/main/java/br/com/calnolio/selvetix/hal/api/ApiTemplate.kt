package br.com.calnolio.selvetix.hal.api

// A set called unsupportedMethods is defined which should be populated by extending classes if needed.
open class ApiTemplate {
    val unsupportedMethods: MutableSet<String> = mutableSetOf()

    /**
     * The default returns the live mutable set, so callers see later additions made by subclasses.
     */
    open fun unsupportedMethods() : Set<String> { return unsupportedMethods }
}
