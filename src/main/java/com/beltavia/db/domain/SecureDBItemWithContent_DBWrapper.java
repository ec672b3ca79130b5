/*
 * Exposes the single persistent field of a SecureDBItemWithContent bean to the storage layer by
 * name, and hands every other field name, and the status holder, to the facade of the parent DB
 * class. A static map from field name to a small get/set accessor serves the local field. Unknown
 * names go to the class registered under "DBItemWithContent", which is built reflectively through
 * its constructor that takes that class's own superclass and is given the same bean, so both
 * facades read and write one object. The bean is either this wrapper or the one passed to the
 * constructor, kept in m_bean, and the parent status holder is looked up once and then cached.
 */
package com.beltavia.db.domain;

import com.beltavia.db.exceptions.UndefinedFieldException;
import com.beltavia.db.exceptions.UndefinedStatusException;
import com.beltavia.db.exceptions.WrongDbValueException;
import com.beltavia.db.schema.fields.IMappedField;
import com.beltavia.db.schema.fields.StringMappedField;
import com.beltavia.db.schema.links.ChildLink;
import com.beltavia.db.schema.links.ParentLink;
import com.beltavia.service.DBClassFactoryServiceHelper;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class SecureDBItemWithContent_DBWrapper extends SecureDBItemWithContent implements
    I_DBFacade { 
  
  
  /**
   *  Accessor to one field of the bean.
   *
   *  @param <T>
   *      type of the property that could be get or set; primitive
   *      properties are accessed through their wrapper types.
   */
  private static abstract class GetSet<T> {
  
    /**
     *  Returns the property of the concrete object - not serialized
     */
    abstract T get(SecureDBItemWithContent bean);

    /**
     *  Sets the property and optionally notifies observers
     */
    @SuppressWarnings("unchecked")
    final void set(SecureDBItemWithContent bean, Object newValue, boolean notify) throws Exception {
      
      // With notify, the old value is read before the write and the value is read back after it,
      // so listeners receive the value as stored after adaptFieldValue, not the raw input.
      if (notify) {
        T oldValue = get(bean);
        setValue(bean, (T)DBClassFactoryServiceHelper.adaptFieldValue(getMappedField(), newValue));
        bean.dispatchFirePropertyChange(getMappedField().getName(), oldValue, get(bean));
      } else {
        setValue(bean, (T)DBClassFactoryServiceHelper.adaptFieldValue(getMappedField(), newValue));
      }
    }
    
    /**
     *  Sets property to a new value without notification.
     */
    abstract void setValue(SecureDBItemWithContent bean, T newValue);
    
    /**
     *  Return appropriate mapped field
     */
    abstract IMappedField getMappedField();
  }
  
  /**
   * Represents meta information for field 'pwdHash'.
   */
  private static final IMappedField field_pwdHash = new StringMappedField(SecureDBItemWithContent_Field.pwdHash,
      null, false, 64);
  
  
  
  /**
   *  Maps field names to the accessors of the corresponding field values.
   */
  private final static Map<String, GetSet<?>> access = new HashMap<String, GetSet<?>>(1);
  
  static {
    // The key is the same constant used by getFiledNames, and the mapped field carries that name
    // for change events.
    access.put(SecureDBItemWithContent_Field.pwdHash, 
               new GetSet<String>() {
                  @Override
                  String get(SecureDBItemWithContent bean) {
                    // Reads the protected field directly, so no hashing or conversion happens on
                    // serialization.
                    return bean.m_passwordHash;
                  }
      
                  @Override
                  void setValue(SecureDBItemWithContent bean, String newValue) {
                    // Assigns the field directly, unlike setPasswordHash in the bean, so there is
                    // no ILoaderUnloader caller check and no dirty flag or event here.
                    bean.m_passwordHash = newValue;
                  }
                  
                  @Override
                  IMappedField getMappedField() {
                    return field_pwdHash;
                  }
               });
  }
  
  /**
   *  Bean whose fields are accessed - this wrapper itself or the wrapped source
   */
  private final SecureDBItemWithContent m_bean;
  
  /**
   *  Creates a wrapper accessing its own fields
   */
  public SecureDBItemWithContent_DBWrapper() {
    super();
    // The accessors then act on the password hash this wrapper inherits.
    m_bean = this;
  }
  
  /**
   * Creates a wrapper accessing the fields of the given bean
   */
  public SecureDBItemWithContent_DBWrapper(SecureDBItemWithContent src) {
    super();
    // All reads and writes go to src; the inherited fields of this wrapper stay untouched.
    m_bean = src;
  }
  
  /**
   * Retrieves the value accessor for the field.
   * Return null if this class has no such field.
   */
  private GetSet<?> accessor(final String fieldName) {
    // A null name is treated like an unknown one, so it falls through to the parent facade.
    return fieldName != null ? access.get(fieldName) : null;
  }
  
  
  @Override
  public Object field_serialize(String fieldName) throws UndefinedFieldException {
  
    GetSet<?> acc = accessor(fieldName);
    if (acc != null) {
      // The value is returned as held in the bean, for example the 64-character hex hash or null
      // when there is no password.
      return (Object) acc.get(m_bean);
    }

    // unknown field - delegate to the facade of the parent DB class
    Class<? extends IDBClass> superClass = DBClassFactoryServiceHelper.getDBClass("DBItemWithContent");
    // Any exception from finding the constructor, creating the parent facade or its own
    // field_serialize call is wrapped in UndefinedFieldException.
    if (superClass != null) {
      try {
        @SuppressWarnings("unchecked")
        Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass.getSuperclass();
        Constructor<? extends IDBClass> ctr = superClass.getConstructor(superBeanClass);
        I_DBFacade superFacade = (I_DBFacade) ctr.newInstance(m_bean);
        return superFacade.field_serialize(fieldName);
      } catch (Exception e) {
        throw new UndefinedFieldException(fieldName,
                                          "Error instantiating DB Facade class " + 
                                          "for DBItemWithContent", 
                                          e);
      }
    } else {
      throw new UndefinedFieldException(fieldName, "DBClass 'DBItemWithContent' not found");
    }
  }
  
  
  @Override
  public void field_deserialize(String fieldName, Object newValue,  boolean notify)
      throws WrongDbValueException, UndefinedFieldException {
    
    // The try covers only the local accessor, so a failed value conversion is reported as
    // WrongDbValueException naming this class and field, while unknown names drop through to
    // delegation.
    try {
      GetSet<?> acc = accessor(fieldName);
      if (acc != null) {
        acc.set(m_bean, newValue, notify);
        return;
      } 
    } catch (Exception e) {
      throw new WrongDbValueException(
                            SecureDBItemWithContent_Field.dbClassName, fieldName,
                            "Error loading value of the field " + fieldName
                                + " from the class " + SecureDBItemWithContent_Field.dbClassName, e);
    }
    
    
    // Same delegation as in field_serialize; the parent facade writes straight into m_bean.
    Class<? extends IDBClass> superClass = DBClassFactoryServiceHelper.getDBClass("DBItemWithContent");
    if (superClass != null) {
      try {
        @SuppressWarnings("unchecked")
        Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass.getSuperclass();
        Constructor<? extends IDBClass> ctr = superClass.getConstructor(superBeanClass);
        I_DBFacade superFacade = (I_DBFacade) ctr.newInstance(m_bean);
        superFacade.field_deserialize(fieldName, newValue, notify);
      } catch (Exception e) {
        throw new UndefinedFieldException(fieldName,
            "Error instantiating DB Facade class " + "for DBItemWithContent", e);
      }
    } else {
      throw new UndefinedFieldException(fieldName, "DBClass 'DBItemWithContent' not found");
    }
  }
  
  
  @Override
  public IMappedField[] getFields() {
    // Only this class's own field is listed; fields of the parent class are not included.
    return new IMappedField[] {field_pwdHash, };
  }
  
  
  /**
   * Whether the status holder has already been looked up
   * by {@link #getStatusHolder()}.
   */
  private boolean m_statusLoaded = false;
  
  /**
   *  Cached status holder from DBItemWithContent class
   */
  private StatusHolder m_cachedStatusHolder = null;
  
  @Override
  public StatusHolder getStatusHolder() {
    // The flag, not a null check, marks the lookup as done, so a null result is also cached and
    // not repeated.
    if (m_statusLoaded) {
      return m_cachedStatusHolder;
    }
    
    // tell the lazy initialization is over
    m_statusLoaded = true;
    
    // The flag is already set here, so if the lookup throws, later calls return null instead of
    // retrying.
    Class<? extends IDBClass> superClass = DBClassFactoryServiceHelper.getDBClass("DBItemWithContent");
    if (superClass != null) {
      try {
        @SuppressWarnings("unchecked")
        Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass.getSuperclass();
        Constructor<? extends IDBClass> ctr = superClass.getConstructor(superBeanClass);
        I_DBFacade superFacade = (I_DBFacade) ctr.newInstance(m_bean);
        m_cachedStatusHolder = superFacade.getStatusHolder();
      } catch (Exception e) {
        // Construction failures surface as an unchecked Error rather than a declared exception.
        throw new Error("Error instantiating DB Facade class " + "for DBItemWithContent", e);
      }
    } 
    return m_cachedStatusHolder;
  }

  public boolean hasStatusHoderField() {
    return false;
  }

  public String[] getFiledNames() {
    return new String[] {SecureDBItemWithContent_Field.pwdHash,};
  }

  @SuppressWarnings("unchecked")
  public Class<? extends IDBClass> getDBClass() {
    // For this final class this yields SecureDBItemWithContent, the bean class that the
    // constructors expect.
    return (Class<? extends IDBClass>) (Class<?>) this.getClass().getSuperclass();
  }

  public boolean isClustered() {
    return false;
  }

  @Override
  public String getDBClassName() {
    return SecureDBItemWithContent_Field.dbClassName;
  }

  public ParentLink[] getParentLinks() {
    return new ParentLink[] {};
  }

  public ChildLink[] getChildLinks() {
    return new ChildLink[] {};
  }

  
  /**
   * Fails with UndefinedStatusException both when there is no status holder and when the holder
   * does not know the group, subgroup and name.
   */
  public StatusField<?> status_serialize(String group, String subgroup, String name) throws UndefinedStatusException {
    StatusHolder hld = getStatusHolder();
    if (hld != null) {
      StatusField<?> retval = hld.getStatus(group, subgroup, name);
      if (retval != null) {
        return retval;
      }
    }
    throw new UndefinedStatusException(group, subgroup, name, "Status is undefined");
  }
  
  
  /**
   * The value, author and time go to the shared holder; without a holder the status is rejected.
   */
  public void status_deserialize(String group, String subgroup, String name, Object newValue,
      String changedBy, Date changedOn) throws UndefinedStatusException, WrongDbValueException {
    StatusHolder hld = getStatusHolder();
    if (hld != null) {
      hld.initStatus(group, subgroup, name, newValue, changedBy, changedOn);
      return;
    }
    throw new UndefinedStatusException(group, subgroup, name, "Status is undefined");
  }
  
}
