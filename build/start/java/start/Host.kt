package start

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsSpinner
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.Backend
import backend.YouTube
import com.google.android.exoplayer2.ui.PlayerView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import java.util.Properties
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import org.json.JSONObject
import java.net.URL
import java.net.URLDecoder

/**
 * The host's part of the start and of the job tests: runs the program under Robolectric against the stand-in
 * backend (stubs/backend) as a person would: its launcher activity and whatever that starts, driven by taps,
 * typing and back, with the screen (texts, fields, buttons, dialogs) as text. The app's own settings point it at
 * the backend: start.properties names the shared preferences that are written before the launcher starts.
 */
class Host(fingerprint: Boolean = false) : AutoCloseable {
    val backend: Backend = Backend.start(0)
    val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** The request an activity answers for another (FLAG_ACTIVITY_FORWARD_RESULT), by the activity that answers it. */
    private val forwarded = HashMap<ActivityController<out Activity>, Intent>()
    private val outside = ArrayList<String>()
    // The screen's size: a view outside the frame is not drawn, and a Compose screen lays out what changed as it is drawn.
    private val frame = app.resources.displayMetrics.let { Canvas(Bitmap.createBitmap(it.widthPixels, it.heightPixels, Bitmap.Config.ARGB_8888)) }
    private var toasts = ShadowToast.shownToastCount()
    private val settings = Properties().apply { Host::class.java.getResourceAsStream("/start.properties")?.use { load(it) } }
    private var background = false
    private var tokenHanded = false
    private val jobsSince = HashMap<Int, Long>()
    private val videoPages = HashMap<WebView, VideoPage>()

    val activity: Activity? get() = stack.lastOrNull()?.get()

