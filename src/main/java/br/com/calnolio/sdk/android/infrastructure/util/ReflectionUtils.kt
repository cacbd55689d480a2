/*
 * Calls a public method by name on any object through reflection, casting the result unchecked to
 * the caller's type.
 */
package br.com.calnolio.sdk.android.infrastructure.util

class ReflectionUtils {

    companion object {

        fun <T> invokeMethod(
            targetClass: Any,
            methodName: String,
            argTypes: Array<Class<*>> = emptyArray(),
            vararg args: Any?
        ): T
                = targetClass::class.java.getMethod(methodName, *argTypes).invoke(targetClass, *args) as T
    }
}
