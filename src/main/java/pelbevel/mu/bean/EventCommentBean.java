/*
 * Holds one page of comments as two lists of the same CommentBean type. A comment nests its
 * replies in subComments, so a thread can go as deep as the reply does. praiseCount and
 * praiseByCurrentUser have setters, so the screen can change a comment's praise state in place
 * without reloading.
 */
package pelbevel.mu.bean;

import java.util.List;

/**
 * A comment page: the most praised comments first, then the list. createTime is epoch milliseconds.
 */
public class EventCommentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * Comments with the most praise, kept separate from commentList; the same comment can
             * appear in both lists.
             */
            private List<CommentBean> top5PraiseComment;
            private List<CommentBean> commentList;

            public List<CommentBean> getTop5PraiseComment() {
                return top5PraiseComment;
            }

            public List<CommentBean> getCommentList() {
                return commentList;
            }

            public static class CommentBean {
                private int id;
                private String userName;
                private String userHeadPortraitLink;
                /**
                 * The comment's text.
                 */
                private String record;
                private int praiseCount;
                private long createTime;
                private boolean praiseByCurrentUser;
                /**
                 * Replies of the same type, so each reply can carry its own subComments.
                 */
                private List<CommentBean> subComments;

                public int getId() {
                    return id;
                }

                public String getUserName() {
                    return userName;
                }

                public String getUserHeadPortraitLink() {
                    return userHeadPortraitLink;
                }

                public String getRecord() {
                    return record;
                }

                public int getPraiseCount() {
                    return praiseCount;
                }

                /**
                 * Change this together with setPraiseByCurrentUser so that the count and the flag
                 * stay in step, for example 3 and false becoming 4 and true after a praise.
                 */
                public void setPraiseCount(int praiseCount) {
                    this.praiseCount = praiseCount;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public boolean isPraiseByCurrentUser() {
                    return praiseByCurrentUser;
                }

                public void setPraiseByCurrentUser(boolean praiseByCurrentUser) {
                    this.praiseByCurrentUser = praiseByCurrentUser;
                }

                public List<CommentBean> getSubComments() {
                    return subComments;
                }
            }
        }
    }
}
