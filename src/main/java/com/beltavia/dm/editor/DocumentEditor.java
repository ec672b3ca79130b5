/*
 * Opens a stored document in an external program. The document's stream is copied to a temporary
 * file, launched through DocumentControl.shellExecute, and deleted once the process ends. Editing
 * and viewing both return at once and do the work on an ExecuteProcess thread. Editing also starts
 * an UpdateLockThread, which calls updateLock on the listener each interval until that thread is
 * ended. After an edit, a changed last-modified time makes the listener save the file as a
 * FileDocumentData with its properties.
 */
package com.beltavia.dm.editor;

import com.beltavia.dm.core.FileDocumentData;
import com.beltavia.dm.exceptions.NullArgumentException;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.dm.model.IDocumentEditor;
import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.dm.model.IDocumentViewListener;
import com.beltavia.dm.model.IPropertyBag;
import com.beltavia.system.tools.IOTools;
import com.beltavia.system.tools.OS;
import com.beltavia.utils.DocumentControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentEditor implements IDocumentEditor
{
   private static final Logger LOGGER = LoggerFactory.getLogger(DocumentEditor.class);

   /**
    * Exit is tested before the wait, after it and after each update, so endThread stops the loop
    * within one pass wherever the call lands.
    */
   private static class UpdateLockThread extends Thread
   {
      private final IDocumentListener listener;
      private final long updateLockInterval;
      private volatile boolean exit;

      public UpdateLockThread(IDocumentListener listener)
      {
         this.listener = listener;
         this.updateLockInterval = (listener != null) ? listener.getUpdateLockInterval() : LockManager.LOCK_UPDATE_INTERVAL;
         exit = false;
      }

      @Override
      public void run()
      {
         while (true)
         {
            synchronized (this)
            {
               if (exit)
               {
                  break;
               }

               try
               {
                  // An interval of 0 makes wait block until endThread notifies. An interrupt is
                  // swallowed and the loop goes on.
                  wait(updateLockInterval);
               }
               catch (InterruptedException e)
               { // NOSONAR
                  // Ignore this exception
               }

               if (exit)
               {
                  break;
               }
            }

            // updateLock runs outside the monitor, so endThread never blocks behind it. An
            // IOException is logged and the next round follows; any other exception ends the
            // thread.
            try
            {
               listener.updateLock();
            }
            catch (IOException e)
            {
               LOGGER.warn("Error updating lock - {}", e.toString());
            }
            if (exit)
            {
               break;
            }
         }
      }

      public void endThread()
      {
         synchronized (this)
         {
            exit = true;
            // notifyAll wakes a pending wait at once rather than after the full interval.
            notifyAll();
         }
      }
   }

   /**
    * Each constructor sets only one of listener and viewListener, and that choice picks editing or
    * viewing in run.
    */
   private static class ExecuteProcess extends Thread
   {
      private final IDocumentListener listener;
      private final IDocumentViewListener viewListener;
      private final UpdateLockThread lockThr;

      ExecuteProcess(IDocumentListener listener, UpdateLockThread thr)
      {
         this.listener = listener;
         this.viewListener = null;
         this.lockThr = thr;
      }

      ExecuteProcess(IDocumentViewListener listener)
      {
         this.listener = null;
         this.viewListener = listener;
         this.lockThr = null;
      }

      @Override
      public void run()
      {
         // Throwable is caught so the finally block still stops the lock thread and sends
         // notifyClosing then notifyClosed; the failure is only logged.
         try
         {
            if (listener != null)
            {
               editDocument();
            }
            else if (viewListener != null)
            {
               viewDocument();
            }
         }
         catch (Throwable e)
         { // NOSONAR
            // We need to catch everything there
            LOGGER.warn("Exception during document processing", e);
         }
         finally
         {
            if (lockThr != null)
            {
               // The lock thread is stopped before the listener hears of closing, so it stops
               // refreshing once the edit is over.
               lockThr.endThread();
            }
            if (listener != null)
            {
               listener.notifyClosing();
               listener.notifyClosed();
            }
            if (viewListener != null)
            {
               viewListener.notifyClosing();
               viewListener.notifyClosed();
            }
         }
      }

      private void viewDocument() throws IOException
      {
         File docFile = makeTempDocument(viewListener);

         try
         {
            Process extProcess = DocumentControl.shellExecute(getQuotedFileName(docFile));
            // With no process returned there is nothing to wait for, and the file is deleted right
            // away; an interrupt likewise ends the wait early.
            if (extProcess != null)
            {
               extProcess.waitFor();
            }
         }
         catch (InterruptedException e)
         { // NOSONAR
            // Ignore this exception
         }
         finally
         {
            Files.delete(docFile.toPath());
         }
      }

      private void editDocument() throws IOException
      {
         File docFile = makeTempDocument(listener);
         // Taken before launch; only a different last-modified time afterwards counts as an edit,
         // and the content is not compared.
         long oldTimeStamp = docFile.lastModified();

         try
         {
            Process extProcess = DocumentControl.shellExecute(getQuotedFileName(docFile));

            try
            {
               if (extProcess != null)
               {
                  extProcess.waitFor();
               }
            }
            catch (InterruptedException e)
            { // NOSONAR
               // Ignore this exception
            }

            if (docFile.lastModified() != oldTimeStamp)
            {
               try
               {
                  IPropertyBag props = listener.getDocumentProperties();
                  FileDocumentData docData = new FileDocumentData(docFile, props);

                  // A false result becomes an IOException, which run logs; the finally block still
                  // deletes the temporary file first.
                  if (!listener.saveDocument(docData))
                  {
                     throw new IOException("Error saving document");
                  }
               }
               catch (NullArgumentException e)
               { // NOSONAR
                  // Should not occur - this is checked during construction of FileDocument
               }
            }
         }
         finally
         {
            Files.delete(docFile.toPath());
         }
      }

      private File makeTempDocument(IDocumentViewListener lst) throws IOException
      {
         // The document name is the suffix, so its extension stays visible to the shell:
         // report.pdf gives a file like tmp12345report.pdf in the temp directory.
         File retval = File.createTempFile("tmp", lst.getDocumentName());

         try (InputStream is = lst.getDocumentStream();
              FileOutputStream os = new FileOutputStream(retval))
         {
            IOTools.copyStream(is, os);
         }
         catch (IOException e)
         {
            // A partly written file is removed before the copy error is rethrown, so no stray file
            // stays behind.
            Files.delete(retval.toPath());
            throw e;
         }

         return retval;
      }

      private String getQuotedFileName(File docFile)
      {
         // On Windows the path is quoted so spaces in it survive the shell call; elsewhere it is
         // passed as is.
         if (OS.isFamilyWindows())
         {
            return "\"" + docFile.getAbsolutePath() + "\"";
         }
         else
         {
            return docFile.getAbsolutePath();
         }
      }
   }

   public DocumentEditor()
   {
      // Nothing to do here
   }

   /**
    * @param version
    *           var version
    */
   public DocumentEditor(String version)
   {
      // Nothing to do here
   }

   @Override
   public void editDocument(IDocumentListener listener)
   {
      // The lock thread starts first and is handed to the process thread, whose finally ends it;
      // this method returns without waiting.
      UpdateLockThread thr = new UpdateLockThread(listener);
      thr.start();
      ExecuteProcess ex = new ExecuteProcess(listener, thr);
      ex.start();
   }

   @Override
   public void viewDocument(IDocumentViewListener listener)
   {
      ExecuteProcess ex = new ExecuteProcess(listener);
      ex.start();
   }

   @Override
   public boolean closeDocument()
   {
      // Always returns false, as does saveDocument; saving happens only when the external process
      // ends.
      return false;
   }

   public void setEditorDirectory(File editorDirectory)
   {
      /* The document editor does not need the editor directory. */
   }

   @Override
   public boolean saveDocument()
   {
      return false;
   }

   @Override
   public void activateEditorWindow()
   {
      /* Nothing to do here. */
   }

   @Override
   public Object performAction(int actionVerb, Object param)
   {
      // Any verb gets the string Unknown Action back instead of an exception.
      return "Unknown Action";
   }

   @Override
   public Object callDocumentEditor(String operation, Object[] parameters) throws Exception
   {
      throw new UnsupportedOperationException();
   }
}
