/*
 * Integer codes for how the publish flow was entered.
 */
package kt.bean.publish

/** 0正常的发布进入编辑  */
const val ENTER_TYPE_RED = 0


/** 1 从紫色库进入发布  */
const val ENTER_TYPE_VOILET = 1

const val ENTER_TYPE_URLFEED = 2

/** 3 从KG进入绑定  */
const val ENTER_TYPE_RELATEKG = 3
