/*
 * Drives the vertical movement of a modal rich-media view from a ValueAnimator. An integer code,
 * fixed at construction, routes each animation frame to one of the vertical update handlers in
 * ModalRichmediaAnimations, along with the stored view and config.
 */
package com.pushwoosh.animation;

import android.animation.ValueAnimator;

import com.pushwoosh.inapp.view.ModalRichmediaView;
import com.pushwoosh.inapp.view.config.ModalRichmediaConfig;

public final class ConfigAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int animationType;
    public final ModalRichmediaConfig config;
    public final ModalRichmediaView view;

    public ConfigAnimationListener(ModalRichmediaView modalRichmediaView, int animationType, ModalRichmediaConfig modalRichmediaConfig) {
        this.animationType = animationType;
        this.config = modalRichmediaConfig;
        this.view = modalRichmediaView;
    }

    
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator factories supply these codes: 0 for the SLIDE_UP dismiss, 1 for the
        // SLIDE_UP present and 2 for the DROP_DOWN present. Any other code, such as the 3 used for
        // the SLIDE_DOWN dismiss, falls to the default position handler.
        switch (this.animationType) {
            case 0:
                ModalRichmediaAnimations.onVerticalDismissUpdate(this.config, this.view, valueAnimator);
                return;
            case 1:
                ModalRichmediaAnimations.onVerticalPresentUpdate(this.config, this.view, valueAnimator);
                return;
            case 2:
                ModalRichmediaAnimations.onVerticalSwipeUpdate(this.config, this.view, valueAnimator);
                return;
            default:
                ModalRichmediaAnimations.onVerticalPositionUpdate(this.config, this.view, valueAnimator);
                return;
        }
    }
}
