/*
 * Draws a joystick from the current knob offset and turns touches into knob moves. A gesture is
 * tracked only if ACTION_DOWN lands within padRadius(). Each move goes through moveKnob, which
 * clamps the offset to travel(), repaints, and derives the angle, speed and quarter for the
 * listeners. release() resets the shared knob, tracking and direction state. The pad size and
 * centre are recomputed from the view's current size on every use.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnCharacterChangedListener;
import pelbevel.mu.listener.OnDirectionLsn;
import pelbevel.mu.listener.OnWheelTouchListener;

/**
 * Joystick: a round pad with a knob that follows the finger, limited to the pad. A touch must
 * start on the pad, and only while the view is clickable. For every move the listeners get:
 * OnWheelTouchListener.onEnableDistance(event); OnCharacterChangedListener.onCharaterChanged(angle,
 * speed), angle in degrees 0-360 counter-clockwise from the right (90 = up), speed 0-100 as the
 * knob's share of its full travel; OnDirectionLsn top/left/bottom/right once each time the knob
 * enters another quarter (outside a small dead zone). On release the knob springs back and
 * OnWheelTouchListener.onRelease() is called.
 */
public class PTZView2 extends View {
    /**
     * Knob radius as a share of the pad radius. travel() uses the remaining share, so the knob's
     * edge stays on the pad.
     */
    private static final float KNOB_RATIO = 0.35f;
    /**
     * Minimum speed, as a share of full travel, before a direction is reported.
     */
    private static final float DEAD_ZONE = 0.2f;
    /**
     * Codes for the direction field. NONE means nothing has been reported since the last release.
     */
    private static final int NONE = 0;
    private static final int TOP = 1;
    private static final int LEFT = 2;
    private static final int BOTTOM = 3;
    private static final int RIGHT = 4;

    private final Paint padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Knob centre offset from the pad centre in pixels, zero at rest.
     */
    private float knobX;
    private float knobY;
    /**
     * True from an accepted ACTION_DOWN until release(), so moves in gestures that began off the
     * pad are ignored.
     */
    private boolean tracking;
    private int direction = NONE;

    private OnDirectionLsn onDirectionLsn;
    private OnCharacterChangedListener onCharacterChangedListener;
    private OnWheelTouchListener onWheelTouchListener;

    public PTZView2(Context context) {
        this(context, null);
    }

    public PTZView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTZView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        padPaint.setColor(0x33FFFFFF);
        ringPaint.setColor(0x99FFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring is 2dp wide. padRadius() subtracts this width so the stroke is not cut off at
        // the view's edge.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        knobPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setOnDirectionLsn(OnDirectionLsn onDirectionLsn) {
        this.onDirectionLsn = onDirectionLsn;
    }

    public void setOnCharacterChangedListener(OnCharacterChangedListener onCharacterChangedListener) {
        this.onCharacterChangedListener = onCharacterChangedListener;
    }

    public void setOnWheelTouchListener(OnWheelTouchListener onWheelTouchListener) {
        this.onWheelTouchListener = onWheelTouchListener;
    }

    /**
     * Example: a 200x200 view with no padding at density 2 gives a pad radius of 100 - 4 = 96, a
     * travel of 62.4 and a knob radius of 33.6.
     */
    private float padRadius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - ringPaint.getStrokeWidth();
    }

    /** How far the knob's centre may move from the pad's centre. */
    private float travel() {
        return padRadius() * (1 - KNOB_RATIO);
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = padRadius();
        // A view too small for the ring draws nothing.
        if (radius <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        canvas.drawCircle(cx, cy, radius, padPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawCircle(cx + knobX, cy + knobY, radius * KNOB_RATIO, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX();
        float dy = event.getY() - centerY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false means the view receives no further events from this gesture.
                if (!isClickable() || Math.hypot(dx, dy) > padRadius()) {
                    return false;
                }
                tracking = true;
                // Stops scrolling parents from taking over the gesture while the knob is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveKnob(dx, dy, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    moveKnob(dx, dy, event);
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    release();
                }
                return true;
            default:
                return tracking;
        }
    }

    private void moveKnob(float dx, float dy, MotionEvent event) {
        float travel = travel();
        float distance = (float) Math.hypot(dx, dy);
        // Clamping keeps the direction and scales the length. With travel 62.4, a finger 100px
        // right of centre puts the knob at (62.4, 0) with speed 100.
        if (distance > travel) {
            dx = dx * travel / distance;
            dy = dy * travel / distance;
            distance = travel;
        }
        knobX = dx;
        knobY = dy;
        invalidate();

        if (onWheelTouchListener != null) {
            onWheelTouchListener.onEnableDistance(event);
        }
        // dy is negated because screen y grows downward. A knob straight above the centre has dy <
        // 0 and gives 90 degrees.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        // Guards against a travel of zero when the view has no room.
        double speed = travel > 0 ? distance * 100 / travel : 0;
        if (onCharacterChangedListener != null) {
            onCharacterChangedListener.onCharaterChanged(angle, speed);
        }
        // Inside the dead zone the direction is kept, so passing near the centre and back into the
        // same quarter reports nothing.
        if (speed >= DEAD_ZONE * 100) {
            // Each quarter spans 90 degrees centred on its axis. Angles from 315 up to 360 and
            // from 0 up to 45 fall through to RIGHT.
            int newDirection = angle >= 45 && angle < 135 ? TOP
                    : angle >= 135 && angle < 225 ? LEFT
                    : angle >= 225 && angle < 315 ? BOTTOM : RIGHT;
            if (newDirection != direction) {
                direction = newDirection;
                notifyDirection();
            }
        }
    }

    private void notifyDirection() {
        if (onDirectionLsn == null) {
            return;
        }
        switch (direction) {
            case TOP:
                onDirectionLsn.top();
                break;
            case LEFT:
                onDirectionLsn.left();
                break;
            case BOTTOM:
                onDirectionLsn.bottom();
                break;
            case RIGHT:
                onDirectionLsn.right();
                break;
        }
    }

    private void release() {
        tracking = false;
        // Resetting to NONE lets the next touch report its first quarter even if it is the same as
        // the last one.
        direction = NONE;
        knobX = 0;
        knobY = 0;
        invalidate();
        if (onWheelTouchListener != null) {
            onWheelTouchListener.onRelease();
        }
    }
}
