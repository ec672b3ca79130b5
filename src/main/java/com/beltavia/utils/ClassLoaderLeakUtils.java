/*
 * On macOS only, removes every toolkit property-change listener registered for the content scale
 * factor property, logging before and after; on other platforms it does nothing.
 */
package com.beltavia.utils;

import com.beltavia.system.tools.OS;

import java.awt.Toolkit;
import java.beans.PropertyChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Removes toolkit listeners that keep class loaders alive.
 */
public class ClassLoaderLeakUtils
{
	private static final Logger LOGGER = LoggerFactory.getLogger(ClassLoaderLeakUtils.class);

	public void fixForMac()
	{
		if (OS.isFamilyMac())
		{
			LOGGER.info("---- Fix for Mac started ----");
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			// The listeners are first read into an array, and then each one is removed in turn.
			PropertyChangeListener[] leak = toolkit.getPropertyChangeListeners("apple.awt.contentScaleFactor");
			for (int i = 0; i < leak.length; i++)
			{
				toolkit.removePropertyChangeListener("apple.awt.contentScaleFactor", leak[i]);
			}
			LOGGER.info("---- Fix for Mac ended ----");
		}
	}
}
