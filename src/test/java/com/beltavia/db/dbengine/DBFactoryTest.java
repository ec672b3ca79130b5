/*
 * Tests the DBFactory singleton over an in-memory skin: schema creation on first open and update
 * on reopen, refusal of a second open factory, no registered instance after a failed schema
 * creation, and waiting for background work. Every test opens through one helper that passes the
 * recording progress listener, and the after-hook disposes any factory still registered.
 */
package com.beltavia.db.dbengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.dm.exceptions.InitializeStorageException;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.host.MemorySkin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;

public class DBFactoryTest {

	/**
	 * Operation descriptions reported through the progress listener, in call order.
	 */
	private final List<String> steps = new ArrayList<String>();

	private final IProgressStatus progress = new IProgressStatus() {
		public void currentOperation(String descr) {
			steps.add(descr);
		}

		public void currentProgress(double percent) {
		}

		public void start() {
		}

		public void finish() {
		}
	};

	@After
	public void dispose() {
		if (DBFactory.getInstance() != null) {
			DBFactory.getInstance().dispose();
		}
	}

	private DBFactory open(MemorySkin skin) throws Exception {
		// Only the skin, a fresh lock manager and the progress listener are given; the other
		// arguments stay null or false.
		return new DBFactory(skin, new LockManager(), null, null, null, false, null, progress, null);
	}

	@Test
	public void createsThenUpdatesTheDatabase() throws Exception {
		MemorySkin skin = new MemorySkin();
		DBFactory factory = open(skin);
		assertEquals(factory, DBFactory.getInstance());
		String installationId = factory.getInstallationId();
		assertEquals(3L, factory.getSchemaVersion());
		try {
			// Opening again before disposing must throw and leave the first factory registered.
			open(skin);
			fail("second factory while one is open");
		} catch (InitializeStorageException e) {
			assertEquals(factory, DBFactory.getInstance());
		}
		factory.dispose();

		factory = open(skin);
		// Both opens reported one step each, creation and then update, and the installation id
		// kept its value.
		assertEquals(List.of("Creating database schema", "Updating database schema"), steps);
		assertEquals(installationId, factory.getInstallationId());
	}

	@Test
	public void aFailingSkinIsRefused() {
		MemorySkin skin = new MemorySkin() {
			@Override
			public synchronized void createDatabaseSchema(StringBuilder msgStr, java.io.File databaseFile, IProgressStatus status) {
				msgStr.append("disk full");
				throw new IllegalStateException("disk full");
			}
		};
		try {
			open(skin);
			fail("the schema could not be created");
		} catch (Exception e) {
			// A failed schema creation surfaces the skin's message and leaves no factory
			// registered.
			assertEquals("disk full", e.getMessage());
			assertEquals(null, DBFactory.getInstance());
		}
	}

	@Test
	public void waitsForBackgroundTasks() throws Exception {
		DBFactory factory = open(new MemorySkin());
		AtomicBoolean done = new AtomicBoolean();
		factory.backgroundExecute(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			done.set(true);
		});
		// The wait must return 0, and the flag set at the end of the task shows the wait lasted
		// until the task ran.
		assertEquals(0, factory.waitForBackgroundTasks(5000));
		assertTrue(done.get());
	}
}
