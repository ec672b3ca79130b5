package com.beltavia.dm.core;

import com.beltavia.db.domain.DBItem;
import com.beltavia.db.domain.I_DBFacade;
import com.beltavia.db.domain.StatusField;
import com.beltavia.db.schema.statuses.StatusFieldSchema;

import java.util.Map;

/**
 * A simple factory for the implementation of the status retrieval. As the
 * implementation might not be available at runtime we must protect against that
 * (e.g. the ACL system)
 */
public final class StatusSchemesRetrieverStub
{
   /**
    * Single eager instance; m_impl stays null until setImpl, and every static method below then
    * degrades to a no-op, null or false instead of failing.
    */
   private static StatusSchemesRetrieverStub m_stub = new StatusSchemesRetrieverStub();
   private IStatusSchemesRetriever m_impl;

   public static StatusSchemesRetrieverStub getInstance()
   {
      return m_stub;
   }

   /**
    * Set the implementation dynamically this allows setting it after init
    */
   public void setImpl(IStatusSchemesRetriever impl)
   {
      m_impl = impl;
   }

   public IStatusSchemesRetriever getImpl()
   {
      return m_impl;
   }

   public static void observeStatusesFromPersistence(DBItem bean, String lifecycle)
   {
      // Runs only when an implementation is set, both observer and persistence are enabled, and
      // the bean is a facade that supplies its own class name.
      if ((null != m_stub.m_impl) && isPersistenceLayerEnabled() && (bean instanceof I_DBFacade))
      {
         I_DBFacade facade = (I_DBFacade) bean;
         m_stub.m_impl.observeStatuses(bean, facade.getDBClassName(), lifecycle);
      }
   }

   public static void observeStatuses(DBItem bean, String dbClassName, String lifecycle)
   {
      if (null != m_stub.m_impl)
      {
         m_stub.m_impl.observeStatuses(bean, dbClassName, lifecycle);
      }
   }

   public static StatusField<?> getStatusField(StatusFieldSchema sfs, DBItem bean)
   {
      if (null != m_stub.m_impl)
      {
         return m_stub.m_impl.getStatusField(sfs, bean);
      }
      return null;
   }

   public static Map<String, StatusFieldSchema> getFieldSchemes(DBItem bean, String dbClassName)
   {
      if (null != m_stub.m_impl)
      {
         // Any failure from the implementation is swallowed, so null means either no
         // implementation or a failed lookup.
         try
         {
            return m_stub.m_impl.getFieldSchemes(bean, dbClassName);
         }
         catch (Exception e)
         { // NOSONAR
            // Sonar complains about catching raw exception, but this is a simple check to protect against
            // the lifecycle not being available, and is therefore legit.
         }
      }
      return null;
   }

   public static boolean isObserverEnabled()
   {
      if (null != m_stub.m_impl)
      {
         return m_stub.m_impl.isObserverEnabled();
      }
      return false;
   }

   public static boolean isPersistenceLayerEnabled()
   {
      if (null != m_stub.m_impl)
      {
         // Persistence counts as enabled only while the observer is enabled too.
         return m_stub.m_impl.isObserverEnabled() && m_stub.m_impl.isPersistenceLayerEnabled();
      }
      return false;
   }
}
