/*
 * Maps each HomeEntityType constant, through its ordinal, to a fixed case number from 1 to 9, so
 * code can switch on a plain int instead of on the enum. The static initializer fills the table
 * once, when the class is first initialized. Any constant not listed there keeps the default 0.
 */
package kt.api.helper;

import com.velbemex.client.entity.HomeEntityType;

public final class HomeEntityTypeSwitchMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$HomeEntityType = new int[HomeEntityType.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$HomeEntityType[HomeEntityType.FEED.ordinal()] = 1;
        $SwitchMap$com$velbemex$client$entity$HomeEntityType[HomeEntityType.URL.ordinal()] = 2;
        $SwitchMap$com$velbemex$client$entity$HomeEntityType[HomeEntityType.FOLDER.ordinal()] = 3;
        $SwitchMap$com$velbemex$client$entity$HomeEntityType[HomeEntityType.PRODUCT.ordinal()] = 4;
        $SwitchMap$com$velbemex$client$entity$HomeEntityType[HomeEntityType.COURSE.ordinal()] = 5;
        $SwitchMap$com$velbemex$client$entity$HomeEntityType[HomeEntityType.COURSE_LESSON.ordinal()] = 6;
        $SwitchMap$com$velbemex$client$entity$HomeEntityType[HomeEntityType.COURSE_SCHEDULE.ordinal()] = 7;
        $SwitchMap$com$velbemex$client$entity$HomeEntityType[HomeEntityType.MEMBER.ordinal()] = 8;
        $SwitchMap$com$velbemex$client$entity$HomeEntityType[HomeEntityType.MINIPROG_PATH.ordinal()] = 9;
    }
}
