/*
 * Declares where cache folders and files live on disk. Most lookups are keyed by a userId and
 * return a nullable File. The root folder, offline category file and shared documents directory
 * take no user and are declared non-null.
 */
package de.priraria.box.filemanager.filepersistor

import java.io.File

interface ICacheDirectoryHelper {

    fun getRootFolder(): File

    /**
     * anonFolder defaults to false but comes before userId, so a caller that leaves it out must
     * pass userId by name.
     */
    fun getUserFolder(anonFolder: Boolean = false, userId: String): File?

    fun getDataFolder(anonFolder: Boolean = false, userId: String): File?

    fun getUserFilesFolder(anonFolder: Boolean = false, userId: String): File?

    fun getOfflineCategoryFile(): File

    fun getAnonymousDataFile(userId: String): File?

    fun getDataFile(anonFolder: Boolean = false, userId: String): File?

    fun getThumbnailFolder(userId: String): File?

    fun getScanFolder(userId: String): File?

    fun getTempDirectory(userId: String): File?

    fun getPdfFilesTempDirectory(userId: String): File?

    fun getImageFilesTempDirectory(): File?

    fun getContentCacheRootDir(userId: String): File?

    fun getDocumentContentCacheDir(documentId: String?, userId: String): File?

    fun getSharedDocumentsDirectory(): File

}
