/*
 * Lets the user pick a patient: a tap returns it to the caller as "data" and closes the screen,
 * and long press is turned off so rows can't be deleted here.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.patient;

import com.wellebex.medclientengine.object.PatientData;

public class PatientListReturnActivity extends PatientListActivity {



    @Override
    public void toTargetActivity(PatientData data, int position) {
        setResult(RESULT_OK, getIntent().putExtra("data", data));
        finish();
    }

    @Override
    public void setListViewLongClick() {
        vs.patient_name_list.setLongClickable(false);
    }
}
