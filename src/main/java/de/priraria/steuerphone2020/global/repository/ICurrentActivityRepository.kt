/*
 * Contract for a shared, settable and nullable reference to the current BaseActivity.
 */
package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.global.view.BaseActivity

interface ICurrentActivityRepository {
    var currentActivity: BaseActivity?
}
