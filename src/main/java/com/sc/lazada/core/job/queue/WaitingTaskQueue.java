/*
 * Holds waiting tasks in named groups and hands out the next task by group priority. Each group
 * has a pooled SortKey holding its name, its priority and a nanoTime stamp. groupsByName finds a
 * group's key by name, while sortedGroups, a TreeMap ordered by compareSortKeys, keeps lower
 * priority values first and, within one priority, the earlier stamp first. Any change that may
 * alter a group's priority or empty it goes through reorderGroup, which drops the group from both
 * maps or, when needed, re-inserts it with a re-stamped key. Popping re-stamps the group it took
 * from, so groups of equal priority take turns.
 */
package com.sc.lazada.core.job.queue;

import android.support.v4.util.Pools;
import android.util.Pair;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.TaskOption;
import com.sc.lazada.core.job.group.IDeleteFilter;
import com.sc.lazada.core.job.group.IGroup;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.priority.Priority;
import com.sc.lazada.core.job.task.ITask;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

public class WaitingTaskQueue extends BaseWaitingQueue {
    private String name;
    /**
     * Both maps must hold the same groups. A key's priority and time may change only while the key
     * is out of sortedGroups, since the TreeMap locates it by those fields.
     */
    private HashMap<String, SortKey> groupsByName;
    private TreeMap<SortKey, IGroup> sortedGroups;

    public WaitingTaskQueue(String name, boolean threadSafe) {
        this.name = name;
        this.setThreadSafe(threadSafe);
        groupsByName = new HashMap<>(10);
        sortedGroups = new TreeMap<>(GroupSortComparator.obtain(this));
        JobTrace.countBegin("WaitingTaskQueue");
    }


    @Override
    public String getName() {
        return name;
    }


    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    ITask addTask(final TaskOption option) {
        final ITask newTask = TaskGroupFactory.createTask(option);

        if (newTask == null) {
            return null;
        }

        String groupName = option.getGroupName();

        SortKey lastGroupKey = groupsByName.get(groupName);
        // For the first task of this group name, create the group and stamp its key with the
        // group's priority (after the task is added) and the current time. This makes it sort
        // behind existing groups of the same priority.
        if (lastGroupKey == null) {
            IGroup newGroup = TaskGroupFactory.createGroup(option, isThreadSafe());
            if (newGroup == null) {
                return newTask;
            }
            newGroup.add(newTask);


            SortKey groupSortKey = SortKey.obtain(groupName);
            groupSortKey.priority = newGroup.getPriority();
            groupSortKey.time = System.nanoTime();

            groupsByName.put(groupName, groupSortKey);
            sortedGroups.put(groupSortKey, newGroup);
        } else {
            IGroup lastGroup = sortedGroups.get(lastGroupKey);
            // Priority is read before adding because a new task may change the group's priority;
            // reorderGroup moves the group only if it did, and otherwise the group keeps its place
            // in line.
            int lastPriority = lastGroup.getPriority();
            lastGroup.add(newTask);
            reorderGroup(lastGroupKey, lastGroup, lastPriority, false);
        }
        JobTrace.updateQueue(name, sortedGroups.size());
        return newTask;
    }


    @Override
    boolean cancelByName(String groupName, boolean force) {
        if (groupName == null) {
            return false;
        }

        SortKey sortKey;
        IGroup group;

        sortKey = groupsByName.get(groupName);

        if (sortKey != null) {
            group = sortedGroups.get(sortKey);
            int lastPriority = group.getPriority();
            // A null task name makes the filter match every task in the group, and the group name
            // is the tag used when logging deleted tasks.
            TaskDeleteFilter filter = TaskDeleteFilter.obtain(force, null, group.getName());
            group.delete(filter);
            // The filter is released right after delete so that later cancels reuse it from the
            // pool.
            filter.release();
            // Drops the group if the delete emptied it, or re-sorts it if its priority changed.
            // The method returns true even when nothing was deletable.
            reorderGroup(sortKey, group, lastPriority, false);
        } else {
            JobTrace.updateQueue(name, sortedGroups.size());
            return false;
        }

        return true;
    }

    @Override
    boolean cancelByGroupAndName(String taskName, String groupName, boolean force) {
        if (taskName == null || groupName == null) {
            return false;
        }

        SortKey sortKey;
        IGroup group;

        sortKey = groupsByName.get(groupName);

        if (sortKey != null) {
            group = sortedGroups.get(sortKey);
            int lastPriority = group.getPriority();
            TaskDeleteFilter filter = TaskDeleteFilter.obtain(force, taskName, group.getName());
            group.delete(filter);
            filter.release();
            reorderGroup(sortKey, group, lastPriority, false);
        } else {
            JobTrace.updateQueue(name, sortedGroups.size());
            return false;
        }

        return true;
    }

