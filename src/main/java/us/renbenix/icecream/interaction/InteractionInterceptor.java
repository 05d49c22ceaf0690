package us.renbenix.icecream.interaction;

import android.content.Context;

public interface InteractionInterceptor {

    void intercept(String interactionUrl, Context context);

}
