/*
 * Collects feedback text, limited to 200 characters after trimming, plus a contact string, and
 * submits them on a worker thread. A TextWatcher keeps a counter label in step with the feedback
 * box. The submit button checks emptiness and length, then starts SumbitThread. That thread posts
 * message 0 to show a progress dialog, calls ObjectList.submitAdviceV4 with the stored USERANDPWD
 * value, app version and app name, and posts message 1 carrying the returned Bundle. The Handler
 * then dismisses the dialog and either finishes on Result "1" or toasts the Reason.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends MGBaseActivity implements View.OnClickListener {

    private InputMethodManager im;
    private EditText et_feedback, et_contact;
    private TextView tv_textsize;
    private MGProgressDialog mgProgressDialog;
    private Context mContext;
    private Button btn_sb_info;
    private String mUserAndPwd;
    private View relativeLayout1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        initData(savedInstanceState);
        initViews();
    }

    /**
     * After recreation the value comes from the saved Bundle. On a fresh start it comes from the
     * "user" preferences key "USERANDPWD". Either way it is "" when absent.
     */
    private void initData(Bundle savedInstanceState) {
        mContext = FeedBackActivity.this;

        if (savedInstanceState != null) {
            mUserAndPwd = savedInstanceState.getString("mUserAndPwd", "");
        } else {
            mUserAndPwd = getSharedPreferences("user", Context.MODE_PRIVATE).getString("USERANDPWD", "");
        }

        mgProgressDialog = new MGProgressDialog(mContext);
        im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the value under the same key initData reads, so it survives recreation without
        // going back to preferences.
        outState.putString("mUserAndPwd", mUserAndPwd);

        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        btn_sb_info = (Button) findViewById(R.id.btn_sb_info);
        tv_textsize = (TextView) findViewById(R.id.tv_textsize);
        et_contact = (EditText) findViewById(R.id.et_contact);
        
        
        
        btn_sb_info.setOnClickListener(this);
        
        et_feedback.addTextChangedListener(watcher);
        
        relativeLayout1 = findViewById(R.id.relativeLayout1);
        
        // Any touch on the layout focuses the feedback box and toggles the soft keyboard.
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        relativeLayout1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_feedback.requestFocus();
				im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
    }

    
    /**
     * All three callbacks recompute the counter. beforeTextChanged sees the old text, and the
     * later calls overwrite the label with the new length.
     */
    TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			textCountSet();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			textCountSet();
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			textCountSet();
		}
	}; 
	/**
	 * Counts trimmed text against 200. At 150 characters the label is grey and shows 50 remaining;
	 * at exactly 200 it shows 0 remaining; at 230 it turns red and shows 30 over.
	 */
	private void textCountSet() {
		String textContent = et_feedback.getText().toString().trim();
		
        int currentLength = textContent.length();

		if (currentLength <= 200) {
			tv_textsize.setTextColor(Color.rgb(103, 103, 103));
			
			String lastText = "还可输入：" + (String.valueOf(200 - textContent.length())) + "个字";
			
			tv_textsize.setText(lastText);
		} else {
			tv_textsize.setTextColor(Color.RED);
			tv_textsize.setText("已超出：" + String.valueOf(currentLength - 200) + "个字");
		}
	}
    // 获得版本号
    private String BanbenNum() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        return version;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_menu_right_btn:
            case R.id.btn_sb_info:

                if (et_feedback.getText().toString().equals("")) {
                    Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                	// Uses the same 200-character trimmed limit as the counter. At 205 characters
                	// the toast reports 5 over and nothing is submitted.
                	if (et_feedback.getText().toString().trim().length() > 200) {
                		Toast.makeText(mContext, "已超过"+(et_feedback.getText().toString().trim().length() - 200)+"个字", Toast.LENGTH_SHORT).show();
                	}else {
                		// A new thread is created on each accepted tap, and the field keeps only
                		// the latest one.
                		sumbitThread = new SumbitThread();
                		sumbitThread.start();
					}
                }

                break;

            case R.id.menu_btn_left_btn:
                finish();
                break;

            default:
                break;
        }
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
        // Drops queued messages so that none already posted runs handleMessage, touching the
        // dialog or calling finish, after destruction. Then it dismisses the dialog if it is still
        // showing.
        handler.removeCallbacksAndMessages(null);
        if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
            mgProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    SumbitThread sumbitThread;

    /**
     * Runs the blocking submission off the main thread. Message 0 is sent first so the dialog is
     * up while submitAdviceV4 runs, and the result travels back in message 1's data Bundle.
     */
    private class SumbitThread extends Thread {
        @Override
        public void run() {
            // 发送消息
            handler.sendEmptyMessage(0);

            // The body joins the feedback and contact text with a fixed label. The second argument
            // is always an empty string.
            Bundle bundle = ObjectList.submitAdviceV4(
                    mUserAndPwd, "",
                    BanbenNum(),
                    mContext.getString(R.string.app_name),
                    et_feedback.getText().toString()+",联系方式:"+et_contact.getText().toString());

            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity and
     * its callbacks run there. Returning true marks each message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 初始化进度条信息
                    mgProgressDialog.setMessage("正在提交...");
                    // The isShowing check stops a second show when message 0 arrives while the
                    // dialog is already open.
                    if (!mgProgressDialog.isShowing()) {
                        mgProgressDialog.show();
                    }
                    break;

                case 1:
                    if (mgProgressDialog != null && mgProgressDialog.isShowing()) {
                        mgProgressDialog.dismiss();
                    }
                    Bundle bundle = msg.getData();

                    // Only the Result string "1" counts as success: it shows a toast and closes
                    // the screen. Any other value shows the Reason text and keeps the form open
                    // for another try.
                    if (bundle.getString("Result").equals("1")) {// 成功
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {// 失败
                        Toast.makeText(mContext, bundle.getString("Reason"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });
}
