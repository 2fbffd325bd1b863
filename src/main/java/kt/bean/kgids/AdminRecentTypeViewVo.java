package kt.bean.kgids;

import java.io.Serializable;

/**
 * An item of the member centre page.
 */
public class AdminRecentTypeViewVo implements Serializable {

}
