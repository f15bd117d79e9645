/*
 * Models one maker test page as a title plus a list of choices, and each choice pairs its display
 * text with a TestMakerScore. Every field has a setter, so a page can be built in code as well as
 * filled from a reply.
 */
package pelbevel.mu.bean;

import java.util.List;

/**
 * One page of the maker test: the question and its options, each with the score it adds.
 */
public class TestMakerViewBean {
    private String title;
    /**
     * Null until setMakerViewEachBeanList is called. The setter stores the caller's list itself,
     * so later changes to that list show through here.
     */
    private List<TestMakerViewEachBean> makerViewEachBeanList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TestMakerViewEachBean> getMakerViewEachBeanList() {
        return makerViewEachBeanList;
    }

    public void setMakerViewEachBeanList(List<TestMakerViewEachBean> makerViewEachBeanList) {
        this.makerViewEachBeanList = makerViewEachBeanList;
    }

    public static class TestMakerViewEachBean {
        private String content;
        /**
         * Null until set. getTestMakerScore returns the stored object, not a copy.
         */
        private TestMakerScore testMakerScore;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public TestMakerScore getTestMakerScore() {
            return testMakerScore;
        }

        public void setTestMakerScore(TestMakerScore testMakerScore) {
            this.testMakerScore = testMakerScore;
        }
    }
}
