/*
 * Converts a repository PlausiResult.Type into the view-side PlausiType.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.PlausiResult

object PlausiTypeMapper {
    fun mapPlausiType(originalType: PlausiResult.Type) : PlausiType {
        if (PlausiResult.Type.error == originalType || PlausiResult.Type.criticalerror == originalType) {
            return PlausiType.ERROR
        } else if (PlausiResult.Type.warning == originalType) {
            return PlausiType.WARNING
        } else if (PlausiResult.Type.tip == originalType) {
            return PlausiType.TIP
        }
        // Any PlausiResult.Type not matched above also becomes ERROR. Since error and
        // criticalerror both map to ERROR as well, that distinction is lost here.
        return PlausiType.ERROR
    }
}
