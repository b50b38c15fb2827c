/*
 * Opens each emitted file through the fragment's context; a file emitted while the fragment has no
 * context is dropped.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import files.openFile
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

class FileSaveCollector(private val fragment: DialogSubPageFragment): FlowCollector<File> {

    override suspend fun emit(value: File) {

        fragment.context?.let { it.openFile(value) }

    }

}
