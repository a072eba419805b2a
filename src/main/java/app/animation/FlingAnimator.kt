/*
 * Runs a fling from pointer samples. Each sample's x and y are fed to the two axis trackers. A
 * fling block then runs in a child scope while `isRunning` is true, and the velocity left in the
 * trackers is passed to a scroll step launched on the host's animatable. The second constructor
 * gives the class another role: it holds an executor, a callback, a name, a file and SDK-dependent
 * bytes, and posts messages to that executor. The constructor used decides what the untyped fields
 * hold, so each method's casts work only for instances built by the matching constructor.
 */
package app.animation

import android.content.res.AssetManager
import android.os.Build
import blocks.ScrollBlock
import channels.ChannelFactory
import channels.SampleChannel
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.q4_2
import coroutines.CoroutineLauncher
import coroutines.coroutineScope
import gesture.SampleSource
import host.AnimationHost
import app.wrappers.SpringFactory
import app.wrappers.TaggedWrapper
import scroll.Animatable
import scroll.DecayScope
import scroll.Epsilon
import scroll.FlingBlock
import scroll.Orientation
import scroll.Sample
import scroll.SampleBlock
import scroll.ScrollStep
import scroll.ScrollingScope
import settle.SettleBlock
import tasks.MessageTask
import units.DensityScope
import velocity.VelocityTracker
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.sign

class FlingAnimator {

    /**
     * Written only by `runAnimation`, which sets it before the block and clears it in a finally.
     */
    var isRunning: Boolean = false

    // Decay scope when flinging, executor when posting messages
    val target: Any?

    val config: Any?

    var name: Any? = null

    // Sample channel when flinging, a file otherwise
    val file: Any?

    // Animation host when flinging, the bytes chosen for the SDK level otherwise
    val data: Serializable?

    var density: Any? = null

    /**
     * Assigned only by the fling constructor, yet `addSample` and `fling` cast it unconditionally,
     * so both require that constructor.
     */
    var velocityTracker: Any? = null

    constructor(scope: DecayScope, config: TaggedWrapper, data: AnimationHost, density: DensityScope) {
        this.target = scope
        this.config = config
        this.data = data
        this.density = density
        this.file = ChannelFactory.create(Int.MAX_VALUE)
        this.velocityTracker = VelocityTracker(10)
    }

    constructor(manager: AssetManager?, executor: Executor?, callback: WriterCallback?, name: String?, file: File?) {
        this.isRunning = false
        this.target = executor
        this.config = callback
        this.name = name
        this.file = file
        val sdkVersion = Build.VERSION.SDK_INT
        var bytes: ByteArray? = null
        // Below API 24 no branch matches and `data` stays null. API 31 and above share one table,
        // and 24 to 30 map in groups: API 29, for example, takes the 28..30 branch and gets
        // `sdk28`.
        if (sdkVersion >= 24) {
            if (sdkVersion >= 31) {
                bytes = VersionBytes.sdk31
            } else {
                when (sdkVersion) {
                    24, 25 -> bytes = VersionBytes.sdk24
                    26 -> bytes = VersionBytes.sdk26
                    27 -> bytes = VersionBytes.sdk27
                    28, 29, 30 -> bytes = VersionBytes.sdk28
                }
            }
        }
        this.data = bytes
    }

    /**
     * Opens the asset through its file descriptor. A `FileNotFoundException` from `openFd` or
     * `createInputStream` gives null instead of propagating, while any other `IOException` still
     * reaches the caller.
     */
    @Throws(IOException::class)
    fun openAssetStream(mgr: AssetManager, name: String): FileInputStream? {
        try {
            val afd = mgr.openFd(name)
            return afd.createInputStream()
        } catch (e: FileNotFoundException) {
            val msg = e.message
            msg?.contains("compressed")
            return null
        }
    }

    /**
     * Needs `target` to be an Executor, so only the second constructor fits. The posted task
     * carries the code `i`, the fixed value 2, this instance and the payload.
     */
    fun postMessage(i: Int, serializable: Serializable) {
        (target as Executor).execute(MessageTask(i, 2, this, serializable))
    }

    fun addSample(t0: Sample) {
        val tracker = velocityTracker as VelocityTracker
        val time = t0.time

        // Packed offset: x in the high 32 bits, y in the low 32 bits
        val packed = t0.packed
        val x = Float.fromBits((packed shr 32).toInt())
        val y = Float.fromBits(packed.toInt())

        // Both axes get the same timestamp, so the two trackers stay in step. With x from 3f's
        // bits and y from 4f's bits, x gets 3f and y gets 4f.
        tracker.xAxis.add(x, time)
        tracker.yAxis.add(y, time)
    }

    // Runs the fling block in a child scope, marking the animation as running meanwhile
    suspend fun runAnimation(decayScope: DecayScope, block: FlingBlock) {
        isRunning = true
        try {
            coroutineScope(ScrollBlock(decayScope, block, null, 17))
        } finally {
            // Clearing the flag in finally keeps a failed or cancelled block from leaving it stuck
            // at true.
            isRunning = false
        }
    }

