/*
 * Holds one mutable BaseActivity reference, which stays null until something assigns it.
 */
package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.global.view.BaseActivity

class CurrentActivityRepository : ICurrentActivityRepository{
    override var currentActivity: BaseActivity? = null
}
