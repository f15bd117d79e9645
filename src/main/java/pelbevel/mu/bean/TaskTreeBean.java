/*
 * Holds a nested task tree as plain mutable data. TaskTreeBean carries a code, a message and one
 * DataBean, which holds a single LastTaskBean and a list of TaskListBean entries; each entry holds
 * a list of SubTaskBean children, and each child may hold a TaskStatusBean. No method computes,
 * validates or links anything: every getter returns the field as last stored and every setter
 * overwrites it. A fresh object therefore reports null for references, 0 for numbers and false for
 * checked. The nested classes are static, so each level can be built alone and attached with its
 * parent's setter.
 */
package pelbevel.mu.bean;

import java.util.List;

/**
 * Top of the tree. Reaching a task means walking getData(), then getTaskList(), then an entry's
 * getSubTask(), and any of those steps can yield null because nothing here fills them in or guards
 * them.
 */
public class TaskTreeBean {

    /**
     * The code is a String rather than a number, so checking it against a value must use equals on
     * the text; a numeric comparison needs an explicit parse, which fails on null or non-digit
     * text.
     */
    private String code;
    private String message;
    /**
     * Null until setData is called; callers reaching into the tree should test it before calling
     * getTaskList or getLaskTask on it.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload level: pairs one LastTaskBean with the list of top-level task entries. The two are
     * independent fields, and nothing ties lastTask to any entry of taskList.
     */
    public static class DataBean {

        private LastTaskBean lastTask;
        private List<TaskListBean> taskList;

        /**
         * The accessors use the spelling laskTask while the field keeps lastTask; callers have to
         * use these accessor names as written, and both spellings reach the same single field.
         */
        public LastTaskBean getLaskTask() {
            return lastTask;
        }

        public void setLaskTask(LastTaskBean laskTask) {
            this.lastTask = laskTask;
        }

        /**
         * Returns the stored list itself, not a copy, so adding, removing or reordering through
         * the result changes this bean; it is null until setTaskList runs.
         */
        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here; passing null clears the entries.
         */
        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        /**
         * Holds an id, a taskId, robot and user ids, a time, and saved XML and behavior-tree text.
         * Here robotId, userId and lastTime are all Strings, unlike the int and long fields of the
         * same names in TaskListBean and TaskStatusBean, so values moved between these classes
         * need converting.
         */
        public static class LastTaskBean {
            private int id;
            private String lastBehaviorTree;
            /**
             * Kept as text, while TaskStatusBean stores a field of the same name as a long;
             * comparing the two needs Long.parseLong, which throws NumberFormatException on
             * non-numeric text.
             */
            private String lastTime;
            private String lastXml;
            private String robotId;
            /**
             * A primitive int, so an unset value reads as 0 and cannot be told apart from a stored
             * 0.
             */
            private int taskId;
            private String userId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLastBehaviorTree() {
                return lastBehaviorTree;
            }

            public void setLastBehaviorTree(String lastBehaviorTree) {
                this.lastBehaviorTree = lastBehaviorTree;
            }

            public String getLastTime() {
                return lastTime;
            }

            public void setLastTime(String lastTime) {
                this.lastTime = lastTime;
            }

            public String getLastXml() {
                return lastXml;
            }

            public void setLastXml(String lastXml) {
                this.lastXml = lastXml;
            }

            public String getRobotId() {
                return robotId;
            }

            public void setRobotId(String robotId) {
                this.robotId = robotId;
            }

