package kt.bean;

import java.io.Serializable;

/**
 * A class in the ranking of game corner records.
 */
public class CornerSchemeRecordRankViewVo implements Serializable {

}
