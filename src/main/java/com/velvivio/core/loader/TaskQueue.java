/*
 * Collects tasks, connects them in insertion order, and in disposeAll releases each one and then
 * empties the list, so later adds start fresh.
 */
package com.velvivio.core.loader;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue {
    private List<Task> tasks=new ArrayList<>();

    public void add(Task task){
        tasks.add(task);
    }

    public void connectAll(){
        for (Task task:tasks){
            task.connect();
        }
    }

    public void disposeAll(){
        for (Task task:tasks){
            task.release();
        }
        tasks.clear();
    }

}
