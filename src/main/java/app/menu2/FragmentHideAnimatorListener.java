package app.menu2;

import android.animation.Animator;

import androidx.fragment.app.x0_2;

public final class FragmentHideAnimatorListener implements Animator.AnimatorListener {

    public final MenuFragment fragment;

    public FragmentHideAnimatorListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    /**
     * Only this callback does work, so the transaction follows the animation's end and never its
     * start or repeat.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        androidx.fragment.app.a0_2 fragment = this.fragment;
        // Skipped when h() returns null, so j() and the transaction are never reached in that
        // state.
        if (fragment.h() == null) {
            return;
        }
        x0_2 fm = fragment.j();
        androidx.fragment.app.a_2 beginTransaction = new androidx.fragment.app.a_2(fm);
        beginTransaction.j(fragment);
        beginTransaction.f(true, true);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }
}
