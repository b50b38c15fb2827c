/*
 * Converts network plausibility result types into the three local PlausiType values.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.shared.entities.PlausiResult

object PlausiTypeMapper {

    /**
     * Both error and criticalerror map to ERROR, so the critical distinction is dropped locally
     * and the result is never null.
     */
    fun mapPlausiType(originalType: PlausiResult.Type): PlausiType = when {
        PlausiResult.Type.error == originalType ||
                PlausiResult.Type.criticalerror == originalType -> PlausiType.ERROR

        PlausiResult.Type.warning == originalType -> PlausiType.WARNING
        PlausiResult.Type.tip == originalType -> PlausiType.TIP

        // any other type is treated as an error
        else -> PlausiType.ERROR
    }

}
