/*
 * Adds list state to EvaluationStudentVo: a Checkable checked flag, the STUDENT item type for a
 * multi-type adapter, and extra result, RecordWrapper and count fields.
 */
package kt.bean.evalute;

import android.widget.Checkable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.draft2.TypeConfig;

import java.util.HashMap;
import java.util.Map;

public class EvaluationStudentViewVo extends EvaluationStudentVo implements Checkable,MultiItemEntity {

    /**
     * The inherited clone() copies only the parent's two maps, so a clone shares this map and tmp
     * with the original.
     */
    public Map<Long, EvaluationResultType> resultOptionMap = new HashMap<>();

    public RecordWrapper tmp;

    public int curCount;

    @Override
    public int getItemType() {
        return TypeConfig.Evaluation.STUDENT.getType();
    }

    private boolean isCheck;

    @Override
    public boolean isChecked() {
        return isCheck;
    }

    @Override
    public void setChecked(boolean b) {
        isCheck = b;
    }

    @Override
    public void toggle() {
        isCheck = !isCheck;
    }
}
