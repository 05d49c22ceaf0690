/*
 * Pairs a URL test with a handler, so that a URL-driven click can be routed to custom code.
 */
package us.renbenix.icecream.interaction;

import android.content.Context;

public interface InteractionInterceptor {

    boolean match(String interactionUrl);

    void intercept(String interactionUrl, Context context);

}
