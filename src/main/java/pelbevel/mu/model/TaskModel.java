/*
 * Holds a task list reply as a code, a message and a two-level tree: each DataBean is a task
 * carrying a list of SubTaskBean children, and each child may carry a TaskStatusBean. The two bean
 * levels share most of their fields: ids, ordering and level ints, media strings, several XML and
 * behaviour-tree strings, and progress counters. SubTaskBean adds an open flag, an attachment
 * string and the status bean, while taskDescImage exists only on DataBean. Every accessor stores
 * or returns its value unchanged, with no copying, validation or derived values, so the data is
 * exactly what was last set or read in.
 */
package pelbevel.mu.model;

import java.util.List;

/**
 * 任务
 */

public class TaskModel {

    /**
     * Kept as a String, so a numeric code is compared as text.
     */
    private String code;
    private String message;
    /**
     * Null until set or filled from a reply; callers reading getData need to handle that before
     * iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change this model.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One top-level task. It is static, so it needs no TaskModel instance. Its children sit in
     * subTask as SubTaskBean objects with the same core fields plus status, open flag and
     * attachment. Nothing in this class keeps the counters, the leaf flag or parentId consistent
     * with the contents of subTask.
     */
    public static class DataBean {

        /**
         * Defaults to 0, so a task whose id was never set looks the same as one with id 0.
         */
        private int id;
        private String name;
        private String note;
        private String taskImage;
        private String taskVideo;
        /**
         * Stored as given; nothing in this class checks a block count against it.
         */
        private int mininumBlocks;
        private String checkpointSkillDesc;
        private int robotId;
        private int typeId;
        /**
         * parentId, displayOrder and taskLevel are plain ints. The class neither links a task to a
         * parent by parentId nor sorts by displayOrder, so any tree or ordering built from them is
         * the caller's work.
         */
        private int parentId;
        private int displayOrder;
        /**
         * An int, not a boolean, and independent of subTask: a task can report isLeaf while still
         * holding a non-empty subTask list, because nothing here ties the two together.
         */
        private int isLeaf;
        private int taskLevel;
        /**
         * createTime and updateTime are long here and in SubTaskBean, unlike the int times in
         * RobotModel.DataBean.
         */
        private long createTime;
        private long updateTime;
        private int status;
        /**
         * The XML and behaviour-tree strings are opaque to this class: none is parsed or
         * validated, and each getter returns exactly the string that was last set, null included.
         */
        private String sidebarXml;
        private String presetXml;
        private String functionXml;
        private String answerXml;
        private String answerBehaviorTree;
        private String checkpointSkillXml;
        private String checkpointSkillBehaviorTree;

        /**
         * Exists only on DataBean; SubTaskBean has no taskDescImage field.
         */
        private String taskDescImage;

        /**
         * Defaults to false and is changed only through setChecked; the class never sets it from
         * other fields.
         */
        private boolean checked;
        /**
         * An int flag rather than a boolean; its meaning depends on the values callers test for.
         */
        private int taskCompleted;
        /**
         * totalSubTaskNum and completedSubTaskNum are stored separately from subTask and never
         * computed from it. For example, a task holding three children with these left at 0 still
         * reports 0 of 0, and a completed count above the total is accepted without complaint.
         */
        private int totalSubTaskNum;
        private int completedSubTaskNum;
        /**
         * Null until set; getSubTask returns this same list, so adding to it changes the task.
         */
        private List<SubTaskBean> subTask;

        public String getTaskDescImage() {
            return taskDescImage;
        }

