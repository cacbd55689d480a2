/*
 * Wraps the pinpad's table-load commands and timestamp query, all keyed by the "16" prefix. Each
 * method reruns its command by calling itself again when the pinpad reports PP_CANCEL, and turns
 * other pinpad errors into PalException. executeTableLoadInit accepts PP_TABEXP and
 * executeTableLoadEnd accepts PP_INVCALL instead of failing.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables

import br.com.calnolio.payment.domain.tables.BaseTable
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.constants.ResultCode
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.getTimeStampOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.tableLoadEndOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.tableLoadInitOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.tableLoadRecOrThrows
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import org.slf4j.LoggerFactory

class TablesMaintenance constructor(
    private val pinpad: Pinpad
) {
    private val logger = LoggerFactory.getLogger(TablesMaintenance::class.java.simpleName)

    fun executeTableLoadInit(tableVersion: Long) {
        // The version is zero-padded to ten digits after the prefix, e.g. 12345 gives
        // "160000012345"; a value from Tables.version() always fits in ten digits.
        val input = "16" + tableVersion.toString().padStart(10, '0')

        try {
            pinpad.tableLoadInitOrThrows(input)
        } catch (e: PinpadException) {
            // PP_CANCEL: command aborted, retry it
            if (e.result.resultCode == ResultCode.PP_CANCEL) {
                logger.error("Command ${e.result.command} was aborted, running it again")
                executeTableLoadInit(tableVersion)
            } else if (e.result.resultCode != ResultCode.PP_TABEXP) {
                throw e.toPalException()
            }
            // Reached after a PP_TABEXP and also after a retry from the PP_CANCEL branch returns.
            logger.debug("Tables expired are expected")
        }
    }

    fun executeTableLoadRecs(tableList: List<BaseTable>) {
        try {
            tableList.forEach {
                // Each record is sent as RECORD_AMOUNT followed by the table's serialized form, in
                // list order, and the first failing record stops the rest.
                executeTableLoadRec(RECORD_AMOUNT + it.bcSerialize())
            }
        } catch (e: PinpadException) {
            throw e.toPalException()
        }
    }

    fun executeTableLoadRec(input: String) {
        try {
            pinpad.tableLoadRecOrThrows(input)
        } catch (e: PinpadException) {
            when (e.result.resultCode) {
                ResultCode.PP_CANCEL -> {
                    logger.error("Command ${e.result.command} was aborted, running it again")
                    executeTableLoadRec(input)
                }
                else -> throw e.toPalException()
            }
        }
    }

    fun executeTableLoadEnd() {
        try {
            pinpad.tableLoadEndOrThrows()
        } catch (e: PinpadException) {
            if (e.result.resultCode == ResultCode.PP_CANCEL) {
                logger.error("Command ${e.result.command} was aborted, running it again")
                executeTableLoadEnd()
            } else if (e.result.resultCode != ResultCode.PP_INVCALL) {
                throw e.toPalException()
            }
            // Runs after a PP_INVCALL or after a retried call returns.
            logger.error("Result [{}] can only happen if previous call was aborted")
        }
    }

    fun getTableVersion(): Long {
        try {
            // The timestamp text is parsed as a Long; a non-numeric reply throws
            // NumberFormatException, which the controller treats as no version.
            return pinpad.getTimeStampOrThrows("16").toLong()
        } catch (e: PinpadException) {
            when (e.result.resultCode) {
                ResultCode.PP_CANCEL -> {
                    logger.error("Command ${e.result.command} was aborted, running it again")
                    return getTableVersion()
                }
                else -> throw e.toPalException()
            }
        }
    }

    companion object {
        const val RECORD_AMOUNT: String = "01"
    }
}
