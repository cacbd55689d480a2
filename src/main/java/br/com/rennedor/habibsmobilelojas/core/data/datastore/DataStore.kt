/*
 * Saves values in a private SharedPreferences file. Strings are saved as given, while Serializable
 * objects are first turned into JSON by Gson. In both cases the bytes pass through the injected
 * codec with the same flag before they are stored as a string. Each read runs the same steps in
 * reverse, so a key can only be read back through the codec and flag it was written with.
 */
package br.com.rennedor.habibsmobilelojas.core.data.datastore

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import br.com.rennedor.habibsmobilelojas.Aplicacao

import com.google.gson.Gson

import java.io.Serializable
import java.lang.reflect.Type

class DataStore(private val preferences: SharedPreferences,
                        private val codec: DataStoreContract.CodecEngine):
    DataStoreContract.Local {

    companion object {
        const val FILE = "data_store"
        const val B64FLAG = Base64.URL_SAFE
        fun preferencesInstance(): SharedPreferences {
            return Aplicacao.getContext()
                .getSharedPreferences(FILE, Context.MODE_PRIVATE)
        }
    }

    override fun put(key: String, value: String) {
        preferences.edit().putString(key, codec.encodeToString(value.toByteArray(), B64FLAG)).apply()
    }

    override fun get(key: String): String {
        // A missing key reads as an empty string, and that string is still handed to the codec to
        // decode.
        val data: String? = preferences.getString(key, "")
        return String(codec.decode((data ?: "").toByteArray(),
            B64FLAG
        ))
    }

    override fun <T> get(key: String, type: Type): T {
        val data: String? = preferences.getString(key, "")
        return Gson().fromJson(String(codec.decode((data ?: "").toByteArray(),
            B64FLAG
        )), type)
    }

    override fun put(key: String, value: Serializable) {
        val json: String = Gson().toJson(value)
        preferences.edit().putString(key, codec.encodeToString(json.toByteArray(), B64FLAG))
            .apply()
    }

    /**
     * This checks only whether the raw key is present, not whether its stored text decodes.
     */
    override fun exist(key: String): Boolean {
        return preferences.contains(key)
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun clear() {
        preferences.edit().clear().apply()
    }

}
