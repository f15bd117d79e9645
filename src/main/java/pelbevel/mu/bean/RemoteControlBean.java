package pelbevel.mu.bean;

/**
 * EventBus event with one gamepad input. A button press carries its KeyEvent key code and scan code.
 * A joystick move carries keyCode and scanCode -1, the direction in degrees (angel) and the deflection
 * in percent.
 */
public class RemoteControlBean {
    public int keyCode;
    public int scanCode;
    public int angel;
    public int percent;

    @Override
    public String toString() {
        return "RemoteControlBean{keyCode=" + keyCode + ", scanCode=" + scanCode + ", angel=" + angel + ", percent=" + percent + "}";
    }
}
