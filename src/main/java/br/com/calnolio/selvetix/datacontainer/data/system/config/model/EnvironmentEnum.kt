/*
 * Names five deployment environments that a system configuration can select.
 */
package br.com.calnolio.selvetix.datacontainer.data.system.config.model

enum class EnvironmentEnum { PRODUCTION, CERTIFICATION, SANDBOX, INTERNAL_HOMOLOG, STAGING }
