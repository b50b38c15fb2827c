/*
 * Converts OfflineCouponData to and from a JSON object with the keys "caseId" and "coupon",
 * handing each value to an adapter obtained from the given Moshi instance. Reading accepts the
 * keys in any order and skips unknown ones. It throws on an explicit JSON null or on a missing
 * key. Writing needs a non-null value and always emits both keys, caseId first.
 */
package de.belviria.ident.internal_core.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.belviria.ident.internal_core.rest.CouponDTO

internal class OfflineCouponDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OfflineCouponData>() {

    /**
     * The position of each name sets the index that selectName returns: 0 for "caseId", 1 for
     * "coupon", and -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("caseId", "coupon")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "caseId")

    private val couponDtoAdapter: JsonAdapter<CouponDTO> =
        moshi.adapter<CouponDTO>(
            CouponDTO::class.java,
            emptySet(),
            "coupon",
        )

    /**
     * The capacity 39 is the exact result length: 21 characters of prefix, 17 of the class name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("OfflineCouponData").append(')')
    }

    override fun fromJson(reader: JsonReader): OfflineCouponData {
        reader.beginObject()

        var caseId: String? = null
        var coupon: CouponDTO? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                // If a key appears twice, the later value overwrites the earlier one. A JSON null
                // here throws rather than leaving the variable unset.
                0 -> caseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "caseId",
                    "caseId",
                    reader,
                )

                1 -> coupon = couponDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "coupon",
                    "coupon",
                    reader,
                )
            }
        }
        reader.endObject()

        // The required keys are checked only after the whole object has been consumed, so a
        // missing key is reported after endObject.
        return OfflineCouponData(
            caseId = caseId ?: throw Util.missingProperty("caseId", "caseId", reader),
            coupon = coupon ?: throw Util.missingProperty("coupon", "coupon", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: OfflineCouponData?) {
        // This adapter has no JSON form for null. Callers that need one must wrap it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("caseId")
        stringAdapter.toJson(writer, value.caseId)
        writer.name("coupon")
        couponDtoAdapter.toJson(writer, value.coupon)
        writer.endObject()
    }
}
