package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.content.ContentValues

internal fun Map<String, Any?>.toContentValues(): ContentValues {
	val values = ContentValues()
	// A null value is written with putNull; any other unsupported type throws
	// IllegalArgumentException.
	forEach { (key, value) ->
		when (value) {
			null -> values.putNull(key)
			is String -> values.put(key, value)
			is Int -> values.put(key, value)
			is Boolean -> values.put(key, value)
			is Long -> values.put(key, value)
			is Double -> values.put(key, value)
			is Byte -> values.put(key, value)
			else -> throw IllegalArgumentException(
				"Value must be of the types: String, Int, Boolean, Long, Double, Byte. " +
						"Provided type is ${value!!::class.java.name}"
			)
		}
	}

	return values
}

internal fun ContentValues.toMap(): Map<String, Any> {
	val map: MutableMap<String, Any> = mutableMapOf()
	// Null values are left out, so a key that was put with null is missing from the map.
	valueSet().forEach {
		// Values should never be null and should not be inserted it is the case
		if (it.value != null) {
			map[it.key] = it.value
		}
	}

	return map
}

internal fun ContentValues.removeIf(condition: (String) -> Boolean) {
	// Keys are copied into a new map before removal, so removing while iterating does not touch
	// the set being walked.
	toMap().keys.forEach {
		if (condition(it)) {
			remove(it)
		}
	}
}
