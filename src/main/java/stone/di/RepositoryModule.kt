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

import stone.repository.authorization.AuthorizationDataRepository
import stone.repository.authorization.AuthorizationRepository
import stone.repository.cancellation.CancellationDataRepository
import stone.repository.cancellation.CancellationRepository
import stone.repository.reversal.ReversalDataRepository
import stone.repository.reversal.ReversalRepository
import stone.repository.invoice.InvoiceDataRepository
import stone.repository.invoice.InvoiceRepository
import stone.repository.probe.ProbeDataRepository
import stone.repository.probe.ProbeRepository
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
 *
 * Each repository is a Koin single, created lazily on first request and then shared; the cast
 * registers it under its interface type, so lookups must ask for the interface rather than the
 * concrete class.
 */
val repositoryModule = module {
  // The merchant data source is a single, so this repository and MerchantRepository receive the
  // same instance.
  single<TransactionRepository> {
    TransactionRepositoryImpl(
      dataContainerTransactionDataSource = get<DataContainerTransactionDataSource>(),
      dataContainerMerchantDataSource = get<DataContainerMerchantDataSource>()
    )
  }

    // Every repository resolves its data source and correlation id provider by type, so each needs
    // exactly one matching definition in a loaded module.
    single {
        AuthorizationDataRepository(
            dataSource = get(),
            getNewCorrelationId = get()
        ) as AuthorizationRepository
    }

    single {
        CancellationDataRepository(
            dataSource = get(),
            getNewCorrelationId = get()
        ) as CancellationRepository
    }

    single {
        ReversalDataRepository(
            dataSource = get(),
            getNewCorrelationId = get()
        ) as ReversalRepository
    }

    single {
        InvoiceDataRepository(
            dataSource = get(),
            getNewCorrelationId = get()
        ) as InvoiceRepository
    }

    single {
        ProbeDataRepository(
            dataSource = get(),
            getNewCorrelationId = get()
        ) as ProbeRepository
    }

  single<MerchantRepository> {
    MerchantRepositoryImpl(
      dataContainerMerchantDataSource = get<DataContainerMerchantDataSource>()
    )
  }
}

/**
 * Koin resolves the get() calls only when an instance is first requested, so the order of these
 * definitions does not matter. Every type named in a get() here must still be declared in a loaded
 * module.
 *
 * Definitions are registered by their return type; two definitions returning the same type would
 * clash, so each resolver interface appears once.
 */
val dataContainerDataSourceModule = module {
    single {
        (DataContainerTransactionDataSourceDefinition.invoke(this, it))
    }

    single {
        (DataContainerMerchantDataSourceDefinition.invoke(this, it))
    }

    single {
        (TransactionDataResolverDefinition.invoke(this, it))
    }

    single {
        (AuthorizationDataResolverDefinition.invoke(this, it))
    }

    single {
        (CancellationDataResolverDefinition.invoke(this, it))
    }

    single {
        (ReversalDataResolverDefinition.invoke(this, it))
    }

    single {
        (MerchantDataResolverDefinition.invoke(this, it))
    }

    single {
        (ContentProviderResolverDefinition.invoke(this, it))
    }

    // Registered as DataContainer, which the transaction data source requests directly.
    single {
        (DataContainerResolverDefinition.invoke(this, it))
    }

    single {
        (InvoiceDataResolverDefinition.invoke(this, it))
    }

    single {
        (ProbeDataResolverDefinition.invoke(this, it))
    }
}
