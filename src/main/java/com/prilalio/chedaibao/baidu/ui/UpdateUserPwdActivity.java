/*
 * Changes the login password using three fields: old, new and repeat. The fields are checked in
 * that order, and the old password is compared with the credential string returned by
 * LoadingActivity.getUserAndPwd. A worker thread then calls ObjectList.updatePwdV4 and posts its
 * Bundle to the Handler. On success the Handler rewrites the stored "USERANDPWD" with an MD5 of
 * the new password and sets the LOG_OUT flag. It also swaps the old password for the new one in
 * the saved "pwds" list, sets OnLoginActivity.isPwdChanged and opens OnLoginActivity. The usertype
 * field is written by the click listener and read by the thread, so each request carries the type
 * chosen at its submit.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;
import com.prilalio.chedaibao.baidu.widget.MyClearEditView;
import com.umeng.analytics.MobclickAgent;

public class UpdateUserPwdActivity extends MGBaseActivity {

    private ImageView iv_return;
    private Context mContext;
    private Button btn_submit;
    private TextView tv_title;
    private Animation shakeAnim;
    SharedPreferences sp2;
    /**
     * Set again on each submit that passes the checks, from the "usertype" preference in sp2. The
     * worker thread passes it to updatePwdV4.
     */
    String usertype = "1";
    private MGProgressDialog mgProgressDialog;
    private MyClearEditView et_yumima;
    private MyClearEditView et_cfxmima;
    private MyClearEditView et_xmima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateuserpwd_activity);
        mContext = this;
        findViewId();
        setEvents();
        // shakeAnim, sp2 and the dialog are set up after the listeners are attached, but still
        // before onCreate returns, so no click can reach them unset.
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        sp2 = getSharedPreferences("UserNamePwd", MODE_PRIVATE);
        mgProgressDialog = new MGProgressDialog(this);
    }

    private void findViewId() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.xgmm);
        et_yumima = (MyClearEditView) findViewById(R.id.et_yumima);
        et_xmima = (MyClearEditView) findViewById(R.id.et_xmima);
        et_cfxmima = (MyClearEditView) findViewById(R.id.et_cfxmima);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void setEvents() {
        iv_return.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String pwd = null;
            switch (v.getId()) {
                case R.id.iv_return:
                    UpdateUserPwdActivity.this.finish();
                    break;
                case R.id.btn_submit
                        :
                    if (et_yumima.getText().toString()
                            .equals("")) {
                        showToastByString("原密码不能为空!");
                        et_yumima.startAnimation(shakeAnim);
                        et_yumima.requestFocus();
                        return;
                    }
                    if (et_xmima.getText().toString()
                            .equals("")) {
                        showToastByString("新密码不能为空!");
                        et_xmima.startAnimation(shakeAnim);
                        et_xmima.requestFocus();
                        return;
                    }
                    if (et_cfxmima.getText().toString()
                            .equals("")) {
                        showToastByString("重复新密码不能为空!");
                        et_cfxmima.startAnimation(shakeAnim);
                        et_cfxmima.requestFocus();
                        return;
                    }
                    if (!et_cfxmima.getText().toString()
                            .equals(et_xmima.getText().toString())) {
                        showToastByString("两次输入的密码不一致！");
                        et_xmima.requestFocus();
                        et_xmima.startAnimation(shakeAnim);
                        et_cfxmima.startAnimation(shakeAnim);
                        return;
                    }
                    if (PreferenceUtil.getBoolean("login_trigger", false)) {
                        Toast.makeText(mContext, getString(R.string.sorry_operator), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent(UpdateUserPwdActivity.this, OnLoginActivity.class);
                    // A missing credential string, or one without three parts, sends the user to
                    // the login screen.
                    String usernamepwd = LoadingActivity.getUserAndPwd();
                    if (usernamepwd == null || usernamepwd.equals("")) {
                        showToastByString("用户名和密码已经失效，请退出帐号重新登录");
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // The limit of 3 keeps any '=' inside the stored password: "u=t=p=q" splits
                    // into "u", "t" and "p=q", and the password is the third part.
                    String[] user = usernamepwd.split("=", 3);
                    if (user == null || user.length <= 2) {
                        showToastByString("用户名和密码已经失效，请退出帐号重新登录");
                        startActivity(intent);
                        finish();
                        return;
                    }
                    pwd = user[2];
                    String jiu;
                    // For usertype "1", which is also the default when the preference is unset,
                    // the stored password is an MD5, so the typed old password is hashed before
                    // comparing. For any other type it is compared as plain text.
                    if (sp2.getString("usertype", "1")
                            .equals("1")) {
                        jiu = ObjectList.MD5Encode(et_yumima.getText()
                                .toString());
                        usertype = "1";
                    } else {
                        jiu = et_yumima.getText()
                                .toString();
                        usertype = "2";
                    }
                    if (!pwd.equals(jiu)) {
                        showToastByString("旧密码输入错误，请重新输入!");
                        et_yumima.startAnimation(shakeAnim);
                        et_yumima.requestFocus();
                        return;
                    }
                    // The new password is passed in plain form; updatePwdV4 gets it together with
                    // the usertype set above.
                    UpdatePwdThread updatePwdThread = new UpdatePwdThread(et_xmima.getText()
                            .toString());
                    updatePwdThread.start();
                    break;
            }
        }
    };

    private class UpdatePwdThread extends Thread {
        String np;

        public UpdatePwdThread(String np) {
            this.np = np;
        }

        @Override
        public void run() {
            // Code 0 shows the "modifying" dialog before the blocking call. Code 1 carries the
            // result Bundle.
            handler.sendEmptyMessage(0);
            Bundle bundle = ObjectList.updatePwdV4(np, usertype);
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mgProgressDialog.setMessage("修改中...");
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;
                case 1:
                    if (mgProgressDialog != null
                            && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    // Any value of "Result" other than "1" shows the server's Reason as a toast
                    // and leaves the user on this screen.
                    if (bundle.getString("Result")
                            .equals("1")) {
                        showToastByString("修改成功,请重新登录");
                        SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences("user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String usernamepwd = LoadingActivity.getUserAndPwd();
                        if (usernamepwd == null || usernamepwd.equals("")) {
                            startActivity(new Intent(UpdateUserPwdActivity.this, OnLoginActivity.class));
                            finish();
                            return;
                        }
                        // This split has no limit, and only the first two parts are kept. For
                        // example, "u=t=oldhash" becomes "u=t=" followed by the MD5 of the new
                        // password.
                        String[] user = usernamepwd.split("=");
                        if (user == null || user.length <= 2) {
                            startActivity(new Intent(UpdateUserPwdActivity.this, OnLoginActivity.class));
                            finish();
                            return;
                        }
                        editor.putString("USERANDPWD", user[0] + "=" + user[1] + "="
                                + OnLoginActivity.MD5Encode(et_xmima.getText().toString()));
                        editor.commit();

                        SharedPreferences sp2 = getSharedPreferences("UserNamePwd", MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = sp2.edit();
                        SharedPreferences prefes = getSharedPreferences("SERVICE_ADDRESS", 0);
                        SharedPreferences.Editor erdt = prefes.edit();
                        // LOG_OUT is committed as true in "SERVICE_ADDRESS" before the login
                        // screen is opened.
                        erdt.putBoolean("LOG_OUT", true);
                        erdt.commit();
                        // "pwds" is a semicolon-separated list. Each entry equal to the typed old
                        // password is replaced by the new one, and the list is rebuilt with a
                        // trailing ';'. So "a;old;" becomes "a;new;", and an empty list becomes
                        // ";".
                        String[] pwdsitem = sp2.getString("pwds", "")
                                .split(";");
                        String pwdarray = "";
                        for (int i = 0; i < pwdsitem.length; i++) {
                            if (pwdsitem[i].equals(et_yumima.getText().toString()))
                                pwdsitem[i] = et_xmima.getText().toString();
                            pwdarray += pwdsitem[i] + ";";
                        }
                        editor2.putString("pwds", pwdarray);
                        editor2.commit();
                        // The flag is set before OnLoginActivity starts, so that screen can see
                        // the password was changed.
                        OnLoginActivity.isPwdChanged = true;

                        Intent intent = new Intent(UpdateUserPwdActivity.this, OnLoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showToastByString(bundle.getString("Reason"));
                    }
                    break;
            }
        }
    };

    private void showToastByString(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // activity.
        if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
            mgProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
