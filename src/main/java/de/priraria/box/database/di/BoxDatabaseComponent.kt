/*
 * Wires the box database and its repositories into Koin dependency injection. The private module
 * builds one database instance and exposes each DAO as a singleton taken from it. The public
 * module includes that module and binds each repository interface to an implementation whose
 * constructor arguments Koin resolves by type from those DAOs. Only documentRepositoryModule needs
 * to be loaded at startup.
 */
package de.priraria.box.database.di

import de.priraria.box.database.BoxDatabase
import de.priraria.box.database.repositories.CategoryRepository
import de.priraria.box.database.repositories.DocumentFieldChangeRepository
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.repositories.DocumentTagRepository
import de.priraria.box.database.repositories.DocumentTypeRepository
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.database.repositories.TagRepository
import de.priraria.box.database.repositories.impl.CategoryFieldRepositoryImpl
import de.priraria.box.database.repositories.impl.DocumentCreationRepositoryImpl
import de.priraria.box.database.repositories.impl.DocumentFieldChangeRepositoryImpl
import de.priraria.box.database.repositories.impl.DocumentRepositoryImpl
import de.priraria.box.database.repositories.impl.DocumentTagRepositoryImpl
import de.priraria.box.database.repositories.impl.DocumentTypeRepositoryImpl
import de.priraria.box.database.repositories.impl.TagRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Private, so these bindings reach the app only through the includes call below.
 */
private val documentDatabaseModule = module {
    // androidContext() requires the Koin application to have been started with an Android context;
    // every DAO below depends on this instance.
    single { BoxDatabase.create(androidContext()) }
    single { get<BoxDatabase>().categoryDao() }
    single { get<BoxDatabase>().documentDao() }
    single { get<BoxDatabase>().documentFieldDao() }
    single { get<BoxDatabase>().documentFieldAlteredDao() }
    single { get<BoxDatabase>().tagDao() }
    single { get<BoxDatabase>().documentTagCrossRefDao() }
    single { get<BoxDatabase>().createDocumentDao() }
    single { get<BoxDatabase>().documentTypeDao() }
}

val documentRepositoryModule = module {
    includes(documentDatabaseModule)
    // The interface named in angle brackets is what callers request. The implementation's class
    // name does not have to match it.
    single<CategoryRepository> { CategoryFieldRepositoryImpl(get(), get()) }
    single<DocumentRepository> { DocumentCreationRepositoryImpl(get(), get()) }
    single<DocumentFieldChangeRepository> { DocumentFieldChangeRepositoryImpl(get(), get()) }
    single<TagRepository> { TagRepositoryImpl(get()) }
    single<DocumentTagRepository> { DocumentTagRepositoryImpl(get()) }
    // Each get() is resolved by the constructor parameter's type, so all three must be types
    // registered in these modules.
    single<DocumentWithFieldsRepository> { DocumentRepositoryImpl(get(), get(), get()) }
    single<DocumentTypeRepository> { DocumentTypeRepositoryImpl(get()) }
}
