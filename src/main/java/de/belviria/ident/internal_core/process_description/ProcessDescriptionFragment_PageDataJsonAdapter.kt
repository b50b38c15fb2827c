/*
 * Converts PageData objects to and from JSON objects with the keys "title" and "drawableRes",
 * handing each value to an adapter obtained from the given Moshi instance. Reading matches keys
 * against a prebuilt options table, skips unknown keys, and requires drawableRes, while title may
 * be absent or null. Writing always emits both keys in a fixed order.
 */
package de.belviria.ident.internal_core.process_description

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [ProcessDescriptionFragment.PageData].
 */
public class ProcessDescriptionFragment_PageDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProcessDescriptionFragment.PageData>() {
    /**
     * The position of each name here is the index selectName returns, so 0 must stay title and 1
     * drawableRes to match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "drawableRes")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(), "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "drawableRes")

    override fun toString(): String = buildString(57) {
            append("GeneratedJsonAdapter(").append("ProcessDescriptionFragment.PageData")
            append(')') }

    override fun fromJson(reader: JsonReader): ProcessDescriptionFragment.PageData {
        var title: String? = null
        var drawableRes: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> {
                    drawableRes = intAdapter.fromJson(reader)
                    // An explicit JSON null for drawableRes fails immediately here, separately
                    // from the missing-key check after the loop.
                    if (drawableRes == null) {
                        throw Util.unexpectedNull("drawableRes", "drawableRes", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached when the key never appeared; if the key repeats, the last value read wins.
        if (drawableRes == null) {
            throw Util.missingProperty("drawableRes", "drawableRes", reader)
        }
        return ProcessDescriptionFragment.PageData(
        title = title,
        drawableRes = drawableRes
        )
    }

    override fun toJson(writer: JsonWriter, value: ProcessDescriptionFragment.PageData?) {
        // A null value is rejected instead of written as JSON null, so callers wanting that must
        // use a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The title key is written even when the value is null.
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("drawableRes")
        intAdapter.toJson(writer, value.drawableRes)
        writer.endObject()
    }
}
