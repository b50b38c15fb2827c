package cards

/** When an overview card shows. */
enum class CardVisibility { ALWAYS }
