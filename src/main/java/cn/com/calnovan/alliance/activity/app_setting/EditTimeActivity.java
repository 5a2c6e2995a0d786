/*
 * Lets the user pick a day on a calendar and an hour and minute on a picker. Depending on the
 * intent's type extra, it either returns the choice as a millisecond timestamp or sends it to the
 * server as a device's clock setting. For depart and return times, the confirm button hands back
 * type and selectedTimeStamp through setResult. For device time, setDeviceTime posts a formatted
 * local date string, and a successful reply closes the screen. initData computes local midnight
 * into the static zero, which the nested decorator reads to disable days before today, so zero
 * must be set before the decorator runs.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.DeviceBeans;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.view.DeviceTimePickerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 选择 发车时间 和回程时间的页面
 */

public class EditTimeActivity extends BaseToolBarActivity implements DatePicker.OnDateChangedListener,
    OnDateSelectedListener, NetworkReturnDataListener {

  @BindView(R.id.time_picerview) DeviceTimePickerView mTimePickerView;
  @BindView(R.id.zj_title_left) Button mTitleLeft;
  @BindView(R.id.zj_title_right) Button mTitleright;
  @BindView(R.id.edit_time_calendarView) MaterialCalendarView editTimeCalendarView;
  /**
   * Taken when the activity object is built; initData derives today's midnight from it.
   */
  Date date = new Date();
  /**
   * Result code passed to setResult in both depart and return modes; callers tell the two apart by
   * the type extra.
   */
  private int resultCodeDeparturn = 1;
  private int resultCodeture = 2;
  public static final int TYPE_DEPARTDATE = 1;
  public static final int TYPE_RETURNDATE = 2;
  public static final int TYPE_DEVICE_TIME = 3;
  private int type = EditTimeActivity.TYPE_DEPARTDATE;
  private ArrayList<String> mOptions1Items = new ArrayList<>();
  /**
   * Static so the static nested decorator can read it; holds the start of today in local time, in
   * milliseconds.
   */
  static long zero;
  String device_id;
  public static final String DEVICE_ID = "device_id";
  private NetworkHelp networkHelp;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    networkHelp = new NetworkHelp();
  }

  @Override protected int getLayoutResource() {
    return R.layout.activity_edit_time;
  }

  /**
   * Combines the calendar's day with the picker's hour and minute in the default time zone.
   * Seconds and milliseconds are not set, so they keep the current time's values. If no day is
   * selected, the current moment is returned.
   */
  private long getSelectedTimeStamp() {
    CalendarDay selectedDate = editTimeCalendarView.getSelectedDate();
    if (selectedDate == null) return new Date().getTime();

    Calendar calendar = Calendar.getInstance();
    calendar.set(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay(),
        mTimePickerView.getSelectedHour(), mTimePickerView.getSelectedMinute());
    LogUtil.i("TimeDebug",
        calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DATE) + "-" + calendar.get(Calendar.HOUR_OF_DAY) + "-" + calendar.get(
            Calendar.MINUTE) + "---time" + calendar.getTimeInMillis());
    return calendar.getTimeInMillis();
  }

  @Override protected void initData() {
    // 本地时区转utc时间戳
    Calendar today = Calendar.getInstance();
    today.setTime(date);
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.MINUTE, 0);
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MILLISECOND, 0);
    // For example, at 15:30 local time this yields today's 00:00:00.000 as epoch milliseconds.
    zero = today.getTimeInMillis();
    type = getIntent().getIntExtra("type", TYPE_DEPARTDATE);
    // With no time extra, the calendar opens on today at 00:00.
    long selectedTime = getIntent().getLongExtra("time", zero);
    getIntent().getIntExtra("temp", 14);
    editTimeCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
    // Past days are disabled only when the given time is later than today's midnight and the mode
    // is not device time; a time at or before midnight leaves every day selectable.
    if (selectedTime>zero && type !=TYPE_DEVICE_TIME)editTimeCalendarView.addDecorator(new EnableOneToTenDecorator());
    Date currentdate = new Date(new Long(selectedTime));
    editTimeCalendarView.setCurrentDate(currentdate);
    editTimeCalendarView.setSelectedDate(currentdate);
    // The picker starts at the hour and minute of the passed time.
    mTimePickerView.setPicker(currentdate.getHours(), currentdate.getMinutes());
    if (type == TYPE_DEPARTDATE) {
      zjTitle.setText(R.string.set_depart_time);
    } else if (type == TYPE_RETURNDATE) {
      zjTitle.setText(R.string.set_return_time);
    }else if (type == TYPE_DEVICE_TIME){
      // device_id is read only in device time mode, and setDeviceTime sends it.
      device_id = getIntent().getStringExtra(DEVICE_ID);
      zjTitle.setText(R.string.setting_edit_device_time);
    }
    editTimeCalendarView.setOnDateChangedListener(this);
    mTimePickerView.onSelectTime(new DeviceTimePickerView.OnSelectTimeListener() {
      // 选择器选择时点
      @Override public void setHourTime(String hour) {

      }

      // 选择器选择分钟
      @Override public void setMinutesTime(String minutes) {
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    // INVISIBLE rather than GONE, so the toolbar keeps its space in the layout.
    zjToolbar.setVisibility(View.INVISIBLE);
  }

  @Override protected void setTitleText() {
    divider.setVisibility(View.VISIBLE);
  }

  @OnClick({ R.id.zj_title_left, R.id.zj_title_right }) public void onClick(View view) {
    int i = view.getId();
    // The left title button closes the screen without setting a result.
    if (i == R.id.zj_title_left) {
      LogUtil.i("TimeDebug",new Date(getSelectedTimeStamp()).toString());
      finish();
    } else if (i == R.id.zj_title_right) {
      // Device time mode waits for a server reply, while the other modes return at once.
      if (type == TYPE_DEVICE_TIME){
        setDeviceTime();
      }else {
        LogUtil.i("TimeDebug",new Date(getSelectedTimeStamp()).toString());
        Intent mIntent = new Intent();
        mIntent.putExtra("type", type);
        mIntent.putExtra("selectedTimeStamp", getSelectedTimeStamp());
        setResult(resultCodeDeparturn, mIntent);
        finish();
      }
    }
  }

  @Override
  public void onSuccessful(Object mObject, int requestCode, boolean isPost, String url) {
    if (isPost) {
      dismissKProgressHUD();
    }
    BaseMessage baseMessage = (BaseMessage) mObject;
    if (baseMessage.isStatus()) {
      showToast(R.string.modify_devicetime_success);
      finish();
    } else {
      showToast(R.string.modify_devicetime_fail);
    }
  }

  @Override
  public void onNotData(int requestCode, boolean isPost, String url) {
    // When isRuning is false, the reply is dropped without touching the progress HUD or showing a
    // toast.
    if (!isRuning) {
      return;
    }
    if (isPost) {
      dismissKProgressHUD();
    }
    showToast(R.string.modify_devicetime_fail);
  }

  @Override
  public void onError(int result, String errorMes, int requestCode, boolean isPost, String url) {
    if (!isRuning) {
      return;
    }
    if (isPost) {
      dismissKProgressHUD();
    }
    showToast(R.string.modify_devicetime_fail);
  }

  private void setDeviceTime() {
    showKProgressHUD(true);
    Map<String, String> params = new HashMap<>();
    params.put("token", token);
    params.put("user_id", user_id);
    params.put("device_id", device_id);
    System.currentTimeMillis();
    CalendarDay selectedDate = editTimeCalendarView.getSelectedDate();
    // An empty string is sent when no day is selected.
    String currentDate = "";
    if (selectedDate != null) {
      try {
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay(),
            mTimePickerView.getSelectedHour(), mTimePickerView.getSelectedMinute());
        calendar.getTimeInMillis();
        // Formatted in the default time zone and locale. Seconds come from the current time
        // because Calendar.set leaves them unchanged, so picking 14:05 at 09:12:37 gives 14:05:37.
        currentDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(calendar.getTimeInMillis()));

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    params.put("localDate", currentDate);
    // Uses request code 3, which is TYPE_DEVICE_TIME; the reply comes back to this activity's
    // listener methods.
    networkHelp.requestNet("https://www.service-host.example/api/setDeviceTime", params, this, DeviceBeans.class,
        EditTimeActivity.TYPE_DEVICE_TIME, true);
  }

  @Override protected void clickNavigation(View view) {

  }

  @Override public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

  }

  @Override public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

  }

  /**
   * Disables each calendar day whose date is earlier than zero, that is, each day before today.
   */
  private static class EnableOneToTenDecorator implements DayViewDecorator {

    @Override public boolean shouldDecorate(CalendarDay day) {
      LogUtil.i("TimeDebug","zero-->"+zero);
      // The comparison is strict, so a day whose date equals today's midnight stays enabled.
      if (day.getDate().getTime() < zero) return true;
      return false;
    }

    @Override public void decorate(DayViewFacade view) {
      view.setDaysDisabled(true);
    }
  }
}
