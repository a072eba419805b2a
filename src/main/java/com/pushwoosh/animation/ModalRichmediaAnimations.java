/*
 * Builds and applies the present, dismiss and swipe animations of a modal rich-media view. The
 * create*Animator factories pick a ValueAnimator range from the config's animation type. Each
 * attaches a ConfigAnimationListener for vertical moves, which depend on the view position, or a
 * ViewAnimationListener for horizontal moves and fades, carrying an integer code. On every frame
 * that listener calls back into the matching on*Update method here, which turns the animated value
 * into a window position through nativeView.update or into content alpha. Drag handling goes
 * through updateSwipePosition, and shouldDismissOnSwipe decides from velocity and position whether
 * to dismiss.
 */
package com.pushwoosh.animation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.n0_2;

import com.pushwoosh.PushwooshPlatform;
import com.pushwoosh.inapp.view.ModalRichmediaView;
import com.pushwoosh.inapp.view.config.ModalRichmediaConfig;
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaDismissAnimationType;
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaPresentAnimationType;
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaSwipeGesture;
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaViewPosition;
import callback.ViewCallback;

public abstract class ModalRichmediaAnimations {
    /**
     * Screen size in pixels from the system display metrics, read once when the class is
     * initialized. createPresentAnimator, createDismissAnimator and the present-offset helpers use
     * it as the slide distance.
     */
    static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * End point of the vertical present animators and start point of the vertical dismiss
     * animators, read through getCurrentOffset; it starts at 0.
     */
    static int currentOffset = 0;

