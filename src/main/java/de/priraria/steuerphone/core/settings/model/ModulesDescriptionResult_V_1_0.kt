/*
 * Wraps a map from module name to ModuleVersion and reads a module's version as a Double.
 */
package de.priraria.steuerphone.core.settings.model

import java.util.HashMap

data class ModulesDescriptionResult_V_1_0(
    val modules: HashMap<String, ModuleVersion>,
){
    fun getVersionForModule(moduleName: String): Double? =
        modules[moduleName]?.version?.toDouble()

    /**
     * Returns 0.0 unless told otherwise when the name is absent or its version is null.
     */
    fun getVersionForModuleOrDefault(moduleName: String, defaultValue: Double = 0.0): Double =
        getVersionForModule(moduleName)?:defaultValue
}
