/* Replacement for the support library's dynamic-animation module (com.android.support:support-dynamic-animation), which no registry here serves:
 * a damped spring integrated frame by frame (in 1 ms steps) that drives a view property until it settles at the spring's final position. */
package android.support.animation;

import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    /** Settled when closer than this to the final position and slower than VELOCITY_THRESHOLD per second. */
    private static final float VALUE_THRESHOLD = 0.1f;
    private static final float VELOCITY_THRESHOLD = VALUE_THRESHOLD * 62.5f;

    private SpringForce spring;

    public SpringAnimation(View view, ViewProperty property) {
        super(view, property);
    }

    public SpringAnimation setSpring(SpringForce force) {
        spring = force;
        return this;
    }

    @Override
    boolean updateValueAndVelocity(long deltaMillis) {
        double x = value - spring.finalPosition;
        double v = velocity;
        double damping = 2 * spring.dampingRatio * Math.sqrt(spring.stiffness);
        for (long i = 0; i < deltaMillis; i++) {
            v += (-spring.stiffness * x - damping * v) * 0.001;
            x += v * 0.001;
        }
        if (Math.abs(x) < VALUE_THRESHOLD && Math.abs(v) < VELOCITY_THRESHOLD) {
            value = spring.finalPosition;
            velocity = 0;
            return true;
        }
        value = (float) (spring.finalPosition + x);
        velocity = (float) v;
        return false;
    }
}
