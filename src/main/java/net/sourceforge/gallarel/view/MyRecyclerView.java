/*
 * Reports finger-down and finger-up touches that reach this list to an optional TouchListeger,
 * while leaving scrolling and item handling to RecyclerView.
 */
package net.sourceforge.gallarel.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TouchListeger touchListener;

    public void setTouchListener(TouchListeger touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN and ACTION_UP are forwarded; moves and cancels are ignored.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.touchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.touchUp();
                }
                break;

            default:
                break;
        }
        // The listener runs before the superclass handles the event and the superclass result is
        // returned unchanged, so the callbacks cannot block or consume touches.
        return super.onTouchEvent(e);
    }

    public interface TouchListeger {
        void touchDown();

        void touchUp();
    }
}
