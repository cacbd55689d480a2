/*
 * Reads feature flag values (string, bool, integer) by key, first from the configuration app's
 * resources and then from this app's own resources. The configuration app's Resources are resolved
 * once, on first use, and reused for the instance. If that package is not installed, this app's
 * Resources take its place. Each getter builds a fully qualified name, and a NotFoundException
 * from the first read leads to a second lookup by name in this app.
 */
package br.com.calnolio.selvetix.config.helper

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources

class FeatureFlagProperties(private val context: Context) {

    /**
     * Lazy, so the PackageManager query in the getter below runs at most once per instance.
     */
    private val resources: Resources by lazy {
        configAppResources
    }

    private val configAppResources: Resources
        get() {
            try {
                return context.packageManager.getResourcesForApplication(Constants.CONFIG_APP)
            } catch (e: PackageManager.NameNotFoundException) {
                return context.resources
            }
        }

    fun getString(key: String): String {
        // getIdentifier returns 0 for an unknown name, and reading id 0 throws NotFoundException,
        // which sends control to the local fallback.
        val resourceId = resources.getIdentifier(
            Constants.CONFIG_APP.plus(":string/").plus(key), "string", null
        )
        return try {
            resources.getString(resourceId)
        } catch (e: Resources.NotFoundException) {
            // If the key is missing here too, NotFoundException reaches the caller.
            context.resources.getString(
                context.resources.getIdentifier(
                    "string/".plus(key),
                    "string",
                    context.packageName
                )
            )
        }
    }

    fun getBoolean(key: String): Boolean {
        val resourceId = resources.getIdentifier(
            Constants.CONFIG_APP.plus(":bool/").plus(key), "bool", null
        )
        return try {
            resources.getBoolean(resourceId)
        } catch (e: Resources.NotFoundException) {
            context.resources.getBoolean(
                context.resources.getIdentifier(
                    "bool/".plus(key),
                    "bool",
                    context.packageName
                )
            )
        }
    }

    fun getInt(key: String): Int {
        val resourceId = resources.getIdentifier(
            Constants.CONFIG_APP.plus(":integer/").plus(key), "integer", null
        )
        return try {
            resources.getInteger(resourceId)
        } catch (e: Resources.NotFoundException) {
            context.resources.getInteger(
                context.resources.getIdentifier(
                    "integer/".plus(key),
                    "integer",
                    context.packageName
                )
            )
        }
    }
}
