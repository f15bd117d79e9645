package pelbevel.mu.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A downloaded sound, stored through xUtils and looked up by the column netId (the sound id on the
 * server). localpath is where the file was saved, url where it came from.
 */
@Table(name = "DownloadVoiceBean")
public class DownloadVoiceBean {
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "localpath")
    public String localpath;
    @Column(name = "url")
    public String url;
    @Column(name = "name")
    public String name;
    @Column(name = "netId")
    public String netId;

    public String getLocalpath() {
        return localpath;
    }

    public String getUrl() {
        return url;
    }

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }
}
