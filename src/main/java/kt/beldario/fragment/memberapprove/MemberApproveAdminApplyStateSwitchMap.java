package kt.beldario.fragment.memberapprove;

import kt.bean.kgauth.KindergartenAdminApplyState;

public final class MemberApproveAdminApplyStateSwitchMap {
    /**
     * Sized by values().length and indexed by ordinal, so the case numbers here do not depend on
     * where each constant sits in the enum.
     */
    public static final int[] $SwitchMap$kt$bean$kgauth$KindergartenAdminApplyState = new int[KindergartenAdminApplyState.values().length];

    static {
        $SwitchMap$kt$bean$kgauth$KindergartenAdminApplyState[KindergartenAdminApplyState.TODO.ordinal()] = 1;
        $SwitchMap$kt$bean$kgauth$KindergartenAdminApplyState[KindergartenAdminApplyState.DENY.ordinal()] = 2;
        $SwitchMap$kt$bean$kgauth$KindergartenAdminApplyState[KindergartenAdminApplyState.PASS.ordinal()] = 3;
    }
}
