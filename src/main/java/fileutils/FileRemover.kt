package fileutils

import java.io.File

/**
 * Deletes files and folders (a folder with everything in it).
 */
object FileRemover {
    fun delete(file: File): Boolean = if (file.isDirectory) file.deleteRecursively() else file.delete()
}
