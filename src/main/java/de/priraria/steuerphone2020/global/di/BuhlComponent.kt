/*
 * Declares the root Dagger object graph. It combines the network, Buhl and app modules into one
 * singleton-scoped graph, injects members into the application and the keep-alive worker, and
 * hands out child components through factory methods. A child is obtained by calling its factory
 * with freshly created module instances. The child can then resolve its own bindings and
 * everything in this graph, so singletons such as the application view model are shared by all
 * children. The graph must be built before any factory or inject method can be called.
 */
package de.priraria.steuerphone2020.global.di

import dagger.Component

import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsComponent
import de.priraria.steuerphone2020.feature.additional_topics.di.AdditionalTopicsModule
import de.priraria.steuerphone2020.feature.anonymous.AnonymousModule
import de.priraria.steuerphone2020.feature.belegabruf.di.BelegabrufComponent
import de.priraria.steuerphone2020.feature.belegabruf.di.BelegabrufModule
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputComponent
import de.priraria.steuerphone2020.feature.dialog_input.di.DialogInputModule
import de.priraria.steuerphone2020.feature.dialog_overview.di.BaseDialogOverviewModule
import de.priraria.steuerphone2020.feature.dialog_overview.di.DialogOverviewComponent
import de.priraria.steuerphone2020.feature.dialog_overview.di.DialogOverviewModule
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageComponent
import de.priraria.steuerphone2020.feature.dialog_subpage.DialogSubPageModule
import de.priraria.steuerphone2020.feature.feedback.di.FeedbackModule
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.di.CheckAssessmentComponent
import de.priraria.steuerphone2020.feature.filing.check_assessment_type.di.CheckAssessmentModule
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationComponent
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationModule
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationOptionsComponent
import de.priraria.steuerphone2020.feature.filing.identification.di.IdentificationOptionsModule
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiComponent
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiModule
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubComponent
import de.priraria.steuerphone2020.feature.filing.plausi.sub.FilingPlausiSubModule
import de.priraria.steuerphone2020.feature.filing.preview.di.FilingPreviewComponent
import de.priraria.steuerphone2020.feature.filing.preview.di.FilingPreviewModule
import de.priraria.steuerphone2020.feature.filing.preview.di.SupportingDocumentsComponent
import de.priraria.steuerphone2020.feature.filing.preview.di.SupportingDocumentsModule
import de.priraria.steuerphone2020.feature.filing.success.di.FilingSuccessComponent
import de.priraria.steuerphone2020.feature.filing.success.di.FilingSuccessModule
import de.priraria.steuerphone2020.feature.help.di.HelpComponent
import de.priraria.steuerphone2020.feature.help.di.HelpModule
import de.priraria.steuerphone2020.feature.login.biometric.LoginBiometricComponent
import de.priraria.steuerphone2020.feature.login.biometric.LoginBiometricModule
import de.priraria.steuerphone2020.feature.login.code.LoginCodeComponent
import de.priraria.steuerphone2020.feature.login.code.LoginCodeModule
import de.priraria.steuerphone2020.feature.login.credentials.BaseLoginCredentialsModule
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsComponent
import de.priraria.steuerphone2020.feature.login.credentials.LoginCredentialsModule
import de.priraria.steuerphone2020.feature.login.registration.RegistrationComponent
import de.priraria.steuerphone2020.feature.login.registration.RegistrationModule
import de.priraria.steuerphone2020.feature.login.twofactorauthentification.TwoFAComponent
import de.priraria.steuerphone2020.feature.login.twofactorauthentification.TwoFAModule
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingComponent
import de.priraria.steuerphone2020.feature.onboarding.di.OnBoardingModule
import de.priraria.steuerphone2020.feature.purchase.di.BillingModule
import de.priraria.steuerphone2020.feature.search.di.GlobalSearchComponent
import de.priraria.steuerphone2020.feature.search.di.GlobalSearchModule
import de.priraria.steuerphone2020.feature.splash_screen.view.SplashActivityComponent
import de.priraria.steuerphone2020.feature.splash_screen.view.SplashActivityModule
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufAnonymComponent
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufAnonymModule
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufComponent
import de.priraria.steuerphone2020.feature.steuerabruf.di.SteuerabrufModule
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationYearChooserComponent
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationYearChooserModule
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewComponent
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.di.TaxDeclarationsOverviewModule
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeComponent
import de.priraria.steuerphone2020.feature.v1_welcome.V1WelcomeModule
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewComponent
import de.priraria.steuerphone2020.feature.vast.webview.VastWebViewModule
import de.priraria.steuerphone2020.feature.webview.WebViewComponent
import de.priraria.steuerphone2020.feature.webview.WebViewModule
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivityComponent
import de.priraria.steuerphone2020.feature.youtube.YoutubeActivityModule
import de.priraria.steuerphone2020.global.BaseApplication
import de.priraria.steuerphone2020.global.navigation.di.GlobalNavigationModule
import de.priraria.steuerphone2020.global.network.di.NetworkModule
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsComponent
import de.priraria.steuerphone2020.global.server_settings.ServerSettingsModule
import de.priraria.steuerphone2020.global.viewmodel.SessionKeepAliveWorker

