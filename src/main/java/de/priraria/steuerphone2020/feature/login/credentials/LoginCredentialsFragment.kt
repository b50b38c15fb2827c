/*
 * Builds the login subcomponent with the Anonymous value from the hosting activity's intent, then
 * injects this fragment; any null link in the chain skips injection silently.
 */
package de.priraria.steuerphone2020.feature.login.credentials

class LoginCredentialsFragment: BaseLoginCredentialsFragment() {
    override fun injectDependencies() {
        val anonymous = getBaseActivity()?.getAnonymousFromIntent()
        getApplication()
                ?.appComponent
                ?.getLoginCredentialsComponent(BaseLoginCredentialsModule(), LoginCredentialsModule(anonymous))
                ?.inject(this)
    }
}
