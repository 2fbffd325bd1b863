package kt.bean.kgids;

import java.io.Serializable;

/**
 * The member advertisement of the member centre.
 */
public class MemberCenterAdvVo implements Serializable {

}
