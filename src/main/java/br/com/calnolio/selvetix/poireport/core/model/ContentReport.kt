package br.com.calnolio.selvetix.poireport.core.model

/**
 * One report for the POI report service: [content] under [propertyId], sent by [packageName] to the
 * service's [api] path (for example "v3/generic").
 */
data class ContentReport(
    val api: String,
    val propertyId: String,
    val content: String,
    val packageName: String
)
