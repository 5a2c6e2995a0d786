/*
 * Shows why a device connection failed and sends the user back to WlanConnectInputActivity on
 * either button or Back. The title and hint lines are chosen from an error_code extra.
 * ButterKnife.bind fills the view fields and wires the buttons to onClick, and the switch reads
 * those fields, so the bind call must stay ahead of it.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.calnovan.alliance.R;

public class ConnectFailureActivity extends AppCompatActivity {

    TextView connectFailureTv;
    TextView failurePromptPwd;
    TextView failurePromptRange;
    Button failureNo;
    Button failureYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_failure);
        ButterKnife.bind(this);

        // A missing extra gives -1, which falls to default and leaves the layout's own texts.
        int code = getIntent().getIntExtra("error_code", -1);
        switch (code) {
            // Codes 1 and 3 show only a title and hide both hints. INVISIBLE keeps the hints'
            // space in the layout.
            case 1:
                connectFailureTv.setText(R.string.wifi_fail_titel);
                failurePromptPwd.setVisibility(View.INVISIBLE);
                failurePromptRange.setVisibility(View.INVISIBLE);
                break;

            // Code 2 keeps one hint with new text and hides the range hint.
            case 2:
                connectFailureTv.setText(R.string.other_user_have_device);
                failurePromptPwd.setText(R.string.wifi_fail_1);
                failurePromptRange.setVisibility(View.INVISIBLE);
                break;

            case 3:
                connectFailureTv.setText(R.string.the_current_bound_device);
                failurePromptPwd.setVisibility(View.INVISIBLE);
                failurePromptRange.setVisibility(View.INVISIBLE);
                break;

            // Code 4 sets all three lines.
            case 4:
                connectFailureTv.setText(R.string.wifi_fail_titel);
                failurePromptPwd.setText(R.string.wifi_fail_11);
                failurePromptRange.setText(R.string.wifi_fail_2);
                break;

            default:
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons lead to the same place, through onBackPressed.
            case R.id.failure_no:
                onBackPressed();
                break;
            case R.id.failure_yes:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, WlanConnectInputActivity.class);
        // return to an existing WlanConnectInputActivity, closing the activities above it
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With SINGLE_TOP the existing instance is kept and receives the intent in onNewIntent
        // instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing removes this screen even when no WlanConnectInputActivity was on the stack and
        // a new one was started.
        finish();
    }
}
