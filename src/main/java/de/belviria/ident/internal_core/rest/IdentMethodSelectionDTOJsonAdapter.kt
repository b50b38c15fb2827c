package de.belviria.ident.internal_core.rest

import a9.f_2
import a9.i_2
import a9.n_2
import a9.q_2
import a9.t_2
import b9.b_2

internal class IdentMethodSelectionDTOJsonAdapter(moshi: q_2) : f_2<IdentMethodSelectionDTO>() {
    private val options: i_2.b_2 = i_2.b_2.a("header", "methodChoice")

    private val stringAdapter: f_2<String?> = moshi.f(String::class.java, emptySet(),
            "header")

    /**
     * The lookup name here is the property name, while the JSON key stays methodChoice.
     */
    private val identMethodInfosAdapter: f_2<List<IdentMethodInfoDTO>?> = moshi.f(
            t_2.j(MutableList::class.java, IdentMethodInfoDTO::class.java),
            emptySet(), "identMethodInfos")

    override fun a(reader: i_2): IdentMethodSelectionDTO {
        var header: String? = null
        var identMethodInfos: List<IdentMethodInfoDTO>? = null
        reader.d()
        while (reader.j()) {
            when (reader.c0(options)) {
                0 -> {
                    header = stringAdapter.a(reader)
                    // An explicit null for a required key fails at once, before the rest of the
                    // object is read.
                    if (header == null) {
                        throw b_2.v("header_", "header",
                            reader)
                    }
                }
                1 -> {
                    identMethodInfos = identMethodInfosAdapter.a(reader)
                    if (identMethodInfos == null) {
                        throw b_2.v("identMethodInfos", "methodChoice",
                            reader)
                    }
                }
                -1 -> {
                    reader.e0()
                    reader.g0()
                }
            }
        }
        reader.i()
        // A required key that never appeared fails only after the whole object has been consumed.
        // An empty object fails on header first.
        if (header == null) {
            throw b_2.n("header_", "header", reader)
        }
        if (identMethodInfos == null) {
            throw b_2.n("identMethodInfos", "methodChoice",
                reader)
        }
        return IdentMethodSelectionDTO(header, identMethodInfos)
    }

    override fun g(writer: n_2, identMethodSelectionDTO: IdentMethodSelectionDTO?) {
        if (identMethodSelectionDTO == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.m("header")
        stringAdapter.g(writer, identMethodSelectionDTO.header)
        writer.m("methodChoice")
        identMethodInfosAdapter.g(writer, identMethodSelectionDTO.identMethodInfos)
        writer.j()
    }

    override fun toString(): String {
        // 45 is 21 for the prefix, 23 for the type name and 1 for the closing parenthesis.
        val sb = StringBuilder(45)
        sb.append("GeneratedJsonAdapter(").append("IdentMethodSelectionDTO").append(')')
        return sb.toString()
    }
}
