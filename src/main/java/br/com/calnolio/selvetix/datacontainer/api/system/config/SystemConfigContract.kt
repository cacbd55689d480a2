/*
 * Holds the names that address the system configuration store: the resource path, the table, the
 * prefixed column names and the key strings that the resolver passes as where arguments.
 */
package br.com.calnolio.selvetix.datacontainer.api.system.config

import android.provider.BaseColumns

object SystemConfigContract {

    /**
     * Prepended to each column name, so ID becomes system_config_id.
     */
    const val PREFIX = "system_config_"

    object SystemConfig : BaseColumns {
        const val RESOURCE_PATH = "system_config/"
        const val TABLE_NAME = "system_config"

        const val ID = "${PREFIX}id"
        const val KEY = "${PREFIX}key"
        const val VALUE = "${PREFIX}value"
        const val DATE_TIME = "${PREFIX}date_time"

        val columnsProjection = arrayOf(ID,KEY,VALUE,DATE_TIME)
    }

    object SystemConfigKeys{
        const val ENVIRONMENT = "ENVIRONMENT"
        const val ADM_PASSWORD = "ADM_PASSWORD"
    }

}
