// Stand-in for the maker's third-party SDK initialiser (thirdparty.sdk.init): nothing to start here.
package thirdparty.sdk.init;

import android.app.Application;

public class SdkInitializer {
    public static void init(Application application) {
    }
}
