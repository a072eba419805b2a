// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of TaggedWrapper.kt (blocks of lines 3-5, 8-14, 20-24, 26-66, 69-102, 109-241, 244-331, 342-399, 470-769 of the first commit).

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipDescription

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem

import androidx.appcompat.widget.r2_2
import androidx.compose.runtime.x2_2
import androidx.profileinstaller.ProfileInstallReceiver

import com.google.android.gms.internal.measurement.p4_2

import java.util.EnumMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import accessibility.LegacyNodeProvider
import accessibility.ModernNodeProvider
import accessibility.NodeInfo

import binding.FragmentBinding

import collection.LongMap

import common.LegacyInputContent

import concurrency.WorkerThreadFactory

import contentinfo.ContentInfoApi31

import emoji.EmojiLoader

import events.ToggleListener

import fling.DecayDefaults
import fling.FlingDecay
import fling.FrictionDefaults

import inputcontent.PlatformInputContent

import logging.LogChannel

import measurement.ConsentParser
import measurement.ConsentSource
import measurement.ConsentStatus
import measurement.ConsentType
import measurement.ErrorListener
import measurement.EventLogger
import measurement.LogForwarder
import measurement.MeasurementService
import measurement.SessionController

import network.Route

import node.MenuFragment

import pointer.PointerChange
import pointer.PointerData
import pointer.PointerEvent
import pointer.PointerState

import popup.CascadingPopup
import popup.HoverRunnable
import popup.MenuEntry
import popup.MenuModel
import popup.PopupInfo

import profile.ResultCallback

import spec.AnimationVector
import spec.ArcSegment
import spec.FloatAnimation
import spec.FloatSpring

import textstate.EmojiLoadListener
import textstate.FixedState

import unit.Density

import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoHolder
import viewcompat.ContentPayload
import viewcompat.ViewHelper

