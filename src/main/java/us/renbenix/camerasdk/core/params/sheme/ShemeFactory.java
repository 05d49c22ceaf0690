package us.renbenix.camerasdk.core.params.sheme;

import java.util.LinkedList;

/**
 * The known ways devices expose ISO and sharpness through the legacy Camera API, in the order
 * they are tried.
 */
public class ShemeFactory {

    public static LinkedList<AbsScheme<String>> getISO() {
        LinkedList<AbsScheme<String>> schemes = new LinkedList<>();
        // Both of the first two schemes read the value under "iso" and differ only in the key that
        // lists the choices.
        schemes.add(new ListScheme("iso", "iso-values"));
        schemes.add(new ListScheme("iso", "iso-mode-values"));
        schemes.add(new ListScheme("iso-speed", "iso-speed-values"));
        schemes.add(new ListScheme("nv-picture-iso", "nv-picture-iso-values"));
        return schemes;
    }

    public static LinkedList<AbsScheme<String>> getSharpness() {
        LinkedList<AbsScheme<String>> schemes = new LinkedList<>();
        schemes.add(new ListScheme("sharpness", "sharpness-values"));
        // This is tried after the list scheme, for devices that give only a min and max sharpness.
        schemes.add(new RangeScheme("sharpness", "min-sharpness", "max-sharpness"));
        return schemes;
    }
}
