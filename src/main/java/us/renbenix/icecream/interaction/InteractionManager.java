/*
 * Turns a URL into an Interaction. It parses the URL with Uri, rejects opaque or scheme-less ones,
 * lets an optional interceptor claim it first, then creates a subclass chosen by scheme through
 * reflection on its class name. Any failure yields a NullInteraction, so callers never get null.
 * The factories are static and the singleton holds no state.
 */
package us.renbenix.icecream.interaction;

import android.net.Uri;

public class InteractionManager {

    private InteractionManager() {

    }

    public static InteractionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static Interaction create(String url) {
        return create(url, null);
    }

    public static Interaction create(String url, InteractionInterceptor interceptor) {
        //如果不是Hierarchical URL,即该URL不包含path部分或为opaque,则该URL不合法
        try {
            Uri uri = Uri.parse(url);
            // Opaque URLs such as "mailto:x" get a NullInteraction.
            if (!uri.isHierarchical()) {
                return new NullInteraction();
            }
            String scheme = uri.getScheme();
            if (scheme == null) {
                return new NullInteraction();
            }

            try {
                // An exception thrown by the interceptor is logged, and routing by scheme
                // continues.
                if (interceptor != null && interceptor.match(url)) {
                    Interaction interaction = new InterceptInteraction(interceptor);
                    interaction.interactionUrl = url;
                    return interaction;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Play Store https URLs are matched here before the generic "http" prefix below, which
            // catches both http and https; scheme comparisons are case-sensitive.
            if (scheme.equals("market") || url.startsWith("https://play.google.com")) {
                return getInterAction("us.renbenix.icecream.interaction.MarketInteraction",url);
            } else if (scheme.equals("app")) {
                return getInterAction("us.renbenix.icecream.interaction.AppInteraction",url);
            } else if (scheme.equals("component")) {
                return getInterAction("us.renbenix.icecream.interaction.ComponentInteraction",url);
            } else if (scheme.equals("downApk")) {
                return getInterAction("us.renbenix.icecream.interaction.DownApkInteraction",url);
            } else if (scheme.startsWith("http")) {
                return getInterAction("us.renbenix.icecream.interaction.WebInteraction",url);
            } else {
                return new NullInteraction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new NullInteraction();
    }

    public static Interaction create(String url, InteractionInterceptor interceptor, boolean forceInnerBrowser) {
        Interaction interaction = create(url, interceptor);
        // The flag is set even on a NullInteraction.
        interaction.forceInnerBrowser = forceInnerBrowser;
        return interaction;
    }

    /**
     * Needs a public no-argument constructor; a missing class, a failed construction or a
     * non-Interaction all end in a NullInteraction.
     */
    private static Interaction getInterAction(String className,String url){
        try {
            Class clz = Class.forName(className);

            Object o = clz.newInstance();

            if (o instanceof Interaction) {
                Interaction interaction = (Interaction)o;
                interaction.interactionUrl = url;
                return interaction;
            }
        } catch (Throwable e) {
            //Ignore
        }
        return new NullInteraction();
    }

    /**
     * The holder class defers creating the instance until getInstance first runs.
     */
    private static final class InstanceHolder {
        private static final InteractionManager INSTANCE = new InteractionManager();
    }
}
