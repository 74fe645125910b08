/*
 * Keeps a static list, shared by all subclasses, of at most three live instances. Each new one is
 * added on create, and when three are already listed the oldest is finished and removed first.
 * Each instance is removed again on destroy.
 */
package com.taobao.windmill.bundle.container.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

  private  static final int MAX_STACK_COUNT = 3;
  private static List<Activity> mAppStack = new ArrayList<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    onAddStack();
  }

  protected void onAddStack() {
    if(mAppStack.size() >=  MAX_STACK_COUNT) {
      // Example: with A, B, C listed, creating D finishes A and leaves B, C, D.
      mAppStack.remove(0).finish();
    }
    mAppStack.add(this);
  }

  protected void removeStack() {
    // When onAddStack already removed this instance, remove finds nothing and the list is
    // unchanged.
    if(null != mAppStack && !mAppStack.isEmpty()) {
      mAppStack.remove(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    removeStack();
  }
}
