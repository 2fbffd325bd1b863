/*
 * Same StatusCode table as FeedContentStatusMap: the title, desc, tag and descs illegal-content
 * codes give 1 to 4, and every other code, including OK, gives 0.
 */
package kt.beldario.fragment.evaluate;

import com.velbemex.client.entity.StatusCode;

public final class FeedDescStatusMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.FEED_ILLEGAL_CONTENT_IN_TITLE.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.FEED_ILLEGAL_CONTENT_IN_DESC.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.FEED_ILLEGAL_CONTENT_IN_TAG.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.FEED_ILLEGAL_CONTENT_IN_DESCS.ordinal()] = 4;
    }
}
