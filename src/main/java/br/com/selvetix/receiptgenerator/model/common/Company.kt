/*
 * Holds a company's name and tax number, and picks the CPF or CNPJ label resource from the
 * number's format.
 */
package br.com.selvetix.receiptgenerator.model.common

import br.com.selvetix.receiptgenerator.R

open class Company(val name : String,
              val taxIdentificationNumber : String) {
    companion object {
        private const val CNPJ_SYMBOL = "/"
    }

    /**
     * Any slash makes the number a CNPJ. Otherwise it counts as a CPF, even when empty.
     */
    val isCpf get() = !taxIdentificationNumber.contains(CNPJ_SYMBOL)
    val stringResourceToTaxIdentificationNumber get() = if(isCpf) R.string.receipt_manager_cpf else R.string.receipt_manager_cnpj
}
