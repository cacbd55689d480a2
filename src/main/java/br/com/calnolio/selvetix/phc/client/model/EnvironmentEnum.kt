/*
 * Lists the environments, each with a display description (some in Portuguese) and a lowercase id
 * string; INVALID_ENVIRONMENT uses the id "invalid".
 */
package br.com.calnolio.selvetix.phc.client.model

enum class EnvironmentEnum(val description: String, val id: String) {

    SANDBOX("Sandbox", "sandbox"),
    CERTIFICATION("Certificação", "certification"),
    PRODUCTION("Produção", "production"),
    STAGING("Staging", "staging"),
    INTERNAL_HOMOLOG("Homolog", "internal_homolog"),
    INVALID_ENVIRONMENT("Invalid Environment", "invalid")
}
