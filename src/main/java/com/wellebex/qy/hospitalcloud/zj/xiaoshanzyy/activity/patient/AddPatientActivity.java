/*
 * Takes a new patient's name, phone, ID number and card from the form, works out sex from the ID
 * number, and posts the patient to the server. clickRightButton checks the fields and builds the
 * PatientData, then hands it to addPatient. On a success result, the id from the server is stored
 * on the object, which goes back to the caller as the "data" extra before the screen closes.
 * renderContentView does nothing here, since the layout comes from the class annotation.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.patient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

@InjectLayer(R.layout.add_patient)
public class AddPatientActivity extends HsBaseActivity {

    public void renderContentView(Bundle savedInstanceState, JSONObject param) {

    }

    /**
     * Posts the patient JSON as the body, to a URL built for request 1041 from the same JSON. If
     * building or sending the request throws, the exception is only printed and the user sees no
     * message.
     */
    protected void addPatient(final PatientData pd) {
        try {

            String reqUrl = UrlConfig.getRequestUrl(mThis, 1041, pd.toJson());

            CloudUtils.sendPostRequest(reqUrl, pd.toJson(), true, mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity re) {

                    if (re.isSuccessResult()) {
                        // The returned id is what PatientListActivity later matches rows on when a
                        // detail screen sends back an edit.
                        pd.setId(JsonUtils.getStr(re.getResponse(), "id"));
                        setResult(RESULT_OK, getIntent().putExtra("data", pd));
                        finish();
                    } else {
                        MessageUtils.showMessage(mThis, re.getMessage());
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity re) {
                    // Transport errors show a fixed text from resources, not anything taken from
                    // the response.
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickRightButton(View v) {

        setTitleColor(0);

        TextView pName = (TextView) findViewById(R.id.p_name);
        CharSequence name = pName.getText();
        // Name, phone and ID are checked in that order. The first empty one shows a toast and
        // stops, so nothing is sent.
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

        // The card field is read but not checked, so an empty card is sent as an empty string.
        TextView pCard = (TextView) findViewById(R.id.p_card);
        CharSequence card = pCard.getText();


        PatientData pd = new PatientData();
        pd.setName(name.toString());
        pd.setPhone(phone.toString());
        pd.setID(id.toString());
        //18位取倒数第二位判断性别，其他取最后一位
        if (id.length() == 18) {
            char ch = id.charAt(id.length() - 2);
            if (!Character.isDigit(ch)) {
                MessageUtils.showMessage(this, "身份证号码不正确");
                return;
            }
            // ch is known to be a digit here, so index is 0 to 9, and only its parity is used.
            int index = Integer.valueOf(String.valueOf(ch));
            if (index % 2 == 0) {
                pd.setSex(0);
            } else {
                pd.setSex(1);
            }
        } else {
            char ch = id.charAt(id.length() - 1);
            if (!Character.isDigit(ch)) {
                MessageUtils.showMessage(this, "身份证号码不正确");
                return;
            }
            int index = Integer.valueOf(String.valueOf(ch));
            if (index % 2 == 0) {
                pd.setSex(0);
            } else {
                pd.setSex(1);
            }
        }
        pd.setCard(card.toString());
        addPatient(pd);
    }

}
