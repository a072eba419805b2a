// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of ThemeViewModelFactory.kt (blocks of lines 3-8, 24-31, 95-469 of the first commit).

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable

import g6.a2_2
import g6.k2_2
import g6.t0_2
import g6.u0_2
import g6.y1_2

import java.util.Stack
import kotlin.math.roundToInt

            /**
             * Reads value from holder.q; the cast throws ClassCastException when the stored value
             * is not a b6.i_2.
             */
            4 -> { // lazy value
                val holder = payload as r5.n_2
                return holder.q.value as b6.i_2
            }

            /**
             * Reads src in passes: a bounds-only pass and an optional EXIF read pick orientation,
             * config and sampling, then one full decode follows, plus a matrix redraw when the
             * image must be flipped or rotated. The result's second value is true when the bitmap
             * was sampled or scaled.
             */
            5 -> { // bitmap decoder
                val req = payload as s5.e_2
                val options = BitmapFactory.Options()
                val scale = req.b
                val scaleValue = req.a
                val input = scaleValue.g()
                val sink = s5.b_2(input)
                val src = f7.a_2.g(sink)
                // With inJustDecodeBounds set, BitmapFactory fills outWidth, outHeight,
                // outMimeType and outConfig without allocating pixels; every later choice is made
                // from these.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(
                    wb.f_2(f7.a_2.g(wb.w_2(src)), 1),
                    null,
                    options
                )
                // An error recorded in sink.b during the read is thrown here before the options
                // are reused; the same check follows the EXIF read and the full decode.
                val err = sink.b
                if (err != null) throw err
                options.inJustDecodeBounds = false

                // Compute orientation
                val exifMode = req.d.ordinal
                // Mode ordinal 0 never reads EXIF; 1 reads it only when outMimeType is known and
                // in s5.n_2.a; 2 always reads it.
                val orientationResult: s5.j_2 = when (exifMode) {
                    0 -> s5.j_2.c
                    1, 2 -> {
                        val mime = options.outMimeType
                        if (exifMode == 1 && (mime == null || mime !in s5.n_2.a)) {
                            s5.j_2.c
                        } else {
                            val exif = a4.g_2(s5.k_2(wb.f_2(f7.a_2.g(wb.w_2(src)), 1)))
                            // a missing or malformed orientation tag counts as 1 (normal)
                            val flipAttribute = exif.c("Orientation")
                            val flipOrientation = if (flipAttribute != null) {
                                try {
                                    flipAttribute.e(exif.e)
                                } catch (e: NumberFormatException) {
                                    1
                                }
                            } else {
                                1
                            }
                            // Flip and rotation follow the EXIF Orientation standard: 2, 4, 5 and
                            // 7 are mirrored, 3 and 4 turn 180, 5 and 8 turn 270, 6 and 7 turn 90.
                            // Example: 7 gives flipped with 90 degrees; 1 or an unreadable tag
                            // gives no flip and 0.
                            val flipped = flipOrientation == 2 || flipOrientation == 7 ||
                                flipOrientation == 4 || flipOrientation == 5
                            val rotationAttribute = exif.c("Orientation")
                            val rotationOrientation = if (rotationAttribute != null) {
                                try {
                                    rotationAttribute.e(exif.e)
                                } catch (e: NumberFormatException) {
                                    1
                                }
                            } else {
                                1
                            }
                            val degrees = when (rotationOrientation) {
                                3, 4 -> 180
                                5, 8 -> 270
                                6, 7 -> 90
                                else -> 0
                            }
                            s5.j_2(flipped, degrees)
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                val rotationAngle = orientationResult.b
                val flipHorizontal = orientationResult.a
                val exifErr = sink.b
                if (exifErr != null) throw exifErr

                // Set mutability & color space
                options.inMutable = false
                if (Build.VERSION.SDK_INT >= 26) {
                    val colorSpace = scale.c
                    if (colorSpace != null)
                        options.inPreferredColorSpace = colorSpace
                }
                val contextCompat = scale.a
                val targetScale = scale.d
                options.inPremultiplied = scale.h

                // Bitmap config
                var configConfig = scale.b
                // A flipped or rotated image is later redrawn onto a new bitmap, so a null config,
                // or one for which rb.l_2.G is true, becomes ARGB_8888.
                if ((flipHorizontal || rotationAngle > 0) &&
                    (configConfig == null || rb.l_2.G(configConfig))
                ) {
                    configConfig = Bitmap.Config.ARGB_8888
                }
                // With scale.g set, an ARGB_8888 JPEG drops to RGB_565, as JPEG carries no alpha.
                if (scale.g && configConfig == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    configConfig = Bitmap.Config.RGB_565
                }
                // On API 26 and up a source stored as RGBA_F16 keeps that config unless HARDWARE
                // was chosen.
                val preferredConfig =
                    if (Build.VERSION.SDK_INT >= 26 &&
                        options.outConfig == Bitmap.Config.RGBA_F16 &&
                        configConfig != Bitmap.Config.HARDWARE
                    ) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        configConfig
                    }
                options.inPreferredConfig = preferredConfig

                val sourceDims = scaleValue.d()

                // For an s5.p_2 source with target c6.h.c there is no sampling: BitmapFactory
                // scales from sourceDims.b to the display's densityDpi.
                if (sourceDims is s5.p_2 && targetScale == c6.h.c) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = sourceDims.b
                    options.inTargetDensity = contextCompat.resources.displayMetrics.densityDpi
                } else {
                    val w = options.outWidth
                    // Without a positive outWidth and outHeight from the bounds pass, the image is
                    // decoded at full size, unsampled and unscaled.
                    if (w > 0) {
                        val h = options.outHeight
                        if (h > 0) {
                            // Width and height swap for 90 and 270 degrees, so they are compared
                            // with the target in the orientation the image will be shown.
                            val width = if (rotationAngle == 90 || rotationAngle == 270) h else w
                            val height = if (rotationAngle == 90 || rotationAngle == 270) w else h
                            val precision = scale.e
                            val dstW = if (targetScale == c6.h.c) width
                            else f6.e_2.d(targetScale.a, precision)
                            val dstH = if (targetScale == c6.h.c) height
                            else f6.e_2.d(targetScale.b, precision)
                            // Each ratio is floored to a power of two, as inSampleSize uses.
                            // Example: 4000x3000 to 1000x1000 gives 4 and 2; ordinal 0 takes 2,
                            // ordinal 1 takes 4. A source smaller than the target gives 0, raised
                            // to 1 below.
                            val inS = Integer.highestOneBit(width / dstW)
                            val inS2 = Integer.highestOneBit(height / dstH)
                            val sample = when (precision.ordinal) {
                                0 -> minOf(inS, inS2)
                                1 -> maxOf(inS, inS2)
                                else -> throw NoWhenBranchMatchedException()
                            }
                            val sampleCapped = if (sample < 1) 1 else sample
                            options.inSampleSize = sampleCapped
                            val sampled = sampleCapped.toDouble()
                            val sampledW = width / sampled
                            val sampledH = height / sampled
                            // The leftover factor finishes the fit after sampling. Continuing the
                            // example: sample 2 leaves 2000x1500 with factors 0.5 and 0.667, and
                            // ordinal 0 keeps 0.667 (1333x1000, covering the target); sample 4
                            // leaves 1000x750 with factors 1.0 and 1.333, and ordinal 1 keeps 1.0
                            // (fitting inside).
                            val preMultW = dstW / sampledW
                            val preMultH = dstH / sampledH
                            val multiplier = when (precision.ordinal) {
                                0 -> maxOf(preMultW, preMultH)
                                1 -> minOf(preMultW, preMultH)
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // With scale.f set, upscaling is dropped, so the factor never exceeds
                            // 1.0.
                            val mult = if (scale.f && multiplier > 1.0) 1.0 else multiplier
                            options.inScaled = mult != 1.0
                            // BitmapFactory scales by inTargetDensity / inDensity when inScaled is
                            // set; pinning one side at Int.MAX_VALUE keeps that ratio close to
                            // mult. Example: 0.667 gives inDensity MAX_VALUE and inTargetDensity
                            // about two thirds of it.
                            if (mult != 1.0) {
                                if (mult > 1.0) {
                                    options.inDensity =
                                        (Integer.MAX_VALUE / mult).roundToInt()
                                    options.inTargetDensity = Integer.MAX_VALUE
                                } else {
                                    options.inDensity = Integer.MAX_VALUE
                                    options.inTargetDensity =
                                        (Integer.MAX_VALUE * mult).roundToInt()
                                }
                            }
                        } else {
                            options.inSampleSize = 1
                            options.inScaled = false
                        }
                    } else {
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                }

                // Decode
                val decoded = src.use {
                    // use closes the source after the full decode, also when decoding throws.
                    BitmapFactory.decodeStream(wb.f_2(it, 1), null, options)
                }
                val postErr = sink.b
                if (postErr != null) throw postErr
                if (decoded == null)
                    throw IllegalStateException(
                        "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format."
                    )
                // The density is set to the display's densityDpi, so drawing the bitmap on this
                // display applies no further density scaling.
                decoded.density = contextCompat.resources.displayMetrics.densityDpi

                // Post-process with matrix if rotation/flip
                val finalBitmap = if (flipHorizontal || rotationAngle > 0) {
                    val matrix = Matrix()
                    val pivotX = decoded.width / 2f
                    val pivotY = decoded.height / 2f
                    // Both steps pivot on the centre, the flip first. Example: a 400x300 bitmap
                    // turned 90 degrees maps to bounds 50,-50 to 350,350, so the translate moves
                    // it 50 left and 50 down to fill a 300x400 bitmap.
                    if (flipHorizontal) matrix.postScale(-1f, 1f, pivotX, pivotY)
                    if (rotationAngle > 0)
                        matrix.postRotate(rotationAngle.toFloat(), pivotX, pivotY)
                    val bounds = RectF(
                        0f, 0f,
                        decoded.width.toFloat(),
                        decoded.height.toFloat()
                    )
                    matrix.mapRect(bounds)
                    if (bounds.left != 0f || bounds.top != 0f) {
                        matrix.postTranslate(-bounds.left, -bounds.top)
                    }
                    val outW =
                        if (rotationAngle == 90 || rotationAngle == 270) decoded.height else decoded.width
                    val outH =
                        if (rotationAngle == 90 || rotationAngle == 270) decoded.width else decoded.height
                    // Width and height swap for quarter turns, and a decoded bitmap with no config
                    // gets ARGB_8888; the decoded bitmap is recycled once drawn, so only outBmp is
                    // kept.
                    val outBmp = Bitmap.createBitmap(
                        outW, outH, decoded.config ?: Bitmap.Config.ARGB_8888
                    )
                    Canvas(outBmp).drawBitmap(decoded, matrix, s5.m_2.a)
                    decoded.recycle()
                    outBmp
                } else {
                    decoded
                }
                val drawable = BitmapDrawable(contextCompat.resources, finalBitmap)
                val sampled = options.inSampleSize > 1 || options.inScaled
                return s5.g_2(drawable, sampled)
            }

            /**
             * Parses the whole source, which use closes, then renders it once into a bitmap sized
             * from the document and the requested target; the result's second value is always true
             * here.
             */
            6 -> { // SVG decoder
                val req = payload as s5.t_2
                val scale = req.a
                val scaleValue = req.b
                val src = scale.g()
                val svg = src.use { a6.h.v(it.F()) }
                val document = svg.b as u0_2?
                    ?: throw IllegalArgumentException("SVG document is empty")
                // With a viewBox the size comes from its bounds, otherwise from svg.q().d and .e;
                // a null svg.b throws IllegalArgumentException at each read.
                val viewBox = document.o
                val docBounds = if (viewBox != null)
                    RectF(viewBox.b, viewBox.c, viewBox.c(), viewBox.d())
                else null
                val svgWidth = if (docBounds != null) docBounds.width() else {
                    (svg.b as u0_2?
                        ?: throw IllegalArgumentException("SVG document is empty"))
                    svg.q().d
                }
                val svgHeight = if (docBounds != null) docBounds.height() else {
                    (svg.b as u0_2?
                        ?: throw IllegalArgumentException("SVG document is empty"))
                    svg.q().e
                }
                val precision = scaleValue.e
                val scaleOpt = scaleValue.d
                // For target c6.h.c the document's own size is used, with 512 for any side that is
                // 0 or less; otherwise each side comes from q4_2.v with the precision.
                val (targetW, targetH) = if (scaleOpt == c6.h.c) {
                    val h = if (svgHeight > 0) svgHeight else 512f
                    val w = if (svgWidth > 0) svgWidth else 512f
                    Pair(w, h)
                } else {
                    Pair(
                        q4_2.v(scaleOpt.a, precision),
                        q4_2.v(scaleOpt.b, precision)
                    )
                }
                val targetWidth = targetW.toFloat()
                val targetHeight = targetH.toFloat()
                val outW: Int
                val outH: Int
                // Ordinal 0 takes the larger factor (covering the target), ordinal 1 the smaller
                // (fitting inside). Example: a 100x50 document to 300x300 gives factors 3 and 6,
                // so ordinal 0 makes 600x300 and ordinal 1 makes 300x150. A document without a
                // positive size takes the target rounded.
                if (svgWidth > 0 && svgHeight > 0) {
                    val prec = scaleValue.e
                    val scaleFactor = when (prec.ordinal) {
                        0 -> maxOf(targetWidth / svgWidth, targetHeight / svgHeight)
                        1 -> minOf(targetWidth / svgWidth, targetHeight / svgHeight)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    outW = (svgWidth * scaleFactor).toInt()
                    outH = (svgHeight * scaleFactor).toInt()
                } else {
                    outW = targetWidth.roundToInt()
                    outH = targetHeight.roundToInt()
                }
                // A document with a size but no viewBox gets one from 0,0 to its size, so its
                // content scales with the bitmap instead of drawing in document units.
                if (docBounds == null && svgWidth > 0 && svgHeight > 0) {
                    val doc = svg.b as u0_2?
                        ?: throw IllegalArgumentException("SVG document is empty")
                    doc.o = b1.a_2(0f, 0f, svgWidth, svgHeight)
                }
                val docForSize = svg.b as u0_2?
                    ?: throw IllegalArgumentException("SVG document is empty")
                // r and s are set to 100%, and rendering resolves them against the viewport's
                // sides (viewportBounds.d and .e), so the document fills the bitmap.
                docForSize.r = k2_2.s("100%")
                val docForHeight = svg.b as u0_2?
                    ?: throw IllegalArgumentException("SVG document is empty")
                docForHeight.s = k2_2.s("100%")
                val config = scaleValue.b
                // A HARDWARE config on API 26 and up is replaced by ARGB_8888, since the bitmap is
                // drawn into through a Canvas; a null config also becomes ARGB_8888.
                val bitmap = Bitmap.createBitmap(
                    outW, outH,
                    if (config != null && (Build.VERSION.SDK_INT < 26 || config != Bitmap.Config.HARDWARE))
                        config else Bitmap.Config.ARGB_8888
                )
                if (scaleValue.l.a["coil#css"] != null) {
                    throw ClassCastException()
                }
                val canvas = Canvas(bitmap)
                val canvasWidth = canvas.width.toFloat()
                val canvasHeight = canvas.height.toFloat()
                // The viewport spans the whole canvas, which has the bitmap's outW by outH size.
                val viewport = b1.a_2(0f, 0f, canvasWidth, canvasHeight)
                val renderer = a2_2().apply {
                    a = canvas
                    b = svg
                    val rootDoc = svg.b as u0_2?
                    if (rootDoc != null) {
                        val originalViewBox = rootDoc.o
                        val aspectRatio = rootDoc.n
                        c = y1_2()
                        d = Stack<Any>()
                        b0(c as y1_2, t0_2.a())
                        val rendererModel = c as y1_2
                        rendererModel.f = null
                        rendererModel.h = false
                        (d as Stack<Any>).push(y1_2(rendererModel))
                        f = Stack<Any>()
                        e = Stack<Any>()
                        rootDoc.d?.let { style ->
                            (c as y1_2).h = style
                        }
                        Y()
                        val viewportBounds = b1.a_2(viewport)
                        rootDoc.r?.let {
                            viewportBounds.d = it.b(this, viewportBounds.d)
                        }
                        rootDoc.s?.let {
                            viewportBounds.e = it.b(this, viewportBounds.e)
                        }
                        O(rootDoc, viewportBounds, originalViewBox, aspectRatio)
                        X()
                    }
                }
                val drawable = BitmapDrawable(scaleValue.a.resources, bitmap)
                return s5.g_2(drawable, true)
            }

