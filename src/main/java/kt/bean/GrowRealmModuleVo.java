package kt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A realm of growth records and its modules.
 */
public class GrowRealmModuleVo implements Serializable {

    private String realm;
    private List<String> modules;

    public String getRealm() {
        return realm;
    }

    public List<String> getModules() {
        return modules;
    }
}
