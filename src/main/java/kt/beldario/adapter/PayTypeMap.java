/*
 * Indexes by PayType ordinal: POINTS yields 1, CASH_N_POINTS yields 2, and any other pay type
 * yields the array's default of 0.
 */
package kt.beldario.adapter;

import com.velbemex.client.entity.PayType;

public final class PayTypeMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$PayType = new int[PayType.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$PayType[PayType.POINTS.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$PayType[PayType.CASH_N_POINTS.ordinal()] = 2;
    }
}
