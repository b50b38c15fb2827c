/*
 * Extension functions that classify a ControlResult by its type or appearance table flags, and
 * derive its display state from its plausibility checks. mapPlausis turns the raw plausis into
 * PlausiModel objects with empty-string defaults. getState builds on it: errors rank above tips,
 * and tips rank above the value's own due state.
 */
@file:JvmName("ControlResultKt")

package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiType
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiTypeMapper
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.StateModel

fun ControlResult.isEditControl(): Boolean {
    return when (type) {
        ControlTypeResult.StringEdit, ControlTypeResult.DoubleEdit,
        ControlTypeResult.AutoCompleteDoubleEdit,
        ControlTypeResult.AutoCompleteIntegerEdit,
        ControlTypeResult.AutoCompleteStringEdit,
        ControlTypeResult.EditBox,
        ControlTypeResult.EuroEdit,
        ControlTypeResult.MapsEdit,
        ControlTypeResult.TimeEdit, ControlTypeResult.IntegerEdit,
        ControlTypeResult.DaysEdit -> true


        else -> false
    }
}

/**
 * True when any table flag matches one of three static or read-only table names, ignoring case; a
 * missing appearance or flag list gives false.
 */
fun ControlResult.isStaticTable(): Boolean {
    return appearance?.tFlags?.any {
        it.equals(
            "DEFAULT_STAT_TABLE", true
        ) || it.equals("STATIC_TABLE", true) || it.equals("DEFAULT_READONLY_TABLE", true)
    } ?: false
}


fun ControlResult.isEuroTable(): Boolean {
    return this.type == ControlTypeResult.EuroTableEdit || type == ControlTypeResult.EuroTableEditFK
}

fun ControlResult.getState(): StateModel {
    val tips = mapPlausis().filter {
        it.type == PlausiType.TIP
    }
    val allErrors = mapPlausis().filter { it.isError() }
    // An error outranks any tip: one error plus one tip yields ERROR, and a tip alone yields
    // EDITED.
    if (allErrors.isNotEmpty()) {
        return StateModel.ERROR
    }
    if (tips.isNotEmpty()) {
        return StateModel.EDITED
    }
    // With no errors or tips, the value's DueState decides; a null value or state, or any unlisted
    // state, falls back to DEFAULT.
    return when (value?.state) {
        DueState.EDITED -> StateModel.EDITED
        DueState.DEFAULT -> StateModel.DEFAULT
        DueState.DUE -> StateModel.DUE
        DueState.VAST -> StateModel.VAST
        else -> StateModel.DEFAULT
    }
}

fun ControlResult.mapPlausis(): List<PlausiModel> {
    val plausis = mutableListOf<PlausiModel>()
    this.plausis?.forEach {

        val ignored = it.ignored ?: false
        val name = it.name ?: ""
        val headline = it.textBlock?.headline ?: ""
        val details = it.textBlock?.details ?: ""
        val instructions = it.textBlock?.instructions ?: ""
        // The plausi type is forced non-null with !!, so a plausi without a type throws and ends
        // the whole mapping.
        val type = PlausiTypeMapper.mapPlausiType(it.type!!)
        val controlName = this.name ?: ""
        val ignoreDb = it.ignoreDb ?: ""
        plausis.add(
            PlausiModel(
                name,
                headline,
                details,
                instructions,
                ignored,
                type,
                controlName,
                ignoreDb,
                it.row,
                it.col
            )
        )
    }
    return plausis
}

fun ControlResult.hasOnlyIgnoredPlausis(): Boolean {
    // A null or empty list gives false, not the true that all() returns on an empty list; a null
    // ignored flag counts as not ignored.
    return plausis?.takeIf { it.isNotEmpty() }?.all { it.ignored == true } ?: false
}

fun ControlResult.isSubButtonControl(): Boolean {
    return when (type) {
        ControlTypeResult.DlgSubButton,
        ControlTypeResult.EuroTableEdit,
        ControlTypeResult.EuroTableEditFK,
        ControlTypeResult.SubWinButton -> true
        else -> false
    }
}
