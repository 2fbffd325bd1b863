/*
 * Holds a to-do item's fields behind getters; setTitle is the only setter, so the title is the one
 * field the app can change after the object is filled.
 */
package kt.bean.kgids;

import java.io.Serializable;

/**
 * A to-do item of the kindergarten.
 */
public class TodoEventVo implements Serializable {

    /**
     * Every field is an object type with no initial value, so each getter returns null for a field
     * that was never filled.
     */
    private Long id;
    private String title;
    private String subTitle;
    private String message;
    private String buttonText;
    private TodoType todoType;
    private String entity;
    private Long entityId;
    private Long todoEventKidId;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TodoType getTodoType() {
        return todoType;
    }

    public String getEntity() {
        return entity;
    }

    public Long getEntityId() {
        return entityId;
    }

    public Long getTodoEventKidId() {
        return todoEventKidId;
    }
}
