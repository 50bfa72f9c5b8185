/*
 * Wraps View.postOnAnimation, which runs the action on the next animation frame, in a class marked
 * for API 16.
 */
package com.talvino.consumer.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
  public static void postOnAnimation(View sender, Runnable action) {
    sender.postOnAnimation(action);
  }
}
