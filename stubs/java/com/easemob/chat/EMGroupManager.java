// Stand-in for the Easemob chat SDK (com.easemob): the group service, kept in memory in this
// process. Seeded with the shop server's group the user is in (g1) and two public groups to join.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    /** every group of the service, by id */
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    /** the ids of the groups the user is in */
    private final List<String> joined = new ArrayList<String>();
    private int nextId = 2000;

    private EMGroupManager() {
        add("g1", "光谷买菜群", false);
        joined.add("g1");
        add("g1001", "有机蔬菜交流群", true);
        add("g1002", "进口水果团购群", true);
    }

    public static EMGroupManager getInstance() {
        return instance;
    }

    private EMGroup add(String groupId, String groupName, boolean isPublic) {
        EMGroup group = new EMGroup(groupId, groupName, isPublic);
        groups.put(groupId, group);
        return group;
    }

    /** the groups the user is in, from the local cache */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> list = new ArrayList<EMGroup>();
        for (String id : joined) {
            list.add(groups.get(id));
        }
        return list;
    }

    /** the groups the user is in, from the service */
    public List<EMGroup> getGroupsFromServer() {
        return getAllGroups();
    }

    public synchronized List<EMGroup> getAllPublicGroupsFromServer() {
        List<EMGroup> list = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.isPublic()) {
                list.add(group);
            }
        }
        return list;
    }

    /** creates a group with the user in it */
    public synchronized EMGroup createPrivateGroup(String groupName, String desc, String[] members,
            boolean allowInvite) {
        EMGroup group = add("g" + (++nextId), groupName, false);
        joined.add(group.getGroupId());
        return group;
    }

    public synchronized void joinGroup(String groupId) {
        if (groups.containsKey(groupId) && !joined.contains(groupId)) {
            joined.add(groupId);
        }
    }
}
