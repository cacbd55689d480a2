/*
 * Koin factory bindings for caches, a correlation-id source and the package name, rebuilt on every
 * lookup.
 */
package stone.di

import android.content.Context
import org.koin.core.qualifier.named
import org.koin.dsl.module
import stone.cache.ApplicationCache
import stone.repository.GetNewCorrelationId
import stone.utils.CacheHelper

val NAMED_PACKAGE_NAME = named("PACKAGE_NAME")

val baseModule = module {
    factory { ApplicationCache(get()) }
    // Qualified so this String is fetched by name rather than by type alone.
    factory(NAMED_PACKAGE_NAME) { get<Context>().applicationContext.packageName }
    factory { CacheHelper(get()) }
    factory { GetNewCorrelationId() }
}
