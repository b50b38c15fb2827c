package taxoverview

/** The declarations of the overview (loading, closing, the chosen year): the tax declaration repository, under its second name. */
typealias TaxDeclarationsOverviewRepository = taxdeclaration.TaxDeclarationRepository
