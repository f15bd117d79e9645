/*
 * Keeps app-wide values in one lazily created instance: the platform tag, app version, channel,
 * device ID, a web-view origin flag and an image-creation state array. Each field holds its Java
 * default (0, null or false) until a setter runs.
 */
package pelbevel.mu.model;

public class AppInfo {
    private  AppInfo(){}
    static AppInfo appInfo;
    public String mPlateForm ="android";
    private int appVersion;
    private String channel;
    public String mDeviceId;

    private boolean mIsFromWebview;
    public static AppInfo getInstance(){
        if (appInfo == null){
            appInfo = new AppInfo();
        }
        return appInfo;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getChanel() {
        return channel;
    }

    public void setChanel(String channel) {
        this.channel = channel;
    }

    public boolean ismIsFromWebview() {
        return mIsFromWebview;
    }

    public void setmIsFromWebview(boolean mIsFromWebview) {
        this.mIsFromWebview = mIsFromWebview;
    }

    int[] imageCreationState;
    /**
     * Stores the array reference itself, so later changes the caller makes show through
     * getImageCreationState.
     */
    public void setImageCreationState(int[] imageCreationState){
        this.imageCreationState= imageCreationState;
    }
    public int[] getImageCreationState(){
        return imageCreationState;
    }
}
