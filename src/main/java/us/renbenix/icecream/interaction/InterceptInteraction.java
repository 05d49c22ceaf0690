/*
 * Adapts an InteractionInterceptor to the Interaction type: a click hands the stored URL and the
 * context to the interceptor.
 */
package us.renbenix.icecream.interaction;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
class InterceptInteraction extends Interaction {

    private InteractionInterceptor interactionInterceptor;

    InterceptInteraction(InteractionInterceptor interactionInterceptor) {
        this.interactionInterceptor = interactionInterceptor;
    }

    @Override
    protected void onClickInternal(Context context) {
        interactionInterceptor.intercept(interactionUrl, context);
    }
}
