// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of DrawingUtils.kt (blocks of lines 2-40, 63-66, 104-108, 142-147, 163-269, 291-335, 340-363 of the first commit).


import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.a0_2
import androidx.fragment.app.x0_2
import androidx.lifecycle.s0_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.v_2
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.h
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.i5_2
import com.google.android.gms.internal.measurement.j_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.t_2
import com.google.crypto.tink.shaded.protobuf.l_2
import graphics.ImageData
import graphics.LineEffect
import graphics.NativePath
import graphics.PaintBrush
import graphics.PathShape
import graphics.TintFilter
import keygen.KeyGenerator2
import layout.NodeDrawer
import painting.CanvasDrawer
import painting.DrawOptions
import painting.DrawTarget
import painting.FillStyle
import painting.PaintStyle
import script.ScriptScope
import shapes.CornerRect
import states.StateCodes
import strings.StringConcat
import util.KotlinUtils
import java.util.ArrayList
import kotlin.jvm.internal.e_2


        /**
         * Adds both sizes to what l_2.u0 gives for tagSize; computeSizeThree does the same with
         * l_2.v0 and three sizes, and the sums wrap on Int overflow.
         */
        fun computeSizeTwo(tagSize: Int, firstSize: Int, secondSize: Int): Int = l_2.u0(tagSize) + firstSize + secondSize

        fun computeSizeThree(tagSize: Int, firstSize: Int, secondSize: Int, thirdSize: Int): Int = l_2.v0(tagSize) + firstSize + secondSize + thirdSize

        /**
         * Appends the value of view.B() to builder and returns the whole builder text, so earlier
         * contents come first and the builder stays changed for the caller.
         */
        fun appendViewId(view: RecyclerView, builder: StringBuilder): String {
            builder.append(view.B())
            return builder.toString()
        }


        /**
         * Joins prefix, the fragment's toString text and suffix, in that order.
         */
        fun appendFragment(prefix: String, fragment: a0_2, suffix: String): String = buildString {
            append(prefix)
            append(fragment)
            append(suffix)
        }



        /**
         * Passes the Java class of owner and the extras to provider.c and returns its result as
         * is.
         */
        fun getViewModel(provider: v0_2, owner: e_2, defaultCreationExtras: KeyGenerator2): s0_2 =
            provider.c(KotlinUtils.javaClassOf(owner), defaultCreationExtras)

        fun validateOwnerA(owner: v_2) {
        }

        fun validateOwnerB(owner: v_2) {
        }

        fun validateOwnerC(owner: v_2) {
        }

        /**
         * Path.addRoundRect takes eight radii as x,y pairs for top-left, top-right, bottom-right
         * and bottom-left. Each corner Long packs two Float bit patterns: the high 32 bits give
         * that corner's x radius, the low 32 bits its y radius. Example: 0x40800000_41000000 gives
         * x 4.0 and y 8.0.
         */
        fun updateRoundRect(shape: PathShape, rect: CornerRect) {
            val geometry = shape as NativePath
            // The RectF and the radii array are made on first use and stored on geometry, so later
            // calls reuse them.
            val pathLocal = geometry.bounds ?: RectF().also { geometry.bounds = it }
            pathLocal.set(rect.left, rect.top, rect.right, rect.bottom)
            val radiusArray = geometry.radii ?: FloatArray(8).also { geometry.radii = it }
            radiusArray[0] = Float.fromBits((rect.topLeftRadius shr 32).toInt())
            radiusArray[1] = Float.fromBits((rect.topLeftRadius and 0xFFFFFFFFL).toInt())
            radiusArray[2] = Float.fromBits((rect.topRightRadius shr 32).toInt())
            radiusArray[3] = Float.fromBits((rect.topRightRadius and 0xFFFFFFFFL).toInt())
            radiusArray[4] = Float.fromBits((rect.bottomRightRadius shr 32).toInt())
            radiusArray[5] = Float.fromBits((rect.bottomRightRadius and 0xFFFFFFFFL).toInt())
            radiusArray[6] = Float.fromBits((rect.bottomLeftRadius shr 32).toInt())
            radiusArray[7] = Float.fromBits((rect.bottomLeftRadius and 0xFFFFFFFFL).toInt())
            // The rounded shape is added counter-clockwise to whatever geometry.path already
            // holds.
            geometry.path.addRoundRect(pathLocal, radiusArray, Path.Direction.CCW)
        }

        /**
         * The first argument is offset and the second the drawer's centerPoint; the paint comes
         * from CanvasDrawer.configurePaint with positionOffset, FillStyle.DEFAULT and 3.
         */
        fun drawWithOffset(offset: Float, positionOffset: Long, scope: NodeDrawer) {
            val center = scope.drawer.centerPoint()
            val drawer = scope.drawer
            drawer.params.canvas.drawCircle(offset, center, CanvasDrawer.configurePaint(drawer, positionOffset, FillStyle.DEFAULT, 3))
        }

        // In the *Defaults functions each bit set in mask selects the default value of its argument.
        fun drawRectDefaults(scope: DrawTarget, brush: ImageData, offset: Long, borderColor: Long, alpha: Float, style: TintFilter?, dst: Int, mask: Int) {
            // brush and 0L pass first unchanged. Example: mask 0x30 sends offset in place of
            // borderColor and 1.0f in place of alpha while dst stays; adding 0x200 makes dst 1.
            // Other bits are ignored.
            scope.drawImage(
                brush,
                0L,
                offset,
                if ((mask and 0x10) != 0) offset else borderColor,
                if ((mask and 0x20) != 0) 1.0f else alpha,
                style,
                if ((mask and 0x200) != 0) 1 else dst
            )
        }

        fun drawRoundRectDefaults(scope: DrawTarget, brush: Long, offset: Long, alpha: Long, blendMode: Float, style: LineEffect?, mask: Int) {
            // Only bit 0x20 is read: when set, style is replaced by null and the other arguments
            // pass through.
            scope.drawLine(brush, offset, alpha, blendMode, if ((mask and 0x20) != 0) null else style)
        }

        fun drawImageDefaults(scope: DrawTarget, path: PathShape, brush: PaintBrush, alpha: Float, style: PaintStyle?, mask: Int) {
            // Bit 4 resets alpha to 1.0f and bit 8 the style to FillStyle.DEFAULT. The last
            // argument has no caller value: it is 3 with bit 0x20 and 0 otherwise, so mask 0x24
            // gives alpha 1.0f, the caller's style and 3.
            scope.drawPath(
                path,
                brush,
                if ((mask and 4) != 0) 1.0f else alpha,
                if ((mask and 8) != 0) FillStyle.DEFAULT else style,
                if ((mask and 0x20) != 0) 3 else 0
            )
        }

        fun drawPathDefaults(scope: DrawTarget, path: NativePath, brush: Long, style0: PaintStyle?, mask: Int) {
            // Only bit 8 is read, swapping style0 for FillStyle.DEFAULT.
            scope.drawColoredPath(path, brush, if ((mask and 8) != 0) FillStyle.DEFAULT else style0)
        }

        fun drawLineDefaults(scope: NodeDrawer, brush: PaintBrush, start: Long, end: Long, cap: Float, style: DrawOptions?, mask: Int) {
            // origin is settled first because the default end is derived from it: with mask 6
            // origin is 0L and end comes from subtractFloatPairs(drawSize, 0L); with bit 4 alone
            // the caller's start goes into that subtraction.
            val origin = if ((mask and 2) != 0) 0L else start
            scope.drawBrushRect(
                brush,
                origin,
                if ((mask and 4) != 0) subtractFloatPairs(scope.drawSize(), origin) else end,
                if ((mask and 8) != 0) 1.0f else cap,
                if ((mask and 0x10) != 0) FillStyle.DEFAULT else style
            )
        }

        fun drawOvalDefaults(scope: DrawTarget, brush: Long, offset: Long, mask: Int) {
            // Bit 4 derives the size from subtractFloatPairs(drawSize, 0L); otherwise offset is
            // used as the size. The rect always starts at 0L with FillStyle.DEFAULT, and the last
            // argument is 3 only with bit 0x40, else 0.
            val size = if ((mask and 4) != 0) subtractFloatPairs(scope.drawSize(), 0L) else offset
            val blendMode = if ((mask and 0x40) != 0) 3 else 0
            scope.drawColorRect(brush, 0L, size, FillStyle.DEFAULT, blendMode)
        }

        fun drawArcDefaults(scope: NodeDrawer, brush: PaintBrush, start: Long, end: Long, sweep: Long, style: DrawOptions?, mask: Int) {
            // Same origin rule as drawLineDefaults; sweep passes through, the fifth argument is
            // fixed at 1.0f, and bit 0x20 replaces style by FillStyle.DEFAULT.
            val origin = if ((mask and 2) != 0) 0L else start
            scope.drawBrushRoundRect(
                brush,
                origin,
                if ((mask and 4) != 0) subtractFloatPairs(scope.drawSize(), origin) else end,
                sweep,
                1.0f,
                if ((mask and 0x20) != 0) FillStyle.DEFAULT else style
            )
        }

        fun drawPointsDefaults(scope: DrawTarget, brush: Long, size: Long, alpha: Long, strokeWidth: Long, cap: DrawOptions?, mask: Int) {
            // Only bit 2 is read: it sends 0L in place of size, while alpha, strokeWidth and cap
            // pass through.
            scope.drawColorRoundRect(brush, if ((mask and 2) != 0) 0L else size, alpha, strokeWidth, cap)
        }

        /**
         * Same sum as computeSizeTwo but with i5_2.e0 for the tag; computeSizeInts4 adds a third
         * size.
         */
        fun computeSizeInts(tagSize: Int, firstSize: Int, secondSize: Int): Int = i5_2.e0(tagSize) + firstSize + secondSize

        fun computeSizeInts4(tagSize: Int, firstSize: Int, secondSize: Int, thirdSize: Int): Int = i5_2.e0(tagSize) + firstSize + secondSize + thirdSize

        fun applyVisibility(state: Int, fragment: View, container: ViewGroup) {
            // The ordinal from StateCodes.ordinalOf picks the action: 0 removes the view from its
            // parent, 1 attaches and shows it, 2 sets GONE, 3 sets INVISIBLE, and any other value
            // does nothing.
            val strState = StateCodes.ordinalOf(state)
            if (strState == 0) {
                // Removal goes through the view's own parent, not container, and leaves its
                // visibility as it was; a view with no parent is left alone.
                val child = fragment.parent as? ViewGroup
                if (child != null) {
                    if (x0_2.K(2)) {
                        fragment.toString()
                        child.toString()
                    }
                    child.removeView(fragment)
                    return
                }
                return
            }
            if (strState == 1) {
                if (x0_2.K(2)) fragment.toString()
                // The view is added to container only when it has no parent; a view already under
                // another ViewGroup stays there and is just made VISIBLE.
                if ((fragment.parent as? ViewGroup) == null) {
                    if (x0_2.K(2)) {
                        fragment.toString()
                        container.toString()
                    }
                    container.addView(fragment)
                }
                fragment.visibility = View.VISIBLE
                return
            }
            if (strState == 2) {
                if (x0_2.K(2)) fragment.toString()
                fragment.visibility = View.GONE
                return
            }
            if (strState == 3) {
                if (x0_2.K(2)) fragment.toString()
                fragment.visibility = View.INVISIBLE
            }
        }


        fun callFunction(state: j_2, call: q_2, context: ScriptScope, args: ArrayList<n_2?>): n_2 {
            // When state.h accepts the name, the value from state.c must be an h and is called
            // with context and args; any other value throws IllegalArgumentException saying the
            // name is not a function.
            val name = call.a
            if (state.h(name)) {
                val function = state.c(name)
                if (function !is h) {
                    throw IllegalArgumentException(concatStrings(name, " is not a function"))
                }
                return function.b(context, args)
            } else {
                // Otherwise only hasOwnProperty is served and any other name throws. Its first
                // argument is evaluated through context.evaluator, and the zzc() of the result is
                // tested with state.h, giving n_2.B when true and n_2.C when false.
                if (!"hasOwnProperty".equals(name)) {
                    throw IllegalArgumentException(StringConcat.concat("Object has no function ", name))
                }
                h4_2.b0("hasOwnProperty", 1, args)
                val key = args[0]
                return if (state.h((context.evaluator as t_2).c(context, key).zzc())) n_2.B else n_2.C
            }
        }
