/* Replacement for the support library's dynamic-animation module (com.android.support:support-dynamic-animation), which no registry here serves:
 * the spring a SpringAnimation follows (unit mass), with the members the app calls. */
package android.support.animation;

public final class SpringForce {
    final float finalPosition;
    float stiffness = 1500f;
    float dampingRatio = 0.5f;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }
}
