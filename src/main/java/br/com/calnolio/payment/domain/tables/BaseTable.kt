/*
 * Extends BcSerializable for table types and shares the ACQ_ID constant.
 */
package br.com.calnolio.payment.domain.tables

import br.com.calnolio.payment.domain.interfaces.bc.BcSerializable

interface BaseTable : BcSerializable {

    companion object {
        const val ACQ_ID = "16"
    }
}
