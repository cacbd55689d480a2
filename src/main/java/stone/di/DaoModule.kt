/*
 * Koin module binding InternalTransactionDAO as a factory, new per injection.
 */
package stone.di

import org.koin.dsl.module
import stone.database.transaction.InternalTransactionDAO

val daoModule = module {

    factory { InternalTransactionDAO(get()) }
}
