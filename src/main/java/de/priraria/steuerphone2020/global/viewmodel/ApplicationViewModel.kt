/*
 * Concrete application view model that passes every dependency unchanged to
 * BaseApplicationViewModel and adds no behaviour of its own. It meets IApplicationViewModel
 * through the base class, since that interface only extends IBaseApplicationViewModel. Keep these
 * named arguments in step with the base constructor when either changes.
 */
package de.priraria.steuerphone2020.global.viewmodel

import androidx.work.WorkManager

import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ICurrentActivityRepository
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository

internal class ApplicationViewModel(
    dispatcher: IDispatcher,
    sessionHandler: ISessionHandler,
    workManager: WorkManager,
    applicationRepository: IApplicationRepository,
    taxDeclarationStateRepository: ITaxDeclarationStateRepository,
    currentActivityRepository: ICurrentActivityRepository,
) : IApplicationViewModel,
    BaseApplicationViewModel(
        dispatcher = dispatcher,
        sessionHandler = sessionHandler,
        workManager = workManager,
        applicationRepository = applicationRepository,
        taxDeclarationStateRepository = taxDeclarationStateRepository,
        currentActivityRepository = currentActivityRepository,
    )
