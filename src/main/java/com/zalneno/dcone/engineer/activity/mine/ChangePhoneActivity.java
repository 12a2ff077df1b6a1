/*
 * Lets the signed-in user change their phone number. initView fills the screen from shared
 * preferences. The send-code button asks the verification view to text a code to the new number,
 * and the finish button checks the input before changePhoneNumber posts a JSON body whose fields
 * and endpoint depend on the stored role. On success the stored data is cleared, the login screen
 * opens and a BROADCAST_CHANGE_PHONENUM broadcast goes out. The receiver registered in onCreate
 * and removed in onDestroy finishes this screen when that broadcast arrives.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.View.LoginEditText;
import com.zalneno.dcone.engineer.View.ValidePhoneView;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.activity.abmain.LoginActivity;
import com.zalneno.dcone.engineer.utils.InputCheck;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{
    LoginEditText phoneEdit,phoneCodeEdit;
    ValidePhoneView sendCode;
    /**
     * Number to submit; it is copied from the phone field both on send-code and on finish, so the
     * request carries whatever the field holds at submit time.
     */
    String accessPhonenumber;
    private RelativeLayout contactRl;
    private String access_token;
    /**
     * Role read once in initView; it decides whether the contact row is shown, whether a contact
     * name is required and which SMS purpose is sent.
     */
    private String role;
    private LoginEditText contactLet;

    /**
     * Builds the request from the new number, the typed code and an identity field chosen by role:
     * role 1001 sends the employee id plus the contact name, role 2001 sends only the employee id,
     * and any other or missing role sends the user id. A second three-way split of the same form
     * picks the endpoint, so both blocks must use the same role values.
     */
    private void changePhoneNumber() {
        ToastUtils.showLoadingToast(ChangePhoneActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        map.put(Global.CHANGE_PHONE_NUMBER, accessPhonenumber);
        map.put(Global.CODE, phoneCodeEdit.getTextString());
        // A local copy read fresh from preferences; it shadows the role field set in initView.
        String role=ShareUtils.getString(ChangePhoneActivity.this, Global.ROLE, null);
        if(role!=null&&role.equals("1001")){//公司(工程师)
            map.put(Global.EMPLOYEEID, ShareUtils.getString(ChangePhoneActivity.this, Global.EMPLOYEEID, null));
            map.put("fullName",contactLet.getTextString());
        }else if(role!=null&&role.equals("2001")){//公司
            map.put(Global.EMPLOYEEID, ShareUtils.getString(ChangePhoneActivity.this, Global.EMPLOYEEID, null));
        }else{//个人
            map.put(Global.USER_ID, user_Id);
        }
        JSONObject json = new JSONObject(map);

        String url="";
        if(role!=null&&role.equals("1001")){//公司(工程师)
            url=Global.SERVER_URL + "/server/v2/enterprise/changePhoneNumber";
        }else if(role!=null&&role.equals("2001")){//公司
            url=Global.SERVER_URL + "/server/enterprise/changePhoneNumber";
        }else{//个人
            url=Global.SERVER_URL + "/server/user/changePhoneNumber";
        }
        // Posts the raw JSON with the stored access token as a header; the callbacks run once the
        // request finishes or fails.
        OkHttpUtils.postString()
                .url(url)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Error reporting is handed to the application-wide handler.
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Hides the loading toast shown at the start of changePhoneNumber before
                        // the reply is inspected.
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject json = new JSONObject(s);
                            String result = json.optString(Global.RESULT);
                            // Only a result equal to Global.SUCCESS counts as done; any other
                            // value shows the server's message field and keeps this screen open
                            // for another try.
                            if (Global.SUCCESS.equals(result)) {
                                // Clears stored app data and opens the login screen, so the user
                                // has to sign in again, as the success toast says.
                                ShareUtils.exitAppCleanData(ChangePhoneActivity.this);
                                Intent intent = new Intent(ChangePhoneActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // Blanks the saved draft number and code that initView would
                                // otherwise restore the next time this screen opens.
                                ShareUtils.setString(ChangePhoneActivity.this, "short_changephonenumber_phonenumber", "");
                                ShareUtils.setString(ChangePhoneActivity.this, "short_changephonenumber_checkcode", "");
                                finish();
                                ToastUtils.set(ChangePhoneActivity.this,"更改成功,请重新登录");
                                // Any receiver listening for BROADCAST_CHANGE_PHONENUM closes its
                                // screen, including the receiver registered by this activity.
                                Intent changePhoneintent = new Intent();
                                changePhoneintent.setAction("BROADCAST_CHANGE_PHONENUM");
                                ChangePhoneActivity.this.sendBroadcast(changePhoneintent);

                            } else {
                                String message = json.optString(Global.MESSAGE);
                                ToastUtils.set(ChangePhoneActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The body did not parse as JSON, so the outcome is unknown; the toast
                            // asks the user to check whether the number was changed.
                            ToastUtils.set(ChangePhoneActivity.this, "服务器返回数据异常,请确认手机号是否已更改");
                        }
                    }


                });

    }

    //检查手机号
    private boolean checkPhoneNumber() {
        // The result is inverted: true means the number failed InputCheck and a format toast was
        // shown, and false means the number passed.
        boolean bo = false;
        if(InputCheck.checkPhoneNumber(this,phoneEdit.getTextString())){
            bo = false;
        }else{
            bo = true;
            ToastUtils.set(ChangePhoneActivity.this,"请输入正确格式的手机号");
        }
        return bo;
    }
