package de.priraria.steuerphone2020.feature.filing.preview.repository

data class ABAStatusResult_V_1_0(
    val abaStatusList: List<ABAStatus>?,
    val abaError: ABAError?
)
