package de.priraria.steuerphone.feature.dialogSubpage

/** The items of a topic's sub page; [ViewType] tells the header from a form dialog's row. */
class SubPageItem {

    enum class ViewType {
        DIALOG_INPUT_ITEM,
        HEADER_ITEM,
    }
}
