package br.com.calnolio.selvetix.datacontainer.api.system.config

import br.com.calnolio.selvetix.datacontainer.api.system.config.model.EnvironmentEnum
import java.security.NoSuchAlgorithmException

/**
 * Implementations read and write the ENVIRONMENT and ADM_PASSWORD rows of system_config; both
 * password methods declare NoSuchAlgorithmException from hashing.
 */
interface SystemConfigApi {

    /**
     * Return the current selected environment from current POS.
     */
    fun getEnvironment(): EnvironmentEnum

    /**
     * Set a hash for the given [password] parameter, for ADMIN usage.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun setAdminPassword(password: String): Boolean

    /**
     * Verify a given hash for the given [password] parameter, for ADMIN usage.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun validateAdminPassword(password: String): Boolean
}
