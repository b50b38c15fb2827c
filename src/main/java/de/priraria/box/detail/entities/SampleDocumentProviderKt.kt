/*
 * Builds sample category data and copies a bundled asset into the cache on demand. The categories
 * form a tree in which sampleCatExpanses and sampleCatIncome hold children, and sampleCatExpanses2
 * holds one grandchild. Children are declared above their parents, so each one is already built
 * when its parent's list is created.
 */
@file:JvmName("SampleDocumentProviderKt")

package de.priraria.box.detail.entities

import android.content.Context

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * This and sampleCatNotTax are the only samples with isChosen true; all others keep the false
 * default.
 */
val sampleCatNoKat =
    Category(
        id = 0,
        name = "Ohne Katgeorie",
        isChosen = true,
        children = emptyList()
    )
val sampleCatNotTax =
    Category(
        id = 55555,
        name = "Nicht für meine Steuer",
        isChosen = true,
        children = emptyList()
    )
val sampleCatExpanses1 =
    Category(
        id = 1000070,
        name = "Steuervorauszahlungen",
        children = emptyList()
    )
val sampleCatExpanses21 =
    Category(
        id = 1000011,
        name = "Nebenkosten",
        children = emptyList()
    )
val sampleCatExpanses2 =
    Category(
        id = 1000010,
        name = "Vermieter jsdhf akdsfjh sdag sadkjfhs  weuf <sdlv sdlv sv xv sldjfhaskdv",
        children = listOf(sampleCatExpanses21)
    )
val sampleCatIncome1 =
    Category(
        id = 2000001,
        name = "Gutschrift",
        children = emptyList()
    )
val sampleCatIncome =
    Category(
        id = 2000000,
        name = "Einnahmen",
        children = listOf(
            sampleCatIncome1
        )
    )
val sampleCatExpanses =
    Category(
        id = 1000000,
        name = "Ausgaben",
        children = listOf(
            sampleCatExpanses1,
            sampleCatExpanses2
        )
    )
/**
 * Lists all eight nodes flat, so each nested node also appears inside its parent's children; no
 * sample sets parent.
 */
val sampleCatAll = listOf(
    sampleCatNoKat,
    sampleCatNotTax,
    sampleCatExpanses,
    sampleCatExpanses1,
    sampleCatExpanses2,
    sampleCatExpanses21,
    sampleCatIncome,
    sampleCatIncome1
)

/** Copies the asset into the cache directory once and returns the cached file. */
@Throws(IOException::class)
fun getFileFromAssets(
    context: Context,
    fileName: String
): File {
    val file = File(context.cacheDir, fileName)

    // An existing file is returned without comparing its contents to the asset.
    if (file.exists()) {
        return file
    } else {
        try {
            // The output file is opened first, so a missing asset throws after an empty file
            // exists, and the catch removes it.
            FileOutputStream(file).use { stream ->
                context.assets.open(fileName).use { inputStream ->
                    inputStream.copyTo(stream)
                }
            }
        } catch (e: IOException) {
            // Removing the partial file before rethrowing stops the exists check from returning a
            // broken copy on the next call.
            file.delete()
            throw e
        }
        return file
    }
}
