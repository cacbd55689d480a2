/*
 * Lists the environments that the stored ENVIRONMENT value may name.
 */
package br.com.calnolio.selvetix.datacontainer.api.system.config.model

enum class EnvironmentEnum {
    PRODUCTION,
    CERTIFICATION,
    SANDBOX,
    INTERNAL_HOMOLOG,
    STAGING
}
