package kt.bean.kgids;

import java.io.Serializable;

/**
 * An item of the member centre page.
 */
public class EventLearningClassViewVo implements Serializable {

}
