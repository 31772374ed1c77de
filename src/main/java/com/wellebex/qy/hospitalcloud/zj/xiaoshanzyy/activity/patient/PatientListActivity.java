/*
 * Loads patients from the server into a list and keeps that list in step with the add, detail and
 * delete flows. operateSuccess fills the adapter and installs the tap and long-press handlers. A
 * tap goes to the subclass's toTargetActivity, and a long press offers to delete. The right button
 * opens AddPatientActivity with request code 1, and PatientListToMyActivity opens details with
 * code 2. onActivityResult uses these codes to append a new patient, drop a deleted row by
 * position, or copy card and phone onto the row with the same id.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.patient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@InjectLayer(R.layout.activity_patientl_list)
public abstract class PatientListActivity extends HsBaseActivity {

    /**
     * Replaced whenever a new adapter is built, and onActivityResult removes rows and refreshes
     * through it.
     */
    private PatientListAdapter patientAdapter;
    /**
     * Patients as parsed from the server response. Rows are later found in it with indexOf and by
     * id.
     */
    List<PatientData> datas = null;
    @InjectAll
    Views vs;

    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject param) {

        try {
            // Request 1029 with an empty JSON object. Only a success result reaches
            // operateSuccess; otherwise the server's message or a fixed failure text is shown.
            final String requestUrl = UrlConfig.getRequestUrl(mThis, 1029, new JSONObject());
            CloudUtils.sendGetRequest(requestUrl, true,
                    mThis, new JsonResultHandler() {

                        @InjectHttpOk
                        private void success(ResponseEntity re) {
                            if (re.isSuccessResult()) {
                                operateSuccess(re.getResponse());
                            } else {
                                MessageUtils.showMessage(mThis, re.getMessage());
                            }
                        }
                        @InjectHttpErr
                        private void fail(ResponseEntity re) {
                            MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void operateSuccess(JSONObject param) {

        datas = PatientData.parsePatientData(param);

        // Null and an empty list are handled alike: the no-data image replaces the list.
        if (datas == null || (datas != null && datas.size() == 0)) {
            vs.patient_img_no_data.setVisibility(View.VISIBLE);
            vs.patient_name_list.setVisibility(View.GONE);
        }

        // The adapter is set even when datas is null or empty, so the handlers below are installed
        // in every case.
        vs.patient_name_list.setAdapter(patientAdapter = new PatientListAdapter(this, datas));


        vs.patient_name_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                PatientListAdapter adapter = (PatientListAdapter) parent.getAdapter();
                final PatientData data = (PatientData) adapter.getItem(position);

                // The tapped patient and its row index go to the subclass, which decides what a
                // tap means.
                toTargetActivity(data, position);
            }

        });
        vs.patient_name_list.setLongClickable(true);
        vs.patient_name_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, final int position, long id) {
                // Captured as finals for use inside the dialog and request callbacks.
                final PatientListAdapter adapter = (PatientListAdapter) parent.getAdapter();
                final PatientData data = (PatientData) adapter.getItem(position);

                // Deleting asks for confirmation first. On a success result, the row of that
                // patient is removed wherever it stands by then.
                AlertDialog.Builder builder = new AlertDialog.Builder(PatientListActivity.this);
                builder.setMessage("是否要删除就诊人:" + data.getName() + "信息？");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        try {
                            // Same delete request (1030 with the patient JSON) that
                            // PatientDetailActivity sends.
                            String reqUrl = UrlConfig.getRequestUrl(mThis, 1030, data.toJson());
                            CloudUtils.sendDeleteRequest(reqUrl,
                                    true, mThis, new JsonResultHandler() {

                                        @InjectHttpOk
                                        private void success(ResponseEntity re) {
                                            if (re.isSuccessResult()) {
                                                adapter.delItem(datas.indexOf(data));
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                MessageUtils.showMessage(mThis, re.getMessage());
                                            }
                                        }

                                        @InjectHttpErr
                                        private void fail(ResponseEntity re) {
                                            MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                                        }
                                    });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
                builder.show();

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        // Runs after both listeners are set, so a subclass can switch the long-clickable flag back
        // off.
        setListViewLongClick();

    }

    /**
     * Subclasses set the list's long-clickable flag here. It is called at the end of
     * operateSuccess.
     */
    public abstract void setListViewLongClick();

    /**
     * Called with the tapped patient and its adapter position.
     */
    public abstract void toTargetActivity(PatientData data, int position);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the add screen. Its "data" is the new patient, carrying the id
        // set from the server response.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            PatientData pd = (PatientData) data.getSerializableExtra("data");


            // For the first patient into a missing or empty list, a new list and adapter replace
            // the old ones, the list is shown again, and the tap handler is installed for the new
            // adapter.
            if (datas == null || (datas != null && datas.size() == 0)) {
                datas = new ArrayList<PatientData>();
                datas.add(pd);

                vs.patient_img_no_data.setVisibility(View.GONE);
                vs.patient_name_list.setVisibility(View.VISIBLE);

                vs.patient_name_list.setAdapter(patientAdapter = new PatientListAdapter(this, datas));


                vs.patient_name_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        PatientListAdapter adapter = (PatientListAdapter) parent.getAdapter();
                        final PatientData data = (PatientData) adapter.getItem(position);

                        toTargetActivity(data, position);
                    }

                });

            } else {
                // Otherwise the patient is appended to datas, and the adapter is notified below.
                datas.add(pd);
            }
            patientAdapter.notifyDataSetChanged();
        }

        // Request code 2 comes from the detail screen. A "type" of "delete" means remove the row
        // at the returned "position"; anything else is an edit.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            PatientData pd = (PatientData) data.getSerializableExtra("data");

            String type = (String) data.getSerializableExtra("type");
            if (type != null && type.equals("delete")) {

                Integer position = (Integer) data.getSerializableExtra("position");
                if (position != null) {
                    patientAdapter.delItem(position);
                }
            } else {
                // Every row whose id equals the returned patient's id takes its card and phone,
                // the fields the detail form leaves editable.
                for (PatientData pt : datas) {
                    if (pt.getId().equals(pd.getId())) {
                        pt.setCard(pd.getCard());
                        pt.setPhone(pd.getPhone());
                    }
                }
            }

            patientAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void clickRightButton(View v) {
        // Opens AddPatientActivity under request code 1, so its result lands in the first branch
        // of onActivityResult.
        openActivityForResult(1, makeStyle(
                        AddPatientActivity.class, 0, "添加就诊人", "back", "返回",
                        null, "添加"),
                null);

    }

    class Views {

        public ListView patient_name_list;
        private ImageView patient_img_no_data;
    }

    /**
     * Draws each patient as a row with a card label, the name and the card number, using
     * CustomListAdapter's data and inflater.
     */
    public class PatientListAdapter extends CustomListAdapter<PatientData> {

        private TextView patientCardTypeName;
        private TextView patientTextView;
        private TextView patientCardView;

        public PatientListAdapter(Context ctx, List<PatientData> data) {
            super(ctx, data);

        }

        /**
         * Removes a row by index from the adapter's data, and does nothing when that data is null.
         * The caller still has to call notifyDataSetChanged.
         */
        public void delItem(int index) {
            if (mData != null) {
                mData.remove(index);
            }
        }


        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A recycled row is reused; a new row is inflated only when none is given.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.item_patient_list, null);
            }

            // The three text views are looked up again for every row, and the adapter's fields
            // only hold the views of the last row drawn.
            patientCardTypeName = (TextView) convertView
                    .findViewById(R.id.patient_card);
            patientTextView = (TextView) convertView
                    .findViewById(R.id.patient_name);

            patientCardView = (TextView) convertView.findViewById(R.id.patient_card_text);


            final PatientData patient = (PatientData) getItem(position);

            // Card type 1 is labelled as an inpatient number, the others as a card number.
            if (patient.getCardType() == 1) {
                patientCardTypeName.setText("住院号：");
            } else {
                patientCardTypeName.setText("就诊卡号：");
            }

            patientTextView.setText(patient.getName());
            patientCardView.setText(patient.getCard());
            return convertView;
        }

    }
}
