/*
 * Mutable record linking a validation result to the dialog, paths, source and control it belongs
 * to, with a method that collapses the many result types into a few display categories.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class GlobalValidationResult (
        var dialogName: String? = null,
        var dialogTitle: String? = null,
        var contextPath: String? = null,
        var dialogPath: String? = null,
        var source: Source? = null,
        var controlName: String? = null,
        var result: PlausiResult? = null
) {
    fun getCategorizedValidationType(): PlausiResult.Type = when (result?.type) {
        // ELSTER, error and criticalerror all collapse to error.
        PlausiResult.Type.ELSTER,
        PlausiResult.Type.error,
        PlausiResult.Type.criticalerror -> PlausiResult.Type.error
        // Warning and NONE become IGNORED only when ignored is true; false or null gives warning.
        PlausiResult.Type.warning,
        PlausiResult.Type.NONE -> if (result?.ignored != null) {
                                      if (result?.ignored!!) PlausiResult.Type.IGNORED
                                      else PlausiResult.Type.warning
                                  }
                                  else PlausiResult.Type.warning
        // Same ignored check as above, but the fallback here is hint.
        PlausiResult.Type.hint,
        PlausiResult.Type.tip,
        PlausiResult.Type.calccomment -> if (result?.ignored != null) {
                                             if (result?.ignored!!) PlausiResult.Type.IGNORED
                                             else PlausiResult.Type.hint
                                         }
                                         else PlausiResult.Type.hint
        PlausiResult.Type.GENERATED -> PlausiResult.Type.GENERATED
        PlausiResult.Type.VAST -> PlausiResult.Type.VAST
        else -> PlausiResult.Type.GENERATED
    }
}
