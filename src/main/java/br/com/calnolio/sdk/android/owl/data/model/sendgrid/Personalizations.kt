package br.com.calnolio.sdk.android.owl.data.model.sendgrid

import br.com.calnolio.sdk.android.owl.data.model.DynamicTemplateData
import com.google.gson.annotations.SerializedName

/**
 * Recipients and template values for one SendGrid personalization; Gson writes the template values
 * under dynamic_template_data.
 */
data class Personalizations(
    val to: List<Email>,
    @SerializedName("dynamic_template_data")
    val dynamicTemplateData: DynamicTemplateData
)
