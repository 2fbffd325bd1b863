package kt.bean.kgids;

import java.io.Serializable;

/**
 * The user's credits and their details.
 */
public class MemberCreditPanelViewVo implements Serializable {

}
