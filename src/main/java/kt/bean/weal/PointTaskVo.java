/*
 * Holder for a points task: title, point value, finished flag, a JumpType, a PointType, and an
 * entity string with its id and an author id. Only finish has a setter, so the finished state is
 * the one field callers can change.
 */
package kt.bean.weal;

import com.velbemex.client.entity.PointType;
import java.io.Serializable;

/**
 * A task that earns points.
 */
public class PointTaskVo implements Serializable {

    private String title;
    private int point;
    private boolean finish;
    private JumpType jumpType;
    private PointType pointType;
    private String entity;
    /**
     * entityId and authorId are boxed and may be null.
     */
    private Long entityId;
    private Long authorId;

    public String getTitle() {
        return title;
    }

    public int getPoint() {
        return point;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public JumpType getJumpType() {
        return jumpType;
    }

    public PointType getPointType() {
        return pointType;
    }

    public String getEntity() {
        return entity;
    }

    public Long getEntityId() {
        return entityId;
    }

    public Long getAuthorId() {
        return authorId;
    }
}
