/*
 * Declares no members of its own beyond those it inherits from ILogInfoProvider.
 */
package de.priraria.steuerphone2020.feature.crashreports.model

import de.priraria.steuerphone2020.feature.crashreports.repository.ILogInfoProvider

interface IMailInfoProvider : ILogInfoProvider {
}
