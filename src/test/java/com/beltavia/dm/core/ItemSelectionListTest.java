/*
 * Tests ItemSelectionList loading through a fixed scan, once on the calling thread and once in the
 * background. It checks the list events and the load listener callbacks, including their order. A
 * last test reads a stored folder through ListDataObject, first from the cache and then after the
 * cache is cleared.
 */
package com.beltavia.dm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beltavia.db.dbengine.pageable.ListDataObject;
import com.beltavia.db.domain.ScanListener;
import com.beltavia.testdomain.Folder;
import com.beltavia.testdomain.StorageTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

public class ItemSelectionListTest extends StorageTestCase {

	/**
	 * Thread-safe because the background load adds events from another thread.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();

	private final class Names extends ItemSelectionList<String> {
		Names() {
			super(String.class);
			// Items the filter matches are left out of the list, which is why -b is missing from
			// the results.
			setItemLogicalFilter(item -> item.startsWith("-"));
		}

		@Override
		protected void startScan(List<String> context, ScanListener<String, List<String>> listener) {
			// Scanning stops once nextItem returns false, which happens at stop because cancelLoad
			// returns true for it. Neither stop nor d is added, and end is called in either case.
			for (String name : Arrays.asList("a", "-b", "c", "stop", "d")) {
				if (!listener.nextItem(name, context)) {
					break;
				}
			}
			listener.end(context);
		}

		@Override
		protected boolean cancelLoad(String item) {
			return "stop".equals(item);
		}

		@Override
		protected void scanFinished() {
			events.add("finished");
		}
	}

	@Test
	public void loadsSynchronously() {
		Names list = new Names();
		// The reload replaces this entry rather than keeping it.
		list.add("old");
		list.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				events.add("added");
			}

			public void intervalRemoved(ListDataEvent e) {
				events.add("removed");
			}

			public void contentsChanged(ListDataEvent e) {
				events.add("changed " + e.getIndex0() + "-" + e.getIndex1());
			}
		});
		list.setAsyncReload(false);
		list.reload();
		assertEquals(Arrays.asList("a", "c"), new ArrayList<String>(list));
		// The reload reports one contentsChanged over rows 0 to 1, after scanFinished, with no add
		// or remove events.
		assertEquals(Arrays.asList("finished", "changed 0-1"), events);
		assertFalse(list.isLoading());
		list.clear();
		assertEquals(Arrays.asList("finished", "changed 0-1", "removed"), events);
		list.dispose();
	}

	@Test
	public void loadsInTheBackground() throws Exception {
		Names list = new Names();
		CountDownLatch ended = new CountDownLatch(1);
		list.addAsyncLoadListener(new IAsyncLoadListener() {
			public void asyncLoadStarted() {
				events.add("started");
			}

			public void asyncLoadEnded() {
				ended.countDown();
			}
		});
		// The connector passes the loading flag to the callback as the load starts and as it ends.
		AsyncListProgressLinkConnector connector = new AsyncListProgressLinkConnector(list, processing -> events.add("tick " + processing));
		list.reload();
		assertTrue(ended.await(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("a", "c"), new ArrayList<String>(list));
		// Expected order: the connector's opening tick, the started callback, the scan's end, then
		// the closing tick.
		assertEquals(Arrays.asList("tick true", "started", "finished", "tick false"), events);
		connector.dispose();
	}

	@Test
	public void listDataObjectReadsItsItem() throws Exception {
		Folder folder = savedFolder("Invoices");
		// Built from the folder's id, record id and class name; getDbItem returns the cached
		// instance itself.
		ListDataObject<Folder> row = new ListDataObject<Folder>(folder.getItemId(), folder.recordId(), "Folder", 1);
		assertSame(folder, row.getDbItem(null));
		factory.clearCache();
		// After clearCache a fresh instance is loaded, which must equal the original.
		Folder loaded = row.getConcreteBean();
		assertEquals("Invoices", loaded.getItemName());
		assertEquals(folder, loaded);
	}
}
