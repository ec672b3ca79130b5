package com.beltavia.dm.core;

import com.beltavia.db.dbengine.skin.Guid;
import com.beltavia.system.tools.IOTools;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class loader is responsible for loading the classes from a module.
 */
@SuppressWarnings("nls")
public final class JarClassLoader extends URLClassLoader {

    /**
     * Instance of the logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(JarClassLoader.class);

    /**
     * Contains the id of the class loader.
     */
    private final String m_id;

    /**
     * The id of the module this class loader is assigned to.
     */
    private final String m_moduleId;

    /**
     * This list contains the name prefixes of the classes to load from the parent classloader.
     */
    private final ArrayList<String> m_useParentTree;

    /**
     * Constructs a new ModulesClassLoader to load classes from the given module instance.
     * 
     * @param moduleId
     *            the id of the module to assign the classloader to.
     */
    public JarClassLoader(final String moduleId) {
        // The parent is null, so URLClassLoader's own delegation reaches only the bootstrap
        // loader. loadClass instead falls back to the loader that loaded JarClassLoader. The URL
        // list starts empty and jars are added through extendClassPath.
        this(new URL[0], null, moduleId);
    }

    /**
     * Constructs a new class loader instance.
     * 
     * @param jarUrls
     *            the initial URLs for the class loader.
     * @param parentClassLoader
     *            the parent class loader.
     * @param moduleId
     *            the id of the module to assign the classloader to.
     */
    private JarClassLoader(final URL[] jarUrls, final ClassLoader parentClassLoader, final String moduleId) {
        super(jarUrls, parentClassLoader);

        m_moduleId = moduleId;

        // The field is still null here, so this creates one domain for this instance. Every class
        // defined by this loader shares it.
        m_localProtectionDomain = getLocalProtectionDomain();
        // Captures the creator's access control context. findClass runs its privileged action
        // under this context.
        m_acc = AccessController.getContext();

        m_useParentTree = new ArrayList<String>();

        // Each instance gets its own Guid-based id. equals and hashCode depend only on it.
        m_id = new Guid().toString();

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("JarClassLoader for module {} created. Jar URLs: {}", m_moduleId, Arrays.toString(getURLs()));
        }
    }

    /**
     * Checks if the given object is equal to this class loader.
     * 
     * @param obj
     *            the object to check.
     * @return true if the given object is a class loader and has the same id.
     */
    @Override
    public boolean equals(final Object obj) {
        // cleanup and clearUIManager use this method to test "was loaded by this loader". A class
        // from the bootstrap loader reports a null loader and therefore never matches.
        if (obj instanceof JarClassLoader) {
            final String id = ((JarClassLoader) obj).m_id;

            return m_id.equals(id);
        }

        return false;
    }

    /**
     * Gets the hash code for the class loader.
     * 
     * @return the hash code for this class loader.
     */
    @Override
    public int hashCode() {
        return m_id.hashCode();
    }

    /**
     * Extends the class path with the given module jar.
     * 
     * @param cpEntry
     *            the entry to add to the class path.
     * @throws MalformedURLException
     *             on error.
     */
    public void extendClassPath(final File cpEntry) throws MalformedURLException {
        // URLClassLoader searches URLs in the order they were added. When several jars hold the
        // same class, the first added jar wins.
        addURL(cpEntry.toURI().toURL());
    }

    /**
     * Returns an instance of the class with the given name.
     * 
     * @param className
     *            the name of the class.
     * 
     * @return the new instance of the class or null.
     */
    public Object getClass(final String className) {
        // Any failure is logged and turned into null: class not found, no accessible no-arg
        // constructor, or a constructor that throws. Callers must check for null.
        try {
            final Class<?> c = loadClass(className);
            return c.newInstance();
        } catch (final Throwable t) {
            LOGGER.warn("Unable to create new instance of class: " + className, t);
        }

        return null;
    }

    /**
     * Tries to load a class. In the first step it tries to resolve the class, if not, it will delegate the class
     * loading to the findClass() method.
     * 
     * @param name
     *            the name of the class to search.
     * @return a class object for the class name.
     * @throws ClassNotFoundException
     *             on error.
     * @see java.lang.ClassLoader#loadClass(java.lang.String)
     */
    @Override
    public synchronized Class<?> loadClass(final String name) throws ClassNotFoundException {
        try {
            // A name starting with a registered prefix is sent to the fallback loader by throwing
            // into the catch below. The match is plain startsWith, so the prefix "a.b" also
            // matches "a.bc.X".
            if (!m_useParentTree.isEmpty()) {
                for (final String startswithName : m_useParentTree) {
                    if (name.startsWith(startswithName)) {
                        throw new ClassNotFoundException(name);
                    }
                }
            }

            // Returning an already defined class avoids a second defineClass for the same name,
            // which would throw LinkageError. The method is synchronized, so this check and the
            // define in findClass happen together.
            Class<?> c = findLoadedClass(name);

            if (c != null) {
                return c;
            }

            // Child first: this loader's jars are searched before the fallback loader, apart from
            // the prefixes above.
            return findClass(name);
        } catch (final ClassNotFoundException cnf) {
            // Try the parent classloader
            return getClass().getClassLoader().loadClass(name);
        }
    }

    /**
     * Method searches for a class through the class path (the jars) and loads it, if found.
     * 
     * @param name
     *            the name of the class to find and to load.
     * @return the class object if found.
     * @throws ClassNotFoundException
     *             if class is not found.
     */
    @Override
    protected Class<?> findClass(final String name) throws ClassNotFoundException {
        try {
            // Checked exceptions thrown inside the action come back wrapped in
            // PrivilegedActionException.
            return (Class<?>) AccessController.doPrivileged((PrivilegedExceptionAction<Object>) () -> {
                // First, search in the class path.
                final String path = name.replace('.', '/').concat(".class");
                // Searches only this loader's URLs. For example, "a.b.C" is looked up as
                // "a/b/C.class".
                final URL classUrl = findResource(path);
                if (classUrl != null) {
                    try {
                        return loadClass(name, classUrl);
                    } catch (final IOException e) {
                        throw new ClassNotFoundException("Failed to read bytes of class '" + name + "'.", e);
                    }
                } else {
                    // classUrl == null
                    throw new ClassNotFoundException(name);
                }
            }, m_acc);
        } catch (final PrivilegedActionException pae) {
            // The action throws no checked exception other than ClassNotFoundException, because
            // IOException is wrapped inside it. That is why this cast holds.
            throw (ClassNotFoundException) pae.getException();
        }
    }

    /**
     * Loads with a given name and url the class into the JVM.
     * 
     * @param className
     *            the name of the class to load.
     * @param url
     *            the url from where to load the class.
     * @return the class object.
     * @throws IOException
     *             on error.
     */
    protected Object loadClass(final String className, final URL url) throws IOException {

        // The package name is put together by truncating the class name from the full name at its last dot.
        final int i = className.lastIndexOf('.');
        // A class in the default package has no dot and gets no package definition.
        if (i != -1) {
            // Package is defined.
            final String pkgname = className.substring(0, i);

            // Create package
            try {
                // The package is defined without specification, implementation or seal data. For
                // the second class of the same package this throws IllegalArgumentException, which
                // is ignored.
                definePackage(pkgname, null, null, null, null, null, null, null);
            } catch (final IllegalArgumentException iae) {
                // Already defined
            }
        }

        // Read the class byte code and define it to the class loader.
        final byte[] bytecodes = IOTools.copyStreamToByteArray(url.openStream());

        // Jar entry must have a certain protection domain (rights).
        return defineClass(className, bytecodes, 0, bytecodes.length, m_localProtectionDomain);
    }

    /**
     * Local protection domain.
     */
    private ProtectionDomain m_localProtectionDomain;

    /**
     * Returns a domain, which contains the necessary permissions to access jar entries. It is only created once.
     * 
     * @return the protection domain for the class loading from jars.
     */
    private synchronized ProtectionDomain getLocalProtectionDomain() {
        // Only the constructor calls this method, so the domain is built once per instance. After
        // dispose the field is null.
        if (m_localProtectionDomain == null) {
            // The code source has no location and no certificates. The four-argument
            // ProtectionDomain leaves the permission decision to the policy at check time.
            final CodeSource cs = new CodeSource(null, (Certificate[]) null);
            m_localProtectionDomain = new ProtectionDomain(cs, null, null, null);
        }

        return m_localProtectionDomain;
    }

    /**
     * Access control context for code loading.
     */
    private AccessControlContext m_acc;

    /**
     * Disposes this class loader instance and its loaded classes.
     */
    public void dispose() {
        // Drops the references this loader keeps for defining classes.
        m_acc = null;

        m_localProtectionDomain = null;

        // Runs cleanup until two runs in a row report the same class count. Reading fields can
        // load more classes through this loader and raise the count. Counts 12, 15, 15 give three
        // runs. A first result of 0 ends at once.
        int lastRunCounter = 0;
        int newRunCounter = cleanup();
        while (lastRunCounter != newRunCounter) {
            lastRunCounter = newRunCounter;
            newRunCounter = cleanup();
        }
    }

    /**
     * Cleans up the all static fields (fields which were properly loaded by this class loader instance) contained by
     * the already loaded classes. This method uses internal non-standard JDK members to achieve that (the private
     * ClassLoader field "classes"). In some situation these members can be missing or work in another way, but this
     * method is fault-tolerant.
     * 
     * @return number of classes which were iterated
     */
    private int cleanup() {
        // Returns the number of loaded classes seen in this run, not the number of cleared fields.
        // It returns 0 whenever the list of classes cannot be reached.
        try {
            return AccessController.doPrivileged(new PrivilegedExceptionAction<Integer>() {
                @Override
				public Integer run() throws Exception {
                    int clearedFieldsCounter = 0;
                    int notClearedFieldsCounter = 0;

                    int retval = 0;

                    try {
                        Vector<Class<?>> classes = null;

                        // Get access to internal classloader field which
                        // contains loaded classes
                        Field fldClasses = null;
                        try {
                            // Reads ClassLoader's private "classes" list of the classes this
                            // loader defined. If the field is absent, the run does nothing and
                            // returns 0.
                            fldClasses = ClassLoader.class.getDeclaredField("classes");
                        } catch (final NoSuchFieldException nsfe) {
                            // not found
                        }

                        if (fldClasses != null) {
                            fldClasses.setAccessible(true);

                            // Reads the list from the enclosing loader, not from the anonymous
                            // action object.
                            final Object classesVector = fldClasses.get(JarClassLoader.this);

                            if (classesVector instanceof Vector) {
                                // Got access to the list containing loaded classes
                                classes = (Vector<Class<?>>) classesVector;

                                // Works on a snapshot, because loading triggered during the loop
                                // can add to the vector.
                                Class<?>[] clsArray = new Class<?>[classes.size()];
                                clsArray = classes.toArray(clsArray);

                                retval = clsArray.length;

                                LOGGER.debug("Cleaning up {} local classes", clsArray.length);

                                // Iterate through the loaded classes
                                for (final Class<?> cls : clsArray) {
                                    // The empty default lets a class whose fields cannot be
                                    // resolved be skipped instead of aborting the run.
                                    Field[] fields = new Field[] {};

                                    try {
                                        fields = cls.getDeclaredFields();
                                    } catch (final NoClassDefFoundError ncdfe) {
                                        ; // Ignore
                                    } catch (final Throwable ncdfe) {
                                        LOGGER.warn("Failed to get fields for class {}", cls.getName());
                                    }

                                    for (final Field fld : fields) {
                                        // Only static fields of non-primitive type are examined.
                                        int fldModifiers = fld.getModifiers();

                                        // We are interested only in static non-primitive fields
                                        if (Modifier.isStatic(fldModifiers)) {
                                            // Get class of the field
                                            final Class<?> fldType = fld.getType();

                                            // Field type is not a primitive type
                                            if (!fldType.isPrimitive()) {
                                                // Make field accessable
                                                fld.setAccessible(true);

                                                // Get field value
                                                Object fldValue = null;

                                                try {
                                                    // Reading a static field by reflection can
                                                    // initialize its class. If the read fails, the value
                                                    // stays null and the field is skipped.
                                                    fldValue = fld.get(null);
                                                } catch (final Throwable e) {
                                                }

                                                if (fldValue != null) {
                                                    // First check if the type of the field is an array
                                                    if (clearArray(fldValue)) {
                                                        clearedFieldsCounter++;
                                                    }
                                                    else {
                                                        // Check if the field (object) is of type collection
                                                        if (isCollection(fldValue)) {
                                                            // Collections and maps are emptied first. The field
                                                            // itself may still be nulled by the check below.
                                                            if (clearCollection(fldValue)) {
                                                                clearedFieldsCounter++;
                                                            } else {
                                                                notClearedFieldsCounter++;
                                                            }
                                                        } else if(isMap(fldValue)) {
                                                            if(clearMap(fldValue)) {
                                                                clearedFieldsCounter++;
                                                            } else {
                                                                notClearedFieldsCounter++;
                                                            }
                                                        }

                                                        // Check if field's class's
                                                        // classloader is the
                                                        // same as this class loader
                                                        final Class<?> fldClass =  fldValue.getClass();
                                                        // The field is nulled only when its value's class
                                                        // comes from this loader or the value is this loader
                                                        // itself. An emptied collection of a JDK type stays
                                                        // referenced.
                                                        if ((JarClassLoader.this.equals(fldClass.getClassLoader())) || (JarClassLoader.this.equals(fldValue))) {
                                                            // Check if the field has a modifier final
                                                            if (Modifier.isFinal(fldModifiers)) {
                                                                try {
                                                                    resetStaticFinalField(fld);
                                                                    clearedFieldsCounter++;
                                                                } catch (final Throwable e1) {
                                                                    LOGGER.warn("Failed to clear final static field " + fld.getName(), e1);
                                                                    notClearedFieldsCounter++;
                                                                }
                                                            } else {
                                                                // Not a final field
                                                                try {
                                                                    // Set the original object to null.
                                                                    fld.set(null, null);
                                                                    clearedFieldsCounter++;
                                                                } catch (final Throwable e1) {
                                                                    LOGGER.warn("Failed to clear field " + fld.getName(), e1);
                                                                    notClearedFieldsCounter++;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Runs once per cleanup run, after all classes have been
                                // processed.
                                clearUIManager();
                            } else {
                                LOGGER.info("classes member is not a Vector -> {}", classesVector.getClass());
                            }
                        } else {
                            LOGGER.info("Member classes not found on the ClassLoader");
                        }
                    } catch (final Throwable e) {
                        LOGGER.error("Unexpected Exception in class loader dispose", e);
                    }
                    return retval;
                }

                /**
                 * Remove all the PropertyChangeListeners of the UIManager which are
                 * originating from this JarClassLoader, or it's object.
                 */
                private void clearUIManager() {
                    try {
                        final Class<?> uiManagerClass = UIManager.class;

                        // getLAFState is a private static method of UIManager. Its state object
                        // holds the changeSupport field that stores the listeners added through
                        // UIManager.addPropertyChangeListener. Any reflection failure is logged
                        // and ignored.
                        final Method mtdGetLAFState = uiManagerClass.getDeclaredMethod("getLAFState");
                        mtdGetLAFState.setAccessible(true);
                        final Object lafState = mtdGetLAFState.invoke(null);

                        final Class<?> lafStateClass = lafState.getClass();

                        final Field fldChangeSupport = lafStateClass.getDeclaredField("changeSupport");
                        fldChangeSupport.setAccessible(true);
                        final Object objChangeSupport = fldChangeSupport.get(lafState);

                        if (objChangeSupport instanceof PropertyChangeSupport) {
                            final PropertyChangeSupport pcs = (PropertyChangeSupport) objChangeSupport;
                            final PropertyChangeListener[] listeners = pcs.getPropertyChangeListeners();

                            final ArrayList<PropertyChangeListener> listenersToDelete = new ArrayList<>();
                            for (final PropertyChangeListener pcl : listeners) {
                                // Only listeners whose class was loaded by this loader are
                                // selected.
                                if (JarClassLoader.this.equals(pcl.getClass().getClassLoader())) {
                                    listenersToDelete.add(pcl);
                                }
                            }

                            // Remove the listeners
                            for (final PropertyChangeListener pcl : listenersToDelete) {
                                // Removed through UIManager's public method, which acts on the
                                // same change support.
                                UIManager.removePropertyChangeListener(pcl);
                            }

                            listenersToDelete.clear();
                        }
                    } catch (final Throwable e) {
                        LOGGER.error("Exception clearing UIManager", e);
                    }
                }

                /**
                 * Hack for the reset of a final static field.
                 *
                 * @param field
                 *            the field to reset.
                 * @throws SecurityException
                 *             on error.
                 * @throws NoSuchFieldException
                 *             on error.
                 * @throws IllegalArgumentException
                 *             on error.
                 * @throws IllegalAccessException
                 *             on error.
                 */
                private void resetStaticFinalField(final Field field)
                                throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
                    field.setAccessible(true);

                    // The field's modifiers are hidden in a private member named
                    // "modifiers" of the java.lang.reflect.Field
                    final Field modifiersField = Field.class.getDeclaredField("modifiers");
                    modifiersField.setAccessible(true);

                    // Clears FINAL in the Field object's private "modifiers" value. The accessor
                    // built below then treats the field as writable. Only this Field object is
                    // changed.
                    int modifiers = modifiersField.getInt(field);

                    // Clear the final modifier bit
                    modifiers &= ~Modifier.FINAL;
                    modifiersField.setInt(field, modifiers);

                    boolean useDirectMethod = false;

                    try {
                        // Now do the same as:
                        // sun.reflect.FieldAccessor fa = sun.reflect.
                        // ReflectionFactory.getReflectionFactory().
                        // newFieldAccessor(field, false);
                        // fa.set(null, null);
                        final Class<?> reflectionFactoryClass = Class.forName("sun.reflect.ReflectionFactory");

                        final Method mtdGetReflectionFactory = reflectionFactoryClass.getMethod("getReflectionFactory");
                        mtdGetReflectionFactory.setAccessible(true);
                        final Object reflectionFactory = mtdGetReflectionFactory.invoke(null);

                        final Method mtdNewFieldAccessor = reflectionFactoryClass.getMethod(
                                        "newFieldAccessor", Field.class, boolean.class);
                        mtdNewFieldAccessor.setAccessible(true);
                        // The false argument is passed as newFieldAccessor's boolean parameter.
                        final Object fa = mtdNewFieldAccessor.invoke(reflectionFactory, field, Boolean.FALSE);

                        final Method mtdSet = fa.getClass().getMethod("set", Object.class, Object.class);
                        mtdSet.setAccessible(true);
                        mtdSet.invoke(fa, null, null /* clearedValue */);
                    } catch (final Throwable e1) {
                        LOGGER.error("Failed to reset field", e1);

                        // If the accessor route fails for any reason, a plain Field.set is tried
                        // instead.
                        useDirectMethod = true;
                    }

                    if (useDirectMethod) {
                        try {
                            // An IllegalAccessException is swallowed. Other exceptions reach the
                            // caller, which counts the field as not cleared.
                            field.set(null, null /* clearedValue */);
                        } catch (final IllegalAccessException ex2) {
                            ; // That's ok. It just means that the field is final
                        }
                    }
                }

                /**
                 * Sets all non-primitive fields of this object instance to null. It is just for the
                 * JarClassLoader.cleanup()
                 *
                 * @param instance
                 *            object instance to be handled
                 */
                private void nullInstance(final Object instance) {
                    if (instance == null) {
                        return; // Nothing to do
                    }

                    // Optimization thing. If the instance's class was *not*
                    // loaded by this classloader, then
                    // there cannot be anything to deallocate/reset.
                    if (!JarClassLoader.this.equals(instance.getClass().getClassLoader())) {
                        // A value from another loader has no fields to reset.
                        return; // So just return
                    }

                    // Only fields declared by the exact class are visited, not superclass fields.
                    // Values are not followed further than this one level.
                    final Field[] fields = instance.getClass().getDeclaredFields();
                    for (int i = 0; i < fields.length; i++) {
                        final Field field = fields[i];
                        final int mods = field.getModifiers();

                        // Get the type of this field
                        final Class<?> ftype = field.getType();

                        // Skip primitive fields
                        if (!ftype.isPrimitive()) {
                            try {
                                field.setAccessible(true);

                                final Object value = field.get(instance);
                                if (null != value) {
                                    final Class<?> valueClass = value.getClass();

                                    // A field is nulled only when its value's class was loaded by
                                    // this loader.
                                    if (JarClassLoader.this.equals(valueClass.getClassLoader())) {
                                        // Check the field modifiers. If the field is final,
                                        // then we need to use a "different" way
                                        // to reset the field.
                                        if (Modifier.isStatic(mods) && Modifier.isFinal(mods)) {
                                            resetStaticFinalField(field);
                                        } else {
                                            // For non-static final fields, Field.set works after
                                            // setAccessible(true).
                                            field.set(instance, null);
                                        }
                                    }
                                }
                            } catch (final Throwable t) {
                                // A failure on one field is logged and the remaining fields are
                                // still processed.
                                LOGGER.warn("Could not set field " + field.getName()
                                                + " to null in object instance of class " + instance.getClass().getName(), t);
                            }
                        }
                    }
                }

                /**
                 * Iterates the given object, if it is an array. In each element nullInstance will be called.
                 *
                 * @param fldValue
                 *            the field to check.
                 *
                 * @return true, if the given object was an array and was handled, false otherwise.
                 */
                private boolean clearArray(final Object fldValue) {
                    boolean cleared = false;

                    try {
                        // Returns false for non-arrays, so the caller goes on to the collection
                        // and map checks.
                        if (fldValue.getClass().isArray()) {
                            final Class<?> arrayType = fldValue.getClass().getComponentType();

                            if (arrayType.isPrimitive()) {
                                return true;
                            }

                            if (!JarClassLoader.this.equals(arrayType.getClassLoader())) {
                                return true;
                            }

                            final int arrayLength = Array.getLength(fldValue);

                            for (int iterator = 0; iterator < arrayLength; iterator++) {
                                try {
                                    nullInstance(Array.get(fldValue, iterator));
                                } catch (final Throwable t) {
                                }

                                // Each slot is nulled after the element's own fields have been
                                // reset.
                                Array.set(fldValue, iterator, null);
                            }

                            cleared = true;
                        }
                    } catch (final Throwable t) {
                        LOGGER.error("Failed to dispose array", t);
                    }

                    return cleared;
                }

                /**
                 * Check, if the value is of the type collection.
                 * @param fldValue the value to check
                 * @return true, if value is of type collection
                 */
                private boolean isCollection(final Object fldValue) {
                    return fldValue instanceof Collection;
                }

                /**
                 * Check, if the value is of the type map.
                 *
                 * @param fldValue the value to check
                 * @return true, if value is of type map
                 */
                private boolean isMap(final Object fldValue) {
                    return fldValue instanceof Map;
                }

                /**
                 * Clears the given collection.
                 *
                 * @param fldValue the value, containing the java collection.
                 * @return true if the collection was cleared.
                 */
                private boolean clearCollection(final Object fldValue) {
                    boolean removed = false;

                    try {
                        final Collection<?> collection = (Collection<?>)fldValue;

                        // Iterates a snapshot so that remove does not disturb the iteration.
                        // Failures such as on unmodifiable collections are caught per element.
                        final Object[] array = collection.toArray(new Object[collection.size()]);

                        for (int iterator = 0; iterator < array.length; iterator++) {
                            try {
                                Object candidate = array[iterator];

                                if (candidate != null) {
                                    final Class<?> candidateClass = candidate.getClass();
                                    if (JarClassLoader.this.equals(candidateClass.getClassLoader())) {
                                        try {
                                            // remove drops one matching occurrence per call.
                                            // Duplicates are still all handled because every slot
                                            // of the snapshot is visited.
                                            collection.remove(candidate);
                                            LOGGER.debug("Removed element [{}] from the collection [{}]", candidateClass.getName(), collection.getClass().getName());

                                            nullInstance(candidate);
                                            removed = true;
                                        } catch (final Throwable t) {
                                            LOGGER.warn("Failed to remove element [{}] from the collection [{}]",
                                                    candidateClass.getName(),
                                                    collection.getClass().getName(),
                                                    t);
                                        }
                                    }
                                }
                            } catch (final Exception e) {
                                // Ignore and continue.
                            }
                        }

                        // Returns false when no element came from this loader, so such a
                        // collection is counted as not cleared.
                        return removed;
                    } catch (final Throwable t) {
                        LOGGER.error("Failed to clear collection", t);
                    }

                    return false;
                }


                /**
                 * Clear all entries in a map.
                 *
                 * @param fldValue the value of the map
                 * @return true on success.
                 */
                private boolean clearMap(final Object fldValue) {
                    boolean removed = false;

                    try {
                        final Map<?, ?> map = (Map<?, ?>)fldValue;

                        final Object[] array = map.entrySet().toArray(new Object[map.size()]);

                        for(int iterator = 0; iterator < array.length; iterator++) {
                            try {
                                if (array[iterator] instanceof Map.Entry<?, ?>) {
                                    final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) array[iterator];

                                    // Keys and values from this loader have their fields reset.
                                    // nullInstance leaves all others unchanged.
                                    nullInstance(entry.getKey());
                                    nullInstance(entry.getValue());
                                } else {
                                    LOGGER.error("Element of Map entry set is not a Map.Entry");
                                }
                            } catch (final Exception e) {

                            }
                        }

                        removed = true;

                        // Empties the whole map, including entries unrelated to this loader.
                        map.clear();
                    } catch (final Throwable t) {
                        LOGGER.error("Failed to clear collection", t);
                    }

                    return removed;
                }

            }).intValue();
        } catch (final PrivilegedActionException e1) {
            LOGGER.info("Failed to dispose JarClassLoader", e1);
        }

        // Returning 0 ends the loop in dispose.
        return 0;
    }

    /**
     * Adds a hint to load a class with the given name or classes with the given name of
     * the class package tree from the parent class loader tree.
     *
     * @param treeToExclude the string to check.
     */
    public void setHintLoadFromParentTree(final String treeToExclude) {
        // Null and blank prefixes are rejected, because an empty prefix would match every class
        // name. Others are stored untrimmed, and duplicates are kept.
        if (treeToExclude != null && treeToExclude.trim().length() > 0) {
            m_useParentTree.add(treeToExclude);
        }
    }

    /**
     * Gets the module id this class loader instance is assigned to.
     *
     * @return the id of the module this class loader is assigned to.
     */
    public String getModuleId() {
        return m_moduleId;
    }

    /**
     * Gets this object's string representation.
     *
     * @return this object's string representation.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("JarClassLoader [");  //$NON-NLS-1$

        // The id is left out. The module id is shown only when it is non-null.
        if (m_moduleId != null) {
            builder.append("m_moduleId=").append(m_moduleId); //$NON-NLS-1$
        }

        builder.append("]"); //$NON-NLS-1$
        return builder.toString();
    }
}
