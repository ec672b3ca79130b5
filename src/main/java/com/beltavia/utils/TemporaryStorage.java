package com.beltavia.utils;

import com.beltavia.system.tools.IOTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TemporaryStorage
{
	/**
	 * TemporaryStream instances try to release their resources when the Java VM terminates. To prevent errors, we use a Thread object executing the cleanup
	 * operations.
	 */
	static final class CleanupThread extends Thread
	{
		/**
		 * Runs as a JVM shutdown hook. It iterates over a snapshot so that removing entries does
		 * not disturb the loop, and it swallows every error because nothing can be reported at
		 * shutdown.
		 */
		public void run()
		{
			try
			{
				synchronized (catalog)
				{
					Object[] items = catalog.toArray();
					for (int i = 0; i < items.length; i++)
					{
						if (items[i] instanceof TemporaryStream)
						{
							TemporaryStream item = (TemporaryStream) items[i];
							item.dispose();
						}
						catalog.remove(items[i]);
					}
				}
			} catch (Throwable e)
			{
				// what shall we do? there is nothing to clean and we cannot report anything
			}
		}
	}

	/**
	 * Holds the content of a stream either in memory or in a temporary file.
	 */
	public static class TemporaryStream {
		private static final Logger LOGGER = LoggerFactory.getLogger(TemporaryStream.class);

		private static final double THRESHOLD = 0.8;

		private File tempFile = null;

		private byte[] memoryBuffer = null;

		private OutputStream outStream;

		/**
		 * Example: max 1000 MB, used 700 MB, size 200 MB gives 0.9, which is above 0.8, so a temp
		 * file is used. Rejects at once if usage already exceeds 80%.
		 */
		private boolean canStoreInMemory(int size) {
			Runtime r = Runtime.getRuntime();
			long free = r.freeMemory();
			long max = r.maxMemory();
			long total = r.totalMemory();
			double used = total - free;
			if ((used / max) > THRESHOLD) {
				return false;
			}
			used += size;
			return ((used / max) <= THRESHOLD);
		}

		TemporaryStream(InputStream in, int size) throws IOException {

			// A null stream with size 0 gets an empty buffer and never allocates storage.
			if ((in == null) && (size == 0)) {
				memoryBuffer = new byte[0];
			} else {
				try (OutputStream out = allocateStorage(size)) {
					IOTools.copyStream(in, out);
					out.flush();
					// Only the in-memory variant needs its bytes captured; the file variant keeps
					// tempFile.
					if (out instanceof ByteArrayOutputStream) {
						memoryBuffer = ((ByteArrayOutputStream) out).toByteArray();
					}
				} catch (IOException e) {
					// Deletes any temp file created before the failure.
					dispose();
					throw e;
				}
			}
			outStream = null;

		}

		/**
		 * For size of 0 or less no storage is allocated, so prepareLoading returns null.
		 */
		TemporaryStream(int size) throws IOException {

			if (size > 0) {
				outStream = allocateStorage(size);
			}

		}

		public OutputStream prepareLoading() {
			return outStream;
		}

		/**
		 * Until this is called, getInputStream returns null. Calling it again does nothing.
		 */
		public void setReady() throws IOException {
			if (outStream != null) {
				outStream.flush();
				outStream.close();
				if (outStream instanceof ByteArrayOutputStream) {
					memoryBuffer = ((ByteArrayOutputStream) outStream).toByteArray();
				}
				outStream = null;
			}
		}

		private OutputStream allocateStorage(int size) throws IOException {
			if (canStoreInMemory(size)) {
				return new ByteArrayOutputStream(size);

			} else {
				tempFile = getTemporaryFile();
				return new FileOutputStream(tempFile);
			}
		}

		/**
		 * Free the resources held by this instance.
		 */
		void dispose() {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					// silently ignore
				}
				outStream = null;
			}
			// If immediate deletion fails, deletion is deferred to JVM exit.
			if (tempFile != null) {
				try {
					Files.delete(tempFile.toPath());
				} catch (IOException e) {
					try {
						tempFile.deleteOnExit();
					} catch (Throwable t) {
						// silently ignore
					}
					LOGGER.debug("Deferred temp-file delete to JVM shutdown: {} - {}", tempFile.getAbsolutePath(), e.toString());
				}
				tempFile = null;
			}
			memoryBuffer = null;
		}

		public InputStream getInputStream() {
			if (outStream != null) {
				return null;
			}
			if (tempFile != null) {
				try {
					return new FileInputStream(tempFile);
				} catch (FileNotFoundException e) {
					return null;
				}
			} else if (memoryBuffer != null) {
				return new ByteArrayInputStream(memoryBuffer);
			} else {
				return null;
			}
		}

		public int getSize() {
			if (tempFile != null) {
				// The cast truncates lengths above Integer.MAX_VALUE.
				return (int) tempFile.length(); // may not work for long files...
			} else if (memoryBuffer != null) {
				return memoryBuffer.length; // may not work for long files...
			} else {
				return 0;
			}
		}

		private File getTemporaryFile() throws IOException {
			return getTemporaryFile("temp", ".tmp");
		}

		private File getTemporaryFile(String prefix, String suffix) throws IOException {
			return File.createTempFile(prefix, suffix);
		}

	}

	/**
	 * our singleton instance
	 */
	private static TemporaryStorage instance = new TemporaryStorage();

	/**
	 * the group of all TemporaryStream instances - internal access only!
	 */
	static HashSet<TemporaryStream> catalog = new HashSet<>();

	/**
	 * representative for items with 0 size - one instance shared by all zero-sized streams, as empty streams cannot be modified anyway.
	 */
	private TemporaryStream emptyStream = null;

	public static TemporaryStorage getInstance() {
		return instance;
	}

	/**
	 * create instance - private as this is a singleton
	 */
	private TemporaryStorage() {
		// Registered once, since the constructor runs only for the singleton.
		Runtime.getRuntime().addShutdownHook(new CleanupThread());
	}

	/**
	 * creating a TemporaryStream object - copy the stream to the storage
	 */
	public TemporaryStream store(InputStream in, int size) throws IOException {
		if ((in == null) && (size == 0)) {
			// One shared empty instance, kept out of the catalog, is handed out for every empty
			// request.
			if (emptyStream == null) {
				emptyStream = new TemporaryStream(null, 0);
			}
			return emptyStream;
		}
		TemporaryStream retval = new TemporaryStream(in, size);
		synchronized (catalog) {
			catalog.add(retval);
		}
		return retval;
	}

	/**
	 * removing a TemporaryStream object - cleanup the storage
	 */
	public boolean delete(TemporaryStream tempStream) {
		// don't accept empty stream!
		if ((tempStream == null) || tempStream.equals(emptyStream)) {
			return true;
		}
		// free the resources of the stream object
		tempStream.dispose();
		// remove it from the list
		synchronized (catalog) {
			return catalog.remove(tempStream);
		}
	}

	/**
	 * creating a TemporaryStream object - allocate the storage
	 */
	public TemporaryStream allocate(int size) throws IOException {
		// Negative sizes are also mapped to the shared empty stream.
		if (size <= 0) {
			if (emptyStream == null) {
				emptyStream = new TemporaryStream(null, 0);
			}
			return emptyStream;
		}
		TemporaryStream retval = new TemporaryStream(size);
		synchronized (catalog) {
			catalog.add(retval);
		}
		return retval;
	}

}
