/*
 * Fixes TypeToken's type argument to IntPair<Integer>, the same as IntegerTypeToken.
 */
package app.metadata;

import camera.support.IntPair;
import camera.support.TypeToken;

final class IntegerResultToken extends TypeToken<IntPair<Integer>> {}