import javax.inject.Singleton

/**
 * These three modules supply every binding that the whole graph can see. The view model from
 * AppModule needs things such as the dispatcher and the service endpoints, so those must be bound
 * by one of these modules or by injectable constructors, or the graph fails to compile.
 */
@Component(
    modules = [
        NetworkModule::class,
        BuhlModule::class,
        AppModule::class
    ]
)
@Singleton
interface BuhlComponent {
    fun inject(application: BaseApplication)

    /**
     * Populates the injected members of the worker instance passed in. Any injected member read
     * before this call is still unset.
     */
    fun inject(sessionKeepAliveWorker: SessionKeepAliveWorker)

    /**
     * This is the factory method for a child component, which Dagger builds from the four module
     * instances passed in, so the caller decides how they are configured. The child resolves
     * missing bindings from this graph and therefore shares the singletons above. Dagger rejects a
     * null module argument.
     */
    fun getMainActivityComponent(
        globalNavigationModule: GlobalNavigationModule,
        anonymousModule: AnonymousModule,
        longRunningTasksModule: LongRunningTasksModule,
        feedbackModule: FeedbackModule,
    ): MainActivityComponent

    /**
     * Each single-argument factory below follows the same pattern: one module configures the
     * child. Every call produces a new child component, so scoped objects inside it are not shared
     * between two calls.
     */
    fun getAdditionalTopicsComponent(
        additionalTopicsModule: AdditionalTopicsModule
    ): AdditionalTopicsComponent

    fun getFilingPlausiSubComponent(
        filingPlausiSubModule: FilingPlausiSubModule
    ): FilingPlausiSubComponent

    /**
     * The anonymous and regular Steuerabruf variants each get their own child component and
     * module, so their bindings stay separate.
     */
    fun getSteuerabrufAnonymComponent(
        steuerabrufAnonymModule: SteuerabrufAnonymModule
    ): SteuerabrufAnonymComponent

    fun getLoginCodeComponent(
        loginCodeModule: LoginCodeModule
    ): LoginCodeComponent


    fun getLoginBiometricComponent(
        loginBiometricModule: LoginBiometricModule
    ): LoginBiometricComponent

    fun getSteuerabrufComponent(
        steuerabrufModule: SteuerabrufModule
    ): SteuerabrufComponent

    fun getCheckAssessmentComponent(
        checkAssessmentModule: CheckAssessmentModule
    ): CheckAssessmentComponent

    fun getFilingPreviewComponent(
        filingPreviewModule: FilingPreviewModule
    ): FilingPreviewComponent

    fun getSupportingDocumentsComponent(
        supportingDocumentsModule: SupportingDocumentsModule
    ): SupportingDocumentsComponent

    fun getFilingSuccessComponent(
        filingSuccessModule: FilingSuccessModule
    ): FilingSuccessComponent

