package com.beltavia.utils;

import com.beltavia.system.tools.ExecutionEnvironment;
import com.beltavia.system.tools.OS;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentControl
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentControl.class);

	private static final String WIN_PATH = "rundll32";
	private static final String WIN_FLAG = "url.dll,FileProtocolHandler";
	private static final String MAC_FLAG = "open";

	/**
	 * <p>
	 * Open a specific document with the user's default browser
	 * </p>
	 *
	 * @param url
	 *            The file's URL
	 */
	public static void displayURL(String url)
	{
		displayURL(url, false);
	}

	public static void displayURL(String url, boolean isMail)
	{
		String cmd = null;

		try
		{
			if (!isMail) // It is not a mail address so adjust the URL.
			{
				int pos = url.indexOf("://");// Always display web sites, so find out if protocol is set.
				if (pos < 0) // No protocol sets HTTP as protocol.
					url = "http://" + url;
			}

			// attempt to determine user's os
			if (OS.isFamilyWindows())
			{
				// pass the URL as a separate argument so it is not split on spaces
				cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
				Runtime.getRuntime().exec(new String[] { WIN_PATH, WIN_FLAG, url });
			} else if (OS.isFamilyMac())
			{
				// pass the URL as a separate argument so it is not split on spaces
				cmd = MAC_FLAG + " " + url;
				Runtime.getRuntime().exec(new String[] { MAC_FLAG, url });
			} else
			{
				// assume Unix or Linux

				// we will use a variety of known browsers
				String[] browsers = { "firefox", "mozilla", "opera", "epiphany", "netscape", "konqueror" };

				// Browsers are tried in list order. The first one for which "which" exits with 0
				// is used; if none does, nothing is opened and nothing is logged.
				String browser = null;

				for (int count = 0; count < browsers.length && browser == null; count++)
				{
					try
					{
						// does the browser exist, and does
						// it have execute permissions
						if (Runtime.getRuntime().exec(new String[] { "which", browsers[count] }).waitFor() == 0) browser = browsers[count];
					} catch (InterruptedException e)
					{
						// ignored, try the next browser
					}
				}

				if (browser != null)
				{
					Runtime.getRuntime().exec(new String[] { browser, url });
				}
			}
		} catch (IOException x)
		{
			// cmd stays null when the failure happens before a command was built, for example on
			// Unix.
			LOGGER.warn("Could not invoke browser, command=" + cmd, x);
		}
	}

	/**
	 * Opens the given path or URL with the system handler on Windows and Mac only; on other
	 * platforms it does nothing.
	 */
	public static void openFile(String url)
	{
		String cmd = null;

		try
		{
			// attempt to determine user's os
			if (OS.isFamilyWindows())
			{
				// pass the URL as a separate argument so it is not split on spaces
				cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
				Runtime.getRuntime().exec(new String[] { WIN_PATH, WIN_FLAG, url });
			} else if (OS.isFamilyMac())
			{
				// pass the URL as a separate argument so it is not split on spaces
				cmd = MAC_FLAG + " " + url;
				Runtime.getRuntime().exec(new String[] { MAC_FLAG, url });
			}
		} catch (IOException x)
		{
			LOGGER.warn("Could not invoke browser, command=" + cmd, x);
		}
	}

	
	/**
	 * Returns null when no command can be built, meaning not Windows or no helper executable, or
	 * when starting it fails.
	 */
	public static Process shellExecute(final String documentName) {

		final String cmd = generateCommand(documentName);

		if (cmd == null) {
			LOGGER.warn("shellExecute is not supported on this platform");
			return null;
		}
		try {
			return Runtime.getRuntime().exec(new String[] { cmd });
		} catch (java.io.IOException e) {
			LOGGER.warn("Could not invoke browser, command=" + cmd, e);
			return null;
		}
	}
	
	/**
	 * Sends a HEAD request and treats only a 200 as existing. Redirects, other codes and any
	 * thrown error count as not existing.
	 */
	public static boolean testURL(String url)
	{
		boolean exists = false;

		boolean redirects = HttpURLConnection.getFollowRedirects();
		HttpURLConnection.setFollowRedirects(false);
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setInstanceFollowRedirects(false);
			con.setRequestMethod("HEAD");
			exists = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
		} catch (Throwable e)
		{
			exists = false;
		}
		// Restores the JVM-wide redirect default read above, which was switched off for the
		// duration of the probe.
		HttpURLConnection.setFollowRedirects(redirects);
		return exists;
	}

	private static String generateCommand(final String documentName) {
		if (OS.isFamilyWindows()) {
			return generateWinCommand(documentName);
		}
		return null;
	}

	private static String generateWinCommand(final String documentName) 
	{

		final String binDir=ExecutionEnvironment.getExecutionDirectory();
		// The helper name depends on the JVM architecture, e.g. "shellexecamd64.exe", and is
		// looked up in the execution directory.
		String exeFileName="shellexec"+System.getProperty("os.arch")+".exe";
		final File  utilityName = new File(binDir,exeFileName);

		if (!utilityName.exists())
		{
			LOGGER.warn("File [{}] not found",utilityName.getAbsolutePath());
			return null;
		}
		if (utilityName.isDirectory())
		{
			LOGGER.warn("File [{}] is directory",utilityName.getAbsolutePath());
			return null;
		}

		return quoteFileName(utilityName.getAbsolutePath()) + " "
				+ quoteFileName(documentName);
	}

	/**
	 * Adds a quote only on a side that lacks one: abc becomes "abc", "abc becomes "abc", and "abc"
	 * stays unchanged.
	 */
	public static String quoteFileName(final String fileName) {
		StringBuffer bf = new StringBuffer();
		if (!fileName.startsWith("\""))
			bf.append('\"');
		bf.append(fileName);
		if (!fileName.endsWith("\""))
			bf.append('\"');

		return bf.toString();
	}
}
