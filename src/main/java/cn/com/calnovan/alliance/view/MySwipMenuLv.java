package cn.com.calnovan.alliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for the schedule rules list (rules_listView). The rows carry their own delete buttons,
 * so it needs no swipe menu and behaves as a plain ListView.
 */
public class MySwipMenuLv extends ListView {

    public MySwipMenuLv(Context context) {
        super(context);
    }

    public MySwipMenuLv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwipMenuLv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
