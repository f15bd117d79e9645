/*
 * Process-wide registry mapping numeric slot ids to the attachment bean stored in each slot. A
 * later bean for the same slot replaces the earlier one.
 */
package pelbevel.mu.model;

import java.util.HashMap;

import pelbevel.mu.utils.LogUtils;

public class UsedSlotIdInfo {
    //用hashmap来保存SlotID被使用的槽位的音讯的soundId和soundName

    HashMap<Integer, ProjectAttachmentBean> mUsedSlotIdInfoHashMap;

    private UsedSlotIdInfo() {
        mUsedSlotIdInfoHashMap = new HashMap<>();
    }

    static UsedSlotIdInfo usedSlotIdInfo = null;

    public static UsedSlotIdInfo getInstance() {
        if (usedSlotIdInfo == null)
            usedSlotIdInfo = new UsedSlotIdInfo();
        return usedSlotIdInfo;
    }

    public void addProjectAttachmentBean(ProjectAttachmentBean projectAttachmentBean) {
        try {

            // A slotId of "3" becomes key 3. A null or non-numeric slotId, or a null bean, throws;
            // the catch swallows it and nothing is stored.
            mUsedSlotIdInfoHashMap.put(Integer.parseInt(projectAttachmentBean.slotId), projectAttachmentBean);
        } catch (Exception e) {


        }
    }

    public void showUsedSlotIdInfo() {

        for (int i : mUsedSlotIdInfoHashMap.keySet()) {
            LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~~~~查看存储在" + i + "中的语音信息是" + mUsedSlotIdInfoHashMap.get(i).name + "他的语音ID是" + mUsedSlotIdInfoHashMap.get(i).soundId);
        }
    }

    /**
     * Returns the live internal map, so caller changes alter the registry.
     */
    public HashMap<Integer, ProjectAttachmentBean> getmUsedSlotIdInfoHashMap() {
        return mUsedSlotIdInfoHashMap;
    }

    public void clean() {
        mUsedSlotIdInfoHashMap.clear();
    }
}
