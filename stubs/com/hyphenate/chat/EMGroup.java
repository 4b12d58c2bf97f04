package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMGroup (com.hyphenate.chat): a group. The in-memory server knows a
 * group by its id alone, which is also its name.
 */
public class EMGroup {
    private final String mGroupId;

    EMGroup(String groupId) {
        this.mGroupId = groupId;
    }

    public String getGroupName() {
        return mGroupId;
    }
}
