package stone.di

import org.koin.dsl.module

/**
 * Each repository is a Koin single, created lazily on first request and then shared; the cast
 * registers it under its interface type, so lookups must ask for the interface rather than the
 * concrete class.
 */
val repositoryModule = module {
    single {
        TransactionDataRepository(
            dataSource = get(),
            getNewCorrelationId = get()
        ) as TransactionRepository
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

    single {
        MerchantDataRepository(
            dataSource = get(),
            getNewCorrelationId = get()
        ) as MerchantRepository
    }
}

/**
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
