package us.renbenix.common;

/**
 * Takes one value; views take their presenter through it.
 */
public interface ValueConsumer<T> {

    void accept(T value);
}
