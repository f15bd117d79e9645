package pelbevel.mu.model;

/**
 * Reply to creating a project: the new project id.
 */
public class CreateProjectModel {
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
