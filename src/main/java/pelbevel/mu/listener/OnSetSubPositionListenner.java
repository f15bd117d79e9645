/*
 * No-argument callback named setSubpostion, which carries no data.
 */
package pelbevel.mu.listener;

public interface OnSetSubPositionListenner {
    void setSubpostion();
}
