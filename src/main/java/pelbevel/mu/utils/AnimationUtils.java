/*
 * Starts property animations on views: a fade in or out, a vertical slide between the resting
 * position and one screen height below, and horizontal slides between 0 and one screen width to
 * either side. Every slide starts from the view's current offset, so a slide that reverses one
 * still running continues from where the view is. The introduction tours use hideTranslationY and
 * showTranslationY for their mask.
 */
package pelbevel.mu.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Slide and fade animations. Y: panels slide down off the screen and back up. X: the door images
 * slide off the screen sideways (left door to the left, right doors to the right) and back to 0,
 * where they cover the screen.
 */
public class AnimationUtils {
    /**
     * Durations are in milliseconds.
     */
    private static final long ALPHA_DURATION = 300;
    private static final long SLIDE_DURATION = 500;
    private static final long DOOR_DURATION = 800;

    public static void showAlpha(View view) {
        // Alpha is set to 0 before the view is made visible, so it never shows at full opacity
        // before the fade starts.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(ALPHA_DURATION).start();
    }

    public static void hideAlpha(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f).setDuration(ALPHA_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade the view is removed from layout and its alpha is reset to 1, so a
                // later plain setVisibility(VISIBLE) shows it opaque.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
        animator.start();
    }

    public static void showTranslationY(View view, Context context) {
        translate(view, "translationY", view.getTranslationY(), 0f, SLIDE_DURATION);
    }

    public static void hideTranslationY(View view, Context context) {
        // The offset equals the screen height, which puts the top of the view at the bottom edge
        // of the screen. The introduction tours test for an offset above 500 to tell that the mask
        // is in this state.
        translate(view, "translationY", view.getTranslationY(), ScreenUtils.getScreenHeight(context), SLIDE_DURATION);
    }

    public static void showTranslationXleft(View view, Context context) {
        translate(view, "translationX", view.getTranslationX(), 0f, DOOR_DURATION);
    }

    public static void hideTranslationXleft(View view, Context context) {
        translate(view, "translationX", view.getTranslationX(), -ScreenUtils.getScreenWidth(context), DOOR_DURATION);
    }

    public static void showTranslationXRight(View view, Context context) {
        translate(view, "translationX", view.getTranslationX(), 0f, DOOR_DURATION);
    }

    public static void hideTranslationXRight(View view, Context context) {
        translate(view, "translationX", view.getTranslationX(), ScreenUtils.getScreenWidth(context), DOOR_DURATION);
    }

    private static void translate(View view, String property, float from, float to, long duration) {
        // ObjectAnimator finds the setter from the property name, so property must be a float
        // property of View such as "translationX" or "translationY".
        ObjectAnimator.ofFloat(view, property, from, to).setDuration(duration).start();
    }
}