        public void setTaskDescImage(String taskDescImage) {
            this.taskDescImage = taskDescImage;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTaskImage() {
            return taskImage;
        }

        public void setTaskImage(String taskImage) {
            this.taskImage = taskImage;
        }

        public String getTaskVideo() {
            return taskVideo;
        }

        public void setTaskVideo(String taskVideo) {
            this.taskVideo = taskVideo;
        }

        public int getMininumBlocks() {
            return mininumBlocks;
        }

        public void setMininumBlocks(int mininumBlocks) {
            this.mininumBlocks = mininumBlocks;
        }

        public String getCheckpointSkillDesc() {
            return checkpointSkillDesc;
        }

        public void setCheckpointSkillDesc(String checkpointSkillDesc) {
            this.checkpointSkillDesc = checkpointSkillDesc;
        }

        public int getRobotId() {
            return robotId;
        }

        public void setRobotId(int robotId) {
            this.robotId = robotId;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public int getIsLeaf() {
            return isLeaf;
        }

        public void setIsLeaf(int isLeaf) {
            this.isLeaf = isLeaf;
        }

        public int getTaskLevel() {
            return taskLevel;
        }

        public void setTaskLevel(int taskLevel) {
            this.taskLevel = taskLevel;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSidebarXml() {
            return sidebarXml;
        }

        public void setSidebarXml(String sidebarXml) {
            this.sidebarXml = sidebarXml;
        }

        public String getPresetXml() {
            return presetXml;
        }

        public void setPresetXml(String presetXml) {
            this.presetXml = presetXml;
        }

        public String getFunctionXml() {
            return functionXml;
        }

        public void setFunctionXml(String functionXml) {
            this.functionXml = functionXml;
        }

        public String getAnswerXml() {
            return answerXml;
        }

        public void setAnswerXml(String answerXml) {
            this.answerXml = answerXml;
        }

        public String getAnswerBehaviorTree() {
            return answerBehaviorTree;
        }

        public void setAnswerBehaviorTree(String answerBehaviorTree) {
            this.answerBehaviorTree = answerBehaviorTree;
        }

        public String getCheckpointSkillXml() {
            return checkpointSkillXml;
        }

        public void setCheckpointSkillXml(String checkpointSkillXml) {
            this.checkpointSkillXml = checkpointSkillXml;
        }

        public String getCheckpointSkillBehaviorTree() {
            return checkpointSkillBehaviorTree;
        }

        public void setCheckpointSkillBehaviorTree(String checkpointSkillBehaviorTree) {
            this.checkpointSkillBehaviorTree = checkpointSkillBehaviorTree;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getTaskCompleted() {
            return taskCompleted;
        }

        public void setTaskCompleted(int taskCompleted) {
            this.taskCompleted = taskCompleted;
        }

        public int getTotalSubTaskNum() {
            return totalSubTaskNum;
        }

        public void setTotalSubTaskNum(int totalSubTaskNum) {
            this.totalSubTaskNum = totalSubTaskNum;
        }

        public int getCompletedSubTaskNum() {
            return completedSubTaskNum;
        }

        public void setCompletedSubTaskNum(int completedSubTaskNum) {
            this.completedSubTaskNum = completedSubTaskNum;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<SubTaskBean> getSubTask() {
            return subTask;
        }

        public void setSubTask(List<SubTaskBean> subTask) {
            this.subTask = subTask;
        }

        /**
         * A child task. It mirrors the DataBean fields and adds taskStatus, isOpen and
         * taskAttachment, but has no taskDescImage. It is static, so it can be created on its own.
         * Its own subTask is typed List<?>, so the typed tree stops at this level.
         */
        public static class SubTaskBean {
            /**
             * Kept per child and independent of the parent's checked flag; setting one does not
             * change the other.
             */
            private boolean checked;
            /**
             * Null until set, so getTaskStatus can return null and callers must check before
             * reading lastXml or lastBehaviorTree.
             */
            private TaskStatusBean taskStatus;

            private int id;
            private String name;
            private String note;
            private String taskImage;
            private String taskVideo;
            private int mininumBlocks;
            private String checkpointSkillDesc;
            private int robotId;
            private int typeId;
            private int parentId;
            private int displayOrder;
            private int isLeaf;
            /**
             * An int, not a boolean, stored with no checks; its meaning depends on the values
             * callers test for.
             */
            private int isOpen;
            private int taskLevel;
            private long createTime;
            private long updateTime;
            private int status;
            private String sidebarXml;
            private String presetXml;
            private String functionXml;
            private String answerXml;
            private String answerBehaviorTree;
            private String checkpointSkillXml;
            private String checkpointSkillBehaviorTree;
            /**
             * The same three progress counters as on DataBean, again stored as given and not
             * derived from subTask.
             */
            private int taskCompleted;
            private int totalSubTaskNum;
            private int completedSubTaskNum;
            /**
             * Opaque text held as given; this class does not parse it.
             */
            private String taskAttachment;

            /**
             * Declared with a wildcard, so elements have no known type here and code reading them
             * must check and cast each one.
             */
            private List<?> subTask;

            public int getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }

            /**
             * Returns the stored status bean, or null if none was set.
             */
            public TaskStatusBean getTaskStatus() {
                return taskStatus;
            }

            public void setTaskStatus(TaskStatusBean taskStatus) {
                this.taskStatus = taskStatus;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getTaskImage() {
                return taskImage;
            }

            public void setTaskImage(String taskImage) {
                this.taskImage = taskImage;
            }

            public String getTaskVideo() {
                return taskVideo;
            }

            public void setTaskVideo(String taskVideo) {
                this.taskVideo = taskVideo;
            }

            public int getMininumBlocks() {
                return mininumBlocks;
            }

            public void setMininumBlocks(int mininumBlocks) {
                this.mininumBlocks = mininumBlocks;
            }

            public String getCheckpointSkillDesc() {
                return checkpointSkillDesc;
            }

            public void setCheckpointSkillDesc(String checkpointSkillDesc) {
                this.checkpointSkillDesc = checkpointSkillDesc;
            }

            public int getRobotId() {
                return robotId;
            }

            public void setRobotId(int robotId) {
                this.robotId = robotId;
            }

            public int getTypeId() {
                return typeId;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public int getDisplayOrder() {
                return displayOrder;
            }

            public void setDisplayOrder(int displayOrder) {
                this.displayOrder = displayOrder;
            }

            public int getIsLeaf() {
                return isLeaf;
            }

            public void setIsLeaf(int isLeaf) {
                this.isLeaf = isLeaf;
            }

            public int getTaskLevel() {
                return taskLevel;
            }

            public void setTaskLevel(int taskLevel) {
                this.taskLevel = taskLevel;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getSidebarXml() {
                return sidebarXml;
            }

            public void setSidebarXml(String sidebarXml) {
                this.sidebarXml = sidebarXml;
            }

            public String getPresetXml() {
                return presetXml;
            }

            public void setPresetXml(String presetXml) {
                this.presetXml = presetXml;
            }

            public String getFunctionXml() {
                return functionXml;
            }

            public void setFunctionXml(String functionXml) {
                this.functionXml = functionXml;
            }

            public String getAnswerXml() {
                return answerXml;
            }

            public void setAnswerXml(String answerXml) {
                this.answerXml = answerXml;
            }

            public String getAnswerBehaviorTree() {
                return answerBehaviorTree;
            }

            public void setAnswerBehaviorTree(String answerBehaviorTree) {
                this.answerBehaviorTree = answerBehaviorTree;
            }

            public String getCheckpointSkillXml() {
                return checkpointSkillXml;
            }

            public void setCheckpointSkillXml(String checkpointSkillXml) {
                this.checkpointSkillXml = checkpointSkillXml;
            }

            public String getCheckpointSkillBehaviorTree() {
                return checkpointSkillBehaviorTree;
            }

            public void setCheckpointSkillBehaviorTree(String checkpointSkillBehaviorTree) {
                this.checkpointSkillBehaviorTree = checkpointSkillBehaviorTree;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public int getTaskCompleted() {
                return taskCompleted;
            }

            public void setTaskCompleted(int taskCompleted) {
                this.taskCompleted = taskCompleted;
            }

            public int getTotalSubTaskNum() {
                return totalSubTaskNum;
            }

            public void setTotalSubTaskNum(int totalSubTaskNum) {
                this.totalSubTaskNum = totalSubTaskNum;
            }

            public int getCompletedSubTaskNum() {
                return completedSubTaskNum;
            }

            public void setCompletedSubTaskNum(int completedSubTaskNum) {
                this.completedSubTaskNum = completedSubTaskNum;
            }

            /**
             * Returns the stored list itself; its elements come back as Object.
             */
            public List<?> getSubTask() {
                return subTask;
            }

            /**
             * Accepts a list of any element type, so nothing here enforces what the children
             * contain.
             */
            public void setSubTask(List<?> subTask) {
                this.subTask = subTask;
            }

            public String getTaskAttachment() {
                return taskAttachment;
            }

            public void setTaskAttachment(String taskAttachment) {
                this.taskAttachment = taskAttachment;
            }

            /**
             * These fields are package-private, unlike the private fields elsewhere. Code in
             * pelbevel.mu.model can read and write them without the accessors.
             */
            public static class TaskStatusBean {

                /**
                 * The status id is separate from the enclosing SubTaskBean id; nothing here
                 * requires the two to match.
                 */
                int id;
                /**
                 * lastXml and lastBehaviorTree are set independently, so one can be updated
                 * without the other and they may then describe different states.
                 */
                String lastXml;
                String lastBehaviorTree;

                public String getLastBehaviorTree() {
                    return lastBehaviorTree;
                }

                public void setLastBehaviorTree(String lastBehaviorTree) {
                    this.lastBehaviorTree = lastBehaviorTree;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getLastXml() {
                    return lastXml;
                }

                public void setLastXml(String lastXml) {
                    this.lastXml = lastXml;
                }
            }
        }
    }
}
