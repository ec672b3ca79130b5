package com.beltavia.service;

import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.domain.LinkedFieldUpdateTask;

public interface ILinkedFieldUpdater {

  void updateLinkedField(IDBClass link, LinkedFieldUpdateTask taks) throws Exception;
  
  void shutdown();
}
