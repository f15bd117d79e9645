/*
 * Wraps a keyword search reply as data.result, a list of users that each have an id and a name.
 * Each result also carries two flags that start false, as boolean fields do, and change only
 * through their setters.
 */
package pelbevel.mu.bean;

import java.util.List;

/**
 * Users found by a keyword. fromSearch and selected are set on the client only.
 */
public class UserSearchBean {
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
            private int id;
            private String userName;
            /**
             * Both flags are only ever changed through setFromSearch and setSelected, so a row's
             * flags stay false until code sets them.
             */
            private boolean fromSearch;
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public boolean isFromSearch() {
                return fromSearch;
            }

            public void setFromSearch(boolean fromSearch) {
                this.fromSearch = fromSearch;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
