/*
 * Handles a click by passing the whole interactionUrl to MarketUtils.openLink.
 */
package us.renbenix.icecream.interaction;

import android.content.Context;

import androidx.annotation.Keep;

import us.renbenix.common.util.MarketUtils;

@Keep
public class MarketInteraction extends Interaction {

    @Override
    protected void onClickInternal(Context context) {
        MarketUtils.openLink(context, interactionUrl);
    }
}
