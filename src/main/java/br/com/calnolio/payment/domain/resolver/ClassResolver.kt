/*
 * Finds a class by its fully qualified name and returns its declared constructor for the given
 * parameter types, made accessible so a non-public constructor can be invoked.
 */
package br.com.calnolio.payment.domain.resolver

import java.lang.reflect.Constructor

object ClassResolver {

    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    fun getConstructorClass(classToResolver: String, vararg classes: Class<*>): Constructor<*> {
        val resolvedClass: Class<*> = Class.forName(classToResolver)
        return resolvedClass.getDeclaredConstructor(*classes).also {
            it.isAccessible = true
        }
    }
}
