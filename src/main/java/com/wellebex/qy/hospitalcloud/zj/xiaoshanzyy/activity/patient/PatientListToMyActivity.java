/*
 * Lists patients with long-press delete kept on. A tap opens PatientDetailActivity under request
 * code 2, passing the patient JSON with its row "position" so the delete or edit comes back to
 * that row.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.patient;

import com.wellebex.medclientengine.object.PatientData;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

public class PatientListToMyActivity extends PatientListActivity {

    @Override
    public void toTargetActivity(PatientData data, int position) {
        JSONObject jsonObject = data.toJson();
        JsonUtils.put(jsonObject, "position", position);
        openActivityForResult(2,
                makeStyle(PatientDetailActivity.class, mModuleType,
                        "就诊人信息", "back", "返回", null, "保存"),
                jsonObject.toString());
    }

    @Override
    public void setListViewLongClick() {
        vs.patient_name_list.setLongClickable(true);
    }
}
