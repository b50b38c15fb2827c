/*
 * Hosts the v1 welcome screen through view binding and hands off to onboarding, flagging the
 * intent so onboarding knows it came from here.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import android.content.Intent
import android.os.Bundle
import android.view.View

import de.priraria.steuerphone2020.databinding.ActivityWelcomeV1Binding
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingActivity
import de.priraria.steuerphone2020.global.view.BaseActivity

class V1WelcomeActivity : BaseActivity() {
    /**
     * Nullable so onDestroy can drop the view hierarchy; after that, activityRootView returns
     * null.
     */
    private var binding: ActivityWelcomeV1Binding? = null

    override val activityRootView: View? get() = binding?.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWelcomeV1Binding.inflate(layoutInflater)
        setContentView(binding!!.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Starts onboarding with the fromV1WelcomeActivity extra set to true and applies a fade
     * transition; this activity is not finished here.
     */
    fun goToOnBoardingActivity() {
        val onBoardingActivityIntent = Intent(this, OnBoardingActivity::class.java).apply {
            putExtra(fromV1WelcomeActivity, true)
        }

        startActivity(onBoardingActivityIntent)
        useFadeActivityTransitionAnimation()
    }

    companion object {
        const val fromV1WelcomeActivity = "fromV1WelcomeActivity"
    }
}
