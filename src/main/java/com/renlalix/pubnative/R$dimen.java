/*
 * Integer resource IDs for the size dimensions of the close, mute, replay and skip views, held as
 * constants in a class that cannot be instantiated.
 */
package com.renlalix.pubnative;

public final class R$dimen {
    public static final int close_view_size = 2131165280;
    public static final int mute_view_size = 2131165413;
    public static final int replay_view_size = 2131165430;
    public static final int skip_view_size = 2131165438;

    private R$dimen() {
    }
}
