/*
 * Enumerates the procedure types that Gson reads from and writes to JSON strings.
 */
package de.priraria.steuerphone2020.feature.filing.repository

import com.google.gson.annotations.SerializedName

/**
 * Vorgangstypen als Enum
 */
enum class VorgangsTyp {
    /**
     * Each annotation repeats its constant's name, so a constant can be renamed without changing
     * the JSON as long as its annotation string stays.
     */
    @SerializedName("Formularabgabe")
    Formularabgabe,

    @SerializedName("ElsterVersand")
    ElsterVersand,

    @SerializedName("ElsterABAVersand")
    ElsterABAVersand,

    @SerializedName("PapierEinspruch")
    PapierEinspruch,

    @SerializedName("ElsterEinspruch")
    ElsterEinspruch,

    @SerializedName("ElsterABAEinspruch")
    ElsterABAEinspruch,

    @SerializedName("PapierBelegnachreichung")
    PapierBelegnachreichung,

    @SerializedName("ElsterBelegnachreichung")
    ElsterBelegnachreichung,

    @SerializedName("ElsterABABelegnachreichung")
    ElsterABABelegnachreichung
}
