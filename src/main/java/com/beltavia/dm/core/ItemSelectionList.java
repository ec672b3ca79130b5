/*
 * Keeps a Swing list model filled from a scan that subclasses supply through startScan, either on
 * a daemon background thread or inline on the caller's thread. Each scanned item is kept only if
 * it is an instance of the item class and passes the optional logical filter. While m_loading is
 * set, the overridden fire methods drop all change events, and one range event is sent after the
 * scan ends. A list that implements IPageableListModel skips the thread machinery: reload does
 * nothing, its loading flag is set from outside through setLoading, and inline results go to
 * proceedWithWorkloadResult. Registered IAsyncLoadListeners hear when a background load starts and
 * ends.
 */
package com.beltavia.dm.core;

import com.jgoodies.binding.list.ArrayListModel;
import com.beltavia.db.domain.ScanListener;
import com.beltavia.system.ui.EventListenerUtils;

import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basis für Auswahllisten.
 * 
 * @param <T> Typ der ArrayListModel
 *
 */
public abstract class ItemSelectionList<T> extends ArrayListModel<T>
{
    private static final Logger      LOGGER             = LoggerFactory.getLogger( ItemSelectionList.class );
    private final Class<T>           m_class;
    /**
     * Cached result of the IPageableListModel check; it stays null until isPageableListModel first
     * runs.
     */
    private Boolean                  m_pageable;
    /**
     * Volatile because the background loader writes it while event methods called on other threads
     * read it.
     */
    private volatile boolean         m_loading;
    /**
     * A private per-instance token that equals and hashCode rely on; it also serves as the lock
     * for the async-reload setting.
     */
    private final transient Object   m_id;
    private boolean                  m_asyncReload;
    /**
     * The current background loader, or null if none has been started or the last one was stopped.
     */
    private transient BackgroundLoader       m_loaderThread;
    /**
     * Set while stopAsyncLoad runs, so that a second concurrent stop returns false at once instead
     * of waiting on the same thread.
     */
    private boolean                  m_stopReloadActive;
    private final transient Object   m_sync             = new Object();
    private transient IItemLogicaFilter<T> m_logicalFilter;
    private final EventListenerList  m_eventListenerList;

    /**
     * cls is the runtime type that every scanned item is checked against; new lists reload
     * asynchronously by default.
     */
    protected ItemSelectionList( Class<T> cls )
    {
        super();
        m_id = new Object();
        m_class = cls;
        m_loading = false;
        m_asyncReload = true;
        m_loaderThread = null;
        m_stopReloadActive = false;
        m_logicalFilter = null;
        m_eventListenerList = new EventListenerList();
    }
    
    public Class<T> getListItemClass()
    {
        return m_class;
    }

    /**
     * The instanceof test always gives the same answer for one object, so caching it without a
     * lock at worst recomputes it.
     */
    protected final boolean isPageableListModel()
    {
        if ( null == m_pageable ) {
            m_pageable = ( this instanceof IPageableListModel ) ? Boolean.TRUE : Boolean.FALSE;
        }
        return m_pageable;
    }
    protected final IPageableListModel<T> getPageableListModel()
    {
        if( isPageableListModel() )
            return (IPageableListModel<T>) this;
        return null;
    }

    public void addAsyncLoadListener( IAsyncLoadListener l )
    {
        m_eventListenerList.add( IAsyncLoadListener.class, l );
    }

    public void removeAsyncLoadListener( IAsyncLoadListener l )
    {
        m_eventListenerList.remove( IAsyncLoadListener.class, l );
    }

    public final void setItemLogicalFilter( IItemLogicaFilter<T> logicalFilter )
    {
        m_logicalFilter = logicalFilter;
    }

    /**
     * Dropped while loading. Otherwise only -1 or an index inside the current size passes; with
     * size 3, index 3 is silently ignored.
     */
    @Override
    public void fireContentsChanged( int index )
    {
        if ( m_loading ) {
            return;
        }
        else if ( index == -1
                  || ( index >= 0 && index < getSize() ) ) {
            super.fireContentsChanged( index );
        }
    }

