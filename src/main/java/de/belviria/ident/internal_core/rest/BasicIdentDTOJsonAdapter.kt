/*
 * Maps BasicIdentDTO to and from a JSON object with title, description and downloadCoupon. Both
 * string fields share one string adapter, and the coupon object is delegated to whatever adapter
 * Moshi supplies for DownloadCouponDTO; both are fetched once when the adapter is built. Reading
 * accumulates fields in locals and constructs the DTO after endObject; writing always emits the
 * three names in declaration order.
 */
package de.belviria.ident.internal_core.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BasicIdentDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BasicIdentDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description",
        "downloadCoupon")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val downloadCouponDTOAdapter: JsonAdapter<DownloadCouponDTO?> =
        moshi.adapter(DownloadCouponDTO::class.java, emptySet(), "downloadCoupon")

    /**
     * Keys may arrive in any order; absent keys stay null and a duplicate key overwrites the
     * earlier value.
     */
    override fun fromJson(reader: JsonReader): BasicIdentDTO {
        var title: String? = null
        var description: String? = null
        var downloadCoupon: DownloadCouponDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> description = stringAdapter.fromJson(reader)
                2 -> downloadCoupon = downloadCouponDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BasicIdentDTO(
            title,
            description,
            downloadCoupon
        )
    }

    /**
     * Passing null throws, so callers that may hold a null DTO need the nullSafe wrapper named in
     * the message.
     */
    override fun toJson(writer: JsonWriter, value_: BasicIdentDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("downloadCoupon")
        downloadCouponDTOAdapter.toJson(writer, value_.downloadCoupon)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("BasicIdentDTO").append(')')
        }
    }
}
