/*
 * Shows one saved patient in the add-patient layout, lets the user change phone and card, and
 * saves or deletes the patient. renderContentView fills the form from the JSON that the list
 * screen passed in and keeps the list position that came with it. clickRightButton writes the form
 * back onto the same PatientData and sends it through addPatient, while the delete button asks for
 * confirmation and sends a delete request. Both paths return the patient as "data", but only a
 * delete adds "type" and "position", and that is how the list tells the two apart.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.patient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.CommonManager;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

@InjectLayer(R.layout.add_patient)
public class PatientDetailActivity extends HsBaseActivity {
    @InjectAll
    Views vs;
    /**
     * The patient on screen. clickRightButton edits this same object in place, and both save and
     * delete return it.
     */
    private PatientData pd;
    /**
     * Row index in the list that opened this screen. It is returned unchanged on delete so the
     * list can drop that row.
     */
    private int position;

    @Override
    public void renderContentView(Bundle savedInstanceState,
                                  JSONObject param) {
        // The position and the patient fields are both read from the unwrapped param, because
        // PatientListToMyActivity put "position" into the patient JSON.
        JSONObject param1 = CommonManager.parseToData(param);
        position = JsonUtils.getInt(param1, "position");
        vs.p_name.setEnabled(false);//姓名不可以改
        vs.p_id.setEnabled(false); //身份证号不可以修改

        pd = new PatientData(param1);
        vs.p_name.setText(pd.getName());
        vs.p_phone.setText(pd.getPhone());
        vs.p_id.setText(pd.getID());
        vs.p_card.setText(pd.getCard());
        // This screen makes the delete button visible. AddPatientActivity uses the same layout and
        // never touches the button.
        vs.patient_del_button.setVisibility(View.VISIBLE);
    }

    /**
     * Receives clicks from the delete button through the binder on Views. Any other view that
     * reaches this method does nothing.
     */
    private void click(View v) {
        if (v == vs.patient_del_button) {
            // Captured as a final local so the dialog and request callbacks can reach it.
            final PatientData data = pd;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否要删除就诊人:" + data.getName() + "信息？");
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // The delete URL is built for request 1030 from the patient JSON,
                            // which is the same request the list screen's long-press delete sends.
                            String url = UrlConfig.getRequestUrl(mThis, 1030,
                                    data.toJson());
                            CloudUtils.sendDeleteRequest(url,
                                    true, mThis, new JsonResultHandler() {
                                        @InjectHttpErr
                                        private void fail(ResponseEntity re) {
                                            // Unlike the other failure handlers, this one shows
                                            // the "msg" field of the response.
                                            MessageUtils.showMessage(
                                                    mThis,
                                                    JsonUtils.getStr(
                                                            re.getResponse(),
                                                            "msg"));
                                        }

                                        // The result carries type "delete" and the original
                                        // position, so the list can drop that row without
                                        // reloading. A refused delete shows the server's message.
                                        @InjectHttpOk
                                        private void success(
                                                ResponseEntity re) {
                                            if (!re.isSuccessResult()) {
                                                MessageUtils.showMessage(mThis, re.getMessage());
                                                return;
                                            }
                                            setResult(
                                                    RESULT_OK,
                                                    getIntent().putExtra(
                                                            "data", pd)
                                                            .putExtra(
                                                                    "type",
                                                                    "delete")
                                                            .putExtra(
                                                                    "position",
                                                                    position));
                                            finish();
                                        }
                                    });

                        }
                    });
            // Cancel only closes the dialog; nothing is sent.
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });
            builder.show();
        }
    }

    /**
     * Saves edits to an existing patient by posting its JSON to the URL for request 1042. On
     * success the patient goes back as "data" with no "type", which the list treats as an update
     * of card and phone.
     */
    protected void addPatient(final PatientData pd) {
        try {

            String reqUrl = UrlConfig.getRequestUrl(mThis, 1042, pd.toJson());

            CloudUtils.sendPostRequest(reqUrl, pd.toJson(), true, mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity re) {


                    System.out.println(re);
                    if (re.isSuccessResult()) {
                        // No id is read from the response here. The patient keeps the id it
                        // arrived with, and the list uses that id to find the row.
                        setResult(RESULT_OK, getIntent().putExtra("data", pd));
                        finish();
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

    @Override
    public void clickRightButton(View v) {

        // Same required checks as when adding: name, phone, then ID, while the card may be empty.
        // Name and ID are disabled in this form, so normally only phone and card change.
        TextView pName = (TextView) findViewById(R.id.p_name);
        CharSequence name = pName.getText();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        TextView pPhone = (TextView) findViewById(R.id.p_phone);
        CharSequence phone = pPhone.getText();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        TextView pId = (TextView) findViewById(R.id.p_id);
        CharSequence id = pId.getText();
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        TextView pCard = (TextView) findViewById(R.id.p_card);
        CharSequence card = pCard.getText();

        // The values are written onto the existing pd, so its id and the other data from the list
        // carry into the save request.
        pd.setName(name.toString());
        pd.setPhone(phone.toString());
        pd.setID(id.toString());
        //18位取倒数第二位判断性别，其他取最后一位
        if (id.length() == 18) {
            int index = Integer.parseInt(id.toString().substring(id.length() - 2, id.length() - 1));
            if (index % 2 == 0) {
                pd.setSex(0);
            } else {
                pd.setSex(1);
            }
        } else {
            int index = Integer.parseInt(id.toString().substring(id.length() - 1, id.length()));
            if (index % 2 == 0) {
                pd.setSex(0);
            } else {
                pd.setSex(1);
            }
        }
        pd.setCard(card.toString());
        addPatient(pd);
    }

    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        private Button patient_del_button;
        public EditText p_name;
        public EditText p_phone;
        public EditText p_id;
        public EditText p_card;
    }
}
