/*
 * Activation choices; OrganizationProperties.activation parses resource text into these
 * case-sensitive names.
 */
package br.com.calnolio.selvetix.config.helper

enum class ActivationConfigEnum {
    Stone,
    Ton,
    PagarMe
}
