/*
 * Lists three device kinds as image rows and, when one is tapped, records a device index in
 * MyApplication and opens the matching setup flow. initData fills the list. The adapter reports
 * taps back through onItemClick because this activity is passed to it as the listener. The chosen
 * index stays in a static field that later screens can read.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SimpleAdapter;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.add_devices.device2701.Device2701ConfiStep01Activity;
import cn.com.calnovan.alliance.activity.add_devices.device855.Device855ConfiStep01Activity;
import cn.com.calnovan.alliance.adapter.DeviceTypeAdapter;
import cn.com.calnovan.alliance.adapter.RecycleViewDivider;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.DeviceTypyList;
import cn.com.calnovan.alliance.utils.DensityUtil;
import cn.com.calnovan.alliance.utils.Utils;

import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoiceDeviceTypeActivity extends BaseToolBarActivity implements OnItemClickListener {

    /**
     * Assigned by ChoiceDeviceTypeActivity_ViewBinding to the view with id swipe_target.
     */
    RecyclerView recyclerView;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> dataList;
    private DeviceTypeAdapter deviceTypeAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choice_device_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Choose device");
    }

    @Override
    protected void initData() {
        List<DeviceTypyList> list = new ArrayList<>();

        // Entries carry only a drawable. Row order fixes the position, and so the flow, that each
        // tap selects in onItemClick.
        list.add(new DeviceTypyList("", R.drawable.binding));
        list.add(new DeviceTypyList("", R.drawable.wifi2701));
        list.add(new DeviceTypyList("", R.drawable.wifi2701acw));
        // Passes this twice: once as context and once as the OnItemClickListener that receives row
        // taps.
        deviceTypeAdapter = new DeviceTypeAdapter(list, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 0.6 dp is converted to pixels for the current screen density, which gives a hairline
        // divider between rows.
        int dividerHeight = DensityUtil.dip2px(ChoiceDeviceTypeActivity.this, 0.6f);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                ChoiceDeviceTypeActivity.this, LinearLayoutManager.HORIZONTAL, dividerHeight,
                getResources().getColor(R.color.ios_new_account_line)));
        recyclerView.setAdapter(deviceTypeAdapter);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The index is the row position doubled: row 0 gives 0, row 1 gives 2 and row 2 gives 4.
        // The static field keeps the choice for later screens.
        MyApplication.device_index = position * 2;

        // Index 3 or 4 opens the 855 setup flow; the third row gives 4. It forwards the caller's
        // in_SearchDeviceActivity value (0 when absent) and an empty QR_Code.
        if (MyApplication.device_index == 3 || MyApplication.device_index == 4) {
            Bundle bundle = new Bundle();
            int getDataType = getIntent().getIntExtra("in_SearchDeviceActivity", 0);
            bundle.putInt("in_SearchDeviceActivity", getDataType);
            bundle.putString("QR_Code", "");
            openActivity(Device855ConfiStep01Activity.class, bundle);
        } else if (MyApplication.device_index == 2) {
            Bundle bundle = new Bundle();
            int getDataType = getIntent().getIntExtra("in_SearchDeviceActivity", 0);
            bundle.putInt("in_SearchDeviceActivity", getDataType);
            bundle.putString("QR_Code", "");
            openActivity(Device2701ConfiStep01Activity.class, bundle);

        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("in_SearchDeviceActivity", 1);
            bundle.putInt("device_type_index", MyApplication.device_index);
            Utils.openActivity(ChoiceDeviceTypeActivity.this, StripeCodeInputActivity.class, bundle);
        }
    }
}