    init {
        // The device's clock goes on from where an earlier run in this process left it (the app's objects keep
        // their clock readings between runs here, as they would not between processes).
        ShadowSystemClock.advanceBy(Duration.ofMillis(clockAtClose))
        AndroidKeyStore.install()
        // The device's network: its proxy setting sends YouTube's hosts, which the app names, to the stand-in
        // (backend.YouTube), and the device trusts that stand-in's certificate (as a user's certificate authority).
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = if (uri.host.orEmpty().endsWith("youtube.com"))
                listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), backend.youTube.proxyPort())))
            else direct.select(uri)
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = direct.connectFailed(uri, address, e)
        })
        System.setProperty("javax.net.ssl.trustStore", YouTube.keyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", YouTube.PASSWORD)
        // Frames come as the clock moves, as on a device: a running animation (a focused field's blinking cursor)
        // would otherwise draw frame after frame without the clock moving, and the screen would never settle.
        ShadowChoreographer.setPaused(true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(fingerprint)
        // The device's storage: its data folder has room (2 GB free).
        for (dir in listOf(Environment.getDataDirectory(), app.dataDir)) ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 19, 1 shl 19)
        // Its network reaches the internet (validated), as WorkManager's network constraint asks.
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        for (key in settings.stringPropertyNames().filter { it.startsWith("prefs.") }) {
            val (file, name) = key.removePrefix("prefs.").split('.', limit = 2)
            app.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(name, settings.getProperty(key).replace("{port}", backend.port().toString())).commit()
        }
    }

    /** Starts the launcher activity, or the one that opens [link], and waits until the screen settles. */
    fun launch(link: Uri? = null): Host {
        open(if (link == null) app.packageManager.getLaunchIntentForPackage(app.packageName)!! else linkIntent(link), link != null)
        settle()
        return this
    }

    /**
     * Closes the app as a person does (every screen gone; what the phone keeps, its settings and files, stays) and
     * opens it again from its launcher, or by [link].
     */
    fun restart(link: Uri? = null): Host {
        dialogs().forEach { it.dismiss() }
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).end()
        background = false
        return launch(link)
    }

    private fun linkIntent(link: Uri) =
        Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName).apply {
            component = app.packageManager.resolveActivity(this, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
        }

    /** Opens the link that the web portal hands over, with a temporary ticket the backend issued for [email]. */
    fun ticket(email: String) = act {
        val ticket = requireNotNull(backend.tmpTicket(email)) { "the backend has no account $email" }
        val link = Uri.parse(requireNotNull(settings.getProperty("ticket.link")) { "this program takes no ticket links" }.replace("{ticket}", ticket))
        outside.add("(link) $link")
        open(linkIntent(link))
    }

    /** Taps the view with this id name or text (a link in a text: the link); a choice's option is chosen. */
    fun tap(target: String) = act {
        // A web page's button or script calls the page's bridge (`<bridge>.<method> [text]`): the host runs no page scripts.
        val page = roots().flatMap { descendants(it) }.filterIsInstance<WebView>().firstOrNull { it.isShown }
        val bridge = page?.let { shadowOf(it).getJavascriptInterface(target.substringBefore('.')) }
        val call = target.substringAfter('.').split(' ', limit = 2)
        if (bridge != null) return@act bridge.javaClass.methods.first { it.name == call[0] && it.parameterCount == call.size - 1 }.invoke(bridge, *call.drop(1).toTypedArray()).let { }
        // A link in a shown web page: the engine hands its address to the page's client, and loads it unless the client takes it.
        val linked = roots().flatMap { descendants(it) }.filterIsInstance<WebView>().filter { it.isShown }
            .firstNotNullOfOrNull { view -> links(view).firstOrNull { it.second.equals(target.trim(), ignoreCase = true) }?.let { view to it.first } }
        if (linked != null) return@act linked.let { (view, href) -> if (view.webViewClient?.shouldOverrideUrlLoading(view, tapped(href)) != true) view.loadUrl(href) }
        val spinner = roots().flatMap { descendants(it) }.filterIsInstance<AbsSpinner>()
            .firstOrNull { it.isShown && target in options(it) }
        // A text that is no control taps the unnamed control just before it (a check box beside its label), else just after it (a switch).
        val click = composeNode(target)?.let { node -> composeNodes().let { nodes -> listOf(node) + listOf(-1, 1).mapNotNull { nodes.getOrNull(nodes.indexOfFirst { it.id == node.id } + it)
            ?.takeIf { composeText(it).isBlank() && description(it).isBlank() } } } }?.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
        val notice = notifications().firstOrNull { target.equals(title(it.notification), ignoreCase = true) }
        if (spinner != null) spinner.setSelection(options(spinner).indexOf(target))
        else if (click != null) click()
        else if (notice != null && !shows(target)) {
            // A tap on a notification in the shade opens what it holds and, as most do, takes it away.
            notice.notification.contentIntent?.send()
            if (notice.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) notificationManager.cancel(notice.tag, notice.id)
        } else find(target).let { found ->
            // A field, and a view that is no control, feel the finger (a form's time and date fields open their pickers on the touch).
            if (found is EditText) return@act touch(found)
            if (!found.isClickable) touch(found)
            val view = clickable(found)
            // A link inside a text (a span) answers the touch on it, not the view's click: the link of the tapped text, else the first.
            val link = ((view as? TextView)?.text as? Spanned)?.let { text -> text.getSpans(0, text.length, ClickableSpan::class.java)
                .let { spans -> spans.firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)).equals(target.trim(), true) } ?: spans.firstOrNull() } }
            if (link != null && !view.hasOnClickListeners()) link.onClick(view) else view.performClick()
        }
    }

    /** Holds a finger on the view with this id name or text for six seconds. */
    fun hold(target: String) = act {
        val view = clickable(find(target))
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /** Taps into the field (the app may answer that), then types into it. */
    fun type(target: String, text: String): Host {
        composeField(target)?.let { field -> return act { field.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text)) } }
        // The field found once: the touch may scroll the form, and the text goes into the field touched.
        val field = field(target)
        act {
            // A finger on the field's centre first, as a person taps a field before typing (the form learns its focus so).
            val down = SystemClock.uptimeMillis()
            field.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, field.width / 2f, field.height / 2f, 0))
            field.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, field.width / 2f, field.height / 2f, 0))
            // A finger puts the window in touch mode, as the system does with a touch.
            field.requestFocusFromTouch()
        }
        // A field that the app drew anew on the touch (a table row redrawn by the answer to the field left) is found again.
        return act { (if (field.isAttachedToWindow) field else field(target)).apply { requestFocus() }.setText(text) }
    }

    /** A finger's touch on the view's centre, down and up. */
    private fun touch(view: View) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
    }

    /** Presses the keyboard's Done key in the field (the field's own action key, if it names one). */
    fun done(target: String): Host {
        composeField(target)?.let { field -> return act { field.config.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke() } }
        return act { field(target).let { it.onEditorAction((it.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { a -> a > EditorInfo.IME_ACTION_NONE } ?: EditorInfo.IME_ACTION_DONE) } }
    }

    /** Swipes the row with this id name or text to the left, with a finger across the screen. */
    fun swipe(target: String) = act {
        val node = composeNode(target)
        val view = if (node == null) find(target) else null
        val at = IntArray(2).also { view?.getLocationInWindow(it) }
        val x = node?.boundsInWindow?.center?.x ?: (at[0] + view!!.width / 2f)
        val y = node?.boundsInWindow?.center?.y ?: (at[1] + view!!.height / 2f)
        val window = (view ?: roots().flatMap { descendants(it) }.filterIsInstance<ViewRootForTest>()
            .first { root -> composeNodes(root.semanticsOwner.rootSemanticsNode).any { it.id == node!!.id } }.view).rootView
        val down = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - step * window.width * 0.08f, y, 0))
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - window.width * 0.8f, y, 0))
    }

    /** Scrolls the list or screen with this id name or tag (else the first that can) down by its height. */
    fun scroll(target: String?) = act {
        val view = roots().flatMap { descendants(it) }.firstOrNull { it.isShown && (target == null || name(it) == target) && it.canScrollVertically(1) }
        val node = composeNodes().firstOrNull { SemanticsActions.ScrollBy in it.config && (target == null || it.config.getOrNull(SemanticsProperties.TestTag) == target) }
        if (view != null) view.scrollBy(0, view.height)
        else requireNotNull(node) { "nothing on the screen scrolls further" }.config[SemanticsActions.ScrollBy].action?.invoke(0f, node.size.height.toFloat())
    }

    /** The field with this id name or text, the one inside it, or else the one after its label. */
    private fun field(target: String): EditText {
        val view = find(target)
        val shown = roots().flatMap { descendants(it) }.filter { it.isShown && onScreen(it) }
        return view as? EditText ?: descendants(view).filterIsInstance<EditText>().firstOrNull()
            ?: requireNotNull(shown.drop(shown.indexOf(view)).filterIsInstance<EditText>().firstOrNull()) { "no field follows \"$target\"" }
    }

    /** Lets [seconds] pass on the app's clock and the backend's, as when the phone lies unused. */
    fun wait(seconds: Long) = act {
        repeat(seconds.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(1000)
        }
    }

    /** Touches the fingerprint sensor while the app asks for it. */
    fun finger() = act {
        requireNotNull(ShadowBiometricPrompt.getCurrentPrompt()) { "no fingerprint prompt is open" }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    /** A push message with this data reaches the app's messaging service (after the device's push token, once). */
    fun push(data: Map<String, String>) = act {
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .first().serviceInfo.name.let { Class.forName(it).asSubclass(FirebaseMessagingService::class.java) }
            .let { Robolectric.buildService(it).create().get() }
        if (!tokenHanded) service.onNewToken(FirebaseMessaging.getInstance().token.result).also { tokenHanded = true }
        service.onMessageReceived(RemoteMessage(data))
        service.onDestroy()
    }

    /** Presses the home key: the app goes to the background, and lies there [minutes] on its clock (its work runs). */
    fun home(minutes: Long) = act {
        if (!background) stack.lastOrNull()?.pause()?.stop()
        background = true
        // What the app hands its background threads on leaving (WorkManager's enqueue, which then times the delayed
        // work on the main looper) lands first: the clock's jump would otherwise pass before the work is timed.
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))
    }

    /** Brings the app back from the background, as its icon or the recent apps do. */
    fun reopen() = act {
        if (background) stack.lastOrNull()?.restart()?.resume()
        background = false
    }

    fun back() = act {
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else activity?.onBackPressed()
    }

    /** The screen as text, with the toasts and outside apps opened since the last call. */
    fun show(): String {
        val out = StringBuilder(screen())
        while (toasts < ShadowToast.shownToastCount()) {
            toasts++
            out.append("(toast) ").append(ShadowToast.getTextOfLatestToast()).append('\n')
        }
        outside.forEach { out.append(it).append('\n') }
        outside.clear()
        return out.toString()
    }

    override fun close() {
        clockAtClose = SystemClock.elapsedRealtime()
        stack.asReversed().forEach { runCatching { it.end() } }
        videoPages.values.forEach { it.player.release() }
        backend.stop()
    }

    /** Closes a screen: paused only while resumed (Android pauses a screen once; a second pause counts it away twice in
     *  the app's lifecycle callbacks), then stopped and destroyed. */
    private fun ActivityController<out Activity>.end() = (if (get().isResumed) pause() else this).stop().destroy()

    private fun act(action: () -> Unit): Host {
        action()
        settle()
        return this
    }

    /** Runs the app's clock and its background work until the screen has stayed the same for a while. */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        var last = screen()
        var sameFor = 0L
        var sameSince = System.currentTimeMillis()
        val deadline = sameSince + 30_000
        while (System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(STEP))
            follow()
            playVideos()
            // Robolectric draws no frames by itself; what moves only as it is drawn (the side menu sliding in) needs them.
            roots().asReversed().forEach { it.draw(frame) }
            Thread.sleep(20)
            val now = screen()
            if (now != last) {
                last = now
                sameFor = 0
                sameSince = System.currentTimeMillis()
            } else {
                sameFor += STEP
            }
            if (sameFor >= 2_000 && System.currentTimeMillis() - sameSince >= 800) return
        }
    }

    private fun open(intent: Intent, fromOutside: Boolean = false) {
        val name = intent.component?.className
        if (name == null || intent.component?.packageName != app.packageName) {
            // what is shared (also through a chooser) shows with it
            val shared = (intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: intent).getStringExtra(Intent.EXTRA_TEXT)
            outside.add("(opens outside the app) ${intent.action} ${intent.data ?: ""}".trim() + (shared?.let { " [shared text] $it" } ?: ""))
            return
        }
        val activityClass = runCatching { Class.forName(name).asSubclass(Activity::class.java) }.getOrNull()
            ?: return outside.add("(not in the build) $name").let { }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).end()
        }
        // A link from outside the app for a singleTop activity (by its manifest or the intent's flag) on top of the
        // screens reaches it in onNewIntent.
        val top = stack.lastOrNull()?.takeIf { fromOutside && it.get().javaClass == activityClass && !it.get().isFinishing }
        if (top != null && (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
                app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            top.newIntent(intent)
            return
        }
        // An activity that hands on its request and finishes leaves at once: the new one answers the request.
        val starter = stack.lastOrNull()?.takeIf { intent.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0 && it.get().isFinishing }
        starter?.let { stack.remove(it); it.end() }
        // The screen below a forwarding one was stopped when that one opened; it is not paused again.
        if (!background && starter == null) stack.lastOrNull()?.pause()?.stop()
        background = false
        stack.add(Robolectric.buildActivity(activityClass, intent).setup())
        starter?.let { forwarded[stack.last()] = forwarded.remove(it) ?: it.intent }
    }

    /** Opens the activities the app started, and drops those that finished. */
    private fun follow() {
        // Robolectric hands the started activities back newest first; they open in the order they were started.
        val (requests, started) = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
            .partition { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
        requests.forEach(::answerPermissions)
        started.forEach(::open)
        runDueJobs()
        while (stack.isNotEmpty() && stack.last().get().isFinishing) {
            val done = stack.removeAt(stack.size - 1)
            done.end()
            // Its result goes to the activity below, as the system hands it back (found by the intent it was started with).
            val request = forwarded.remove(done) ?: done.intent
            stack.lastOrNull()?.let { below -> runCatching { shadowOf(below.get()).receiveResult(request, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent) } }
            stack.lastOrNull()?.restart()?.resume()
        }
    }

    /**
     * The device's job scheduler: a job whose delay has passed on the device's clock starts in the service that the
     * manifest names for it (WorkManager's delayed work, which its own scheduler times by a clock the host does not move).
     */
    private fun runDueJobs() {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        val now = SystemClock.elapsedRealtime()
        val pending = scheduler.allPendingJobs
        jobsSince.keys.retainAll(pending.map { it.id }.toSet())
        for (job in pending) {
            if (now - jobsSince.getOrPut(job.id) { now } < job.minLatencyMillis) continue
            if (runCatching { app.packageManager.getServiceInfo(job.service, 0) }.isFailure) continue
            scheduler.cancel(job.id) // a one-time job leaves the scheduler as it starts
            Robolectric.buildService(Class.forName(job.service.className).asSubclass(JobService::class.java)).create().get()
                .onStartJob(JobParameters(null, null, job.id, job.extras, job.transientExtras, null, 0, false, false, false, null, null, null))
        }
    }

    /** The person allows what the app asks for (the system's permission screen), as far as its manifest names it. */
    private fun answerPermissions(request: Intent) {
        val top = activity ?: return
        val asked = request.getStringArrayExtra(NAMES).orEmpty()
        val named = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        val results = asked.map { permission ->
            if (permission in named) PackageManager.PERMISSION_GRANTED.also { shadowOf(app).grantPermissions(permission) }
            else PackageManager.PERMISSION_DENIED
        }
        outside.add("(permission) " + asked.zip(results) { p, r -> if (r == PackageManager.PERMISSION_GRANTED) "$p allowed" else "$p denied" }.joinToString())
        // The answer goes back as the system's screen hands it: to the activity that asked, under its request code.
        shadowOf(top).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(NAMES, asked)
            .putExtra(RESULTS, results.toIntArray()))
        stack.last().pause().resume() // the permission screen covered the activity while it asked
    }

    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)

    private fun notifications() = notificationManager.activeNotifications.toList()

    private fun title(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.distinct()

    /** The windows added through the window manager alone (a popup, a Compose bottom sheet), the newest first. */
    private fun popups(): List<View> = WindowManagerGlobal.getInstance().let { global ->
        global.viewRootNames.mapNotNull { global.getRootView(it) }.filter { it.isShown && it.javaClass.simpleName != "DecorView" }.reversed()
    }

    private fun roots(): List<View> =
        popups() + dialogs().mapNotNull { it.window?.decorView }.reversed() + listOfNotNull(activity?.window?.decorView)

    private fun screen(): String {
        val top = activity ?: return "(the app is closed)\n"
        val out = StringBuilder()
        if (background) out.append("(the app is in the background)\n") else {
            out.append("== ").append(top.javaClass.simpleName).append('\n')
            dump(top.window.decorView, out)
            for (dialog in dialogs()) {
                out.append("-- dialog\n")
                dialog.window?.decorView?.let { dump(it, out) }
            }
            for (window in popups().asReversed()) out.append("-- window\n").also { dump(window, out) }
            ShadowBiometricPrompt.getCurrentPrompt()?.let { out.append("-- fingerprint prompt: ").append(it.title).append('\n') }
        }
        for (notice in notifications()) {
            out.append("-- notification: ").append(title(notice.notification)).append(": ")
                .append(notice.notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n')
        }
        return out.toString()
    }

    /** Whether the view is across the window, not beside it (as a pager's other pages are). */
    private fun onScreen(view: View): Boolean {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return at[0] < view.rootView.width && at[0] + maxOf(view.width, 1) > 0
    }

    private fun dump(view: View, out: StringBuilder) {
        if (view.visibility != View.VISIBLE || !onScreen(view)) return
        val id = name(view)
        when {
            view is EditText -> out.append("[field $id] ").append(view.text.ifEmpty { "(${view.hint ?: ""})" }).append('\n')
            view is AbsSpinner -> out.append("[choice $id] ").append(options(view).mapIndexed { i, text ->
                if (i == view.selectedItemPosition) "($text)" else text
            }.joinToString(" | ")).append('\n')
            view is WebView && view in videoPages -> out.append(videoPages.getValue(view).screen())
            view is WebView -> out.append("[web page] ").append(shadowOf(view).lastLoadedUrl ?: shadowOf(view).lastLoadDataWithBaseURL?.baseUrl.orEmpty()).append('\n')
                // A page the app hands in as text shows its text, a line for each row or paragraph, as a person reads it
                .also { if (shadowOf(view).lastLoadedUrl == null) shadowOf(view).lastLoadDataWithBaseURL?.data?.let(::pageText)?.forEach { out.append(it).append('\n') } }
                .also { links(view).forEach { out.append("[link] ").append(it.second).append('\n') } }
            view is CompoundButton -> out.append(if (view.isChecked) "[x] " else "[ ] ").append("$id ${view.text}\n")
            view is Button -> out.append("[button $id] ").append(view.text).append('\n')
            view is TextView -> if (view.text.isNotBlank()) {
                out.append(if (view.isClickable) "[link $id] " else "").append(view.text).append('\n')
            } else if (view.isClickable && label(view).isNotEmpty()) out.append("[button ${label(view)}]\n")
            // An empty box that is picked, not typed into (a form's date), shows its hint.
            else if (view.background != null && !view.hint.isNullOrBlank()) out.append("[field $id] (${view.hint})\n")
            view is ViewRootForTest -> {
                composeNodes(view.semanticsOwner.rootSemanticsNode).forEach { node ->
                    val tag = node.config.getOrNull(SemanticsProperties.TestTag).orEmpty()
                    val text = composeText(node)
                    when {
                        SemanticsActions.SetText in node.config -> out.append("[field $tag] ").append(text).append('\n').also {
                            // A refused entry: the field's error text (its supporting text, merged after its label)
                            node.config.getOrNull(SemanticsProperties.Error)?.let { error -> out.append("(error) ")
                                .append(node.config.getOrNull(SemanticsProperties.Text)?.drop(1)?.joinToString(" ")?.ifBlank { null } ?: error).append('\n') }
                        }
                        SemanticsActions.OnClick in node.config -> out.append("[button $tag] ").append(text.ifBlank { description(node) }).append('\n')
                        node.config.getOrNull(SemanticsProperties.Role) == Role.Image -> out.append("[image] ").append(description(node)).append('\n')
                        text.isNotBlank() -> out.append(text).append('\n')
                    }
                }
                // Views shown inside the Compose screen (a web page, a view binding)
                if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), out)
            }
            // A video's player: the address of what it plays, then its controls.
            view is PlayerView -> out.append("[video] ").append(view.player?.currentMediaItem?.localConfiguration?.uri?.toString().orEmpty()).append('\n')
                .also { for (i in 0 until view.childCount) dump(view.getChildAt(i), out) }
            view is ViewGroup -> {
                // Of several views of one kind (one id), the one drawn above the others (a greater elevation): a marked card
                val others = if (view.id == View.NO_ID) emptyList() else descendants(view.rootView).filter { it !== view && it.id == view.id && it.isShown }
                if (others.isNotEmpty() && others.all { it.elevation < view.elevation }) out.append("(raised)\n")
                for (i in 0 until view.childCount) dump(view.getChildAt(i), out)
            }
            view.isClickable && label(view).isNotEmpty() -> out.append("[button ${label(view)}]\n")
        }
    }

    /** A page's text: its lines (rows, paragraphs), tags and the head left out. */
    private fun pageText(html: String): List<String> = html.replace(Regex("(?is)<(head|script|style)\\b.*?</\\1>"), "")
        .replace(Regex("(?i)<br\\b[^>]*>|</(tr|p|div|li|h\\d|table)>"), "\n").replace(Regex("(?i)</t[dh]>"), " ").replace(Regex("<[^>]*>"), "")
        .replace("&nbsp;", " ").replace("&amp;", "&").lines().map { it.replace(Regex("\\s+"), " ").trim() }.filter { it.isNotEmpty() }

    /** The links (address, text) of a web page that shows the HTML the app handed it (none once it loads an address). */
    private fun links(page: WebView): List<Pair<String, String>> = shadowOf(page).takeIf { it.lastLoadedUrl == null }
        ?.let { it.lastLoadDataWithBaseURL?.data ?: it.lastLoadData?.data }?.let { html ->
            Regex("<a\\s[^>]*href\\s*=\\s*['\"]([^'\"]*)['\"][^>]*>(.*?)</a>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)).findAll(html)
                .map { it.groupValues[1] to Html.fromHtml(it.groupValues[2], Html.FROM_HTML_MODE_LEGACY).toString().trim() }.toList()
        }.orEmpty()

    /** The engine's request for a tapped link: the page's own frame, by a finger. */
    fun tapped(href: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(href)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun options(spinner: AbsSpinner): List<String> = (0 until (spinner.adapter?.count ?: 0)).map { i ->
        descendants(spinner.adapter.getView(i, null, spinner)).filterIsInstance<TextView>().joinToString(" ") { it.text }
    }

    private fun name(view: View): String =
        if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    /** A control's name: its id name, else its content description, else its place: `<the named view before it>+<n>`,
     *  the n-th control after that view (the fingerprint lock in the password field: `passwordInput+3`). */
    private fun label(view: View): String {
        if (name(view).isNotEmpty() || !view.contentDescription.isNullOrBlank()) return name(view).ifEmpty { view.contentDescription.toString() }
        val views = descendants(view.rootView).filter { it.isShown && onScreen(it) }
        val at = views.indexOf(view)
        val named = views.subList(0, at).indexOfLast { name(it).isNotEmpty() }
        return if (named < 0) "" else name(views[named]) + "+" + views.subList(named + 1, at + 1).count { it.isClickable }
    }

    private fun descendants(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { descendants(view.getChildAt(it)) } else emptyList()

    /** The shown view with this id name, else the one with this text or description, or at this place (the top dialog first). */
    private fun find(target: String): View {
        val views = roots().flatMap { descendants(it) }.filter { it.isShown && onScreen(it) }
        val place = Regex("(.+)\\+(\\d+)").matchEntire(target)?.groupValues
        return views.firstOrNull { name(it) == target }
            ?: views.firstOrNull { it.contentDescription?.toString().equals(target, ignoreCase = true) }
            ?: place?.let { (_, named, n) ->
                views.indexOfFirst { name(it) == named }.takeIf { it >= 0 }?.let { views.drop(it + 1).filter { it.isClickable }.getOrNull(n.toInt() - 1) }
            }
            // Of several views with this text, the control (a form's button bears its label's text)
            ?: views.filter { it is TextView && it.text.toString().trim().equals(target, ignoreCase = true) }.let { same -> same.firstOrNull { it.isClickable } ?: same.firstOrNull() }
            ?: views.firstOrNull { it is TextView && it.text.contains(target, ignoreCase = true) }
            ?: throw IllegalArgumentException("nothing on the screen is called \"$target\"\n" + screen())
    }

    private fun clickable(view: View): View {
        var current: View = view
        while (!current.isClickable && !current.isLongClickable && current.parent is View) current = current.parent as View
        return current
    }

    /** Whether a view with this id name or text is shown. */
    fun shows(target: String) = runCatching { find(target) }.isSuccess || composeNode(target) != null

    /** The nodes of a Compose screen (texts merged into the control they belong to), in the order they are drawn. */
    // A lazy list's rows that are no longer placed (scrolled away, or gone from its items) stay composed for reuse: not shown.
    private fun composeNodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.filter { it.layoutInfo.isPlaced }.flatMap(::composeNodes)

    private fun composeNodes(): List<SemanticsNode> = roots().flatMap { descendants(it) }.filter { it.isShown }
        .filterIsInstance<ViewRootForTest>().flatMap { composeNodes(it.semanticsOwner.rootSemanticsNode) }

    // An empty field shows its label, as a person sees it.
    private fun composeText(node: SemanticsNode): String = (node.config.getOrNull(SemanticsProperties.EditableText)?.text?.ifEmpty { null }
        ?: node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }).orEmpty()

    private fun description(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ").orEmpty()

    /** The Compose node with this test tag, else the one with this text or description (of several, the control). */
    private fun composeNode(target: String): SemanticsNode? = composeNodes().let { nodes ->
        nodes.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == target }
            ?: nodes.firstOrNull { SemanticsActions.OnClick in it.config && (composeText(it).trim().equals(target, ignoreCase = true) || description(it).equals(target, ignoreCase = true)) }
            ?: nodes.firstOrNull { composeText(it).trim().equals(target, ignoreCase = true) }
            ?: nodes.firstOrNull { description(it).equals(target, ignoreCase = true) }
            ?: nodes.firstOrNull { composeText(it).contains(target, ignoreCase = true) }
    }

    /** The Compose text field with this tag or text, the one that holds it (its hint), or the one after its label. */
    private fun composeField(target: String): SemanticsNode? {
        val node = composeNode(target) ?: return null
        val nodes = composeNodes()
        return generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.SetText in it.config }
            ?: nodes.drop(nodes.indexOfFirst { it.id == node.id }).firstOrNull { SemanticsActions.SetText in it.config }
    }

    /** Lets the app run, as a person waits for the backend's answer, until [done] holds; fails after 30 s. */
    fun until(done: Host.() -> Boolean): Host {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "still waiting; the screen:\n${screen()}" }
            settle()
        }
        return this
    }

    /** The video players' pages (each with its bridge `YouTubePlayerBridge`) take the app's calls; a closed page's player stops. */
    private fun playVideos() {
        videoPages.entries.removeIf { (page, video) -> shadowOf(page).wasDestroyCalled().also { if (it) video.player.release() } }
        for (page in roots().flatMap { descendants(it) }.filterIsInstance<WebView>()) {
            val bridge = shadowOf(page).getJavascriptInterface("YouTubePlayerBridge") ?: continue
            if (shadowOf(page).lastLoadDataWithBaseURL != null) videoPages.getOrPut(page) { VideoPage(page, bridge) }.step()
        }
    }

    /**
     * YouTube's IFrame player on a video player's page (android-youtube-player's own page, whose script loads it from
     * https://www.youtube.com): the host runs no page scripts, so it does what the page's script does. It tells the
     * page's bridge that the player is ready, takes the app's calls (`javascript:loadVideo('<id>', 0.0)`, cueVideo,
     * playVideo, pauseVideo, seekTo; the page's options turn fullscreen off, `fs` 0), plays the stream that YouTube's
     * video info (the stand-in, backend.YouTube) names for the video in ExoPlayer, and reports its state, length and
     * position through the bridge, as the script does every 100 ms.
     */
    private inner class VideoPage(val page: WebView, val bridge: Any) {
        val player: ExoPlayer = ExoPlayer.Builder(app).build()
        private var address = ""
        private var state = "UNSTARTED"
        private var cued = false

        init {
            player.addListener(object : Player.Listener {
                override fun onEvents(player: Player, events: Player.Events) = report()
            })
            // The app's calls reach the page one by one, each as the page takes it (the engine's page-load callback).
            shadowOf(page).performSuccessfulPageLoadClientCallbacks()
            page.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) = take(url)
            }
            send("sendYouTubeIFrameAPIReady")
            send("sendReady")
        }

        private fun send(method: String, vararg values: String) =
            bridge.javaClass.getMethod(method, *values.map { String::class.java }.toTypedArray()).invoke(bridge, *values)

        private fun take(url: String) {
            val (function, arguments) = Regex("javascript:(\\w+)\\((.*)\\)").matchEntire(url)?.destructured ?: return
            val values = arguments.split(',').map { it.trim().removeSurrounding("'") }
            when (function) {
                "loadVideo", "cueVideo" -> load(values[0], values[1].toFloat(), function == "loadVideo")
                "playVideo" -> player.play().also { cued = false }
                "pauseVideo" -> player.pause()
                "seekTo" -> player.seekTo((values[0].toFloat() * 1000).toLong())
            }
        }

        fun step() {
            if (state == "PLAYING") send("sendVideoCurrentTime", (player.currentPosition / 1000f).toString())
        }

        private fun load(id: String, start: Float, play: Boolean) {
            send("sendVideoId", id)
            val info = URL("http://127.0.0.1:${backend.port()}/get_video_info?video_id=$id").readText().split('&')
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8) }
            address = JSONObject(info.getValue("player_response")).getJSONObject("streamingData").getJSONArray("formats").getJSONObject(0).getString("url")
            cued = !play
            player.setMediaItem(MediaItem.fromUri(address), (start * 1000).toLong())
            player.playWhenReady = play
            player.prepare()
        }

        private fun report() {
            val now = when (player.playbackState) {
                Player.STATE_BUFFERING -> "BUFFERING"
                Player.STATE_READY -> if (player.isPlaying) "PLAYING" else if (cued) "CUED" else "PAUSED"
                Player.STATE_ENDED -> "ENDED"
                else -> return
            }
            if (now == state) return
            state = now
            send("sendStateChange", now)
            if (now == "PLAYING") send("sendVideoDuration", (player.duration / 1000f).toString())
            send("sendVideoCurrentTime", (player.currentPosition / 1000f).toString())
        }

        /** The player as it shows: what it plays, its state, position and length. */
        fun screen() = "[video] $address\n$state ${time(player.currentPosition)} / ${time(player.duration.coerceAtLeast(0))}\n"

        private fun time(millis: Long) = "%02d:%02d".format(millis / 60_000, millis / 1000 % 60)
    }

    private companion object {
        var clockAtClose = 0L

        /** The JVM's own proxy choice, for every host but YouTube's. */
        val direct: ProxySelector = ProxySelector.getDefault()

        /** How far the app's clock moves at a time while waiting. */
        const val STEP = 100L

        /** The system permission screen's extras (PackageManager's, hidden from apps). */
        const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}
