/*
 * Empty class with no fields or methods.
 */
package us.renbenix.icecream.camera.preedit;

public class PreeditStub {
}
