/*
 * A ViewPager whose swipe paging can be switched off; it starts off because isSlide is false.
 */
package cn.com.calnovan.alliance.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerSlide extends ViewPager {

    private boolean isSlide = false;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding off, the pager never intercepts and its onTouchEvent returns false, so
        // swipes do not turn pages, while dispatchTouchEvent still passes touches on to the pages'
        // children.
        if (isSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isSlide) {
            return super.onTouchEvent(ev);
        } else {
            return isSlide;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSlide) {
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
