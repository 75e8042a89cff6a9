/*
 * Interface with four methods, each taking an android.os.Message: launch, resume, pause and stop.
 */
package com.talnedex.module.cockroach.compat;

import android.os.Message;

public interface IActivityKiller {
  void finishLaunchActivity(Message message);

  void finishResumeActivity(Message message);

  void finishPauseActivity(Message message);

  void finishStopActivity(Message message);
}
