package pelbevel.mu.bean;

/**
 * One shared message found by its unique key: a message of MessageBean's list with its type.
 * type 0 is an article, any other type a block program.
 */
public class OnlyMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends MessageBean.DataBean.MessageListBean {
        private int type;

        public int getType() {
            return type;
        }
    }
}
