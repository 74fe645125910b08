package com.sc.lazada.component.todo;

interface ITodoView {

    void onResponseSuccess(TodoData entities);

    void onFinishNetJob();

    void showError(String error);
}
