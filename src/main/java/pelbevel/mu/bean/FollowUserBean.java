package pelbevel.mu.bean;

import java.util.List;

/**
 * The users the current user follows; each followUser has the shape of a search result.
 */
public class FollowUserBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private UserSearchBean.DataBean.ResultBean followUser;

            public UserSearchBean.DataBean.ResultBean getFollowUser() {
                return followUser;
            }
        }
    }
}
