package kt.bean.kgauth;

import java.io.Serializable;

/**
 * Changes the order of folders.
 */
public class ChangeFolderOrderVo implements Serializable {

}
