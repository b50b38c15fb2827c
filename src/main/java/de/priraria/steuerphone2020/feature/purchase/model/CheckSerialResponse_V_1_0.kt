package de.priraria.steuerphone2020.feature.purchase.model

import de.priraria.steuerphone2020.feature.login.model.ResultStatus

/**
 * Data Class Serialisierung für die Rückgabe Prüfung auf Steuererklärungsberechtigung
 * @property result [ResultStatus]
 * @property errorCode Integer Rückgabewert
 * @property errorText String Fehlermeldung
 * @property shopURL String Url vom Shop
 * @property customerNumber String Kundennummer
 * @property mockUp Boolean Simulation
 * @property serial String Seriennummer des Appprodukts/Kaufprodukt
 * @see [ResultStatus]
 */
data class CheckSerialResponse_V_1_0(
    val result: ResultStatus,
    val errorCode: Int,
    val errorText: String,
    val shopURL: String,
    val customerNumber: String,
    val mockUp: Boolean,
    val serial: String
)
