package stone.di

import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceApi
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeApi
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainer
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

import stone.repository.merchant.MerchantRepository
import stone.repository.merchant.MerchantRepositoryImpl
import stone.repository.source.DataContainerMerchantDataSource
import stone.repository.source.DataContainerTransactionDataSource
import stone.repository.transaction.TransactionRepository
import stone.repository.transaction.TransactionRepositoryImpl

/**
 * Módulo Koin com as definições de dependências da Camada de Data.
 * Resolve as de interfaces das Camadas de Data e Domain com
 * as implementações dessas interfaces da Camada de Data.
 */
val repositoryModule = module {
  // The merchant data source is a single, so this repository and MerchantRepository receive the
  // same instance.
  single<TransactionRepository> {
    TransactionRepositoryImpl(
      dataSource = get<DataContainerTransactionDataSource>(),
      merchantDataSource = get<DataContainerMerchantDataSource>()
    )
  }

  single<MerchantRepository> {
    MerchantRepositoryImpl(
      dataSource = get<DataContainerMerchantDataSource>()
    )
  }
}

/**
 * Koin resolves the get() calls only when an instance is first requested, so the order of these
 * definitions does not matter. Every type named in a get() here must still be declared in a loaded
 * module.
 */
val dataContainerDataSourceModule = module {

  single<DataContainerTransactionDataSource> {
    dataContainerTransactionDataSource(
      transactionApi = get<TransactionApi>(),
      resolver = get<ContentProviderResolver>()
    )
  }

  single<DataContainerMerchantDataSource> {
    dataContainerMerchantDataSource(
      merchantApi = get<MerchantApi>(),
      resolver = get<ContentProviderResolver>()
    )
  }

  // Authorization, cancellation and reversal all build on this one TransactionApi instance.
  single<TransactionApi> {

    transactionApi(
        dataContainer = get<DataContainer>(),
        resolver = get<ContentProviderResolver>()
    )
  }

  single<AuthorizationApi> {
    authorizationApi(
      transactionApi = get<TransactionApi>(),
      resolver = get<ContentProviderResolver>()
    )
  }

  single<CancellationApi> {
    cancellationApi(
      transactionApi = get<TransactionApi>(),
      resolver = get<ContentProviderResolver>()
    )
  }

  single<ReversalApi> {
    reversalApi(
      transactionApi = get<TransactionApi>(),
      resolver = get<ContentProviderResolver>()
    )
  }

  // Creating the first MerchantApi also creates the DataContainer, InvoiceApi and ProbeApi
  // singles.
  single<MerchantApi> {
    merchantApi(
      dataContainer = get<DataContainer>(),
      invoiceApi = get<InvoiceApi>(),
      probeApi = get<ProbeApi>(),
      resolver = get<ContentProviderResolver>()
    )
  }

  // Every Api and data source here resolves this one instance, so all of them share a single
  // Android context. androidContext() throws when Koin starts without an Android context.
  single<ContentProviderResolver> {
    contentProviderResolver(context = androidContext())
  }

  // A single DataContainer with one logger serves both TransactionApi and MerchantApi.
  single<DataContainer> {
    dataContainer(
      resolver = get<ContentProviderResolver>(),
      logger = LoggerImpl("add out logger")
    )
  }

  single<InvoiceApi> {
    invoiceApi(
      resolver = get<ContentProviderResolver>()
    )
  }

  single<ProbeApi> {
    probeApi(
      resolver = get<ContentProviderResolver>()
    )
  }

}
