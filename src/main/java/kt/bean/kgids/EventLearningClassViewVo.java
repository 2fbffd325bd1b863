package kt.bean.kgids;

import java.io.Serializable;

/**
 * How a class takes part in learning events.
 */
public class EventLearningClassViewVo implements Serializable {

    private String className;
    private int seniorLerningEvent;
    private String seniorRate;

    public String getClassName() {
        return className;
    }

    public int getSeniorLerningEvent() {
        return seniorLerningEvent;
    }

    public String getSeniorRate() {
        return seniorRate;
    }
}
