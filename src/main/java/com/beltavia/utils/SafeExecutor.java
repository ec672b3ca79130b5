package com.beltavia.utils;

import com.beltavia.system.tools.Mutable;
import com.beltavia.system.tools.MutableObject;

import java.awt.Container;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * safely execute methods with AccessController.doPrivileged to ensure tasks like gui loading are done 
 * with all permissions.
 * 
 * use as follows:
 *  ...
 *  protected IDocument getDocument()
 *  {
 *      return new SafeExecutor<IDocument>() {public IDocument doWork() { return (IDocument)AbstractDocument.super.getDocument();}}.run();
 *  }
 *
 */
public abstract class SafeExecutor<T>
{
	/**
	 * Runs inside the privileged block; any exception it throws is rethrown by run.
	 */
	public abstract T doWork() throws Exception;

	public final T run() throws Exception
	{
		final Mutable<Exception> exception = new MutableObject<>(null);
		// PrivilegedAction cannot throw checked exceptions, so the exception is parked in the
		// holder and rethrown after the block. In that case null is returned inside the block.
		T retval = AccessController.doPrivileged((PrivilegedAction<T>) () -> {
			try
			{
				return doWork();
			} catch (Exception e1)
			{
				exception.setValue(e1);
				return null;
			}
		});
		Exception e = exception.getValue();
		if (e != null)
		{
			throw e;
		}
		return retval;
	}
	
	/**
	 * Only applies the Mac listener removal; the window argument is not read.
	 */
	public static void checkForClassloaderLeak(final Container mainWindow)
	{
		final ClassLoaderLeakUtils checker = new ClassLoaderLeakUtils();
		// final leakage fixes
		checker.fixForMac();
	}
}
