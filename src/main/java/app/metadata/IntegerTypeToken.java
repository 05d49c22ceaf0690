/*
 * Fixes TypeToken's type argument to IntPair<Integer>, the same as IntegerResultToken.
 */
package app.metadata;

import camera.support.IntPair;
import camera.support.TypeToken;

final class IntegerTypeToken extends TypeToken<IntPair<Integer>> {}
