package br.com.calnolio.selvetix.config.helper

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * Helper class for retrieving resources from an external package.
 *
 * This class provides methods to retrieve various types of resources (strings, booleans, integers,
 * dimensions, colors, and drawables) from an external package. If a resource is not found in the
 * external package, it falls back to the resource in the default package.
 *
 * @param context The context used to access the default package resources.
 * @param externalPackageName The package name of the external package to retrieve resources from.
 * @param externalResources The resources of the external package.
 */
class ExternalResourcesHelper(
    private val context: Context,
    private val externalPackageName: String,
    private val externalResources: Resources
) {

    /**
     * Reads a raw resource as text, falling back to the default raw resource when the external one
     * is absent.
     */
    fun getJsonResource(resourceName: String): String {
        // A fully qualified name makes the type and package arguments redundant; an unknown name
        // yields id 0, which the read below rejects with NotFoundException.
        val resourceId = externalResources.getIdentifier(
            externalPackageName.plus(":raw/").plus(resourceName), "raw", null
        )
        try {
            return externalResources.openRawResource(resourceId)
                .bufferedReader().use {
                    it.readText()
                }
        } catch (e: Resources.NotFoundException) {
            // The fallback is looked up in the caller's own package; if it is missing too,
            // NotFoundException propagates to the caller.
            return context.resources.openRawResource(
                context.resources.getIdentifier(
                    "raw/".plus(resourceName),
                    "raw",
                    context.packageName
                )
            ).bufferedReader().use {
                it.readText()
            }
        }
    }

    /**
     * Retrieves a string resource from the external package.
     *
     * If the resource is not found in the external package, it falls back to the resource in the
     * default package.
     *
     * @param resourceName The name of the string resource to retrieve.
     * @return The value of the string resource.
     */
    fun getStringResource(resourceName: String): String {
        // Returns 0 when the external package lacks the name, so getString throws and the fallback
        // runs.
        val resourceId = externalResources.getIdentifier(
            externalPackageName.plus(":string/").plus(resourceName), "string", null
        )
        return try {
            externalResources.getString(resourceId)
        } catch (e: Resources.NotFoundException) {
            // This name carries no package prefix, so the caller's package decides; a missing
            // fallback throws NotFoundException.
            context.resources.getString(
                context.resources.getIdentifier(
                    "string/".plus(resourceName),
                    "string",
                    context.packageName
                )
            )
        }
    }

    /**
     * Retrieves a boolean resource from the external package.
     *
     * If the resource is not found in the external package, it falls back to the resource in the
     * default package.
     *
     * @param resourceName The name of the boolean resource to retrieve.
     * @return The value of the boolean resource.
     */
    fun getBooleanResource(resourceName: String): Boolean {
        // Id 0 on a missing name makes getBoolean throw, which selects the fallback.
        val resourceId = externalResources.getIdentifier(
            "$externalPackageName:bool/$resourceName", "bool", null
        )
        return try {
            externalResources.getBoolean(resourceId)
        } catch (e: Resources.NotFoundException) {
            // Looked up in the caller's package; failure here is not caught.
            context.resources.getBoolean(
                context.resources.getIdentifier(
                    "bool/".plus(resourceName),
                    "bool",
                    context.packageName
                )
            )
        }
    }

    /**
     * Retrieves an integer resource from the external package.
     *
     * If the resource is not found in the external package, it falls back to the resource in the
     * default package.
     *
     * @param resourceName The name of the integer resource to retrieve.
     * @return The value of the integer resource.
     */
    fun getIntResource(resourceName: String): Int {
        // Id 0 on a missing name makes getInteger throw, which selects the fallback.
        val resourceId = externalResources.getIdentifier(
            "$externalPackageName:integer/$resourceName", "integer", null
        )
        return try {
            externalResources.getInteger(resourceId)
        } catch (e: Resources.NotFoundException) {
            // Looked up in the caller's package; failure here is not caught.
            context.resources.getInteger(
                context.resources.getIdentifier(
                    "integer/".plus(resourceName),
                    "integer",
                    context.packageName
                )
            )
        }
    }

    /**
     * Retrieves a dimension resource from the external package.
     *
     * If the resource is not found in the external package, it falls back to the resource in the
     * default package.
     *
     * @param resourceName The name of the dimension resource to retrieve.
     * @return The value of the dimension resource.
     */
    fun getDimensionResource(resourceName: String): Float {
        // The result is in pixels for the current display density, not the raw dp value.
        val resourceId = externalResources.getIdentifier(
            "$externalPackageName:dimen/$resourceName", "dimen", null
        )
        return try {
            externalResources.getDimension(resourceId)
        } catch (e: Resources.NotFoundException) {
            // Looked up in the caller's package; failure here is not caught.
            context.resources.getDimension(
                context.resources.getIdentifier(
                    "dimen/".plus(resourceName),
                    "dimen",
                    context.packageName
                )
            )
        }
    }

    /**
     * Retrieves a color resource from the external package.
     *
     * If the resource is not found in the external package, it falls back to the resource in the
     * default package.
     *
     * @param resourceName The name of the color resource to retrieve.
     * @return The value of the color resource.
     */
    fun getColorResource(resourceName: String): Int {
        // Id 0 on a missing name makes getColor throw, which selects the fallback.
        val resourceId = externalResources.getIdentifier(
            "$externalPackageName:color/$resourceName", "color", null
        )
        // The theme-aware getColor overload exists only from API 23; older devices use the
        // one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                externalResources.getColor(resourceId, null)
            } catch (e: Resources.NotFoundException) {
                context.resources.getColor(
                    context.resources.getIdentifier(
                        "color/".plus(resourceName),
                        "color",
                        context.packageName
                    ),
                    null
                )
            }
        } else {
            // Same fallback as above, using the pre-API-23 getColor.
            try {
                externalResources.getColor(resourceId)
            } catch (e: Resources.NotFoundException) {
                context.resources.getColor(
                    context.resources.getIdentifier(
                        "color/".plus(resourceName),
                        "color",
                        context.packageName
                    )
                )
            }
        }
    }

    /**
     * Retrieves a drawable resource from the external package.
     *
     * If the resource is not found in the external package, it falls back to the resource in the
     * default package.
     *
     * @param resourceName The name of the drawable resource to retrieve.
     * @return The value of the drawable resource.
     */
    fun getDrawableResource(resourceName: String): Drawable {
        // Id 0 on a missing name makes getDrawable throw, which selects the fallback.
        val resourceId = externalResources.getIdentifier(
            "$externalPackageName:drawable/$resourceName", "drawable", null
        )
        return try {
            externalResources.getDrawable(resourceId, null)
        } catch (e: Resources.NotFoundException) {
            // Looked up in the caller's package; failure here is not caught.
            context.resources.getDrawable(
                context.resources.getIdentifier(
                    "drawable/".plus(resourceName),
                    "drawable",
                    context.packageName
                ),
                null
            )
        }
    }
}
