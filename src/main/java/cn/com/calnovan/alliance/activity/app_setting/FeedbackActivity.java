/*
 * Collects a subject and a message body from two text fields and passes them to a mail app the
 * user picks from a chooser. The base toolbar activity gets the layout from getLayoutResource and
 * the title from setTitleText, and clickNavigation finishes the screen. The fields and the send
 * button's click routing are filled in by FeedbackActivity_ViewBinding, so onClick runs only after
 * that binding exists.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;

public class FeedbackActivity extends BaseToolBarActivity {


    EditText feedbackSubjectEt;
    EditText feedbackContentEt;
    Button feedbackSendBtn;

    @Override
    protected void initData() {
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feedback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.feedback_Feedback);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }


    /**
     * Checks run in order and stop at the first failure with a toast: empty subject, then empty
     * body, then a body under 10 characters, so a 9-character body is rejected and a 10-character
     * body passes.
     */
    public void onClick(View view) {
        if(view.getId() == R.id.feedback_send_btn) {
            String toadd = "support@feedback.example";
            String ccadd ="cc@feedback.example";
            String ccadd1 =toadd;
            //主题
            String toSubject=feedbackSubjectEt.getText().toString();
            //内容
            String emailBody=feedbackContentEt.getText().toString();

            if(TextUtils.isEmpty(toSubject)){
                showToast(R.string.subject_not_empty);
                return;
            }
            if(TextUtils.isEmpty(emailBody)){
                showToast(R.string.content_not_empty);
                return;
            }
            if(emailBody.length()<10){
                showToast(R.string.subject_10);
                return;
            }

            // ACTION_SENDTO with a mailto URI offers only apps that handle mailto; the main
            // recipient travels in the URI, and the two-entry array is attached as CC.
            Uri uri = Uri.parse("mailto:"+toadd);
            String[] email = {ccadd, ccadd1};
            //调用系统发件
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            //设置抄送源
            intent.putExtra(Intent.EXTRA_CC, email);
            //设置邮件主题
            intent.putExtra(intent.EXTRA_SUBJECT, toSubject);
            //设置邮件正文
            intent.putExtra(intent.EXTRA_TEXT, emailBody);
            startActivity(Intent.createChooser(intent, "Please select mail application!"));
        }
    }
}
