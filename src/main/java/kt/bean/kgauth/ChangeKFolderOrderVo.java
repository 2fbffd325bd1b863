/*
 * Extends the folder-order request with one extra nullable Long, kid, which is stored as given
 * with no checks.
 */
package kt.bean.kgauth;

public class ChangeKFolderOrderVo extends ChangeFolderOrderVo{

    private static final long serialVersionUID = -5475636755278007871L;
    /**
     * kid stays null until setKid runs.
     */
    private Long kid;

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }
}
