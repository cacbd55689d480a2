/*
 * Declares five environment constants, from production through staging.
 */
package br.com.calnolio.sdk.android.commons.domain

enum class EnvironmentEnum {
    PRODUCTION, CERTIFICATION, SANDBOX, INTERNAL_HOMOLOG, STAGING
}
