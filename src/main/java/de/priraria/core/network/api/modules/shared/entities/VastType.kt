package de.priraria.core.network.api.modules.shared.entities

enum class VastType {
    HINWEIS,
    WERBUNG,
    GUIDE,
    ASTGUIDE,
    ASTWERBUNG,
    CODE
}
