package br.com.calnolio.selvetix.config.helper

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import org.slf4j.LoggerFactory

open class SelveTixProperties(private val context: Context) {

    companion object {
        private val logger = LoggerFactory.getLogger(SelveTixProperties::class.java.simpleName)
    }

    /**
     * Resolved once per instance; falls back to this app's resources when the config app is
     * missing.
     */
    val resources: Resources by lazy {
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


    /**
     * Created lazily so the package lookup happens only on first resource access.
     */
    private val resourcesHelper: ExternalResourcesHelper by lazy {
        ExternalResourcesHelper(context, Constants.CONFIG_APP, resources)
    }

    /** Return the resource as string.
     *
     * @throws android.content.res.Resources.NotFoundException
     */
    fun getJsonResource(resourceName: String): String {
        return resourcesHelper.getJsonResource(resourceName)
    }

    /** Return the resource as string.
     *
     * @throws android.content.res.Resources.NotFoundException
     */
    fun getStringResource(resourceName: String): String {
        return resourcesHelper.getStringResource(resourceName)
    }

    /** Return the resource as Boolean.
     *
     * @throws android.content.res.Resources.NotFoundException
     */
    fun getBooleanResource(resourceName: String): Boolean {
        return resourcesHelper.getBooleanResource(resourceName)
    }

    /** Return the resource as Int.
     *
     * @throws android.content.res.Resources.NotFoundException
     */
    fun getIntResource(resourceName: String): Int {
        return resourcesHelper.getIntResource(resourceName)
    }

    /** Return the resource as dimension.
     *
     * @throws android.content.res.Resources.NotFoundException
     */
    fun getDimensionResource(resourceName: String): Float {
        return resourcesHelper.getDimensionResource(resourceName)
    }

    /** Return the resource as color.
     *
     * @throws android.content.res.Resources.NotFoundException
     */
    fun getColorResource(resourceName: String): Int {
        return resourcesHelper.getColorResource(resourceName)
    }

    /** Return the resource as drawable.
     *
     * @throws android.content.res.Resources.NotFoundException
     */
    fun getDrawableResource(resourceName: String): Drawable {
        return resourcesHelper.getDrawableResource(resourceName)
    }

    /**
     * Reads the resource [flag] with the type of [defaultValue] (Boolean, Int or String).
     * Returns null for other types or when reading fails.
     */
    @Deprecated("Use FeatureFlagProperties instead")
    fun <T> getFeatureFlagDefaultResource(flag: String, defaultValue: T): T? {
        // Stays null for unsupported types or when a read throws, so callers never receive
        // defaultValue itself.
        var result: Any? = null
        try {
            // The runtime type of defaultValue picks the reader; a null defaultValue falls to the
            // else branch.
            when (defaultValue) {
                is Boolean -> result = getBooleanResource(flag)
                is Int -> result = getIntResource(flag)
                is String -> result = getStringResource(flag)
                else -> logger.error(
                    "Requested type is not supported. Only Boolean, Int and String are supported. Returning null"
                )
            }
        } catch (exception: Exception) {
            logger.error(
                "Error to convert type, returning null", exception
            )
        }
        // Safe cast: a mismatched T becomes null rather than throwing here.
        return result as? T?
    }



}
