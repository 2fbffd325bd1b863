/*
 * Maps each FileType constant's ordinal to a small case number: IMAGE to 1, VIDEO to 2, and any
 * other constant to 0.
 */
package kt.beldario.fragment.feedextra;

import com.velbemex.client.entity.FileType;

public final class FeedExtraFileTypeSwitchMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$FileType = new int[FileType.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$FileType[FileType.IMAGE.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$FileType[FileType.VIDEO.ordinal()] = 2;
    }
}
