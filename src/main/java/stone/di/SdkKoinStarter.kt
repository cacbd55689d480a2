/*
 * Keeps the SDK's own Koin application in a private field instead of the global Koin context.
 * start(context) builds that application once, with the Android context and a fixed module list.
 * The other KoinContext methods forward to the stored instance. Before start, or after stopKoin,
 * get throws, getOrNull returns null, and loading or unloading modules does nothing.
 */
package stone.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.koinApplication

internal class SdkKoinStarter : StoneKoinContext {
    /**
     * Null until start runs, and null again after stopKoin; this is the only state the class
     * holds.
     */
    private var koinApp: KoinApplication? = null

    override fun start(context: Context) {
        koinApp = getOrCreateKoinApplication(context)
    }

    private fun getOrCreateKoinApplication(context: Context): KoinApplication {
        // Reuses an existing application, so calling start again keeps the same container and its
        // instances.
        return koinApp ?: startKoin(context)
    }

    @OptIn(KoinInternalApi::class)
    private fun startKoin(context: Context): KoinApplication {
        // koinApplication builds an isolated application that is not registered in Koin's global
        // context.
        return koinApplication {
            koin.logger
            androidContext(context)
            modules(modules = getModules())
        }
    }

    /**
     * Builds a new list on each call; start registers exactly these five modules.
     */
    internal fun getModules(): ArrayList<Module> {
        return arrayListOf(
            bootloaderModule,
            baseModule,
            daoModule,
            repositoryModule,
            dataContainerDataSourceModule
        )
    }

    override fun get(): Koin {
        return koinApp?.koin ?: throw IllegalStateException("KoinApplication has not been started")
    }

    override fun getOrNull(): Koin? {
        return koinApp?.koin
    }

    override fun loadKoinModules(modules: List<Module>, createEagerInstances: Boolean) {
        koinApp?.koin?.loadModules(modules, createEagerInstances = createEagerInstances)
    }

    override fun loadKoinModules(module: Module, createEagerInstances: Boolean) {
        koinApp?.koin?.loadModules(listOf(module), createEagerInstances = createEagerInstances)
    }

    // Koin is started through start(context); the given application is ignored
    override fun startKoin(koinApplication: KoinApplication): KoinApplication {
        // The !! throws NullPointerException if start has not run yet.
        return koinApp!!
    }

    // Koin is started through start(context); the given declaration is ignored
    override fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication {
        return koinApp!!
    }

    override fun stopKoin() {
        // Clearing the field after close lets a later start build a fresh application.
        koinApp?.close()
        koinApp = null
    }

    override fun unloadKoinModules(modules: List<Module>) {
        koinApp?.koin?.unloadModules(modules)
    }

    override fun unloadKoinModules(module: Module) {
        koinApp?.koin?.unloadModules(listOf(module))
    }
}
