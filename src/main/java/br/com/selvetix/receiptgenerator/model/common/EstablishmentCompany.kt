/*
 * Has the same shape as ClientCompany, a Company plus a nullable Address, but as a separate type.
 */
package br.com.selvetix.receiptgenerator.model.common

open class EstablishmentCompany(name : String,
                                taxIdentificationNumber : String,
                                val address : Address?) : Company(name, taxIdentificationNumber)
