package pelbevel.mu.model;

/**
 * Reply to a sound upload: the id the server gave the sound.
 */
public class VoiceUpLoadBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
