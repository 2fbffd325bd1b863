/*
 * Builds three lookup tables, each indexed by a PointType ordinal and sized to the full constant
 * count, that give a switch its case number. The first sets eight constants, from SIGNUP to
 * PIN_OTHERS. The second leaves out SIGNUP and USER_INVITE. The third also leaves out ACTION. A
 * constant a table does not set reads 0 there.
 */
package app.point;

import com.velbemex.client.entity.PointType;

/**
 * Switch tables mapping {@link PointType} ordinals to case labels.
 */
public final class PointTypeSwitchMap {
	/**
	 * The field initializer runs before the static block below, so this array already exists when
	 * the block writes into it.
	 */
	public static final int[] $SwitchMap$com$velbemex$client$entity$PointType = new int[PointType.values().length];
	public static final int[] $SwitchMap$com$velbemex$client$entity$PointType$;
	public static final int[] $SwitchMap$com$velbemex$client$entity$PointType$$;

	static {
		$SwitchMap$com$velbemex$client$entity$PointType[PointType.SIGNUP.ordinal()] = 1;
		$SwitchMap$com$velbemex$client$entity$PointType[PointType.ACTION.ordinal()] = 2;
		$SwitchMap$com$velbemex$client$entity$PointType[PointType.USER_INVITE.ordinal()] = 3;
		$SwitchMap$com$velbemex$client$entity$PointType[PointType.LIKE.ordinal()] = 4;
		$SwitchMap$com$velbemex$client$entity$PointType[PointType.COMMENT.ordinal()] = 5;
		$SwitchMap$com$velbemex$client$entity$PointType[PointType.FEEDPUBLISH.ordinal()] = 6;
		$SwitchMap$com$velbemex$client$entity$PointType[PointType.SHARE.ordinal()] = 7;
		$SwitchMap$com$velbemex$client$entity$PointType[PointType.PIN_OTHERS.ordinal()] = 8;
		// The later tables have no initializer, so each is allocated here, just before its own
		// writes.
		$SwitchMap$com$velbemex$client$entity$PointType$ = new int[PointType.values().length];
		// Each table restarts its numbering at 1: ACTION is 2 in the first table but 1 here.
		$SwitchMap$com$velbemex$client$entity$PointType$[PointType.ACTION.ordinal()] = 1;
		$SwitchMap$com$velbemex$client$entity$PointType$[PointType.LIKE.ordinal()] = 2;
		$SwitchMap$com$velbemex$client$entity$PointType$[PointType.COMMENT.ordinal()] = 3;
		$SwitchMap$com$velbemex$client$entity$PointType$[PointType.FEEDPUBLISH.ordinal()] = 4;
		$SwitchMap$com$velbemex$client$entity$PointType$[PointType.SHARE.ordinal()] = 5;
		$SwitchMap$com$velbemex$client$entity$PointType$[PointType.PIN_OTHERS.ordinal()] = 6;
		$SwitchMap$com$velbemex$client$entity$PointType$$ = new int[PointType.values().length];
		// For example, LIKE reads 4 from the first table, 2 from the second and 1 from this one.
		$SwitchMap$com$velbemex$client$entity$PointType$$[PointType.LIKE.ordinal()] = 1;
		$SwitchMap$com$velbemex$client$entity$PointType$$[PointType.COMMENT.ordinal()] = 2;
		$SwitchMap$com$velbemex$client$entity$PointType$$[PointType.FEEDPUBLISH.ordinal()] = 3;
		$SwitchMap$com$velbemex$client$entity$PointType$$[PointType.SHARE.ordinal()] = 4;
		$SwitchMap$com$velbemex$client$entity$PointType$$[PointType.PIN_OTHERS.ordinal()] = 5;
	}
}
