/*
 * Builds a SelveTixTheme from pairs of colors read from the configuration app, each pairing a
 * color with its "_dark" counterpart. Color lookups go through an ExternalResourcesHelper that is
 * created lazily and kept for the instance, so the configuration app's Resources are fetched only
 * once. A color missing there is read from this app's own resources instead. getTheme assembles
 * the theme by calling getThemeColor once per name in a fixed order.
 */
package br.com.calnolio.selvetix.config.helper

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import br.com.calnolio.selvetix.config.helper.theme.SelveTixTheme
import br.com.calnolio.selvetix.config.helper.theme.ThemeColor

/**
 * This class provides a way to access custom theme properties from an external configuration app.
 * It uses the `ExternalResourcesHelper` class to retrieve color resources from the external app.
 *
 * @property context The application context.
 * @property configAppResources The resources of the external configuration app.
 */
class ThemeProperties(private val context: Context) {

    /**
     * Built on the first color read. configAppResources is evaluated only at that moment, so a
     * configuration app installed later is not seen by this instance.
     */
    private val configAppResourcesHelper: ExternalResourcesHelper by lazy {
        ExternalResourcesHelper(
            context, Constants.CONFIG_APP, configAppResources
        )
    }

    /**
     * When the configuration package is not installed, the helper receives this app's Resources in
     * place of the configuration app's.
     */
    private val configAppResources: Resources
        get() {
            try {
                return context.packageManager.getResourcesForApplication(Constants.CONFIG_APP)
            } catch (e: PackageManager.NameNotFoundException) {
                return context.resources
            }
        }

    /**
     * For example, "primary" yields ThemeColor(color "primary", color "primary_dark"). The plain
     * name is read first. If either name is missing in both packages, NotFoundException is thrown.
     */
    private fun getThemeColor(colorName: String): ThemeColor {
        return ThemeColor(
            configAppResourcesHelper.getColorResource(colorName),
            configAppResourcesHelper.getColorResource(colorName + "_dark")
        )
    }

    /**
     * Argument order must match the SelveTixTheme constructor parameters. All 51 pairs are read
     * each call, so any missing color throws NotFoundException.
     */
    fun getTheme(): SelveTixTheme {
        // With two lookups per name, one call reads 102 colors, and no result is cached between
        // calls.
        return SelveTixTheme(
            getThemeColor("body"),
            getThemeColor("border_high"),
            getThemeColor("border_low"),
            getThemeColor("border_medium"),
            getThemeColor("help"),
            getThemeColor("help_high"),
            getThemeColor("help_hover"),
            getThemeColor("help_overlay"),
            getThemeColor("help_overlay_hover"),
            getThemeColor("info"),
            getThemeColor("info_high"),
            getThemeColor("info_hover"),
            getThemeColor("info_overlay"),
            getThemeColor("info_overlay_hover"),
            getThemeColor("negative"),
            getThemeColor("negative_high"),
            getThemeColor("negative_hover"),
            getThemeColor("negative_overlay"),
            getThemeColor("negative_overlay_hover"),
            getThemeColor("neutral"),
            getThemeColor("neutral_high"),
            getThemeColor("neutral_hover"),
            getThemeColor("neutral_low"),
            getThemeColor("neutral_overlay"),
            getThemeColor("neutral_overlay_hover"),
            getThemeColor("on_color"),
            getThemeColor("on_color_high"),
            getThemeColor("on_color_low"),
            getThemeColor("on_color_overlay"),
            getThemeColor("on_color_overlay_hover"),
            getThemeColor("positive"),
            getThemeColor("positive_high"),
            getThemeColor("positive_hover"),
            getThemeColor("positive_overlay"),
            getThemeColor("positive_overlay_hover"),
            getThemeColor("primary"),
            getThemeColor("primary_high"),
            getThemeColor("primary_hover"),
            getThemeColor("primary_overlay"),
            getThemeColor("primary_overlay_hover"),
            getThemeColor("surface"),
            getThemeColor("surface_high"),
            getThemeColor("surface_high_hover"),
            getThemeColor("surface_hover"),
            getThemeColor("surface_primary"),
            getThemeColor("surface_primary_hover"),
            getThemeColor("warning"),
            getThemeColor("warning_high"),
            getThemeColor("warning_hover"),
            getThemeColor("warning_overlay"),
            getThemeColor("warning_overlay_hover")
        )
    }
}
