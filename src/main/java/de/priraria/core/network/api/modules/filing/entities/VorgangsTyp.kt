/*
 * Lists the process types a filing can have, read from and written to JSON through Gson.
 */
package de.priraria.core.network.api.modules.filing.entities

import com.google.gson.annotations.SerializedName

enum class VorgangsTyp {
    /**
     * Each annotation repeats its constant's name, so the JSON string stays fixed if a constant is
     * renamed; Gson turns an unrecognised string into null.
     */
    @SerializedName("Formularabgabe") Formularabgabe,

    @SerializedName("ElsterVersand") ElsterVersand,

    @SerializedName("ElsterABAVersand") ElsterABAVersand,

    @SerializedName("PapierEinspruch") PapierEinspruch,

    @SerializedName("ElsterEinspruch") ElsterEinspruch,

    @SerializedName("ElsterABAEinspruch") ElsterABAEinspruch,

    @SerializedName("PapierBelegnachreichung") PapierBelegnachreichung,

    @SerializedName("ElsterBelegnachreichung") ElsterBelegnachreichung,

    @SerializedName("ElsterABABelegnachreichung") ElsterABABelegnachreichung
}
