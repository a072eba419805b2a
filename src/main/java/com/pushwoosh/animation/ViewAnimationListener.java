/*
 * Relays each frame of a horizontal-slide or fade ValueAnimator to the ModalRichmediaAnimations
 * handler chosen by an integer code fixed at construction. The view is its only other state,
 * because none of these handlers needs the config.
 */
package com.pushwoosh.animation;

import android.animation.ValueAnimator;

import com.pushwoosh.inapp.view.ModalRichmediaView;

public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int animationType;
    public final ModalRichmediaView view;

    public ViewAnimationListener(ModalRichmediaView modalRichmediaView, int animationType) {
        this.animationType = animationType;
        this.view = modalRichmediaView;
    }

    
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Codes 0 and 4 fade out and in, 1 and 2 present from the right and the left, and 3
        // dismisses to the right. Any other code, such as the 5 used for the SLIDE_LEFT dismiss,
        // takes the negated horizontal handler.
        switch (this.animationType) {
            case 0:
                ModalRichmediaAnimations.onAlphaReversedUpdate(this.view, animator);
                return;
            case 1:
                ModalRichmediaAnimations.onHorizontalOffsetUpdate(this.view, animator);
                return;
            case 2:
                ModalRichmediaAnimations.onHorizontalPresentUpdate(this.view, animator);
                return;
            case 3:
                ModalRichmediaAnimations.onHorizontalMoveUpdate(this.view, animator);
                return;
            case 4:
                ModalRichmediaAnimations.onFadeUpdate(this.view, animator);
                return;
            default:
                ModalRichmediaAnimations.onNegatedHorizontalUpdate(this.view, animator);
                return;
        }
    }
}
