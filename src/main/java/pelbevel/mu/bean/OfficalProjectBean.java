package pelbevel.mu.bean;

import java.util.List;
import pelbevel.mu.model.UserProjectInfo;

/**
 * Official projects. Each entry has the same shape as a user project.
 */
public class OfficalProjectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserProjectInfo.DataBean.ResultBean> result;

        public List<UserProjectInfo.DataBean.ResultBean> getResult() {
            return result;
        }
    }
}
