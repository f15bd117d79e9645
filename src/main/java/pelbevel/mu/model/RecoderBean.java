package pelbevel.mu.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A recorded sound of a user, stored through xUtils and looked up by the column netId (the id the
 * server gave the upload). mp3Path is the converted file to upload and is not stored.
 */
@Table(name = "RecoderBean")
public class RecoderBean {
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "name")
    public String name;
    @Column(name = "path")
    public String path;
    @Column(name = "netId")
    public String netId;
    @Column(name = "userName")
    public String userName;
    /**
     * Length of the recording in seconds.
     */
    @Column(name = "time")
    public float time;
    public String mp3Path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTime(float time) {
        this.time = time;
    }

    /**
     * Equal when name and netId match, so a bean built from a server entry finds the stored row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecoderBean)) {
            return false;
        }
        RecoderBean other = (RecoderBean) o;
        return same(name, other.name) && same(netId, other.netId);
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + (netId == null ? 0 : netId.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
