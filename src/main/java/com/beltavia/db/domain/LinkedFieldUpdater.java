/*
 * Recomputes, in a background task, a linked field on every child of a parent item and saves only
 * the children whose value changed. The work runs through DBFactory's background executor on its
 * own connection, which try-with-resources closes. It first collects the children by scanning the
 * task's link and then recalculates and updates each one.
 */
package com.beltavia.db.domain;

import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.service.ILinkedFieldUpdater;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Recalculates in the background the linked field of the children of a saved item and saves the children
 * whose value changed
 */
public class LinkedFieldUpdater implements ILinkedFieldUpdater {
	private static final Logger LOGGER = LoggerFactory.getLogger(LinkedFieldUpdater.class);

	@Override
	public void updateLinkedField(IDBClass parent, LinkedFieldUpdateTask task) throws Exception {
		// The caller returns before this work runs, and failures inside it never reach the caller
		// because they are only logged below.
		DBFactory.getInstance().backgroundExecute(() -> {
			try (DBConnection<?> con = DBFactory.getInstance().getSkin().newDbConnection(LinkedFieldUpdater.class)) {
				DBItem parentItem = (DBItem) parent;
				List<DBItem> children = new ArrayList<DBItem>();
				// The listener accepts every item and returns true, so the scan never stops early
				// and all children are collected before any is updated.
				parentItem.scanChildren(task.getLinkId(), DBFactory.getDbClassName(parent), task.getChildDbClassName(),
						DBItem.DEFAULT_SECURITY_CONTEXT, con, children, new ScanListener<DBItem, List<DBItem>>() {

							@Override
							public boolean nextItem(DBItem item, List<DBItem> scanContext) {
								scanContext.add(item);
								return true;
							}

							@Override
							public void end(List<DBItem> scanContext) {
							}
						});
				for (DBItem child : children) {
					// Only children whose recalculation reports a change are saved.
					if (child.recalculateLinkedField(task.getFieldName(), parent, con)) {
						child.update(DBItem.DEFAULT_SECURITY_CONTEXT, con);
					}
				}
			} catch (Exception e) {
				// Any failure stops the remaining children from being processed and is only
				// logged.
				LOGGER.error("Failed to update linked field {}", task, e);
			}
		});
	}

	@Override
	public void shutdown() {
	}
}
