/*
 * Fixes TypeToken's type argument to the generic array type IntPair<Integer>[].
 */
package app.metadata;

import camera.support.IntPair;
import camera.support.TypeToken;

final class ArrayTypeToken extends TypeToken<IntPair<Integer>[]> {}
