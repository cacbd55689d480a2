/*
 * Read the VALUE column of a cursor's current row, as either an environment or the stored admin
 * password string.
 */
package br.com.calnolio.selvetix.datacontainer.api.system.config

import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.system.config.model.EnvironmentEnum

/**
 * valueOf throws when the stored text names no EnvironmentEnum constant.
 */
val environmentCursorMapper: (Cursor) -> EnvironmentEnum = {
    val environmentString = it.getString(it.getColumnIndex(SystemConfigContract.SystemConfig.VALUE))
    EnvironmentEnum.valueOf(environmentString)
}

val adminPasswordCursorMapper: (Cursor) -> String = {
    it.getString(it.getColumnIndex(SystemConfigContract.SystemConfig.VALUE))
}
