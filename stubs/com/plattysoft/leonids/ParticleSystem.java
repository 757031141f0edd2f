// Stand-in for Leonids (com.plattysoft.leonids, not served here): a small replacement written
// from the app's calls, which use a constructor taking an array of drawable ids (a changed copy
// of the library, per libraries.md). oneShot throws plain ImageViews of those drawables out of
// the emitter view over the activity's content, moves them by the speed, angle, acceleration and
// rotation ranges set here for timeToLive ms, fades them out at the end and removes them.
// Speeds are in dp per ms, accelerations in dp per ms squared, angles in degrees (0 = right,
// 90 = down), rotation speeds in degrees per second.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int[] drawableIds;
    private final long timeToLive;
    private final float density;
    private final Random random = new Random();
    private float minScale = 1f, maxScale = 1f;
    private float minSpeed, maxSpeed;
    private int minAngle, maxAngle;
    private float acceleration;
    private int accelerationAngle;
    private float minRotationSpeed, maxRotationSpeed;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int[] drawableIds, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableIds = drawableIds;
        this.timeToLive = timeToLive;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        this.fadeOutMillis = milliseconds;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /** Throws numParticles particles (at most maxParticles) at once from emitter's centre. */
    public void oneShot(View emitter, int numParticles, Interpolator interpolator) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || drawableIds == null || drawableIds.length == 0) {
            return;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        emitter.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        float x0 = at[0] - origin[0] + emitter.getWidth() / 2f;
        float y0 = at[1] - origin[1] + emitter.getHeight() / 2f;
        double accelerationRad = Math.toRadians(accelerationAngle);
        float ax = (float) (acceleration * density * Math.cos(accelerationRad));
        float ay = (float) (acceleration * density * Math.sin(accelerationRad));

        List<ImageView> views = new ArrayList<>();
        List<float[]> motion = new ArrayList<>();
        // Each shot makes its own views and removes them when done, so maxParticles limits only
        // one shot. In Leonids, one system's pool of maxParticles particles is shared, so
        // overlapping shots from it draw on the same pool.
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableIds[random.nextInt(drawableIds.length)]);
            float scale = minScale + random.nextFloat() * (maxScale - minScale);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            content.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            double angle = Math.toRadians(minAngle + random.nextInt(Math.max(1, maxAngle - minAngle)));
            float speed = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * density;
            float rotation = minRotationSpeed + random.nextFloat() * (maxRotationSpeed - minRotationSpeed);
            views.add(particle);
            motion.add(new float[]{(float) (speed * Math.cos(angle)), (float) (speed * Math.sin(angle)), rotation});
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float alpha = 1f;
            if (fadeOutMillis > 0 && t > timeToLive - fadeOutMillis) {
                alpha = 1f - fadeOutInterpolator.getInterpolation((t - (timeToLive - fadeOutMillis)) / fadeOutMillis);
            }
            for (int i = 0; i < views.size(); i++) {
                ImageView particle = views.get(i);
                float[] m = motion.get(i);
                particle.setTranslationX(x0 - particle.getWidth() / 2f + m[0] * t + ax * t * t / 2);
                particle.setTranslationY(y0 - particle.getHeight() / 2f + m[1] * t + ay * t * t / 2);
                particle.setRotation(m[2] * t / 1000f);
                particle.setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (ImageView particle : views) {
                    content.removeView(particle);
                }
            }
        });
        animator.start();
    }
}
