/*
 * When the animator it listens to ends, removes the given MenuFragment from its parent
 * FragmentManager; cancel, repeat and start do nothing.
 */
package app.menu2;

import android.animation.Animator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentHideAnimatorListener implements Animator.AnimatorListener {

    public final MenuFragment fragment;

    public FragmentHideAnimatorListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Fragment fragment = this.fragment;
        // Skipped when getActivity() returns null, so getParentFragmentManager() and the
        // transaction are never reached in that state.
        if (fragment.getActivity() == null) {
            return;
        }
        FragmentManager fm = fragment.getParentFragmentManager();
        // commitAllowingStateLoss lets the removal proceed after the activity has saved its state,
        // where commit would throw, though the removal may be lost on restore.
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }
}
