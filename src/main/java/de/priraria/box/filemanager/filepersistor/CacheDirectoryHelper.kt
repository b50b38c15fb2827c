/*
 * Builds the app's on-disk folder layout under internal storage: a root "cache" folder in
 * filesDir, one folder per user (or "anon"), and below that "files" (with "preview", "scanned" and
 * "thumbs"), "data" and "tmp" (with "pdf"). Each getter builds on the previous level, so one call
 * such as getScanFolder creates the whole chain down to filesDir/cache/<user>/files/scanned.
 * Folders are created when they are first asked for. The getters that return a file path do not
 * create the file itself. The categories file, "temp_images" and "sharedDocuments" sit directly
 * under the root and are shared by all users.
 */
package de.priraria.box.filemanager.filepersistor

import android.app.Application
import common.ensureDirectory
import java.io.File
import timber.log.Timber

class CacheDirectoryHelper(private val application: Application) : ICacheDirectoryHelper {
    /**
     * Subfolder in cache directory where images of the document preview are located
     * - internal, not shareable
     */
    override fun getContentCacheRootDir(userId: String): File {
        // Lives under the user's "files" folder, so asking for it also creates
        // filesDir/cache/<user>/files when missing.
        return File(getUserFilesFolder(userId = userId), "preview").also {
            if (!it.exists()) it.mkdirs()
        }
    }

    /**
     * Get cache directory for specific document id
     */
    override fun getDocumentContentCacheDir(documentId: String?, userId: String): File? {
        // A null id returns null without touching the disk; a non-null id gets its own folder,
        // created on demand, e.g. ".../files/preview/42".
        if (documentId == null) return null
        return File(getContentCacheRootDir(userId), documentId).also {
            if (!it.exists()) it.mkdirs()
        }
    }

    /**
     * Uses filesDir rather than the system cache dir, so the system does not clear it under
     * storage pressure. A failure inside ensureDirectory is only logged and the path is still
     * returned.
     */
    override fun getRootFolder(): File {
            // cache folder stored in internal storage
            val rootFolder = File(application.filesDir, "cache")
            runCatching { ensureDirectory(rootFolder) }.onFailure { Timber.e(it) }
            return rootFolder
        }

    /**
     * private temporary directory for pdf files
     * - internal, not shareable
     */
    override fun getPdfFilesTempDirectory(userId: String): File {
        return File(getTempDirectory(userId), "pdf").also { if (!it.exists()) it.mkdirs() }
    }

    override fun getUserFolder(anonFolder: Boolean, userId: String): File {
        // A blank user id falls back to the shared anonymous folder, so "" and "  " both map to
        // ".../cache/anon".
        val folderName = if (anonFolder || userId.isBlank()) {
            "anon"
        } else {
            userId
        }
        val file = File(getRootFolder(), folderName)
        // mkdir creates one level only, which works because getRootFolder has already created the
        // root; its false result when the folder exists is ignored.
        runCatching { file.mkdir() }.onFailure { Timber.e(it) }
        return file
    }

    /**
     * Calls that pass only userId take anonFolder from the interface's default value.
     */
    override fun getUserFilesFolder(anonFolder: Boolean, userId: String): File {
        return File(getUserFolder(anonFolder, userId), "files")
            .also { if (!it.exists()) it.mkdirs() }
    }

    override fun getDataFolder(anonFolder: Boolean, userId: String): File {
        return File(getUserFolder(anonFolder, userId), "data")
            .also { if (!it.exists()) it.mkdirs() }
    }

    override fun getDataFile(anonFolder: Boolean, userId: String): File {
        // Only the "data" folder is created here; the "docs2" file is left for the caller to
        // create.
        return File(getDataFolder(anonFolder, userId), "docs2")
    }

    override fun getAnonymousDataFile(userId: String): File {
        // Passes anonFolder = true, so the result is the anonymous data file whatever userId is
        // given.
        return getDataFile(true, userId)
    }

    override fun getTempDirectory(userId: String): File {
        return File(getUserFolder(userId = userId), "tmp")
            .also { if (!it.exists()) it.mkdirs() }
    }

    override fun getOfflineCategoryFile(): File {
            // Returns a path only; the file is not created here and is shared by every user.
            return File(getRootFolder(), "categories.json")
        }
    override fun getImageFilesTempDirectory(): File {
            return File(getRootFolder(), "temp_images").also {
                if (!it.exists()) it.mkdirs()
            }
        }

    override fun getScanFolder(userId: String): File {
        return File(getUserFilesFolder(userId = userId), "scanned").also { if (!it.exists()) it.mkdirs() }
    }

    override fun getThumbnailFolder(userId: String): File {
        return File(getUserFilesFolder(userId = userId), "thumbs").also {
            if (!it.exists()) it.mkdirs()
        }
    }

    override fun getSharedDocumentsDirectory(): File {
            return File(getRootFolder(), "sharedDocuments").also {
                if (!it.exists()) it.mkdirs()
            }
        }
}
