/*
 * A Company that also carries a nullable Address. The tax number rules come from Company.
 */
package br.com.selvetix.receiptgenerator.model.common

open class ClientCompany(name : String,
                         taxIdentificationNumber : String,
                         val address : Address?) : Company(name, taxIdentificationNumber)
