package kt.bean.kgids;

/**
 * Only three states, each annotated with its meaning.
 */
public enum TodoState {
	
	/** 待完成 */
	TODO,
	/** 已完成 */
	FINISH,
	/** 已忽略 */
	IGNORE,
}
