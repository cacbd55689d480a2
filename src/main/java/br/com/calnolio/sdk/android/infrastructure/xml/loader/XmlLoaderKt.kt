/*
 * Typed readers over XmlLoader's value map, where leaves are strings and repeated groups are lists
 * of maps.
 */
@file:JvmName("XmlLoaderKt")

package br.com.calnolio.sdk.android.infrastructure.xml.loader

//generic kotlin convenience functions to use with XmlLoader values
fun Map<String, Any>.getList(key: String): List<Map<String, String>>? =
    this[key] as? List<Map<String, String>>

fun Map<String, Any>.getListOrEmpty(key: String): List<Map<String, String>> = getList(key) ?: emptyList()

/**
 * Absent or non-string keys give null, but non-numeric text throws NumberFormatException.
 */
fun Map<String, Any>.getInt(key: String): Int? = (this[key] as? String)?.toInt()

fun Map<String, Any>.getString(key: String): String? = this[key] as? String

fun Map<String, Any>.getStringOrEmpty(key: String): String = getString(key) ?: ""

/**
 * Any text other than true, in any letter case, gives false rather than null.
 */
fun Map<String, Any>.getBoolean(key: String): Boolean? = (this[key] as? String)?.toBoolean()

fun Map<String, Any>.getBooleanOrFalse(key: String): Boolean = getBoolean(key) ?: false
