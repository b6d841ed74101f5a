// Stand-in for the Basic4Android runtime's AnimationWrapper: a translate or alpha animation raising <eventName>_animationend.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/** Runs on a ValueAnimator and, like a view animation, leaves the view as it was when it ends. */
public class AnimationWrapper {
    private BA ba;
    private String eventName;
    private boolean alpha;
    private float fromX, fromY, toX, toY;
    private long duration;
    private ValueAnimator animator;
    private Runnable restore;

    /**
     * Only translate and alpha kinds exist here; the B4A runtime's Animation also has rotate and
     * scale kinds and a RepeatCount.
     */
    public void InitializeTranslate(BA ba, String eventName, float fromX, float fromY, float toX, float toY) {
        this.ba = ba;
        this.eventName = eventName;
        this.alpha = false;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    /** from and to are alphas (0 transparent to 1 opaque), kept in fromX and toX. */
    public void InitializeAlpha(BA ba, String eventName, float from, float to) {
        this.ba = ba;
        this.eventName = eventName;
        this.alpha = true;
        this.fromX = from;
        this.toX = to;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void Start(final View view) {
        if (animator != null) {
            // A new start replaces the running animation, which then raises nothing.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            restore.run();
        }
        final boolean alpha = this.alpha;
        final float fromX = this.fromX, fromY = this.fromY, toX = this.toX, toY = this.toY;
        final BA ba = this.ba;
        // The event name is used as given, while the B4A runtime lowercases event names, so a
        // mixed-case name gives a different sub name here.
        final String end = eventName + "_animationend";
        final float alpha0 = view.getAlpha(), x0 = view.getTranslationX(), y0 = view.getTranslationY();
        final Runnable restore = new Runnable() {
            public void run() {
                view.setAlpha(alpha0);
                view.setTranslationX(x0);
                view.setTranslationY(y0);
            }
        };
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                if (alpha) {
                    view.setAlpha(fromX + (toX - fromX) * f);
                } else {
                    view.setTranslationX(fromX + (toX - fromX) * f);
                    view.setTranslationY(fromY + (toY - fromY) * f);
                }
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a)
                    animator = null;
                restore.run();
                ba.raiseEvent(AnimationWrapper.this, end);
            }
        });
        animator = a;
        this.restore = restore;
        a.start();
    }
}
