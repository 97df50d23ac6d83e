/* Replacement for the support library's dynamic-animation module (com.android.support:support-dynamic-animation), which no registry here serves:
 * only the members the app calls. The animation runs frame by frame on the Choreographer and sets the view property each frame. */
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    public static final ViewProperty ROTATION = new ViewProperty() {
        @Override
        public void setValue(View view, float value) {
            view.setRotation(value);
        }

        @Override
        public float getValue(View view) {
            return view.getRotation();
        }
    };

    /** A float property of a View that the animation drives. */
    public abstract static class ViewProperty {
        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    private final View view;
    private final ViewProperty property;
    private final List<OnAnimationEndListener> endListeners = new ArrayList<>();
    float value;
    float velocity;
    private boolean startValueSet;
    private float minValue = -Float.MAX_VALUE;
    private boolean running;
    private long lastFrameTime;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) {
                return;
            }
            boolean finished = false;
            if (lastFrameTime != 0) {
                finished = updateValueAndVelocity((frameTimeNanos - lastFrameTime) / 1000000L);
                value = Math.max(value, minValue);
            }
            lastFrameTime = frameTimeNanos;
            property.setValue(view, value);
            if (finished) {
                end(false);
            } else {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        value = startValue;
        startValueSet = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartVelocity(float startVelocity) {
        velocity = startVelocity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMinValue(float min) {
        minValue = min;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    /** Starts on the calling thread's Choreographer (the main thread); does nothing if already running. */
    public void start() {
        // The library's start() throws when called off the main thread, and throws when the start
        // value lies below the minimum. This stub checks neither, so a low start value is drawn
        // once as it is and is only raised to the minimum from the second frame on.
        if (running) {
            return;
        }
        if (!startValueSet) {
            value = property.getValue(view);
        }
        running = true;
        lastFrameTime = 0;
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public void cancel() {
        // The library's cancel() also throws off the main thread; this stub does not check.
        if (running) {
            end(true);
        }
    }

    private void end(boolean canceled) {
        running = false;
        startValueSet = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }

    /** Moves value and velocity on by deltaMillis; returns true once the animation has settled. */
    abstract boolean updateValueAndVelocity(long deltaMillis);
}
