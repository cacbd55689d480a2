/*
 * Binder contract that is exactly the host repository interface and adds no members.
 */
package br.com.calnolio.selvetix.phc.client.contract

import br.com.calnolio.selvetix.phc.client.repository.PHCHostRepository

interface PHCBinderContract: PHCHostRepository
