/*
 * Holds a terminal id and description under the Gson names IdTerminal and DescTerminal. It is
 * Serializable so the JSON put can store it.
 */
package br.com.rennedor.habibsmobilelojas.core.data.datastore.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PDVCode(
    @SerializedName("IdTerminal") var idTerminal: Int = 0,
    @SerializedName("DescTerminal") var descTerminal: String = "",
) : Serializable
