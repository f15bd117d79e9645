/*
 * Keeps one shared TaskTreeBean reachable from anywhere: getInstance creates the holder on first
 * call, and setModel and getModel replace or read the tree it holds, which is null until set.
 */
package pelbevel.mu.bean;

public class TaskTreeBeanInstance {

    private TaskTreeBean model;
    /**
     * Public, so assigning it directly replaces what later getInstance calls return.
     */
    public  static TaskTreeBeanInstance instance;

    private TaskTreeBeanInstance(){}

    public static TaskTreeBeanInstance getInstance(){
            if (instance == null){
                instance = new TaskTreeBeanInstance();
            }
            return instance;
    }
    public void setModel(TaskTreeBean model){
        this.model = model;
    }
    public TaskTreeBean getModel(){
        return model;
    }


}
