/*
 * Implements the system config API over a content provider resolver. Each method targets the
 * system_config resource path and picks a row by passing a SystemConfigKeys string as the where
 * argument. Reads go through the matching cursor mapper and keep only the first mapped row. The
 * admin password goes through SecurityUtil both before it is written and when it is checked.
 */
package br.com.calnolio.selvetix.datacontainer.api.system.config.resolver

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.system.config.SystemConfigApi
import br.com.calnolio.selvetix.datacontainer.api.system.config.SystemConfigContract
import br.com.calnolio.selvetix.datacontainer.api.system.config.adminPasswordCursorMapper
import br.com.calnolio.selvetix.datacontainer.api.system.config.environmentCursorMapper
import br.com.calnolio.selvetix.datacontainer.api.system.config.model.EnvironmentEnum
import br.com.calnolio.selvetix.datacontainer.api.util.SecurityUtil
import java.security.NoSuchAlgorithmException

class SystemConfigDataResolver(
        private val contentProviderResolver: ContentProviderResolver
) : SystemConfigApi {

    override fun getEnvironment(): EnvironmentEnum {
        val environmentFilter = Filter(whereArguments = arrayOf(SystemConfigContract.SystemConfigKeys.ENVIRONMENT))

        // first() throws when the query yields no rows, so a missing ENVIRONMENT entry fails here
        // and no default is returned.
        return contentProviderResolver.query(
                SystemConfigContract.SystemConfig.RESOURCE_PATH,
                environmentFilter,
                environmentCursorMapper
        ).first()
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun setAdminPassword(password: String): Boolean {
        val encryptedPassword = SecurityUtil.encryptString(password)

        val values = mapOf(SystemConfigContract.SystemConfig.VALUE to encryptedPassword)

        // Only VALUE is written and nothing here inserts a row, so when no row matches the
        // ADM_PASSWORD key the count is zero and the method returns false.
        val updatedRows = contentProviderResolver.update(
                SystemConfigContract.SystemConfig.RESOURCE_PATH,
                values,
                selectionArgs = arrayOf(SystemConfigContract.SystemConfigKeys.ADM_PASSWORD)
        )

        return updatedRows >= 1;
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun validateAdminPassword(password: String): Boolean {
        val filter = Filter(whereArguments = arrayOf(SystemConfigContract.SystemConfigKeys.ADM_PASSWORD))

        val encryptedPassword = contentProviderResolver.query(
                SystemConfigContract.SystemConfig.RESOURCE_PATH,
                filter,
                adminPasswordCursorMapper
        ).first()

        // Checks the plain password against the stored value through SecurityUtil, not by
        // comparing the strings directly.
        return SecurityUtil.validateHash(password, encryptedPassword)
    }

}
