/*
 * Fixes TypeToken's type argument to IntPair<Long>, unlike the Integer-based token classes.
 */
package app.metadata;

import camera.support.IntPair;
import camera.support.TypeToken;

final class LongTypeToken extends TypeToken<IntPair<Long>> {}
