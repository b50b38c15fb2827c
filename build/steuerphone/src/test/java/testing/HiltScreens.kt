package testing

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import de.priraria.steuerphone.R
import java.time.Duration
import javax.inject.Provider
import org.robolectric.Shadows.shadowOf

/** The application as Hilt's generated one answers a screen's question about its context. */
class HiltApp : Application(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }
}

/** The activity a screen under test lives in, with the Hilt component that injects it ([show]). */
class HiltHost : AppCompatActivity(), GeneratedComponentManager<Any> {
    private lateinit var component: Any

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun generatedComponent(): Any = component

    fun <F : Fragment> show(fragment: F, component: ScreenComponent): F {
        this.component = component
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }
}

/**
 * Hilt's components for one screen, joined by hand from the app's classes: the screen's test adds the
 * generated injector's interface, and the view models the screen gets from Hilt's factory ([viewModels]).
 */
abstract class ScreenComponent :
    GeneratedComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    FragmentComponentBuilder,
    FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ViewModelComponentBuilder,
    ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    open val viewModels: Map<Class<*>, Provider<ViewModel>> = emptyMap()

    override fun fragmentComponentBuilder() = this
    override fun fragment(fragment: Fragment) = this
    override fun build() = this
    override fun savedStateHandle(handle: SavedStateHandle) = this
    override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModels.keys.associateWith { false }, this)

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = viewModels
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}

/** The nodes a Compose screen inside this view shows. */
@OptIn(ExperimentalComposeUiApi::class)
fun View.composeNodes(): List<SemanticsNode> {
    val root = (this as? ViewRootForTest) ?: (this as? ViewGroup)?.let { group ->
        (0 until group.childCount).firstNotNullOfOrNull { (group.getChildAt(it) as? ViewRootForTest) }
    } ?: return emptyList()
    // what a frame would lay out (the host draws no frames)
    root.measureAndLayoutForTest()
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    return root.semanticsOwner.unmergedRootSemanticsNode.all()
}

/** The texts the Compose screen shows. */
fun View.composeTexts(): List<String> =
    composeNodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Taps the node that shows [text] (or holds a node that does). */
fun View.composeClick(text: String) {
    val nodes = composeNodes()
    val target = nodes.first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    generateSequence(target) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .config[SemanticsActions.OnClick].action!!.invoke()
}

/** Runs the main looper until [condition] holds; else fails with the texts the [screen] shows. */
fun waitFor(screen: View, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "not shown in time: ${screen.composeTexts()}" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** Records where the screen navigates to, in place of the fragments the graph names. */
@Navigator.Name("fragment")
class NavRecorder : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(this)
}

/** The main graph's navigation for the screen in this view, recording where it goes (fragments and dialogs, the
 *  navigators the app's nav host has). */
fun View.recordingNavController(): NavController = NavController(context).apply {
    navigatorProvider.addNavigator(NavRecorder())
    navigatorProvider.addNavigator("dialog", NavRecorder())
    setGraph(R.navigation.nav_tab_overview)
    Navigation.setViewNavController(this@recordingNavController, this)
}
