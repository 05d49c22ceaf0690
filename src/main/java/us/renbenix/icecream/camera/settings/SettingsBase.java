/*
 * Declares an empty class with only a public no-argument constructor.
 */
package us.renbenix.icecream.camera.settings;

public class SettingsBase {
    public SettingsBase() {
    }
}