    @Override
    public boolean equals( Object o )
    {
        // Compares the private tokens, so a list equals only itself, even if another list holds
        // the same items.
        if ( o instanceof ItemSelectionList ) {
            return m_id.equals( ( (ItemSelectionList<?>) o ).m_id );
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return m_id.hashCode();
    }

    /**
     * A pageable list reports its flag; an asynchronous list counts as loading while its loader
     * thread is alive; an inline load reports the flag.
     */
    public boolean isLoading()
    {
        if( isPageableListModel() )
            return m_loading;
        
        synchronized( m_id ) {
            if ( isAsyncReload() ) {
                return ( ( m_loaderThread != null ) && m_loaderThread.isAlive() );
            }
            else {
                return m_loading;
            }
        }
    }

    /**
     * Gets whether the asynchron reload is active or not.
     * @return true wenn aktiv
     */
    public boolean isAsyncReload()
    {
        // A pageable list answers with its loading flag, so it takes the asynchronous path in
        // scanItemsFromDb only while marked as loading.
        if( isPageableListModel() )
            return m_loading;

        synchronized( m_id ) {
            return m_asyncReload;
        }
    }

    /**
     * SetValue whether the list is to be loaded asynchronously or synchronously.
     * By default, asynchronous download is used.<BR>
     * <b>Warnung: Da ein internes Objekt für Synchronisationszwecke verwendet wird, sollte das<br>
     *             Setzen dieses Wertes außerhalb der Listener Ereignisse stattfinden. </b>
     * @param asyncReload true wenn asynch - default
     */
    public void setAsyncReload( boolean asyncReload )
    {
        if( isPageableListModel() ) {
            m_asyncReload = asyncReload;
        } else {
            synchronized( m_id ) {
                m_asyncReload = asyncReload;
            }
        }
    }

    public void reload()
    {
        if( isPageableListModel() ) {
            return;
        }
        scanItemsFromDb();
    }
    
    /**
     * Startet die Suche nach Elementen.
     * 
     * @throws Exception Fehler während des Scans
     */
    protected abstract void startScan( List<T> additionalContext, ScanListener<T, List<T>> listener ) throws Exception;

    /**
     * Cancella la ricerca nel momento in cui la condizione ritorna true.
     * 
     * @param item
     * @return true per abortire il caricamento.
     */
    protected abstract boolean cancelLoad( T item );
    
    /**
     * Riceve il risultato di scan solo per l'implementazione di IPageableListModel
     * @param workloadResult
     */
    protected void proceedWithWorkloadResult( List<T> workloadResult )
    {
        
    }
    
    /**
     * Wird beim beenden von scanning aufgerufen
     */
    protected abstract void scanFinished() ;
    
    protected void fireAsyncLoadStarted()
    {
        Object[] listeners = m_eventListenerList.getListenerList();

        // EventListenerList stores class and listener pairs in one array, so the walk steps by two
        // from the end; with two listeners the length is 4, i takes 2 then 0, and the last added
        // is told first.
        for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            if ( listeners[i] == IAsyncLoadListener.class ) {
                ( (IAsyncLoadListener) listeners[i + 1] ).asyncLoadStarted();
            }
        }
    }

