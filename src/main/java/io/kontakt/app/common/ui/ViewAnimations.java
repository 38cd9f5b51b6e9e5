/*
 * Builds slide-and-fade show and hide animations for a view; the AnimationType given to of() picks
 * the motion. animateIn makes the view visible, then slides it to its resting position while
 * fading it in. animateOut slides it up by half its height while fading it out, then sets it GONE.
 * Both return the same instance, so calls can be chained.
 */
package io.kontakt.app.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

public final class ViewAnimations {

    public enum AnimationType {
        SLIDE_FROM_TOP
    }

    private AnimationType animationType;

    private ViewAnimations(AnimationType animationType) {
        this.animationType = animationType;
    }

    public static ViewAnimations of(AnimationType animationType) {
        return new ViewAnimations(animationType);
    }

    // first is made visible then animated in from specified side
    public ViewAnimations animateIn(final View view) {
        view.setVisibility(View.VISIBLE);
        ViewPropertyAnimator animator = null;
        if (AnimationType.SLIDE_FROM_TOP == animationType) {
            animator = createSlideInAnimator(view);
        }
        if (null != animator) {
            // Clearing the listener matters because view.animate() reuses one animator per view: a
            // GONE listener left by animateOut would otherwise hide the view when this animation
            // ends.
            animator.alpha(1.0f)
                    .setDuration(400L)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(null);
        }
        return this;
    }

    // first animated out to specified side then is changed visibility
    public ViewAnimations animateOut(final View view) {
        ViewPropertyAnimator animator = null;
        if (AnimationType.SLIDE_FROM_TOP == animationType) {
            animator = createSlideOutAnimator(view);
        }
        if (null != animator) {
            animator.alpha(0.0f)
                    .setDuration(200L)
                    .setInterpolator(new DecelerateInterpolator(1.3f))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.GONE);
                        }
                    });
        }
        return this;
    }

    private ViewPropertyAnimator createSlideInAnimator(View view) {
        return view.animate().translationY(0);
    }

    private ViewPropertyAnimator createSlideOutAnimator(View view) {
        // Example: a 200 px tall view moves to -100; integer division makes a 201 px view move to
        // -100 as well.
        return view.animate().translationY(-(view.getHeight() / 2));
    }
}