            public int getTaskId() {
                return taskId;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * One top-level task entry. It carries descriptive text, media references, numeric ids and
         * flags, several XML and behavior-tree strings, progress counters and its own list of
         * SubTaskBean children, which share most of the same fields.
         */
        public static class TaskListBean {
            private int id;
            private String name;
            private String note;
            private String taskImage;
            private String taskDescImage;
            private String taskVideo;
            /**
             * isOpen, like isLeaf and taskCompleted below, is an int rather than a boolean; this
             * class gives no meaning to particular values, so any test such as comparing with 1
             * lives in the calling code.
             */
            private int isOpen;
            /**
             * An int with no range check; zero or negative values are kept exactly as set.
             */
            private int mininumBlocks;
            private String checkpointSkillDesc;
            private String taskAttachment;
            /**
             * An int here but a String in LastTaskBean, so matching an entry against lastTask
             * needs a conversion such as String.valueOf or Integer.parseInt.
             */
            private int robotId;
            private int typeId;
            /**
             * Only a stored number: the tree shape this class exposes comes from the nested
             * subTask list, and nothing here checks that a child's parentId equals its parent's
             * id.
             */
            private int parentId;
            /**
             * Nothing in this class sorts by displayOrder; getTaskList and getSubTask return
             * entries in whatever order they were stored, so ordering by this value is up to the
             * caller.
             */
            private int displayOrder;
            private int isLeaf;
            private int taskLevel;
            /**
             * Both timestamps are longs with no unit fixed by this code; they are stored and
             * returned unchanged.
             */
            private long createTime;
            private long updateTime;
            /**
             * A plain int with no mapping to named states in this class.
             */
            private int status;
            /**
             * The XML and behavior-tree fields from here down hold raw text; no method parses or
             * checks it, so malformed content passes through untouched.
             */
            private String sidebarXml;
            private String presetXml;
            private String functionXml;
            private String answerXml;
            private String answerBehaviorTree;
            private String checkpointSkillXml;
            private String checkpointSkillBehaviorTree;
            /**
             * The only boolean field in the entry; it starts false and is read through isChecked
             * rather than a get-prefixed getter.
             */
            private boolean checked;
            private int taskCompleted;
            /**
             * totalSubTaskNum and completedSubTaskNum are stored values, not counts taken from
             * subTask: with three SubTaskBean entries in the list and totalSubTaskNum set to 5,
             * getTotalSubTaskNum still returns 5. Keeping them consistent with the list is up to
             * whoever sets them.
             */
            private int totalSubTaskNum;
            private int completedSubTaskNum;
            /**
             * Children of this entry; stays null rather than empty when never set, so loops over
             * it need a null check.
             */
            private List<SubTaskBean> subTask;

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

            public String getTaskDescImage() {
                return taskDescImage;
            }

            public void setTaskDescImage(String taskDescImage) {
                this.taskDescImage = taskDescImage;
            }

            public String getTaskVideo() {
                return taskVideo;
            }

            public void setTaskVideo(String taskVideo) {
                this.taskVideo = taskVideo;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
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

            public String getTaskAttachment() {
                return taskAttachment;
            }

            public void setTaskAttachment(String taskAttachment) {
                this.taskAttachment = taskAttachment;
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
             * Returns the live list, so edits through it change this entry's children directly.
             */
            public List<SubTaskBean> getSubTask() {
                return subTask;
            }

            public void setSubTask(List<SubTaskBean> subTask) {
                this.subTask = subTask;
            }

            /**
             * Child entry with the same fields as TaskListBean plus taskStatus. Its own subTask
             * list is declared with a wildcard, so deeper levels are not typed as SubTaskBean and
             * the tree is strongly typed only two levels below DataBean.
             */
            public static class SubTaskBean {
                private int id;
                private String name;
                private String note;
                private String taskImage;
                private String taskDescImage;
                private String taskVideo;
                private int isOpen;
                private int mininumBlocks;
                private String checkpointSkillDesc;
                private String taskAttachment;
                private int robotId;
                private int typeId;
                private int parentId;
                private int displayOrder;
                private int isLeaf;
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
                private boolean checked;
                /**
                 * Null when none was set, so a call such as getTaskStatus().getLastXml() needs a
                 * null check first.
                 */
                private TaskStatusBean taskStatus;
                private int taskCompleted;
                private int totalSubTaskNum;
                private int completedSubTaskNum;
                /**
                 * Declared as List<?>, so reading an element yields Object and needs a cast, and
                 * nothing but null can be added through this reference.
                 */
                private List<?> subTask;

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

                public String getTaskDescImage() {
                    return taskDescImage;
                }

                public void setTaskDescImage(String taskDescImage) {
                    this.taskDescImage = taskDescImage;
                }

                public String getTaskVideo() {
                    return taskVideo;
                }

                public void setTaskVideo(String taskVideo) {
                    this.taskVideo = taskVideo;
                }

                public int getIsOpen() {
                    return isOpen;
                }

                public void setIsOpen(int isOpen) {
                    this.isOpen = isOpen;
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

                public String getTaskAttachment() {
                    return taskAttachment;
                }

                public void setTaskAttachment(String taskAttachment) {
                    this.taskAttachment = taskAttachment;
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

                /**
                 * Returns the stored object itself, so changing its fields changes this child's
                 * status as well.
                 */
                public TaskStatusBean getTaskStatus() {
                    return taskStatus;
                }

                public void setTaskStatus(TaskStatusBean taskStatus) {
                    this.taskStatus = taskStatus;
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
                 * Returns the wildcard list as stored; a caller expecting nested SubTaskBean
                 * objects must cast each element and gets ClassCastException if an element is some
                 * other type.
                 */
                public List<?> getSubTask() {
                    return subTask;
                }

                /**
                 * Accepts a list of any element type and keeps the reference without copying.
                 */
                public void setSubTask(List<?> subTask) {
                    this.subTask = subTask;
                }

                /**
                 * Holds ids, a time, and saved XML and behavior-tree text for one child. Its
                 * userId is an int and lastTime a long, while LastTaskBean holds fields of the
                 * same names as Strings.
                 */
                public static class TaskStatusBean {
                    private int id;
                    private int taskId;
                    private int userId;
                    /**
                     * A long with no unit fixed here; it reads 0 when unset.
                     */
                    private long lastTime;
                    private String lastXml;
                    private String lastBehaviorTree;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public int getTaskId() {
                        return taskId;
                    }

                    public void setTaskId(int taskId) {
                        this.taskId = taskId;
                    }

                    public int getUserId() {
                        return userId;
                    }

                    public void setUserId(int userId) {
                        this.userId = userId;
                    }

                    public long getLastTime() {
                        return lastTime;
                    }

                    public void setLastTime(long lastTime) {
                        this.lastTime = lastTime;
                    }

                    public String getLastXml() {
                        return lastXml;
                    }

                    public void setLastXml(String lastXml) {
                        this.lastXml = lastXml;
                    }

                    public String getLastBehaviorTree() {
                        return lastBehaviorTree;
                    }

                    public void setLastBehaviorTree(String lastBehaviorTree) {
                        this.lastBehaviorTree = lastBehaviorTree;
                    }
                }
            }
        }
    }
}