    protected void fireAsyncLoadEnded()
    {
        Object[] listeners = m_eventListenerList.getListenerList();

        for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            if ( listeners[i] == IAsyncLoadListener.class ) {
                ( (IAsyncLoadListener) listeners[i + 1] ).asyncLoadEnded();
            }
        }
    }


    /**
     * Passes (-1, -1) or two indices both inside the current size; with size 5, (0, 4) fires but
     * (0, 5) is dropped.
     */
    @Override
    protected void fireContentsChanged( int index0, int index1 )
    {
        if ( m_loading ) {
            return;
        }
        else if ( ( index0 == -1 && index1 == -1 )
                  || ( ( index0 >= 0 && index1 >= 0 ) && ( index0 < getSize() && index1 < getSize() ) ) ) {
            super.fireContentsChanged( index0, index1 );
        }
    }

    
    /**
     * Both indices must lie inside the list as it is after the addition.
     */
    @Override
    protected void fireIntervalAdded( int index0, int index1 )
    {
        if ( m_loading ) {
            return;
        }
        else if ( ( index0 >= 0 && index1 >= 0 ) && ( index0 < getSize() && index1 < getSize() ) ) {
            super.fireIntervalAdded( index0, index1 );
        }
    }

    
    @Override
    protected void fireIntervalRemoved( int index0, int index1 )
    {
        // the indices refer to the list before the removal
        int oldSize = getSize() + Math.abs( index1 - index0 ) + 1;
        // Example: after removing indices 2 to 4 the size is 3, so oldSize is 3 + 2 + 1 = 6 and
        // both indices pass the check.
        if ( m_loading ) {
            return;
        }
        else if ( ( index0 >= 0 && index1 >= 0 ) && ( index0 < oldSize && index1 < oldSize ) ) {
            super.fireIntervalRemoved( index0, index1 );
        }
    }
    
    /**
     * Only a pageable list accepts the flag from outside; for others the loader and
     * scanItemsFromDb set it themselves.
     */
    protected void setLoading( boolean loading )
    {
        if( isPageableListModel() ) {
            m_loading = loading;
        }
    }

    /**
     * Halts an asynchronous load. 
     */
    protected boolean stopAsyncLoad()
    {
        // A pageable list has no loader thread, so stopping always counts as done.
        if( isPageableListModel() )
            return true;
        
        // Quick check without the lock, then a second check under m_sync, so only one caller gets
        // past and the rest return false.
        if ( m_stopReloadActive ) {
            return false;
        }
        try {
            synchronized ( m_sync ) {
                if ( m_stopReloadActive ) {
                    return false;
                }
                else {
                    m_stopReloadActive = true;
                }
            }

            // terminate sets a flag the loader checks after each item. The wait is up to 200 ms
            // per round, and each round that still finds the thread alive interrupts it. After
            // three interrupts the loop gives up and the reference is dropped even if the thread
            // is still running.
            if ( m_loaderThread != null ) {
                if ( m_loaderThread.isAlive() ) {
                    m_loaderThread.terminate();
                }

                int killRetries = 3;
                while ( m_loaderThread.isAlive() ) {
                    try {
                        m_loaderThread.join( 200 );
                    } catch ( InterruptedException ex ) {
                    }

                    if ( m_loaderThread.isAlive() ) {
                        if ( LOGGER.isDebugEnabled() ) {
                            LOGGER.info( "Interrupting Async load: {}", this.getClass().getName() ); //$NON-NLS-1$
                        }
                        m_loaderThread.interrupt();
                        killRetries--;
                    }

                    if ( killRetries <= 0 ) {
                        break;
                    }
                }
                m_loaderThread = null;
            }

            return true;
        } finally {
            // Runs on every exit, so a failed stop cannot leave further stops locked out.
            synchronized ( m_sync ) {
                m_stopReloadActive = false;
            }
        }
    }

    protected void onAsyncLoadStarted()
    {

    }

    protected void onAsyncLoadFinished()
    {

    }

    protected void onAsyncLoadAfterTableModelUpdate()
    {

    }

    protected void onAsyncLoadTerminated()
    {

    }

    /**
     * A new loader starts only when stopAsyncLoad returned true; while another stop is in
     * progress, this call does nothing.
     */
    private void startAsyncLoad()
    {
        if ( stopAsyncLoad() ) {
            m_loaderThread = new BackgroundLoader();
            m_loaderThread.start();
        }
    }

    /**
     * A daemon thread, so a load still running does not keep the JVM alive; its name carries the
     * item class for thread dumps.
     */
    private final class BackgroundLoader extends Thread
    {
        private final Object  m_loaderSync;
        private boolean m_stop;

        private BackgroundLoader()
        {
            super( "BackgroundLoader - " + m_class.getName() ); //$NON-NLS-1$
            m_loaderSync = new Object();
            m_stop = false;
            setDaemon( true );
        }

        @Override
        public void run()
        {
            // Never advanced, so the final event covers the list from index 0.
            int lastAddedItem = 0;
            onAsyncLoadStarted();
            fireAsyncLoadStarted();
            try {
                // Cleared before m_loading is set, so the removal event still reaches listeners,
                // while the adds during the scan stay silent.
                clear();

                m_loading = true;

                if ( !isTerminateRequested() ) {
                    // No extra context is passed here. The scan stops early when cancelLoad
                    // accepts an item or when terminate has been requested.
                    startScan( null, new ScanListener<T, List<T>>() {
                        @Override
                        public boolean nextItem( T item, List<T> context )
                        {
                            if(cancelLoad( item )) {
                                return false;
                            }
                            // Items of another class or rejected by the filter are skipped without
                            // ending the scan.
                            if ( ( m_class.isAssignableFrom( item.getClass() ) )
                                 && ( ( m_logicalFilter == null ) || ( !m_logicalFilter.isItemFiltered( item ) ) ) ) {
                                add( item );
                            }
                            return !isTerminateRequested();
                        }

                        @Override
                        public void end( List<T> context )
                        {
                        }
                    } );
                }
            } catch ( Throwable t ) {
                LOGGER.warn( "Unexpected exception", t ); //$NON-NLS-1$
            } finally {
                // The flag is cleared before the events below, otherwise the overridden fire
                // methods would drop them.
                m_loading = false;
                scanFinished();
                
                // A terminated load sends only the ended notice and no contents event.
                if ( isTerminateRequested() ) {
                    onAsyncLoadTerminated();
                    fireAsyncLoadEnded();
                } else {
                    onAsyncLoadFinished();
                    try {
                        // An empty list sends (-1, -1); otherwise one event spans 0 to size - 1,
                        // for example (0, 9) for ten items.
                        if ( getSize() < 1 ) {
                            fireContentsChanged( -1, -1 );
                        } else {
                            fireContentsChanged( lastAddedItem, getSize() - 1 );
                        }
                    } catch ( Throwable t ) {
                        LOGGER.warn( "Unexpected exception", t ); //$NON-NLS-1$
                    }

                    onAsyncLoadAfterTableModelUpdate();

                    fireAsyncLoadEnded();
                }
            }
        }

        public void terminate()
        {
            synchronized ( m_loaderSync ) {
                m_stop = true;
            }
        }

        private boolean isTerminateRequested()
        {
            synchronized ( m_loaderSync ) {
                return m_stop;
            }
        }
    }
    
    /**
     * Loads the items asynchronously or synchronously, depending on isAsyncReload().
     */
    protected void scanItemsFromDb()
    {
        if( isAsyncReload() ) 
            startAsyncLoad();
        else
        {
            // The inline path gathers items in tmp and touches the model only in end(), replacing
            // the whole contents in one step.
            List<T> tmp = new LinkedList<T>();
            try {
                m_loading = true;
                startScan( tmp, new ScanListener<T, List<T>>() {
                    @Override
                    public boolean nextItem( T item, List<T> context )
                    {
                        if(cancelLoad( item )) {
                            return false;
                        }                        
                        if ( ( m_class.isAssignableFrom( item.getClass() ) )
                             && ( ( m_logicalFilter == null ) || ( !m_logicalFilter.isItemFiltered( item ) ) ) ) {
                            context.add( item );
                        }
                        // Unlike the background loader there is no terminate flag here; only
                        // cancelLoad ends the scan early.
                        return true;
                    }
                    @Override
                    public void end( List<T> context )
                    {
                        // A pageable list gets the gathered items through
                        // proceedWithWorkloadResult instead of having its contents replaced.
                        if( isPageableListModel()) {
                            proceedWithWorkloadResult( context );
                        } else {
                            clear();
                            addAll( context );
                        }
                    }
                } );
            } catch ( Exception e ) {  
                LOGGER.warn( "Unexpected exception in selection list reload", e );
            }
            finally {
                // Cleared before the summary event below so it is not suppressed.
                m_loading = false;
                scanFinished();
            }
        
            // One event for the whole list replaces the ones dropped during the scan; (-1, -1)
            // when nothing was kept.
            try {
                if ( getSize() < 1 ) {
                    fireContentsChanged( -1, -1 );
                } else {
                    fireContentsChanged( 0, getSize() - 1 );
                }
            } catch ( Throwable t ) {
                LOGGER.warn( "Unexpected exception", t ); //$NON-NLS-1$
            }
        }
    }

    @Override
    public void dispose()
    {
        // Referenzen nullen um Speicherlecks zu verhindern, wenn
        // der Listener selbst "auslebt".
        EventListenerUtils.dereferenceAllListeners( m_eventListenerList );
        // The listeners are dereferenced first, then the inherited dispose runs.
        super.dispose();
    }

}
