package core

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Keeps the user's documents (PDFs of the declaration) in the app's files folder. */
@Singleton
class FileService @Inject constructor(@ApplicationContext private val context: Context) {

    /** Writes [bytes] to [childFolder]/[filename] under the files folder (replacing a file there) and returns it. */
    suspend fun save(filename: String, childFolder: String, bytes: ByteArray): File = withContext(Dispatchers.IO) {
        val folder = File(context.filesDir, childFolder).apply { mkdirs() }
        File(folder, filename).apply { writeBytes(bytes) }
    }
}
