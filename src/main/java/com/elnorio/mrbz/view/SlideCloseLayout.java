/*
 * A FrameLayout that lets the user drag the whole layout vertically and decides on release whether
 * to close or snap back. onInterceptTouchEvent records the touch-down point and takes over the
 * gesture once a single-finger move goes vertically past the touch slop. onTouchEvent then moves
 * the view with the finger, fades the optional background and reports progress. On release, a drag
 * beyond a quarter of the height reports closed and leaves the view where it is; a shorter one
 * animates back to zero. downX, downY and dragging are shared by both handlers.
 */
package com.elnorio.mrbz.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drag the content up or down to close. While dragging, the content follows the finger and the
 * given background fades; released beyond a quarter of the height it reports closed, otherwise it
 * slides back and reports recovered.
 */
public class SlideCloseLayout extends FrameLayout {
    /**
     * The system distance a finger must travel before a move counts as a drag, scaled for the
     * screen density.
     */
    private final int touchSlop;
    /**
     * A drawable owned by the caller whose alpha follows the drag: 255 at rest and 0 at a
     * full-height drag.
     */
    private Drawable gradualBackground;
    private LayoutScrollListener scrollListener;
    private float downX, downY;
    private boolean dragging;

    public SlideCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGradualBackground(Drawable background) {
        gradualBackground = background;
    }

    public void setLayoutScrollListener(LayoutScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a single-finger, mainly vertical move starts the drag; the pager keeps
                // horizontal swipes.
                float dx = Math.abs(ev.getRawX() - downX), dy = Math.abs(ev.getRawY() - downY);
                // Recomputed on every move until it turns true. Once this method returns true,
                // later events of the gesture go to onTouchEvent.
                dragging = ev.getPointerCount() == 1 && dy > touchSlop && dy > dx;
                break;
        }
        // Returning true takes the gesture away from the child, which then receives a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumes the down, so the drag origin is set here too.
                // Returning true keeps the rest of the gesture coming.
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the view moves by the whole distance, including
                // the part covered before the slop was passed.
                float dy = ev.getRawY() - downY;
                setTranslationY(dy);
                // The drag fraction is capped at 1: height 2000 and dy 500 give 0.25, and the
                // background alpha is set to (int) (255 * 0.75) = 191.
                float percent = Math.min(1f, Math.abs(dy) / getHeight());
                setBackgroundAlpha(percent);
                if (scrollListener != null) scrollListener.onLayoutScrolling(percent);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With height 2000 the cutoff is 500 px, so a release at 600 reports closed and
                // one at 400 animates back. After a close, the translation stays as it is; putting
                // the view back is left to the listener.
                if (Math.abs(getTranslationY()) > getHeight() / 4f) {
                    if (scrollListener != null) scrollListener.onLayoutClosed();
                } else {
                    recover();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Animates the translation from where it is back to 0 over 200 ms, restoring the background
     * alpha on each frame.
     */
    private void recover() {
        ValueAnimator animator = ValueAnimator.ofFloat(getTranslationY(), 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                setTranslationY(y);
                setBackgroundAlpha(Math.min(1f, Math.abs(y) / getHeight()));
                // ValueAnimator ends exactly on the end value 0, so the recover callback fires on
                // the last frame.
                if (y == 0 && scrollListener != null) scrollListener.onLayoutScrollRecover();
            }
        });
        animator.start();
    }

    private void setBackgroundAlpha(float percent) {
        // Maps the drag fraction to alpha: 0 gives 255 and 1 gives 0.
        if (gradualBackground != null) gradualBackground.setAlpha((int) (255 * (1 - percent)));
    }

    public interface LayoutScrollListener {
        void onLayoutClosed();

        void onLayoutScrolling(float percent);

        void onLayoutScrollRecover();
    }
}
