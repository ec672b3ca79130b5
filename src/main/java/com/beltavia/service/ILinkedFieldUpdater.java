/*
 * Applies a linked field update task for a parent database class; LinkedUpdaterFactory supplies
 * the instance.
 */
package com.beltavia.service;

import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.domain.LinkedFieldUpdateTask;

public interface ILinkedFieldUpdater {

  void updateLinkedField(IDBClass parent, LinkedFieldUpdateTask task) throws Exception;
  
  void shutdown();
}
