package validation

import javax.inject.Inject

/** Checks a value typed into a form control before it is saved (handed to the form's control views). */
class ChangeValidator @Inject constructor()
