/*
 * Converts a StatusCode ordinal into 1 to 4 for the four FEED_ILLEGAL_CONTENT codes, in title,
 * desc, tag and descs order, and into 0 for anything else; FeedDescStatusMap holds the same
 * numbering.
 */
package kt.beldario.fragment.evaluate;

import com.velbemex.client.entity.StatusCode;

public final class FeedContentStatusMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$StatusCode = new int[StatusCode.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.FEED_ILLEGAL_CONTENT_IN_TITLE.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.FEED_ILLEGAL_CONTENT_IN_DESC.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.FEED_ILLEGAL_CONTENT_IN_TAG.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$StatusCode[StatusCode.FEED_ILLEGAL_CONTENT_IN_DESCS.ordinal()] = 4;
    }
}
