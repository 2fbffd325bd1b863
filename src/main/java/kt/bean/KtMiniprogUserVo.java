package kt.bean;

import java.io.Serializable;

/**
 * A user of the mini program.
 */
public class KtMiniprogUserVo implements Serializable {

}
