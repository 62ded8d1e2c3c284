package com.dallavan.musicvideomaker.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import androidx.annotation.DrawableRes;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads animated vector drawables and counts running tracked animations per class, for checks
 * through isInUse.
 */
public class VectorDrawableLoader {
    // Mỗi class có một AtomicInteger đếm số animation đang chạy;
    // > 0 nghĩa là class đó còn animation chưa kết thúc.
    private static final ConcurrentHashMap<Class<?>, AtomicInteger> classCounters
            = new ConcurrentHashMap<>();

    // ── Load ─────────────────────────────────────────────────────────────────

    /** Load không tracking. */
    public static void loadVectorDrawable(Context context, ImageView imageView,
                                          @DrawableRes int drawableRes, @DrawableRes int placeholderDrawableRes) {
        loadVectorDrawableWithCallback(context, imageView, drawableRes,
                placeholderDrawableRes, null);
    }

    /**
     * Does nothing if the drawable cannot be created; the listener then never receives
     * onAnimationStart or onAnimationEnd.
     */
    public static void loadVectorDrawableWithCallback(Context context, ImageView imageView,
                                                      @DrawableRes int drawableRes, @DrawableRes int placeholderDrawableRes,
                                                      Animatable2Compat.AnimationCallback listener) {
        AnimatedVectorDrawableCompat vectorDrawable = AnimatedVectorDrawableCompat.create(context, drawableRes);
        if (vectorDrawable != null) {
            // Callbacks are registered before start so the onAnimationStart callback is not
            // missed.
            vectorDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationStart(Drawable drawable) {
                    super.onAnimationStart(drawable);
                    if (listener != null) listener.onAnimationStart(drawable);
                }

                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    // A placeholder of 0 means the animated drawable stays shown after the
                    // animation ends.
                    if (placeholderDrawableRes != 0)
                        imageView.setImageResource(placeholderDrawableRes);
                    if (listener != null) listener.onAnimationEnd(drawable);
                }
            });
            imageView.setImageDrawable(vectorDrawable);
            vectorDrawable.start();
        }
    }

    /**
     * Load có tracking: tăng counter của targetClass khi animation bắt đầu,
     * giảm khi animation kết thúc.
     */
    public static void loadVectorDrawableTracked(Context context,
                                                 Class<?> targetClass,
                                                 ImageView imageView,
                                                 @DrawableRes int drawableRes,
                                                 @DrawableRes int placeholderRes) {
        // Like loadVectorDrawableWithCallback, but the start and end callbacks acquire and release the
        // counter of targetClass.
        AnimatedVectorDrawableCompat d = AnimatedVectorDrawableCompat.create(context, drawableRes);
        if (d != null) {
            d.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationStart(Drawable drawable) {
                    super.onAnimationStart(drawable);
                    acquireClassCounter(targetClass);
                }

                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    if (placeholderRes != 0) imageView.setImageResource(placeholderRes);
                    // Released after the placeholder is set, so isInUse stays true until the image
                    // has been swapped.
                    releaseClassCounter(targetClass);
                }
            });
            imageView.setImageDrawable(d);
            d.start();
        }
    }

    // ── Counter API ───────────────────────────────────────────────────────────

    /** Gọi khi animation bắt đầu. */
    private static void acquireClassCounter(Class<?> clazz) {
        if (clazz == null) return;
        // putIfAbsent followed by get makes two threads share one counter rather than each
        // creating its own.
        classCounters.putIfAbsent(clazz, new AtomicInteger(0));
        AtomicInteger counter = classCounters.get(clazz);
        if (counter != null) counter.incrementAndGet();
    }

    /** Gọi khi animation kết thúc; counter không xuống dưới 0. */
    private static void releaseClassCounter(Class<?> clazz) {
        if (clazz == null) return;
        classCounters.putIfAbsent(clazz, new AtomicInteger(0));
        AtomicInteger counter = classCounters.get(clazz);
        if (counter == null) return;
        // The check and the decrement are separate steps, so two releases racing at a count of 1
        // could both pass the check.
        if (counter.get() > 0) counter.decrementAndGet();
    }

    /** Trả về true nếu class còn animation đang chạy. */
    public static boolean isInUse(Class<?> clazz) {
        if (clazz == null) return false;
        // A class that was never acquired has no entry and therefore reports false.
        return classCounters.containsKey(clazz)
                && classCounters.get(clazz) != null
                && classCounters.get(clazz).get() > 0;
    }

    // ── Animation ─────────────────────────────────────────────────────────────

    public static Animation createTranslateAnimation(float fromX, float toX,
                                                     float fromY, float toY, long duration) {
        Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
        anim.setDuration(duration);
        return anim;
    }
}