    companion object {

        /**
         * Turns the scalar delta into a direction vector and then an offset, and scrolls that
         * offset through the step scope's active scope. The returned offset is mapped back to a
         * scalar along the same axis.
         */
        @JvmStatic
        fun dispatchScroll(block: FlingAnimator, stepScope: ScrollingScope, delta: Float): Float {
            val decayScope = block.target as DecayScope
            val offset = decayScope.toOffset(decayScope.toDirectionVector(delta))
            val logic = stepScope.decayScope
            return decayScope.fromDecay(decayScope.toLinear(DecayScope.performScroll(logic, logic.activeScope, offset, 1)))
        }

        /**
         * A negative `timeDiff` returns false at once. Otherwise the code delays with
         * `SettleBlock`, and a null result also returns false. For a sample, it swaps in a copy of
         * that sample that keeps the old flag, stores the sample's scalar delta in `ref2`, resets
         * `ref3` to a new spring and records the sample. It returns true only when that delta is
         * not near zero.
         */
        @JvmStatic
        suspend fun settleIfDone(
            block: FlingAnimator,
            ref: Ref.ObjectRef<Sample>,
            ref2: Ref.FloatRef,
            orgao: DecayScope,
            ref3: Ref.ObjectRef<Any?>,
            timeDiff: Long,
        ): Boolean {
            if (timeDiff < 0L) return false

            val settled = CoroutineLauncher.delay(timeDiff, SettleBlock(block, null, 8))
            if (settled != null) {
                val s = settled as Sample
                val oldSample = ref.`element` as Sample

                ref.`element` = Sample(settled.packed, settled.time, oldSample.flag)
                ref2.`element` = orgao.fromDecay(orgao.toLinear(settled.packed))
                ref3.`element` = SpringFactory.create(30, 0.0.toFloat())

                block.addSample(s)

                return !Epsilon.isNearZero(ref2.`element`)
            }

            return false
        }

        @JvmStatic
        suspend fun fling(block: FlingAnimator, decayScope: DecayScope, t0: Sample, maxDelta: Float, maxTime: Float) {

            // Starts with `t0`, then folds in everything already queued on the channel, so the
            // first delta includes input that arrived before the fling began.
            val lastSample = Ref.ObjectRef<Sample>()
            lastSample.`element` = t0
            block.addSample(t0)
            val nextValue = latestValue(block.file as SampleChannel)
            if (nextValue != null) {
                block.addSample(nextValue)
                lastSample.`element` = lastSample.`element`.merge(nextValue)
            }
            var nextPos = decayScope.fromDecay(decayScope.toLinear(lastSample.`element`.packed))
            // A near-zero merged delta means nothing moves, so neither the animation nor the
            // scroll step starts.
            if (Epsilon.isNearZero(nextPos)) return

            val nextVelocity = Ref.FloatRef()
            nextVelocity.`element` = nextPos

            val ref3 = Ref.ObjectRef<Any?>()

            ref3.`element` = SpringFactory.create(30, 0F)

            block.runAnimation(decayScope, FlingBlock(nextVelocity, ref3, lastSample, maxDelta, block, maxTime, decayScope, null))

            val tracker = block.velocityTracker as VelocityTracker
            var endVelocity = h4_2.c(tracker.xAxis.calculateVelocity(Float.MAX_VALUE), tracker.yAxis.calculateVelocity(Float.MAX_VALUE))

            // When the trackers report 0L, a fallback velocity is built from the last scalar
            // delta: |delta| / 100, capped at `maxTime`, times the signed direction, times 1000.
            // For example, a delta of 250 with a `maxTime` of 5 gives min(2.5, 5) = 2.5 and then
            // 2500. The result sits on x for horizontal scrolling and on y otherwise, and a zero
            // result stays 0L.
            if (endVelocity == 0L) {
                nextPos = minOf(
                    abs(nextVelocity.`element`) / 100,
                    maxTime
                )

                nextPos = decayScope.toDirectionVector(sign(nextVelocity.`element`)) * nextPos * 1000F

                endVelocity = if (nextPos == 0F) 0L
                else if (decayScope.orientation == Orientation.Horizontal) {
                    h4_2.c(nextPos, 0F)
                } else h4_2.c(0F, nextPos)
            }
            // Requires `data` to be the `AnimationHost` from the fling constructor. The scroll
            // step is launched on the scope of the host's animatable, carrying the end velocity.
            val reference: kotlin.jvm.internal.a_2 = block.data as AnimationHost
            val animatable = reference.a as Animatable
            CoroutineLauncher.launch(animatable.scope.launchScope(), null, ScrollStep(animatable, endVelocity, null, 2), 3)
        }

        /**
         * Drains the samples the channel yields and folds them left to right with `merge`, so
         * samples a, b and c give a.merge(b).merge(c). It returns null when nothing is pending.
         */
        @JvmStatic
        fun latestValue(ch: SampleChannel): Sample? {
            val iter = q4_2.n(
                SampleBlock(
                    SampleSource(27, ch), null
                )
            )

            var nextValue: Sample? = null
            while (iter.hasNext()) {
                var next = iter.next() as Sample
                if (nextValue != null) {
                    next = nextValue.merge(next)
                }
                nextValue = next
            }

            return nextValue
        }
    }
}