/**
 * Reads the role and shows the contact row only for role 1001. Sets up the title bar with back and
 * finish actions and shows the stored current number, which is empty if none is saved. Restores
 * any draft number and code saved under the short_changephonenumber keys.
 */
private void initView() {
    role=ShareUtils.getString(ChangePhoneActivity.this, Global.ROLE, null);
    contactRl=findViewById(R.id.activity_change_phone_contactRl);
    contactLet=findViewById(R.id.activity_change_phone_contact);
    if(role!=null&&role.equals("1001")) {
        contactRl.setVisibility(View.VISIBLE);
    }
    TextView textView = findViewById(R.id.allTitleName);
    textView.setText("更换手机号码");
    ImageView imageView = findViewById(R.id.backTo);
    imageView.setVisibility(View.VISIBLE);
    imageView.setOnClickListener(this);
    TextView preView = findViewById(R.id.preview);
    preView.setVisibility(View.VISIBLE);
    preView.setText("完成");
    preView.setOnClickListener(this);


    String phoneNum = ShareUtils.getString(this, Global.PHONENUMBER, "");
    TextView currentPhoneNum = findViewById(R.id.currentPhoneNum);
    currentPhoneNum.setText(phoneNum);

    //验证码输入框和获取验证码
    phoneCodeEdit = findViewById(R.id.phoneCodeEdit);
    sendCode = findViewById(R.id.sendCode);
    sendCode.setOnClickListener(this);


    phoneEdit = findViewById(R.id.phoneEdit);


    // Drafts default to empty strings, so the fields start blank when nothing was saved.
    String short_changephonenumber_phonenumber = ShareUtils.getString(this, "short_changephonenumber_phonenumber", "");
    String short_changephonenumber_checkcode = ShareUtils.getString(this, "short_changephonenumber_checkcode", "");
    phoneEdit.setTextString(short_changephonenumber_phonenumber);
    phoneCodeEdit.setTextString(short_changephonenumber_checkcode);
        }
    //关闭  更换手机页面
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    @Override
    public void onClick(View v) {
    // Dispatches by view id: back closes the screen, finish checks the input and then submits, and
    // send-code requests an SMS.
    switch (v.getId()){
        case R.id.backTo:
            finish();
            break;

        case R.id.preview:
            // Checks run in this order: phone format, exactly four code characters, a contact name
            // for role 1001, then the network. The first failure shows a toast and stops; for
            // example, the code "123" has length 3 and only brings the four-digit prompt.
            if(!checkPhoneNumber()){
                if(phoneCodeEdit.getTextString().length() != 4){
                    ToastUtils.setCenter(this,"请填写4位验证码");
                }else{
                    if(role!=null&&role.equals("1001")) {
                        if(TextUtils.isEmpty(contactLet.getTextString())){
                            ToastUtils.setCenter(this,"请填写联系人");
                            // This break leaves the switch, so no request is sent while the
                            // contact name is empty.
                            break;
                        }
                    }
                    accessPhonenumber = phoneEdit.getTextString();
                    Boolean b = NetUtils.isOpenNetwork(ChangePhoneActivity.this);
                    if(b){
                        if(accessPhonenumber==null){
                            accessPhonenumber = phoneEdit.getTextString();
                        }
                        changePhoneNumber();
                    }else{
                        ToastUtils.showToastNet(this);
                    }

                }
            }
            break;
        case R.id.sendCode:
            Boolean isOpenNetwork = NetUtils.isOpenNetwork(this);
            if(isOpenNetwork){
                // The number is checked again here, so an invalid number sends no code.
                boolean isOK = InputCheck.checkPhoneNumber(this,phoneEdit.getTextString());
                if(isOK){
                    sendCode.setEditPhone(phoneEdit);
                    sendCode.setUrl(Global.SERVER_URL + "/api/SMSVerification/sendSMS");
                    // Role 1001 sends a different SMS purpose string from all other roles.
                    if(role!=null&&role.equals("1001")) {
                        sendCode.sendCode("changePhoneNumberEngineer");
                    }else{
                        sendCode.sendCode("changePhoneNumber");
                    }

                }
            }else{
                ToastUtils.showToastNet(ChangePhoneActivity.this);
            }

            // The field value is recorded even when no code was sent, for example when offline or
            // when the number is invalid.
            accessPhonenumber = phoneEdit.getTextString();

            break;
    }
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_phone);
    // The token is read once and sent as a header by changePhoneNumber; it is null when nothing is
    // saved.
    access_token = ShareUtils.getString(ChangePhoneActivity.this, Global.ACCESS_TOKEN, null);
    //关闭  更换手机页面
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("BROADCAST_CHANGE_PHONENUM");
    // This registration is paired with the unregister in onDestroy.
    registerReceiver(receiver, intentFilter);
    initView();
        }
    @Override
    protected void onDestroy() {
        super.onDestroy();
            //关闭  更换手机页面
            if(receiver != null){
                // Matches the registration in onCreate, so broadcasts stop reaching a destroyed
                // screen.
                unregisterReceiver(receiver);
            }
        }
}
