/*
 * Builds a jar holding the Plugin class file and checks that JarClassLoader defines its own copy
 * of the class and returns that copy on repeated loads. JDK classes such as String come back as
 * the JDK's own, and the loader must stay consistent when four threads load the same class at
 * once.
 */
package com.beltavia.dm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class JarClassLoaderTest {

	public static class Plugin {
	}

	@Test
	public void loadsClassesFromAJar() throws Exception {
		// Resource path from the binary name, e.g.
		// com/beltavia/dm/core/JarClassLoaderTest$Plugin.class for the nested class.
		String entry = Plugin.class.getName().replace('.', '/') + ".class";
		File jar = File.createTempFile("plugin", ".jar");
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
				InputStream in = getClass().getClassLoader().getResourceAsStream(entry)) {
			out.putNextEntry(new JarEntry(entry));
			in.transferTo(out);
		}
		JarClassLoader loader = new JarClassLoader("module");
		loader.extendClassPath(jar);
		Class<?> plugin = loader.loadClass(Plugin.class.getName());
		assertSame(loader, plugin.getClassLoader());
		// The copy is a class distinct from the one on the test class path.
		assertNotEquals(Plugin.class, plugin);
		assertSame(plugin, loader.loadClass(Plugin.class.getName()));
		// getClass returns an instance whose class is the loaded plugin, and null for an unknown
		// name.
		assertEquals(plugin, loader.getClass(Plugin.class.getName()).getClass());
		assertSame(String.class, loader.loadClass("java.lang.String"));
		assertNull(loader.getClass("com.beltavia.NoSuchPlugin"));
		loader.dispose();

		ExecutorService threads = Executors.newFixedThreadPool(4);
		for (int round = 0; round < 20; round++) {
			JarClassLoader shared = new JarClassLoader("module");
			shared.extendClassPath(jar);
			// The barrier releases all four loads together. A fresh loader each round makes every
			// round a first load, and any failure in a thread surfaces from Future.get.
			CyclicBarrier start = new CyclicBarrier(4);
			Callable<Class<?>> load = () -> {
				start.await();
				return shared.loadClass(Plugin.class.getName());
			};
			for (Future<Class<?>> loaded : threads.invokeAll(Collections.nCopies(4, load))) {
				assertSame(shared, loaded.get().getClassLoader());
			}
		}
		threads.shutdown();
	}
}
