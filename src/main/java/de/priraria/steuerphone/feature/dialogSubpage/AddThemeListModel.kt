package de.priraria.steuerphone.feature.dialogSubpage

/** The sub page's row that adds topics to the declaration. */
class AddThemeListModel
