/*
 * Mostly read-only data about a class. Only lastItem has a setter, so it is the one field the app
 * changes after the object is built.
 */
package kt.bean.evalute;

import java.io.Serializable;

/**
 * A class of a kindergarten with this month's game corner counts. lastItem is kept by the app only.
 */
public class MiniprogClassVo implements Serializable {

    private Long id;
    private Long kid;
    /**
     * Both name and className are kept, each with its own getter, and nothing here links or
     * derives one from the other.
     */
    private String name;
    private String className;
    private KindergartenClassType type;
    private int studentCount;
    /**
     * The three month counts are primitive ints, so a missing value reads as 0 and never as null.
     */
    private int usedSchemeCountOfCurrentMonth;
    private int schemeRecordCountOfCurrentMonth;
    private int evaluationCountOfCurrentMonth;
    /**
     * Set by the app, presumably on the final entry of a list, so that entry can be drawn
     * differently from the others.
     */
    private boolean lastItem;

    public Long getId() {
        return id;
    }

    public Long getKid() {
        return kid;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public KindergartenClassType getType() {
        return type;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getUsedSchemeCountOfCurrentMonth() {
        return usedSchemeCountOfCurrentMonth;
    }

    public int getSchemeRecordCountOfCurrentMonth() {
        return schemeRecordCountOfCurrentMonth;
    }

    public int getEvaluationCountOfCurrentMonth() {
        return evaluationCountOfCurrentMonth;
    }

    public boolean getLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