    @Override
    void changePriority(String groupName, int groupPriorityDelta) {
        if (groupName == null) {
            return;
        }
        SortKey sortKey = groupsByName.get(groupName);
        if (sortKey != null) {
            IGroup group = sortedGroups.get(sortKey);
            int lastPriority = group.getPriority();
            // setPriorityOffset receives the delta as given; the old priority lets reorderGroup
            // decide whether the group must move.
            group.setPriorityOffset(groupPriorityDelta);
            reorderGroup(sortKey, group, lastPriority, false);
        }
    }

    /**
     * ignorePriority forces a re-stamp even when the priority is unchanged; pollTask uses it to
     * send the group to the back of its priority tier.
     */
    private void reorderGroup(SortKey sortKey, IGroup group, int lastPriority, boolean ignorePriority) {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("qGpdoTaskGroupPriorityChanged -- " + group.getName());
        }

        if (group.isEmpty()) {
            if (JobTrace.DEBUG) {
                LazadaLog.debug("qGpdoTaskGroupPriorityChanged -- remove gp " + group.getName());
            }
            // An empty group leaves both maps, and the group and its key go back to their pools,
            // so the caller must not use either afterwards.
            groupsByName.remove(sortKey.name);
            sortedGroups.remove(sortKey);
            group.release();
            sortKey.release();
        } else {
            if (ignorePriority || lastPriority != group.getPriority()) {
                if (JobTrace.DEBUG) {
                    LazadaLog.debug("qGpdoTaskGroupPriorityChanged -- remove and put gp " + group.getName());
                }
                // The key is removed before its fields change, because TreeMap finds it by
                // comparing the old priority and time. Example: priority-2 groups A (time 100) and
                // B (time 200); popping from A re-stamps it to 300, so the next pop reaches B
                // first.
                group = sortedGroups.remove(sortKey);
                sortKey.priority = group.getPriority();
                sortKey.time = System.nanoTime();
                sortedGroups.put(sortKey, group);
            }
        }

    }

    @Override
    Pair<String, ITask> popNext() {
        Pair<String, ITask> task = pollTask(false, 0);
        JobTrace.updateQueue(name, sortedGroups.size());
        return task;
    }

    @Override
    Pair<String, ITask> popByPriority(int maxPriority) {
        Pair<String, ITask> task = pollTask(true, maxPriority);
        JobTrace.updateQueue(name, sortedGroups.size());
        return task;
    }

    /**
     * Walks groups from the front of sortedGroups and takes the first task any eligible group
     * yields. When hasLimit is set, groups above maxPriority are skipped, as are groups whose pop
     * returns nothing; null comes back if no group yields a task.
     */
    private Pair<String, ITask> pollTask(boolean hasLimit, int maxPriority) {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("qGpdoGetNextTask -- begin " + sortedGroups);
        }

        if (sortedGroups.size() == 0) {
            return null;
        }

        String groupName = null;
        SortKey sortKeyLocked = sortedGroups.firstKey();
        IGroup group;
        int lastPriority;
        ITask baseTask = null;

        while (sortKeyLocked != null) {
            if (JobTrace.DEBUG) {
                LazadaLog.debug("qGpdoGetNextTask -- sortKeyLocked " + sortKeyLocked);
            }

            group = sortedGroups.get(sortKeyLocked);
            if (hasLimit && group.getPriority() > maxPriority) {
                sortKeyLocked = sortedGroups.higherKey(sortKeyLocked);
                continue;
            }
            lastPriority = group.getPriority();
            baseTask = group.pop();
            if (JobTrace.DEBUG) {
                LazadaLog.debug("qGpdoGetNextTask -- baseTask " + baseTask);
            }


            if (baseTask != null) {
                groupName = group.getName();
                // The group name is read before reorderGroup, which may release an emptied group
                // back to its pool.
                reorderGroup(sortKeyLocked, group, lastPriority, true);
                break;
            } else {
                sortKeyLocked = sortedGroups.higherKey(sortKeyLocked);
            }
        }


        if (baseTask != null) {
            return new Pair<>(groupName, baseTask);
        } else {
            return null;
        }
    }


    /**
     * Sums getCount over every group whose priority value is at most maxPriority, visiting all
     * groups, and returns 0 for an empty queue.
     */
    @Override
    int countByPriority(int maxPriority) {

        if (sortedGroups.size() == 0) {
            return 0;
        }


        SortKey sortKeyLocked = sortedGroups.firstKey();
        IGroup group;

        int count = 0;
        while (sortKeyLocked != null) {
            group = sortedGroups.get(sortKeyLocked);
            if (group != null && group.getPriority() <= maxPriority) {
                count += group.getCount();
            }
            sortKeyLocked = sortedGroups.higherKey(sortKeyLocked);
        }
        return count;
    }

    /**
     * Different names never compare as 0, so two groups never collide in the TreeMap even with
     * equal priority and time, because s1.time >= s2.time yields 1. Example: priority 1 with times
     * 100 and 200 gives -1, so the older key comes first, and priority 0 beats priority 1 whatever
     * the times.
     */
    private int compareSortKeys(SortKey s1, SortKey s2) {
        //同名的组视为同一个
        if (s1.name.equals(s2.name)) {
            return 0;
        }

        //同优先级，则 更先加入的 优先；否则优先级数值小的优先
        if (s1.priority == s2.priority) {
            return s1.time >= s2.time ? 1 : -1;
        } else {
            return s1.priority >= s2.priority ? 1 : -1;
        }


    }

    /**
     * Pooled, mutable sort key. obtain sets only the name, so callers must fill in priority and
     * time before putting the key in sortedGroups.
     */
    private static class SortKey {
        private static Pools.SimplePool<SortKey> pool = new Pools.SimplePool<>(10);
        private String name;
        private int priority;
        private long time;

        /**
         * Clears the fields before pooling, so a reused key starts with no name, the normal
         * priority and time 0.
         */
        public void release() {
            this.name = null;
            this.priority = Priority.PRIORITY_NORMAL;
            this.time = 0;
            pool.release(this);
        }

        @Override
        public String toString() {
            return "[SortKeyLocked] -- name " + name +
                    " p " + priority +
                    " time " + time;
        }

        private static SortKey obtain(String name) {
            SortKey sk = pool.acquire();
            if (sk == null) {
                sk = new SortKey();
                JobTrace.countBegin("SortKeyLocked");
            } else {
                JobTrace.countEnd("SortKeyLocked");
            }
            sk.name = name;
            return sk;
        }

    }

    /**
     * Raw Comparator bound to its owning queue, so ordering uses that queue's compareSortKeys; it
     * is pooled like the other helpers.
     */
    private static class GroupSortComparator implements Comparator {
        private static Pools.SimplePool<GroupSortComparator> pool = new Pools.SimplePool<>(2);
        WaitingTaskQueue owner;

        @Override
        public int compare(Object o1, Object o2) {
            return compareGroups((SortKey) o1, (SortKey) o2);
        }

        public GroupSortComparator() {
            JobTrace.countBegin("GroupSortComparator");
        }

        public int compareGroups(SortKey o1, SortKey o2) {
            return owner.compareSortKeys(o1, o2);
        }

        public void release() {
            this.owner = null;
            pool.release(this);
        }

        public static GroupSortComparator obtain(WaitingTaskQueue owner) {
            GroupSortComparator comparator = pool.acquire();
            if (comparator == null) {
                comparator = new GroupSortComparator();
            } else {
                JobTrace.countEnd("GroupSortComparator");
            }
            comparator.owner = owner;
            return comparator;
        }
    }

    /**
     * Decides for each task whether a group delete may remove it, and marks and logs each task it
     * accepts.
     */
    private static class TaskDeleteFilter implements IDeleteFilter {
        boolean force;
        String name;
        private static Pools.SimplePool<TaskDeleteFilter> pool = new Pools.SimplePool<>(2);
        String tag;


        @Override
        public boolean canDelete(ITask baseTask) {
            boolean canDelete;
            if (name != null) {
                // With a name, only tasks of that name that can stop (or any of them when forced)
                // are deletable. A null task entry is always accepted.
                canDelete = baseTask == null || (name.equals(baseTask.getName()) && (baseTask.isCanStop() || force));
            } else {
                canDelete = force || baseTask == null || baseTask.isCanStop();
            }
            //被删除的任务设置状态并记录
            if (canDelete && baseTask != null) {
                baseTask.setStatus(5);
                JobTrace.logTask(baseTask, tag);
            }
            return canDelete;
        }

        public void release() {
            pool.release(this);
        }

        private TaskDeleteFilter() {
            JobTrace.countBegin("DeleteDeleteFilter");
        }

        public static TaskDeleteFilter obtain(boolean force, String name, String tag) {
            TaskDeleteFilter filter = pool.acquire();
            if (filter == null) {
                filter = new TaskDeleteFilter();
            } else {
                JobTrace.countEnd("DeleteDeleteFilter");
            }
            filter.force = force;
            filter.name = name;
            filter.tag = tag;
            return filter;
        }
    }

}
