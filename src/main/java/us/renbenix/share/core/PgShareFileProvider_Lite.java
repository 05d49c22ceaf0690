/*
 * Adds nothing to androidx FileProvider, so it shares files exactly as the library class does.
 */
package us.renbenix.share.core;

import androidx.core.content.FileProvider;

public class PgShareFileProvider_Lite extends FileProvider {
}
