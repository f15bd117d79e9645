/*
 * Holds one ResID, one StringID and one hexCommand string, all set only through setters; a new
 * object reads 0, 0 and null.
 */
package pelbevel.mu.bean;

public class ViewCharaterBean{
    int ResID;
    int StringID;
    String hexCommand;

    public int getResID() {
        return ResID;
    }

    public void setResID(int resID) {
        ResID = resID;
    }

    public int getStringID() {
        return StringID;
    }

    public void setStringID(int stringID) {
        StringID = stringID;
    }

    public String getHexCommand() {
        return hexCommand;
    }

    public void setHexCommand(String hexCommand) {
        this.hexCommand = hexCommand;
    }


}
