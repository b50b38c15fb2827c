package fileaccess

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Opens files for reading.
 */
object FileStreams {
    fun openStream(file: File): InputStream = FileInputStream(file)
}
