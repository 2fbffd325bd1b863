package app.dispatch;

/**
 * Switch table mapping {@link StartMode} ordinals to case labels.
 */
public final class StartModeSwitchMap {
	/**
	 * Labels start at 1. Constants left at the default 0 take the default branch.
	 */
	public static final int[] $SwitchMap$app$dispatch$StartMode = new int[StartMode.values().length];

	static {
		$SwitchMap$app$dispatch$StartMode[StartMode.DEFAULT.ordinal()] = 1;
		$SwitchMap$app$dispatch$StartMode[StartMode.UNDISPATCHED.ordinal()] = 2;
		$SwitchMap$app$dispatch$StartMode[StartMode.LAZY.ordinal()] = 3;
	}
}
