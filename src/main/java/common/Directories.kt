package common

import java.io.File
import java.io.IOException

/**
 * Makes sure the folder exists (creating missing parents); throws IOException when it cannot.
 */
fun ensureDirectory(directory: File): File {
    if (!directory.isDirectory && !directory.mkdirs() && !directory.isDirectory) {
        throw IOException("Could not create directory $directory")
    }
    return directory
}
