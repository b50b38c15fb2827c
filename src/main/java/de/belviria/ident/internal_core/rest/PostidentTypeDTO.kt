package de.belviria.ident.internal_core.rest

import androidx.annotation.Keep
import util.JsonEnum
import util.JsonName

@Keep
@JsonEnum
internal enum class PostidentTypeDTO {

    @JsonName("classic")
    CLASSIC,

    @JsonName("intern")
    INTERN,

    @JsonName("signing_classic")
    SIGNING_CLASSIC
}
