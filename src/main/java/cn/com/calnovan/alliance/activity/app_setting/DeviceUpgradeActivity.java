/*
 * Checks a server for newer gateway firmware and, when an upgrade is offered, asks the user to
 * confirm and then sends an upgrade command. onCreate starts checkUpdate at once, and its reply
 * arrives in onSuccessful, onNotData or onError under request code 0; the upgrade request replies
 * under code 1. The isNew flag links the two steps. While it is true, a tap on the update row
 * checks again; once a reply reports an upgrade, it turns false and the next tap opens the confirm
 * dialog, whose confirm button calls upgrade. gatewayCout carries the device count from the last
 * check into that dialog.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.AppInfoBean;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.Utils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

public class DeviceUpgradeActivity extends BaseToolBarActivity
    implements NetworkReturnDataListener, OnDismissListener, OnItemClickListener {

  @BindView(R.id.login_rl) RelativeLayout loginRl;
  @BindView(R.id.about_app_name) TextView aboutAppName;
  @BindView(R.id.about_app_version) TextView aboutAppVersion;
  @BindView(R.id.about_download_tv) TextView about_download_tv;
  @BindView(R.id.about_describe_title) TextView about_title_tv;
  @BindView(R.id.about_update_rl) RelativeLayout aboutUpdateRl;
  /**
   * Stays true until a check reports an available upgrade, and decides what a tap on the update
   * row does.
   */
  private boolean isNew = true;
  /**
   * Kept so onItemClick can recognise clicks from this dialog and onKeyDown can close it.
   */
  private AlertView mAlertViewExt;
  /**
   * Number of gateways from the last check; -1 means no count is known, which keeps the device
   * line hidden in the dialog.
   */
  int gatewayCout = -1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The check starts as soon as the screen is created, without waiting for a tap.
    checkUpdate();
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_device_upgrade;
  }

  @Override protected void initData() {
    aboutAppName.setText("Thermostat ");
    aboutAppVersion.setText("Ver."+ Utils.getVersionName(DeviceUpgradeActivity.this));
  }

  @Override protected void setTitleText() {
    zjTitle.setText(R.string.setting_upgrade);
    zjTitle.setTextColor(getResources().getColor(R.color.zj_grey));
  }

  @Override protected void clickNavigation(View v) {
    finish();
  }

  @Override public void onSuccessful(Object mObject, int requestCode, boolean isPost, String url) {
    // Requests here are sent as POST with the loading indicator shown, so the indicator is hidden
    // only for POST replies.
    if (isPost) {
      dismissAVLoading();
    }

    if (requestCode == 0) {
      AppInfoBean appInfo = (AppInfoBean) mObject;
      // With no parsed body, the screen falls back to the plain name and label and stays in check
      // mode.
      if (appInfo == null) {
        aboutAppName.setText("Thermostat ");
        about_download_tv.setText(R.string.setting_upgrade);
        isNew = true;
        return;
      }
      if (appInfo.isStatus()) {
        Utils.getVersionCode(this);
        gatewayCout = appInfo.getGatewayCount();
        // A count of zero or less means the user has no devices, so the version line shows that
        // message instead of the latest version.
        if (appInfo.getGatewayCount() > 0){
          aboutAppVersion.setText(getString(R.string.least_version) + appInfo.getLeastVersion());
        }else {
          aboutAppVersion.setText(R.string.user_no_device);
        }
        // Any positive upgradeable value switches to confirm mode. The label is set twice here,
        // and the second text is the one that stays on screen.
        if (appInfo.getUpgradeable() > 0) {
          about_download_tv.setText(R.string.click_new_version);
          isNew = false;
          String newList = getString(R.string.find_new_version);
          aboutAppName.setText((newList + appInfo.getAppVersion()));
          showToast(R.string.click_new_version);
          about_download_tv.setText(R.string.click_new_upgrade);
        }
      } else {
        isNew = true;
        aboutAppName.setText("Thermostat ");
        about_download_tv.setText(R.string.setting_upgrade);
      }
    } else if (requestCode == 1) {
      BaseMessage message = (BaseMessage) mObject;
      if (message.isStatus()) {
        // After a successful upgrade command, the screen returns to check mode and starts a fresh
        // check with user_id -1 under request code 3.
        isNew = true;
        Map<String, String> params = new HashMap<>();
        params.put("project_name", "esi_centro");
        params.put("type", 3 + "");
        params.put("user_id", "-1");
        params.put("token", token);
        NetworkHelp networkHelp = new NetworkHelp();
        networkHelp.requestNet("https://www.service-host.example/api/checkUpdate", params, this, AppInfoBean.class, 3, true);
        // Clears the count so a later dialog hides the device line until another check fills it
        // again.
        gatewayCout = -1;
        showToast(R.string.send_upgrade_success);
      }
    }
  }

  @Override public void onNotData(int requestCode, boolean isPost, String url) {
    if (isPost) {
      dismissAVLoading();
    }
    // An empty reply to the check shows the upgrade title as the message; an empty reply to the
    // upgrade shows the failure message.
    if (requestCode == 0) {
      showToast(R.string.setting_upgrade);
    } else if (requestCode == 1) {
      showToast(R.string.send_upgrad_fail);
    }
  }

  @Override public void onError(int result, String errorMes, int requestCode, boolean isPost, String url) {
    if (isPost) {
      dismissAVLoading();
    }
    if (requestCode == 0) {
      showToast(retDetail(result));
    } else if (requestCode == 1) {
      showToast(R.string.send_upgrad_fail);
    }
  }

  @OnClick({R.id.about_update_rl}) public void onClick(View view) {
    int i = view.getId();
    if (i == R.id.about_update_rl) {
      // In check mode, a tap clears the old count and queries the server again.
      if (isNew) {
        gatewayCout = -1;
        checkUpdate();
      } else {
        // Confirm mode builds an alert with a cancel button and one confirm button, and passes
        // this activity as both the item-click listener and the dismiss listener.
        mAlertViewExt = new AlertView(getString(R.string.setting_upgrade), null,
            getString(R.string.zj_cancel), null, new String[] { getString(R.string.zj_confirm) }, this,
            AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_upgrade, null);
        TextView itemView = (TextView) extView.findViewById(R.id.upgrade_txt_3);
        TextView Content = (TextView) extView.findViewById(R.id.upgrade_content_3);
        // The device line and its text appear only when the last check reported at least one
        // gateway; for example, a count of 2 is formatted into the Found_device string.
        if (gatewayCout >0){
          itemView.setVisibility(View.VISIBLE);
          Content.setText(String.format(getResources().getString(R.string.Found_device),gatewayCout));
        }
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
      }
    }
  }

  /**
   * Sends the upgrade command with device_id fixed at -1; the reply arrives under request code 1.
   */
  public void upgrade() {
    showAVLoading();
    Map<String, String> paramsUpgrade = new HashMap<>();
    paramsUpgrade.put("token", token);
    paramsUpgrade.put("device_id", "-1");
    paramsUpgrade.put("user_id", user_id);
    NetworkHelp networkHelp = new NetworkHelp();
    networkHelp.requestNet("https://www.service-host.example/api/upgrade", paramsUpgrade, this, AppInfoBean.class, 1, true);
  }

  /**
   * Asks the server for update information for the current user; the reply is parsed as
   * AppInfoBean and arrives under request code 0.
   */
  public void checkUpdate() {
    showAVLoading();
    Map<String, String> params = new HashMap<>();
    params.put("project_name", "esi_centro");
    params.put("type", 3 + "");
    params.put("user_id", user_id);
    params.put("token", token);
    NetworkHelp networkHelp = new NetworkHelp();
    networkHelp.requestNet("https://www.service-host.example/api/checkUpdate", params, this, AppInfoBean.class, 0, true);
  }

  @Override
  public void onItemClick(Object o, int position) {
    // Only the confirm button of this screen's own dialog starts the upgrade, while the cancel
    // position does nothing.
    if (o == mAlertViewExt && position != AlertView.CANCELPOSITION) {
      upgrade();
    }
  }

  @Override
  public void onDismiss(Object o) {

  }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A first Back press while the dialog is open closes the dialog and consumes the key.
    // Otherwise, including key repeats, Back goes to the base handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
        mAlertViewExt.dismiss();
        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }
}
