/*
 * Registers the file-manager services with Koin, each as one shared instance bound to its
 * interface, so consumers ask for the interface types.
 */
package de.priraria.box.filemanager.di

import android.app.Application
import de.priraria.box.filemanager.FileManager
import de.priraria.box.filemanager.IFileManager
import de.priraria.box.filemanager.filepersistor.CacheDirectoryHelper
import de.priraria.box.filemanager.filepersistor.DocumentFilePersistor
import de.priraria.box.filemanager.filepersistor.DocumentFileReaderWriter
import de.priraria.box.filemanager.filepersistor.ICacheDirectoryHelper
import de.priraria.box.filemanager.filepersistor.IDocumentFilePersistor
import de.priraria.box.filemanager.filepersistor.IDocumentFileReaderWriter
import org.koin.dsl.module

val fileManagerModules =
    module {
        single<IFileManager> { FileManager() }
        single<ICacheDirectoryHelper> { CacheDirectoryHelper(get<Application>()) }
        // Definitions are built only when first requested, so the reader-writer may name the
        // persistor declared after it; the persistor in turn pulls the cache helper.
        single<IDocumentFileReaderWriter> { DocumentFileReaderWriter(get<IDocumentFilePersistor>()) }
        single<IDocumentFilePersistor> { DocumentFilePersistor(get<Application>(), get<ICacheDirectoryHelper>()) }
    }