    /**
     * Dismisses when the dominant velocity axis matches the configured gesture and the content's
     * center has crossed the screen edge in that direction. When both velocity magnitudes are
     * equal, neither axis is checked and false is returned. On a match it calls
     * nativeView.dismiss() itself before returning true, so callers need not dismiss again.
     */
    public static boolean shouldDismissOnSwipe(ModalRichmediaView nativeView, float velocityX, float velocityY, ModalRichmediaConfig config) {
        // Reads fresh display metrics on each call, shadowing the static fields of the same names.
        float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        View contentView = nativeView.getContentView();
        int[] location = new int[2];
        // Gives the screen coordinates of the content's top-left corner; adding half the width or
        // height gives its center.
        contentView.getLocationOnScreen(location);

        int width = contentView.getWidth();
        int height = contentView.getHeight();

        boolean dismiss = false;

        // Example for LEFT: content 600 px wide with its left edge at -350 has its center at -350
        // + 300 = -50, below 0, so it dismisses. With the edge at -250 the center is at 50 and the
        // view stays.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            // Horizontal velocity - check for LEFT/RIGHT swipe dismiss
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.LEFT && location[0] + width * 0.5f < 0) {
                dismiss = true;
            }
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.RIGHT && location[0] + width * 0.5f > screenWidth) {
                dismiss = true;
            }
        }

        // For DOWN the bottom limit is the display height plus the top and bottom system insets,
        // so the center must travel past the raw display height. Both insets are read from the
        // current activity's window.
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            // Vertical velocity - check for UP/DOWN swipe dismiss
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.UP && location[1] + height * 0.5f < 0) {
                dismiss = true;
            }
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.DOWN && location[1] + height * 0.5f > (screenHeight + getTopInset() + getBottomInset())) {
                dismiss = true;
            }
        }

        if (dismiss) {
            nativeView.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Chooses the entry animator from the present animation type. Each slide starts off-screen and
     * ends at rest; for example, on a 1080 px wide screen SLIDE_FROM_LEFT runs x from -1080 to 0.
     * A type with no case here yields null.
     */
    public static ValueAnimator createPresentAnimator(ModalRichmediaView nativeView, ModalRichmediaConfig config) {
        ModalRichMediaPresentAnimationType animationType = config.getPresentAnimationType();
        switch (animationType) {
            case FADE_IN:
                return createFadeInAnimator(nativeView);
            case SLIDE_FROM_LEFT:
                return createHorizontalSwipeAnimator(nativeView, screenWidth);
            case SLIDE_UP:
                return createVerticalPresentAnimator(nativeView, screenHeight, config);
            case SLIDE_FROM_RIGHT:
                return createHorizontalExitAnimator(nativeView, screenWidth);
            case DROP_DOWN:
                return createVerticalSwipeAnimator(nativeView, screenHeight, config);
        }
        return null;
    }

    /**
     * Exit counterpart of createPresentAnimator: slides start at rest and move a full screen away,
     * and FADE_OUT runs alpha from 1 to 0. A type with no case here yields null.
     */
    public static ValueAnimator createDismissAnimator(ModalRichmediaView nativeView, ModalRichmediaConfig config) {
        ModalRichMediaDismissAnimationType animationType = config.getDismissAnimationType();
        switch (animationType) {
            case FADE_OUT:
                return createFadeOutAnimator(nativeView);
            case SLIDE_LEFT:
                return createNegatedHorizontalAnimator(nativeView, screenWidth);
            case SLIDE_UP:
                return createVerticalDismissAnimator(nativeView, screenHeight, config);
            case SLIDE_DOWN:
                return createVerticalSlideAnimator(nativeView, screenHeight, config);
            case SLIDE_RIGHT:
                return createHorizontalMoveAnimator(nativeView, screenWidth);
        }
        return null;
    }

    /**
     * SLIDE_UP present: runs from one screen height to the current offset, so with a 2000 px
     * screen and offset 0 the value goes from 2000 to 0, applied by listener code 1.
     */
    public static ValueAnimator createVerticalPresentAnimator(ModalRichmediaView nativeView, int screenHeight, ModalRichmediaConfig config) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(screenHeight, getCurrentOffset());
        slideAnimator.addUpdateListener(new ConfigAnimationListener(nativeView, 1, config));
        return slideAnimator;
    }

    /**
     * SLIDE_UP dismiss: runs from the current offset to minus one screen height, applied by
     * listener code 0. The update step flips the sign for a BOTTOM-positioned view.
     */
    public static ValueAnimator createVerticalDismissAnimator(ModalRichmediaView nativeView, int screenHeight, ModalRichmediaConfig config) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(getCurrentOffset(), -screenHeight);
        slideAnimator.addUpdateListener(new ConfigAnimationListener(nativeView, 0, config));
        return slideAnimator;
    }

    /**
     * SLIDE_FROM_RIGHT present: x runs from one screen width to 0 through listener code 1.
     */
    public static ValueAnimator createHorizontalExitAnimator(ModalRichmediaView nativeView, int screenWidth) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(screenWidth, 0);
        slideAnimator.addUpdateListener(new ViewAnimationListener(nativeView, 1));
        return slideAnimator;
    }

    /**
     * SLIDE_RIGHT dismiss: x runs from 0 to one screen width through listener code 3.
     */
    public static ValueAnimator createHorizontalMoveAnimator(ModalRichmediaView nativeView, int screenWidth) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(0, screenWidth);
        slideAnimator.addUpdateListener(new ViewAnimationListener(nativeView, 3));
        return slideAnimator;
    }

    /**
     * Fades content alpha from 1 to 0 through listener code 0, leaving the position unchanged.
     */
    public static ValueAnimator createFadeOutAnimator(ModalRichmediaView nativeView) {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.addUpdateListener(new ViewAnimationListener(nativeView, 0));
        return fadeAnimator;
    }

    /**
     * SLIDE_DOWN dismiss: runs from the current offset to one screen height. Code 3 sends it to
     * the default branch of ConfigAnimationListener.
     */
    public static ValueAnimator createVerticalSlideAnimator(ModalRichmediaView nativeView, int screenHeight, ModalRichmediaConfig config) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(getCurrentOffset(), screenHeight);
        slideAnimator.addUpdateListener(new ConfigAnimationListener(nativeView, 3, config));
        return slideAnimator;
    }

    /**
     * SLIDE_FROM_LEFT present: x runs from minus one screen width to 0 through listener code 2.
     */
    public static ValueAnimator createHorizontalSwipeAnimator(ModalRichmediaView nativeView, int screenWidth) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(-screenWidth, 0);
        slideAnimator.addUpdateListener(new ViewAnimationListener(nativeView, 2));
        return slideAnimator;
    }

    /**
     * DROP_DOWN present: runs from minus one screen height to the current offset through listener
     * code 2.
     */
    public static ValueAnimator createVerticalSwipeAnimator(ModalRichmediaView nativeView, int screenHeight, ModalRichmediaConfig config) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(-screenHeight, getCurrentOffset());
        slideAnimator.addUpdateListener(new ConfigAnimationListener(nativeView, 2, config));
        return slideAnimator;
    }

    /**
     * Fades content alpha from 0 to 1 through listener code 4.
     */
    public static ValueAnimator createFadeInAnimator(ModalRichmediaView nativeView) {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.addUpdateListener(new ViewAnimationListener(nativeView, 4));
        return fadeAnimator;
    }

    /**
     * Maps the view position to window gravity; any position other than TOP or BOTTOM centers the
     * view.
     */
    public static int getGravity(ModalRichmediaConfig config) {
        ModalRichMediaViewPosition position = config.getViewPosition();
        switch (position) {
            case TOP:
                return Gravity.TOP;
            case BOTTOM:
                return Gravity.BOTTOM;
            default:
                return Gravity.CENTER;
        }
    }

    /**
     * Shared vertical frame placement: y is the value (negated for a BOTTOM-positioned view) plus
     * baseY plus offsetY, x is held at 0, and width and height are passed as -1. Example: value
     * 500, baseY 100 and offsetY 20 give y = 620 for TOP, but -500 + 100 + 20 = -380 for BOTTOM.
     */
    private static void updateVerticalPosition(ModalRichmediaConfig config, ModalRichmediaView nativeView, ValueAnimator animation) {
        int translationY = (int) animation.getAnimatedValue();
        if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
            translationY = -translationY;
        }
        translationY += nativeView.getBaseY();
        nativeView.update(0, translationY + nativeView.getOffsetY(), -1, -1);
    }

    /**
     * Same placement as updateVerticalPosition, reached on the SLIDE_UP present path.
     */
    private static void updateVerticalOffsetOnPresent(ModalRichmediaConfig config, ModalRichmediaView nativeView, ValueAnimator animation) {
        int translationY = (int) animation.getAnimatedValue();
        if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
            translationY = -translationY;
        }
        translationY += nativeView.getBaseY();
        nativeView.update(0, translationY + nativeView.getOffsetY(), -1, -1);
    }

    /**
     * Same placement as updateVerticalPosition, reached on the SLIDE_UP dismiss path.
     */
    private static void updateVerticalOffsetOnDismiss(ModalRichmediaConfig config, ModalRichmediaView nativeView, ValueAnimator animation) {
        int translationY = (int) animation.getAnimatedValue();
        if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
            translationY = -translationY;
        }
        translationY += nativeView.getBaseY();
        nativeView.update(0, translationY + nativeView.getOffsetY(), -1, -1);
    }

    /**
     * Same placement as updateVerticalPosition, reached on the DROP_DOWN present path.
     */
    private static void updateVerticalOffsetOnDrop(ModalRichmediaConfig config, ModalRichmediaView nativeView, ValueAnimator animation) {
        int translationY = (int) animation.getAnimatedValue();
        if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
            translationY = -translationY;
        }
        translationY += nativeView.getBaseY();
        nativeView.update(0, translationY + nativeView.getOffsetY(), -1, -1);
    }

    /**
     * x follows the animated value while y stays at baseY + offsetY, so the view slides sideways
     * with no vertical shift; reached on the SLIDE_RIGHT dismiss.
     */
    private static void updateHorizontalPosition(ModalRichmediaView nativeView, ValueAnimator animation) {
        int translationX = (int) animation.getAnimatedValue();
        int baseY = nativeView.getBaseY();

        nativeView.update(translationX, nativeView.getOffsetY() + baseY, -1, -1);
    }

    /**
     * Same placement as updateHorizontalPosition, reached on the SLIDE_FROM_LEFT present.
     */
    private static void updateHorizontalPositionOnPresent(ModalRichmediaView nativeView, ValueAnimator animation) {
        int translationX = (int) animation.getAnimatedValue();
        int offsetY = nativeView.getOffsetY();

        nativeView.update(translationX, nativeView.getBaseY() + offsetY, -1, -1);
    }

    /**
     * Same placement as updateHorizontalPosition, reached on the SLIDE_FROM_RIGHT present.
     */
    private static void updateHorizontalOffset(ModalRichmediaView nativeView, ValueAnimator animation) {
        int translationX = (int) animation.getAnimatedValue();
        int offsetY = nativeView.getOffsetY();

        nativeView.update(translationX, nativeView.getBaseY() + offsetY, -1, -1);
    }

    /**
     * Negating turns the SLIDE_LEFT range of 0 to screenWidth into x moving from 0 to
     * -screenWidth; for example, value 400 puts x at -400.
     */
    private static void updateNegatedHorizontalPosition(ModalRichmediaView nativeView, ValueAnimator animation) {
        int translationX = (int) animation.getAnimatedValue();
        translationX = -translationX;
        int baseY = nativeView.getBaseY();

        nativeView.update(translationX, nativeView.getOffsetY() + baseY, -1, -1);
    }

    /**
     * Applies the animated float directly as the content view's alpha; the direction of the fade
     * comes only from the animator's range.
     */
    private static void updateAlpha(ModalRichmediaView nativeView, ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        View contentView = nativeView.getContentView();
        contentView.setAlpha(alpha);
    }

    /**
     * Also applies the value unchanged; the 1-to-0 direction of the fade-out comes from
     * createFadeOutAnimator.
     */
    private static void updateAlphaReversed(ModalRichmediaView nativeView, ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        View contentView = nativeView.getContentView();
        contentView.setAlpha(alpha);
    }

    /**
     * Top system-window inset, in pixels, of the current activity's decor view. Both the DOWN
     * dismiss threshold and the FADE_IN start offset at TOP use it. It needs a current activity
     * whose decor view has root insets.
     */
    public static int getTopInset() {
        Activity activity = PushwooshPlatform.getInstance().getCurrentActivity();
        return activity.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop();
    }

    /**
     * Bottom inset counterpart, used here only in the DOWN dismiss threshold.
     */
    public static int getBottomInset() {
        Activity activity = PushwooshPlatform.getInstance().getCurrentActivity();
        return activity.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetBottom();
    }

    /**
     * Moves the view to follow a drag, locked to the axis of the configured gesture; NONE leaves
     * it in place. Example: a drag of (40, 120) with DOWN on a BOTTOM view zeroes x and negates y,
     * giving update(0, baseY - 120 + offsetY). The trailing true is passed only on this path.
     */
    public static void updateSwipePosition(ModalRichmediaView nativeView, int horizontalOffset, int verticalOffset, ModalRichmediaConfig config) {
        if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
            verticalOffset = -verticalOffset;
        }

        if (config.getSwipeGesture() != ModalRichMediaSwipeGesture.NONE) {
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.UP || config.getSwipeGesture() == ModalRichMediaSwipeGesture.DOWN) {
                horizontalOffset = 0;
            }
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.LEFT || config.getSwipeGesture() == ModalRichMediaSwipeGesture.RIGHT) {
                verticalOffset = 0;
            }
            nativeView.update(horizontalOffset, nativeView.getBaseY() + verticalOffset + nativeView.getOffsetY(), -1, -1, true);
        }
    }

    /**
     * Starting vertical offset matching the vertical present animators: -screenHeight for
     * DROP_DOWN and screenHeight for SLIDE_UP, the start values of their animators. FADE_IN at TOP
     * starts at the top system inset, and every other case starts at 0.
     */
    public static int getPresentVerticalOffset(ModalRichmediaConfig config) {
        ModalRichMediaPresentAnimationType animationType = config.getPresentAnimationType();
        switch (animationType) {
            case DROP_DOWN:
                return -screenHeight;
            case FADE_IN:
                if (config.getViewPosition() == ModalRichMediaViewPosition.TOP) {
                    return getTopInset();
                }
                return 0;
            case SLIDE_UP:
                return screenHeight;
            default:
                return 0;
        }
    }

    /**
     * Horizontal counterpart: screenWidth for SLIDE_FROM_RIGHT and -screenWidth for
     * SLIDE_FROM_LEFT, the start values of createHorizontalExitAnimator and
     * createHorizontalSwipeAnimator.
     */
    public static int getPresentHorizontalOffset(ModalRichmediaConfig config) {
        ModalRichMediaPresentAnimationType animationType = config.getPresentAnimationType();
        switch (animationType) {
            case SLIDE_FROM_RIGHT:
                return screenWidth;
            case SLIDE_FROM_LEFT:
                return -screenWidth;
            default:
                return 0;
        }
    }

    public static int getCurrentOffset() {
        return currentOffset;
    }

    /**
     * Hit test in raw screen coordinates against the content's on-screen bounds, with edges
     * inclusive. Example: content at (100, 300) sized 500 by 400 contains raw (600, 700) but not
     * (601, 700).
     */
    public static boolean isTouchInsideContent(ModalRichmediaView nativeView, MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        View contentView = nativeView.getContentView();
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        int width = nativeView.getContentView().getWidth();
        int height = nativeView.getContentView().getHeight();
        if (rawX >= location[0] && rawX <= location[0] + width) {
            if (rawY >= location[1] && rawY <= location[1] + height) {
                return true;
            }
        }

        return false;
    }

    /**
     * SLIDE_LEFT dismiss: counts from 0 to one screen width, and the code 5 handler negates the
     * value so the view moves left.
     */
    public static ValueAnimator createNegatedHorizontalAnimator(ModalRichmediaView nativeView, int screenWidth) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(0, screenWidth);
        slideAnimator.addUpdateListener(new ViewAnimationListener(nativeView, 5));
        return slideAnimator;
    }


    /**
     * Looks up the window's content view (ID_ANDROID_CONTENT) immediately. Returns null when there
     * is no current activity or it has no window.
     */
    public static View getCurrentContentView() {
        Activity activity = PushwooshPlatform.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }
        return window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * Deferred form of getCurrentContentView that posts to the decor view's message queue, so the
     * work runs on a later pass of the UI thread. The callback receives null synchronously when
     * there is no current activity or window.
     */
    public static void findContentViewAsync(ViewCallback callback) {
        Activity activity = PushwooshPlatform.getInstance().getCurrentActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.getDecorView().post(new n0_2(6, window, callback));
                return;
            }
        }
        callback.accept(null);
    }

    /**
     * Looks up the content view by ID_ANDROID_CONTENT and hands the result, which findViewById may
     * return as null, to the callback.
     */
    private static void passContentView(Window window, ViewCallback callback) {
        View content = window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        callback.accept(content);
    }


    /**
     * The public on*Update methods below are the entry points the listener classes call, each
     * forwarding one frame to a private update method. This one is the default branch of
     * ConfigAnimationListener, reached with code 3 (SLIDE_DOWN dismiss).
     */
    public static void onVerticalPositionUpdate(ModalRichmediaConfig config, ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateVerticalPosition(config, modalRichmediaView, animation);
    }

    /**
     * Code 2 of ConfigAnimationListener (DROP_DOWN present).
     */
    public static void onVerticalSwipeUpdate(ModalRichmediaConfig config, ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateVerticalOffsetOnDrop(config, modalRichmediaView, animation);
    }

    /**
     * Code 3 of ViewAnimationListener (SLIDE_RIGHT dismiss).
     */
    public static void onHorizontalMoveUpdate(ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateHorizontalPosition(modalRichmediaView, animation);
    }

    /**
     * Hands the given window's content view to the callback.
     */
    public static void onContentViewReady(Window window, ViewCallback callback) {
        passContentView(window, callback);
    }

    /**
     * Default branch of ViewAnimationListener, reached with code 5 (SLIDE_LEFT dismiss).
     */
    public static void onNegatedHorizontalUpdate(ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateNegatedHorizontalPosition(modalRichmediaView, animation);
    }

    /**
     * Code 1 of ConfigAnimationListener (SLIDE_UP present).
     */
    public static void onVerticalPresentUpdate(ModalRichmediaConfig config, ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateVerticalOffsetOnPresent(config, modalRichmediaView, animation);
    }

    /**
     * Code 4 of ViewAnimationListener (fade in).
     */
    public static void onFadeUpdate(ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateAlpha(modalRichmediaView, animation);
    }

    /**
     * Code 2 of ViewAnimationListener (SLIDE_FROM_LEFT present).
     */
    public static void onHorizontalPresentUpdate(ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateHorizontalPositionOnPresent(modalRichmediaView, animation);
    }

    /**
     * Code 0 of ViewAnimationListener (fade out).
     */
    public static void onAlphaReversedUpdate(ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateAlphaReversed(modalRichmediaView, animation);
    }

    /**
     * Code 1 of ViewAnimationListener (SLIDE_FROM_RIGHT present).
     */
    public static void onHorizontalOffsetUpdate(ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateHorizontalOffset(modalRichmediaView, animation);
    }

    /**
     * Code 0 of ConfigAnimationListener (SLIDE_UP dismiss).
     */
    public static void onVerticalDismissUpdate(ModalRichmediaConfig config, ModalRichmediaView modalRichmediaView, ValueAnimator animation) {
        updateVerticalOffsetOnDismiss(config, modalRichmediaView, animation);
    }
}
