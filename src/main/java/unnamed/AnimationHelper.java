/*
 * Builds ready-made view animations for an Android UI. The AnimationSet factories return fade,
 * scale and slide effects for the caller to start on a view, and spinReveal, animateHeight and
 * shake start their own animations right away. makeTransitionBundle turns an optional shared view
 * into activity-start options. The class keeps only shared interpolator instances and is used only
 * through its static methods.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AnimationHelper {

    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    /**
     * These stateless interpolators are shared by every spinReveal call; a tension of 4 overshoots
     * past the end value harder than the library default.
     */
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);

    public AnimationHelper() {
        // Always throws, so no instance can be created.
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{},
                new byte[] { }));
    }

    /**
     * The fade runs for 100 ms and the scale runs for 150 ms, so the view is fully opaque before
     * it reaches full size. The scale pivots on the view's centre.
     */
    public static AnimationSet bounceIn(Context c) {
        AnimationSet set = new AnimationSet(c, null);

        // Fade In
        AlphaAnimation inAlpha = new AlphaAnimation(0.0f, 1.0f);

        // Scale from 0.8 -> 1.0 on both axes
        ScaleAnimation scaleUp = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        inAlpha.setDuration(100);
        scaleUp.setDuration(150);

        set.addAnimation(inAlpha);
        set.addAnimation(scaleUp);

        set.setInterpolator(new BounceInterpolator());

        return set;
    }

    public static AnimationSet slideInUp(Context c) {
        AnimationSet slideIn = new AnimationSet(c, null);

        // The view starts one full view height below its laid-out position (fromY of 1 relative to
        // itself) and rises to it over 250 ms.
        TranslateAnimation up = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF,  1, Animation.RELATIVE_TO_SELF,  0);
        up.setDuration(250);
        slideIn.addAnimation(up);

        return slideIn;
    }


    public static AnimationSet zoomOut(Context context) {
        AnimationSet out = new AnimationSet(context, null);

        // Fade Out
        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);

        // Scale from 1.0 -> 0.8 on both axes
        ScaleAnimation scaleDown = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        outAlpha.setDuration(100);
        scaleDown.setDuration(150);

        out.addAnimation(outAlpha);
        out.addAnimation(scaleDown);

        out.setInterpolator(new OvershootInterpolator());

        return out;
    }

    /**
     * Grows from half size to full size about the centre over 3 s with bouncing timing.
     */
    public static AnimationSet growAndHold(Context context) {
        AnimationSet in = new AnimationSet(context, null);

        AlphaAnimation inAlpha = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation scaleDown = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleDown.setDuration(3000);
        // Fill-after keeps the full-size end state on screen after the animation finishes.
        scaleDown.setFillAfter(true);
        scaleDown.setFillBefore(false);


        scaleDown.setInterpolator(new BounceInterpolator());

        in.addAnimation(scaleDown);

        return in;
    }

    /**
     * Reads the starting height at call time, so a view that has not yet been laid out starts from
     * 0. The view must already have layout params.
     */
    public static void animateHeight(final View v, final int height, long duration, Animator.AnimatorListener listener){
        final int initHeight = v.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator counts from 1 to 100, and each value becomes a fraction between the
                // start and target heights. For example, with a start of 200, a target of 400 and
                // a value of 50, the fraction is 0.5 and the height is 300. The first frame uses
                // 0.01, giving a height of 202, not 200.
                float fraction =(float) ( (int)  animation.getAnimatedValue()) / 100f;
                IntEvaluator intEvaluator = new IntEvaluator();
                v.getLayoutParams().height = intEvaluator.evaluate(fraction, initHeight, height);
                // Changing layout params has no visible effect until a new layout pass is
                // requested.
                v.requestLayout();

            }
        });
        if(listener != null){
            valueAnimator.addListener(listener);
        }
        valueAnimator.setDuration(duration).start();
    }


    public static AnimationSet slideOutDown(Context context) {
        AnimationSet slideOut = new AnimationSet(context, null);

        final TranslateAnimation down = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF,  1);

        down.setDuration(250);

        slideOut.addAnimation(down);

        return slideOut;
    }

    public static Bundle makeTransitionBundle(Activity activity, View view, String transitionName) {
        List<Pair<View,String>> pairs = new ArrayList<>();

        // With a null view the pair array is empty, so the options carry a scene transition with
        // no shared element.
        if (view != null)
            pairs.add(Pair.create(view, transitionName));

        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs.toArray(new Pair[pairs.size()])).toBundle();
    }

    public static void spinReveal(TextView view, AnimatorListenerAdapter adapter) {
        AnimatorSet set = new AnimatorSet();
        // The property names given to all three animators come from StringDecoder.
        ObjectAnimator spin = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{},
                new byte[]{}), 0.0f, 360);
        spin.setDuration(250);

        spin.setInterpolator(accelerateInterpolator);


        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{},
                new byte[]{}), .2f, 1.0f);
        scaleDown.setDuration(250);
        scaleDown.setInterpolator(overshootInterpolator);

        ObjectAnimator bump = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{},
                new byte[]{}), .2f, 1.0f);
        bump.setDuration(250);
        bump.setInterpolator(overshootInterpolator);
        // Only this animator gets the adapter, so its end callback marks the end of the sequence.
        // It ends together with scaleDown, since both run for 250 ms.
        bump.addListener(adapter);

        // Both grow animators start together once the 250 ms spin ends, so the whole reveal takes
        // about 500 ms.
        set.play(scaleDown).with(bump).after(spin);
        set.start();
    }

    public static void shake(View view) {
        TranslateAnimation animation = new TranslateAnimation(0.0f, -5.0f, 0.0f, 0.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100);
        // Three repeats in reverse mode give four 100 ms runs: left, back, left, back. The view
        // therefore ends where it started, after 400 ms.
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
