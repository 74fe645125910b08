package com.sc.lazada.component.todo;

import java.util.List;

/**
 * The to-do mission list as the server sends it: title, whether to show it, completion ratio and
 * the missions.
 */
public class TodoData {
    private String title;
    private boolean display;
    private String completeRatio;
    private List<TodoEntity> todoEntities;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getCompleteRatio() {
        return completeRatio;
    }

    public void setCompleteRatio(String completeRatio) {
        this.completeRatio = completeRatio;
    }

    public List<TodoEntity> getTodoEntities() {
        return todoEntities;
    }

    public void setTodoEntities(List<TodoEntity> todoEntities) {
        this.todoEntities = todoEntities;
    }
}
