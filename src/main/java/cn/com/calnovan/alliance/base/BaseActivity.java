/*
 * Gives subclasses a fixed start-up order in onCreate and a shortcut for starting another activity
 * by its class, with or without extras.
 */
package cn.com.calnovan.alliance.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Activity without a toolbar: sets the subclass's layout, binds its views, then runs initView
 * and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutResource();

    protected abstract void initData();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        // Binding must follow setContentView, because ButterKnife finds the views in the content
        // just set; initView and initData come after it so they can use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        // A null bundle starts the activity with no extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }
}
