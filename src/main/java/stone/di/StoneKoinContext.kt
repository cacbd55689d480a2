/*
 * Adds to Koin's KoinContext a start step that takes an Android Context to build the container.
 */
package stone.di

import android.content.Context
import org.koin.core.context.KoinContext

interface StoneKoinContext : KoinContext {
    fun start(context: Context)
}