    fun getBelegabrufComponent(
        belegabrufModule: BelegabrufModule
    ): BelegabrufComponent

    fun getHelpComponent(
        helpModule: HelpModule
    ): HelpComponent

    fun getServerSettingsComponent(
        serverSettingsModule: ServerSettingsModule
    ): ServerSettingsComponent

    fun getSplashActivityComponent(
        splashActivityModule: SplashActivityModule
    ): SplashActivityComponent

    fun getDialogSubPageComponent(
        dialogSubPageModule: DialogSubPageModule
    ): DialogSubPageComponent

    /**
     * This factory needs three modules at once. All three must be passed, and the child may use
     * bindings from any of them together with the bindings of this graph.
     */
    fun getDialogOverviewComponent(
        baseDialogOverviewModule: BaseDialogOverviewModule,
        dialogOverviewModule: DialogOverviewModule,
        billingModule: BillingModule
    ): DialogOverviewComponent

    /**
     * The global-search and onboarding factories also request DialogInputModule. Each call takes
     * its own module instance, so configuring one instance does not affect the others.
     */
    fun getDialogInputComponent(
        dialogInputModule: DialogInputModule
    ): DialogInputComponent

    fun getWebViewComponent(
        webViewModule: WebViewModule
    ): WebViewComponent

    /**
     * The options child and the identification child are built separately. An object bound only in
     * one of their modules is not visible in the other child.
     */
    fun getIdentificationOptionsComponent(
        identificationOptionsModule: IdentificationOptionsModule
    ): IdentificationOptionsComponent

    fun getIdentificationComponent(
        identificationModule: IdentificationModule
    ): IdentificationComponent

    fun getTaxDeclarationsOverviewComponent(
        taxDeclarationsOverviewModule: TaxDeclarationsOverviewModule
    ): TaxDeclarationsOverviewComponent

    /**
     * Combines the plausi module with IdentificationModule, the same module type passed alone to
     * getIdentificationComponent. This lets the child resolve identification bindings without
     * creating that other component.
     */
    fun getAbaPlausiComponent(
        filingPlausiModule: FilingPlausiModule,
        identificationModule: IdentificationModule
    ): FilingPlausiComponent

    fun getTaxDeclarationYearChooserComponent(
        taxDeclarationYearChooserModule: TaxDeclarationYearChooserModule
    ): TaxDeclarationYearChooserComponent

    /**
     * Pairs DialogInputModule with the search module, so the search child can resolve the dialog
     * input bindings in addition to its own.
     */
    fun getGlobalSearchComponent(
        dialogInputModule: DialogInputModule,
        globalSearchModule: GlobalSearchModule
    ): GlobalSearchComponent

    /**
     * Dagger matches this parameter by its TwoFAModule type, not by its name.
     */
    fun getTwoFAComponent(
        globalSearchModule: TwoFAModule
    ): TwoFAComponent

    fun getVastWebViewComponent(
        vastWebViewModule: VastWebViewModule
    ): VastWebViewComponent

    fun getV1WelcomeComponent(
        v1WelcomeModule: V1WelcomeModule
    ): V1WelcomeComponent

    fun getYoutubeActivityComponent(
        youtubeActivityModule: YoutubeActivityModule
    ): YoutubeActivityComponent

    /**
     * Like the dialog overview factory, this one splits configuration across a base module and a
     * specific module, and both instances must be supplied.
     */
    fun getLoginCredentialsComponent(
        baseLoginCredentialsModule: BaseLoginCredentialsModule,
        loginCredentialsModule: LoginCredentialsModule
    ): LoginCredentialsComponent

    fun getRegistrationComponent(
        registrationModule: RegistrationModule
    ): RegistrationComponent

    /**
     * Reuses DialogInputModule alongside the onboarding module. Onboarding therefore gets the
     * dialog input bindings from the instance passed here, not from one passed to another factory.
     */
    fun getOnBoardingComponent(
        dialogInputModule: DialogInputModule,
        onBoardingModule: OnBoardingModule
    ): OnBoardingComponent
}
