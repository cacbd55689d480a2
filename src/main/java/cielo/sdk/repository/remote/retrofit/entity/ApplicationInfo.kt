/*
 * Holds the fields of an access-token record; clientId is the only mutable property, and the rest
 * are read-only.
 */
package cielo.sdk.repository.remote.retrofit.entity

import java.util.Date

data class ApplicationInfo(var clientId: String,
                           val accessToken: String,
                           val owner: String,
                           val status: String,
                           val creationDate: Date)
