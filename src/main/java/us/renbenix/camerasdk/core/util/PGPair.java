/*
 * Pair with public final fields, built by PGConvert from platform Pair values.
 */
package us.renbenix.camerasdk.core.util;

/**
 * Two values held together.
 */
public class PGPair<F, S> {
    public final F first;
    public final S second;

    public PGPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
