/*
 * Maps each FileType constant, by its ordinal, to a small case number: VIDEO reads 1, IMAGE reads
 * 2, and every other constant reads 0.
 */
package kt.beldario.activity.feed.adaper;

import com.velbemex.client.entity.FileType;

public final class FileTypeSwitchMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$FileType = new int[FileType.values().length];

   static {
      $SwitchMap$com$velbemex$client$entity$FileType[FileType.VIDEO.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$FileType[FileType.IMAGE.ordinal()] = 2;
   }
}
