/*
 * Auth choices read by OrganizationProperties.auth; resource text must match exactly.
 */
package br.com.calnolio.selvetix.config.helper

enum class AuthConfigEnum {
    Stone,
    Ton,
    PagarMe,
    MarkOne
}
