package kt.bean.memberinfo;

import java.io.Serializable;

/**
 * A class that a user applied to join.
 */
public class ClassWithApplyVo implements Serializable {

}
