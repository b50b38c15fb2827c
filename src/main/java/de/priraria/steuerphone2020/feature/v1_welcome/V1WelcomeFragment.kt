/*
 * Shows a two-page welcome screen whose current page lives in the injected view model's
 * pageLiveData. Each value from that LiveData makes the fragment animate the title, text, primary
 * button and a bottom element out and back in with content for the new page. After the first
 * layout pass it checks whether the content overflows the scroll view and, if so, moves the footer
 * and both buttons into a pinned bottom container. The next button either advances the page or
 * hands off to the hosting activity, and the secondary button opens login with the stored email.
 * Back closes the activity on the first page and otherwise steps the view model backwards.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentV1WelcomeBinding
import de.priraria.steuerphone2020.feature.login.LoginActivity
import de.priraria.steuerphone2020.feature.webview.WebViewFragment
import de.priraria.steuerphone2020.feature.webview.WebViewType
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.util.VerticalSpaceItemDecoration
import de.priraria.steuerphone2020.global.view.BaseFragment
import javax.inject.Inject

@Suppress("DEPRECATION")
class V1WelcomeFragment : BaseFragment() {

    /**
     * The two pages of the flow; wherever the code checks for the first page, a null LiveData
     * value counts as INITIAL.
     */
    enum class Page {
        INITIAL,
        CONTINUE
    }

    @Inject
    lateinit var viewModel: IV1WelcomeViewModel

    override fun getBaseViewModel(): IBaseViewModel {
        return viewModel
    }

    override fun navigateBack() {
        // Before any page has been published, back finishes the activity instead of calling
        // goBackwards.
        if (viewModel.pageLiveData.value == null || viewModel.pageLiveData.value == Page.INITIAL) activity?.finish() else viewModel.goBackwards()
    }

    override fun injectDependencies() {
        // With safe calls, a missing application or component skips injection and leaves viewModel
        // unset, yet every other method reads it, so injection has to happen before the view is
        // created.
        getApplication()?.appComponent?.getV1WelcomeComponent(V1WelcomeModule())?.inject(this)
    }

    /**
     * Set to null in onDestroyView, and every access uses a safe call, so posted runnables and
     * animation callbacks that run after the view is gone do nothing.
     */
    private var binding: FragmentV1WelcomeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentV1WelcomeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items = resources.getStringArray(R.array.v1_welcome_bullet_points)
        initList(items)
        initScrollView()
        initObservers()
        setClickListeners()
        // Runs on every view creation, so merely showing the screen marks it as not to be shown
        // again.
        viewModel.setShouldShowV1WelcomeScreenAgain(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initList(items: Array<String>) {
        // The layout manager refuses vertical scrolling, leaving all scrolling to the outer scroll
        // view.
        binding?.welcomeBulletPointList?.layoutManager = WelcomeListLayoutManager()
        binding?.welcomeBulletPointList?.adapter = WelcomeBulletPointListAdapter(items)
        val itemDecoration = VerticalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.small_padding))
        binding?.welcomeBulletPointList?.addItemDecoration(itemDecoration)
    }

    private fun initScrollView() {
        // Posting defers the size check until after layout, when the heights are measured; binding
        // is checked again because the view may be destroyed by then.
        binding?.root?.post {
            binding?.let {
                // Content does not fit on screen: pin footer and buttons to the bottom
                if (it.scrollView.height < it.welcomeContentContainer.height + it.scrollView.paddingTop + it.scrollView.paddingBottom) {
                    // Example: a scroll view 1800 px high holding 1700 px of content plus 60 px
                    // top and bottom padding needs 1820 px, so the views get pinned; margins are
                    // set before the views move.
                    adjustViewMargins()
                    pinViews()
                }
            }
        }
    }

    private fun initObservers() {
        // Observing with viewLifecycleOwner ties delivery to the view, and a recreated view gets
        // the current page again, which replays its animation.
        viewModel.pageLiveData.observe(viewLifecycleOwner, Observer { page -> animateViewToPage(page) })
    }

    private fun pinViews() {
        listOf(
            binding?.footerContainer?.root,
            binding?.welcomeNextButton,
            binding?.welcomeGoToLoginButton,
        ).forEach {
            // Each view leaves the content container before joining bottomContainer, since a view
            // that still has a parent cannot be added elsewhere; the two visibility calls repeat
            // once per view.
            binding?.welcomeContentContainer?.removeView(it)
            binding?.bottomContainer?.addView(it)
            binding?.bottomContainer?.setToVisible()
            binding?.shadowView?.setToVisible()
        }
    }

    private fun adjustViewMargins() {
        // Replaces only the left and right margins, keeping top and bottom.
        val setHorizontalMargin = { view: View?, margin: Int ->
            val params = view?.layoutParams as? ViewGroup.MarginLayoutParams
            params?.setMargins(margin, params.topMargin, margin, params.bottomMargin)
            view?.layoutParams = params
        }

        // Values are in dp and converted to pixels for the current context.
        val topMargin = 40.dpToPx(context)
        val textMargin = 35.dpToPx(context)
        val smallMargin = 20.dpToPx(context)

        listOf(
            binding?.v1Title to topMargin,
            binding?.v1Text to textMargin,
            binding?.welcomeBulletPointList to smallMargin
        ).forEach { pair -> setHorizontalMargin(pair.first, pair.second) }
    }

    private fun animateViewToPage(page: Page) {
        // Every page change first scrolls back to the top so the animated views are in sight.
        binding?.scrollView?.smoothScrollTo(0, 0)
        // Returning to INITIAL slides content in from the left and out to the right; going forward
        // uses the opposite directions.
        if (page == Page.INITIAL) {
            animate(
                R.anim.slide_in_left,
                R.anim.slide_out_right,
                R.string.v1_welcome_title,
                R.string.v1_welcome_text,
                null
            )
        } else {
            val titleRes: Int
            val textRes: Int
            val buttonTextRes: Int

            // Whether the user has an account picks the title, text and secondary button label of
            // the second page.
            if (viewModel.userHasAccount()) {
                titleRes = R.string.v1_registered_title
                textRes = R.string.v1_registered_text
                buttonTextRes = R.string.v1_registered_primary_btn_text
            } else {
                titleRes = R.string.v1_new_title
                textRes = R.string.v1_new_text
                buttonTextRes = R.string.v1_new_primary_btn_text
            }

            animate(R.anim.slide_in_right, R.anim.slide_out_left, titleRes, textRes, buttonTextRes)
        }
    }

    private fun animate(
        enterAnimationRes: Int,
        exitAnimationRes: Int,
        titleRes: Int,
        textRes: Int,
        buttonTextRes: Int?
    ) {
        // One slide-in animation is shared by every view that enters; fillAfter keeps each view at
        // the animation's end state.
        val slideInAnimation = AnimationUtils.loadAnimation(requireContext(), enterAnimationRes)
        slideInAnimation.fillAfter = true

        val titleAnimationListener: () -> Unit = {
            binding?.v1Title?.setText(titleRes)
            binding?.v1Title?.startAnimation(slideInAnimation)
        }

        val textAnimationListener: () -> Unit = {
            binding?.v1Text?.setText(textRes)
            binding?.v1Text?.startAnimation(slideInAnimation)
        }

        // Reads pageLiveData when the exit ends, so the style follows the current page: INITIAL
        // gets the white-on-primary next button, any other value the orange secondary style.
        val buttonAnimationListener: () -> Unit = {
            when (viewModel.pageLiveData.value) {
                Page.INITIAL -> {
                    binding?.welcomeNextButton?.setBackgroundResource(R.drawable.selector_buhl_button)
                    binding?.welcomeNextButton?.setTextColor(getColor(R.color.white))
                    binding?.welcomeNextButton?.setText(R.string.next)
                }
                else -> {
                    binding?.welcomeNextButton?.setBackgroundResource(R.drawable.selector_buhl_button_secondary)
                    binding?.welcomeNextButton?.setTextColor(getColor(R.color.orange))
                    binding?.welcomeNextButton?.setText(R.string.v1_secondary_btn_text)
                }
            }

            binding?.welcomeNextButton?.clearAnimation()
            slideInAnimation.setAnimationListener(onAnimationEndHandler {
                // This listener goes on the shared slide-in animation, replacing any earlier one,
                // so whenever it ends both buttons have their animations cleared.
                binding?.welcomeNextButton?.clearAnimation()
                binding?.welcomeGoToLoginButton?.clearAnimation()
            })
            binding?.welcomeNextButton?.startAnimation(slideInAnimation)
        }

        // On the second page the login button takes the bullet list's slot; a null buttonTextRes
        // leaves its current text.
        val secondaryButtonAnimationListener: () -> Unit = {
            binding?.welcomeGoToLoginButton?.setToVisible()

            buttonTextRes?.let {
                binding?.welcomeGoToLoginButton?.setText(it)
            }

            binding?.welcomeGoToLoginButton?.startAnimation(slideInAnimation)
            binding?.welcomeBulletPointList?.setToGone()
        }

        // On the first page the bullet list returns and the login button is hidden.
        val bulletPointsAnimationListener: () -> Unit = {
            binding?.welcomeBulletPointList?.setToVisible()
            binding?.welcomeBulletPointList?.startAnimation(slideInAnimation)
            binding?.welcomeGoToLoginButton?.setToGone()
        }

        // The element that exits is the one shown before the change: going back to INITIAL, the
        // login button leaves; going forward, the bullet list leaves.
        val buttonPlaceholder =
            if (viewModel.pageLiveData.value == Page.INITIAL) binding?.welcomeGoToLoginButton else binding?.welcomeBulletPointList

        val bottomElementAnimationListener =
            if (viewModel.pageLiveData.value == Page.INITIAL) bulletPointsAnimationListener else secondaryButtonAnimationListener

        // All four exit animations start together, and each view's new content is swapped in only
        // when its own exit ends.
        applyAnimation(
            buttonPlaceholder,
            onAnimationEndHandler(bottomElementAnimationListener),
            exitAnimationRes
        )

        applyAnimation(
            binding?.welcomeNextButton,
            onAnimationEndHandler(buttonAnimationListener),
            exitAnimationRes
        )
        applyAnimation(
            binding?.v1Title,
            onAnimationEndHandler(titleAnimationListener),
            exitAnimationRes
        )
        applyAnimation(
            binding?.v1Text,
            onAnimationEndHandler(textAnimationListener),
            exitAnimationRes
        )
    }

    private fun setClickListeners() {
        binding?.welcomeNextButton?.setDebounceOnClickListener {
            // A null page counts as the first page, so it advances; on the second page the click
            // leaves for the year chooser.
            if (viewModel.pageLiveData.value == null || viewModel.pageLiveData.value == Page.INITIAL) viewModel.goForward()
            else openYearChooser()
        }

        binding?.welcomeGoToLoginButton?.setDebounceOnClickListener {
            // Clicks are ignored unless the login button is VISIBLE, as it is gone on the first
            // page.
            if (binding?.welcomeGoToLoginButton?.let { it.visibility != View.VISIBLE } == true) return@setDebounceOnClickListener
            context?.let {
                val email = viewModel.v1Email
                val intent = Intent(requireContext(), LoginActivity::class.java)
                // The email from the view model travels as an extra, and canFinishActivity is set
                // to true.
                intent.putExtra("LoginActivity.V1_EMAIL", email)
                intent.putExtra("canFinishActivity", true)
                startActivity(intent)
            }
        }

        binding?.footerContainer?.privacy?.setDebounceOnClickListener {
            // Each footer link opens a WebViewFragment dialog for its type, tagged with the
            // fragment's class name.
            WebViewFragment.newInstance(WebViewType.PrivacyPolicy)
                .show(parentFragmentManager, WebViewFragment::class.java.name)
        }
        binding?.footerContainer?.terms?.setDebounceOnClickListener {
            WebViewFragment.newInstance(WebViewType.TermsOfUse)
                .show(parentFragmentManager, WebViewFragment::class.java.name)
        }
        binding?.footerContainer?.contact?.setDebounceOnClickListener {
            WebViewFragment.newInstance(WebViewType.Contact)
                .show(parentFragmentManager, WebViewFragment::class.java.name)
        }
    }

    /**
     * Does nothing unless the host activity is a V1WelcomeActivity.
     */
    private fun openYearChooser() {
        (activity as? V1WelcomeActivity)?.goToOnBoardingActivity()
    }

    /**
     * Wraps a lambda as an AnimationListener that reacts only to the end of the animation; start
     * and repeat are ignored.
     */
    private fun onAnimationEndHandler(onEnd: () -> Unit): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                onEnd()
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        }
    }

    private fun applyAnimation(
        view: View?,
        animationListener: Animation.AnimationListener? = null,
        animationId: Int = R.anim.slide_out_left
    ) {
        // A fresh animation is loaded for each call with the listener attached; fillAfter keeps
        // the view in its exited state until the slide-in animation replaces it.
        val animation = AnimationUtils.loadAnimation(requireContext(), animationId).apply {
            fillAfter = true
            setAnimationListener(animationListener)
        }
        view?.startAnimation(animation)
    }

    /**
     * Binds one string from the resource array to each row's text view.
     */
    private inner class WelcomeBulletPointListAdapter(val items: Array<String>) :
        RecyclerView.Adapter<WelcomeBulletPointListAdapter.BulletPointViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletPointViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.itemview_welcome_v1_bullet_point,
                parent,
                false
            )
            return BulletPointViewHolder(view)
        }

        override fun onBindViewHolder(holder: BulletPointViewHolder, position: Int) {
            val item = items[position]
            holder.textView.text = item
        }

        /**
         * The row count equals the array size; an empty array shows an empty list.
         */
        override fun getItemCount(): Int = items.size

        inner class BulletPointViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val textView = itemView.findViewById<AppCompatTextView>(R.id.itemview_welcome_bullet_text)
        }
    }

    /**
     * Built from the fragment's context at the time initList runs.
     */
    private inner class WelcomeListLayoutManager() : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }
}
