/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package us.renbenix.icecream.camera;

public class CameraPlaceholder {
}
