package kt.bean;

import java.io.Serializable;

/**
 * A student of a game corner record.
 */
public class CornerSchemeRecordStudentVo implements Serializable {

}