import webview.WebCallback

    /**
     * Each kind picks the value type: 12 a mutable set, 13 a LongMap, 18 an empty EnumMap over
     * ConsentType; every other kind falls back to a node provider, chosen by API level.
     */
    constructor(kind: Int) : this(kind, null) {
        value = when (kind) {
            12 -> mutableSetOf<Any?>()
            13 -> LongMap(null)
            18 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            else -> {
                if (Build.VERSION.SDK_INT >= 26) {
                    ModernNodeProvider(this)
                } else {
                    LegacyNodeProvider(this)
                }
            }
        }
    }

    /**
     * Kind 14; API 25 and above wrap the platform input content, older levels use the legacy
     * holder built from the same three arguments.
     */
    constructor(uri: Uri?, description: ClipDescription, uri1: Uri?) : this(14, null) {
        value = if (Build.VERSION.SDK_INT >= 25) {
            PlatformInputContent(uri, description, uri1)
        } else {
            LegacyInputContent(uri, description, uri1, 23)
        }
    }

    /**
     * Copies the entries into a fresh EnumMap, so later puts on this wrapper leave the caller's
     * map unchanged.
     */
    constructor(m: EnumMap<ConsentType, ConsentSource>) : this(18, null) {
        value = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        (value as EnumMap<ConsentType, ConsentSource>).putAll(m)
    }

    constructor(density: Density) : this(25, null) {
        val friction = FrictionDefaults.friction
        val decay = FlingDecay(0)
        decay.friction = friction
        val scale = density.getDensity()
        DecayDefaults.inflection
        // Gravity in inches per second squared, scaled to pixels for this density.
        decay.deceleration = scale * 386.0878f * 160.0f * 0.84f
        value = decay
    }

    /**
     * Builds one row of arc segments per interval between neighbouring times, so times.size must
     * be at least 1 and values must hold times.size entries.
     */
    constructor(modes: IntArray, times: FloatArray, values: Array<FloatArray>) : this(26, null) {
        val segmentCount = times.size - 1
        val segments = arrayOfNulls<Array<ArcSegment?>>(segmentCount)
        var toggle = 1
        var mode = 1
        for (index in 0 until segmentCount) {
            // Modes outside 0..5 keep the mode of the previous interval.
            when (modes[index]) {
                0 -> mode = 3
                1 -> {
                    toggle = 1
                    mode = toggle
                }
                2 -> {
                    toggle = 2
                    mode = toggle
                }
                3 -> {
                    // Alternates between the two arc directions on each use.
                    toggle = if (toggle != 1) 1 else 2
                    mode = toggle
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val start = values[index]
            val end = values[index + 1]
            val startTime = times[index]
            val endTime = times[index + 1]
            // Values are read as x,y pairs, rounding up; a 5-value row gives 3 arcs, and the last
            // arc then reads past the end of the row.
            val arcCount = start.size / 2 + start.size % 2
            val arcs = arrayOfNulls<ArcSegment>(arcCount)
            for (arc in 0 until arcCount) {
                val x = arc * 2
                val y = x + 1
                arcs[arc] = ArcSegment(mode, startTime, endTime, start[x], start[y], end[x], end[y])
            }
            segments[index] = arcs
        }
        value = segments
    }

    /**
     * Kind 4 holds a ContentInfo builder; setFlags, setExtras, setLinkUri and build cast value to
     * that type.
     */
    constructor(data: ClipData, i: Int) : this(4, ContentInfoApi31.newBuilder(data, i))

    /**
     * Kind 7; on API 30 and above the view goes into a ViewHelper, below that into a nested kind-6
     * wrapper.
     */
    constructor(a: View) : this(7, null) {
        value = if (Build.VERSION.SDK_INT >= 30) {
            val helper = ViewHelper(6, a)
            helper.view = a
            helper
        } else {
            TaggedWrapper(6, a)
        }
    }
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    constructor(earth: Float, r: AnimationVector) : this(27, null) {
        val ringCount = r.size()
        val rings = arrayOfNulls<FloatSpring>(ringCount)
        for (i in 0..<ringCount) {
            val ring = r.get(i)
            rings[i] = FloatSpring(earth, ring)
        }
        value = rings
    }

    /**
     * Kind 28 holds a single spring, returned by get for every index.
     */
    constructor(earth: Float) : this(28, FloatSpring(earth, 0.01f))

    /**
     * Kind 9: no core threads, no thread limit, idle threads end after 60 seconds, and the
     * SynchronousQueue passes each task straight to a thread.
     */
    constructor(handler: WorkerThreadFactory) : this(9, ThreadPoolExecutor(
        0,
        Int.MAX_VALUE,
        60L,
        TimeUnit.SECONDS,
        SynchronousQueue<Runnable>(),
        handler
    ))
    constructor(info: ContentInfo) : this(5, info)

    override fun getClip(): ClipData? {
        return (value as ContentInfo?)!!.getClip()
    }

    override fun getFlags(): Int {
        return (value as ContentInfo?)!!.getFlags()
    }

    /**
     * The built ContentInfo is wrapped as kind 5, which the getters and toString expect.
     */
    override fun build(): ContentPayload {
        return ContentPayload(
            TaggedWrapper(
                (value as ContentInfo.Builder?)!!.build()
            )
        )
    }

    override fun getContentInfo(): ContentInfo? {
        return value as ContentInfo?
    }

    /**
     * Codes 6 to 8 come with a Throwable in o; whatever the code, it is passed on as the result
     * code.
     */
    override fun onResult(incode: Int, o: Any?) {
        if (incode == 6 || incode == 7 || incode == 8) {
            val e = o as Throwable?
        }
        (value as ProfileInstallReceiver?)!!.setResultCode(incode)
    }

    /**
     * Clears all pending hover callbacks, then finds the popup showing this menu; if none matches,
     * nothing new is posted.
     */
    override fun e(menu: MenuModel, item: MenuEntry) {
        val popup = value as CascadingPopup?
        val handler = popup!!.handler
        handler.removeCallbacksAndMessages(null)

        val popups = popup.popups
        val size = popups.size

        var i = 0
        while (i < size) {
            if (menu !== (popups[i] as PopupInfo).menu) {
                i++
                continue
            }
            break
        }
        if (i == size) {
            return
        }

        val nextIndex = i + 1
        val next: PopupInfo? = if (nextIndex < popups.size) popups[nextIndex] as PopupInfo else null

        // The menu is the token, so o can cancel just this menu's hover callback; it fires 200 ms
        // later.
        handler.postAtTime(HoverRunnable(this, next, item, menu, 0), menu, SystemClock.uptimeMillis() + 200)
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi31.setLinkUri(value as ContentInfo.Builder?, uri)
    }

    override fun getSource(): Int {
        return (value as ContentInfo?)!!.source
    }


    }

    override fun setFlags(i: Int) {
        ContentInfoApi31.setFlags(value as ContentInfo.Builder?, i)
    }

    fun addExtraData(i: Int, info: NodeInfo?, key: String?, bundle: Bundle?) {
    }

    @Synchronized
    fun removeRoute(route: Route) {
        (value as MutableSet<Any?>?)!!.remove(route)
    }

    fun createNodeInfo(i: Int): NodeInfo? {
        return null
    }

    fun findFocus(i: Int): NodeInfo? {
        return null
    }

    /**
     * Kind 27 indexes the spring array, kind 28 ignores the index, and any other kind casts value
     * directly.
     */
    fun get(i: Int): FloatAnimation? {
        if (this.kind == 27) {
            return (value as Array<FloatSpring>)[i]
        } else if (this.kind == 28) {
            return (value as FloatSpring)
        } else {
            return value as FloatAnimation?
        }
    }

    override fun o(menu: MenuModel, item: MenuItem) {
        val popup = value as CascadingPopup?
        val handler = popup!!.handler
        handler.removeCallbacksAndMessages(menu)
    }

    /**
     * When emoji are already loaded the state is fixed at true; otherwise a false state is
     * returned and the listener registered here gets it when loading ends.
     */
    fun createState(): x2_2? {
        val loader = EmojiLoader.getInstance()
        val loadState = loader.getLoadState()
        if (loadState == 1) { // already loaded
            return FixedState(true)
        }

        val state = androidx.compose.runtime.b_2.s(false)
        val affirm = EmojiLoadListener(state, this)
        loader.registerCallback(affirm)

        return state

    fun handleAction(id: Int, i: Int, bundle: Bundle?): Boolean {
        return false
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi31.setExtras(value as ContentInfo.Builder?, bundle)
    }

    /**
     * value holds the state of pressed pointers between events, keyed by pointer id.
     */
    fun buildSnapshot(model: PointerEvent?, content: MenuFragment?): p4_2? {

        val holder = value as LongMap
        val incoming = model!!.changes as List<PointerData?>?
        val next = LongMap(incoming!!.size)

        for (node in incoming) {
            val id = node!!.id
            val obj = holder.get(id) as PointerState?

            val simplestate: Long
            val diff: Long
            val lastCheck: Boolean

            // A pointer not seen before takes its own time and position as the previous values and
            // counts as not pressed before.
            if (obj == null) {
                simplestate = node.time
                diff = node.position
                lastCheck = false
            } else {
                simplestate = obj.time
                lastCheck = obj.pressed
                // The stored screen position is mapped into the content's local coordinates.
                diff = content!!.toLocal(obj.screenPosition)
            }

            next.put(node.id, PointerChange(node.id, node.time, node.position,
                node.pressed, node.pressure, simplestate, diff, lastCheck,
                node.type, node.history, node.scrollDelta, node.originalPosition
            ))

            // Keep the state of pressed pointers for the next event
            if (node.pressed) {
                holder.put(id, PointerState(node.time, node.screenPosition, node.pressed))
            } else {
                holder.remove(id)
            }
        }

        return p4_2(next, model)
    }

    override fun toString(): String {
        // Kind 18 prints a leading 1 followed by one source code per ConsentType in enum order,
        // with UNSET standing in for missing entries.
        if (kind == 5) {
            return "ContentInfoCompat{" + value as ContentInfo? + "}"
        } else if (kind == 18) {
            val sb = StringBuilder()
            sb.append(1)
            for (v in ConsentType.values()) {
                val source = (value as EnumMap<ConsentType, ConsentSource>)[v] ?: ConsentSource.UNSET
                sb.append(source.code)
            }
            return sb.toString()
        }
        return super.toString()
    }

    fun checkForeground() {
        val controller = value as SessionController?
        controller!!.ensureWorkerThread()
        val service = controller.a as MeasurementService
        val prefs = service.prefs
        MeasurementService.requirePrefs(prefs)

        val clock = service.clock
        clock.javaClass
        // The session times out against wall-clock time; a new session starts only when the
        // process importance is 100.
        val currentTimeMillis = System.currentTimeMillis()
        if (prefs.isSessionTimedOut(currentTimeMillis)) {
            val prefs2 = service.prefs
            MeasurementService.requirePrefs(prefs2)

            prefs2.sessionPending.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == 100) {
                val log = service.log
                MeasurementService.requireLog(log)
                log.verbose.log("Detected application was in foreground")

                clock.javaClass
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun logEvent(level: Int, message: String?, args: List<Any?>, primary: Boolean, secondary: Boolean) {
        val forwarder: androidx.fragment.app.l_2 = value as LogForwarder

        val service = forwarder.a as MeasurementService
        val logger: LogChannel
        // level is counted from 1: 1 debug, 2 error, 3 info, 4 verbose, 5 warning, anything else
        // info; primary and secondary choose which error or warning channel is used.
        when (level - 1) {
            0 -> {
                val log = service.log
                MeasurementService.requireLog(log)
                logger = log.debug
            }
            1 -> {
                if (primary) {
                    val log = service.log
                    MeasurementService.requireLog(log)
                    logger = log.primaryError
                } else if (!secondary) {
                    val log = service.log
                    MeasurementService.requireLog(log)
                    logger = log.fallbackError
                } else {
                    val log = service.log
                    MeasurementService.requireLog(log)
                    logger = log.error
                }
            }
            2 -> {
                val log = service.log
                MeasurementService.requireLog(log)
                logger = log.info
            }
            3 -> {
                val log = service.log
                MeasurementService.requireLog(log)
                logger = log.verbose
            }
            4 -> {
                if (primary) {
                    val log = service.log
                    MeasurementService.requireLog(log)
                    logger = log.primaryWarning
                } else if (!secondary) {
                    val log = service.log
                    MeasurementService.requireLog(log)
                    logger = log.fallbackWarning
                } else {
                    val log = service.log
                    MeasurementService.requireLog(log)
                    logger = log.warning
                }
            }
            else -> {
                val log = service.log
                MeasurementService.requireLog(log)
                logger = log.info
            }
        }

        // Up to three arguments are passed on; with more than three only the message is logged.
        val size = args.size
        if (size == 0) logger.log(message)
        else if (size == 1) logger.logValue(args[0], message)
        else if (size == 2) logger.logValues(args[0], message, args[1])
        else if (size != 3) logger.log(message)
        else logger.logFormat(message, args[0], args[1], args[2])
    }

    /**
     * Codes not listed map to UNSET; both -20 and 0 map to API.
     */
    fun setConsentCode(v: ConsentType, incode: Int) {
        var f = ConsentSource.UNSET
        when (incode) {
            -30 -> f = ConsentSource.TCF
            -20 -> f = ConsentSource.API
            -10 -> f = ConsentSource.MANIFEST
             0  -> f = ConsentSource.API
             30 -> f = ConsentSource.INITIALIZATION
        }
        (value as EnumMap<ConsentType, ConsentSource>?)!!.put(v, f)
    }

    /**
     * Does nothing while the service is disabled; when it runs it records activity and clears the
     * pending flag.
     */
    fun startSession(l: Long) {
        val value = this.value as SessionController?

        value!!.ensureWorkerThread()
        val service = value.a as MeasurementService

        if (service.isEnabled()) {
            val metricsVector = service.prefs
            MeasurementService.requirePrefs(metricsVector)
            metricsVector.lastActivity.set(l)

            val clock = service.clock
            clock.javaClass
            val elapsedRealtime: Long = SystemClock.elapsedRealtime()

            val loggerVector = service.log
            MeasurementService.requireLog(loggerVector)
            loggerVector.verbose.logValue(elapsedRealtime, "Session started, time")

            // The session id is in whole seconds, so 1700000123456 ms gives 1700000123.
            val sessionId = l / 1000
            val l2: Long = sessionId

            val identityVector = service.events
            MeasurementService.requireEvents(identityVector)
            identityVector.setUserProperty("auto", l, l2, "_sid")

            MeasurementService.requirePrefs(metricsVector)
            metricsVector.lastSessionId.set(sessionId)
            metricsVector.sessionPending.set(false)

            val sessionBundle = Bundle()
            sessionBundle.putLong("_sid", sessionId)
            MeasurementService.requireEvents(identityVector)
            identityVector.logEvent("auto", "_s", sessionBundle, l)

            // An _ssr event is logged only when a stored referrer is present.
            val ssr = metricsVector.referrer.get()
            if (!TextUtils.isEmpty(ssr)) {
                val ffrBundle = Bundle()
                ffrBundle.putString("_ffr", ssr)
                MeasurementService.requireEvents(identityVector)
                identityVector.logEvent("auto", "_ssr", ffrBundle, l)
            }
        }
    }

    /**
     * A timeout marks the session pending and resets the tracker; lastActivity is updated before
     * the pending check so that startSession sees the new time.
     */
    fun updateSession(j: Long) {
        val controller = value as SessionController?

        controller!!.ensureWorkerThread()
        controller.ensureInitialized()

        val service = controller.a as MeasurementService

        val prefs = service.prefs
        MeasurementService.requirePrefs(prefs)

        if (prefs.isSessionTimedOut(j)) {
            val prefs2 = service.prefs
            MeasurementService.requirePrefs(prefs2)

            prefs2.sessionPending.set(true)
            service.getTracker().reset()
        }

        val prefs3 = service.prefs
        MeasurementService.requirePrefs(prefs3)
        prefs3.lastActivity.set(j)

        if (prefs3.sessionPending.get()) {
            startSession(j)
        }
    }

    fun putConsent(v: ConsentType, f: ConsentSource?) {
        (value as EnumMap<ConsentType, ConsentSource?>?)!!.put(v, f)
    }

    /**
     * A non-empty first argument is refused; otherwise an _err event is logged with the current
     * time.
     */
    override fun reportError(respond: String?, s2: String?, bundle: Bundle?) {
        val events = value as EventLogger?

        if (!TextUtils.isEmpty(respond)) {
            events!!.javaClass
            throw IllegalStateException("Unexpected call on client side")
        }
        val service = events!!.a as MeasurementService
        val clock = service.clock
        clock.javaClass

        val currentTimeMillis = System.currentTimeMillis()
        events.logEventFull("auto", "_err", bundle, true, true, currentTimeMillis)
    }

    companion object {
        @JvmStatic
        fun fromCharacter(code: String?): TaggedWrapper {
            // Only strings of exactly one character are parsed; null, empty or longer input gives
            // UNINITIALIZED.
            val status = if ((!TextUtils.isEmpty(code) && code!!.length <= 1)) ConsentParser.parse(code[0]) else ConsentStatus.UNINITIALIZED
            return TaggedWrapper(19, status)
        }
    }
