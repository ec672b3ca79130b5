package com.beltavia.db.domain;

import com.beltavia.db.exceptions.UndefinedFieldException;
import com.beltavia.db.exceptions.UndefinedStatusException;
import com.beltavia.db.exceptions.WrongDbValueException;
import com.beltavia.db.schema.fields.BooleanMappedField;
import com.beltavia.db.schema.fields.IMappedField;
import com.beltavia.db.schema.links.ChildLink;
import com.beltavia.db.schema.links.ParentLink;
import com.beltavia.service.DBClassFactoryServiceHelper;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final public class DBItemWithContent_DBWrapper extends DBItemWithContent implements I_DBFacade
{
	/////////////////////////////////////////
	// Field definitions
	private static abstract class GetSet<T> {
		abstract T get(DBItemWithContent bean);
		abstract void setValue(DBItemWithContent bean, T newValue);
		abstract IMappedField getMappedField();
		@SuppressWarnings("unchecked")
		final void set(DBItemWithContent bean, Object newValue, boolean notify) throws Exception {
			// With notify, the old value is read before the set and the new one after it, so the
			// change event carries the value actually stored.
			if (notify){
				T  oldValue = get(bean);
				setValue(bean, (T)DBClassFactoryServiceHelper.adaptFieldValue(getMappedField(), newValue));
				bean.dispatchFirePropertyChange(getMappedField().getName(), oldValue, get(bean));
			} else {
				setValue(bean, (T)DBClassFactoryServiceHelper.adaptFieldValue(getMappedField(), newValue));
			}
		}
	}

	/**
	 * Mapped field for nativeContent
	 */
	private static final IMappedField field_nativeContent = new BooleanMappedField("nativeContent", "nativeContent", true);

	////////////////////////////////////////////
	/// Field accessors
	private static final Map<String, GetSet<?>> access = new HashMap<String, GetSet<?>>(1);
	static {
		access.put("nativeContent", new GetSet<Boolean>(){
			@Override
			Boolean get(DBItemWithContent bean) { 
				return bean.nativeContent;
			}
			@Override
			void setValue(DBItemWithContent bean, Boolean newValue) {
				bean.nativeContent = newValue;
			}
			@Override
			IMappedField getMappedField()
			{
				return field_nativeContent;
			}
		});

	}
	///////////////////////////////////////////
	// Main class definition
	
	/**
	 * Wrapped bean of the Adapter
	 */
	private final DBItemWithContent m_bean;
	
	public DBItemWithContent_DBWrapper()
	{
		super();
		// The default form wraps itself, so field access reads this object's own fields.
		this.m_bean = this;
	}
	
	/**
	 * Create facade: use fields of the domain object
	 * @param src source
	 */
	public DBItemWithContent_DBWrapper(final DBItemWithContent src)
	{
		super();
		// Facade over another bean: all reads and writes go to src, not to this instance.
		this.m_bean = src;
	}
	
	/**
	 * Get Field Accessor for the field
	 * @param fieldName field name. Could be null
	 * @return either access.get(fieldName), or null
	 */
	private GetSet<?> accessor(String fieldName)
	{
		// A null name yields no accessor and falls through to the parent facade.
		return fieldName != null ? access.get(fieldName) : null;
	}
	
	
	/**
	 * serialize field with the name provided
	 * @param fieldName, used case sensitive and should never be null
	 * @return value 
	 * @throws UndefinedFieldException if the field is not defined
	 */
	@Override
	public Object field_serialize(String fieldName)throws UndefinedFieldException
	{
		GetSet<?> acc = accessor(fieldName);
		if (acc != null){
			return acc.get(m_bean);
		} else {
			// Unknown fields go to the facade registered as "DBItem". Its superclass is the bean
			// class, and the constructor taking that type wraps m_bean, so the parent facade reads
			// the same object.
			@SuppressWarnings("unchecked")
			Class<? extends IDBClass> superClass = (Class<? extends IDBClass>) DBClassFactoryServiceHelper.getDBClass("DBItem");
			if( superClass != null ) {
				try{
					@SuppressWarnings("unchecked")
					Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass.getSuperclass();
					Constructor<? extends IDBClass> ctr = superClass.getConstructor(superBeanClass);
					I_DBFacade superFacade = (I_DBFacade)(ctr.newInstance(m_bean));
					return superFacade.field_serialize(fieldName);
				} catch(Exception e){
					throw new UndefinedFieldException(fieldName, "Error instantiating DB Facade class for DBItem", e);
				}
			} else {
				throw new UndefinedFieldException(fieldName, "DBClass 'DBItem' not found");
			}
		}
	}
	
	/**
	 * deserialize field with value provided
	 * @param fieldname name of the field (case sensitive);
	 * @param value value to set
	 * @param notify generate events for field change
	 * @throws UndefinedFieldException if the field being deserialized  is not defined
	 * @throws WrongDbValueException if the value was wrong
	 */
	@Override
	public void field_deserialize(String fieldname, Object value, boolean notify)throws WrongDbValueException, UndefinedFieldException
	{
		try
		{
			GetSet<?> acc = accessor(fieldname);
			if(acc != null) {
				 acc.set(m_bean, value, notify);
				 return;
			}
		} catch (Exception e){
			// Any failure adapting or setting a known field becomes WrongDbValueException. Unknown
			// fields are not reported here.
			throw new WrongDbValueException("DBItemWithContent", fieldname, "Error loading value of the field " + fieldname + " from the class DBItemWithContent", e);
			
		}
		@SuppressWarnings("unchecked")
		Class<? extends IDBClass> superClass = (Class<? extends IDBClass>) DBClassFactoryServiceHelper.getDBClass("DBItem");
			if( superClass != null ) {
				try{
					@SuppressWarnings("unchecked")
					Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass.getSuperclass();
					Constructor<? extends IDBClass> ctr = superClass.getConstructor(superBeanClass);
					I_DBFacade superFacade = (I_DBFacade)(ctr.newInstance(m_bean));
					superFacade.field_deserialize(fieldname, value, notify);
				} catch(Exception e){
					// This also wraps errors thrown by the parent's own field_deserialize,
					// reported as instantiation failures.
					throw new UndefinedFieldException(fieldname, "Error instantiating DB Facade class for DBItem", e);
				}
				return;
			}
			throw new UndefinedFieldException(fieldname, "DBClass 'DBItem' not found");
	}

	
	/**
	 * @return all field definitions
	 */
	@Override
	public IMappedField[] getFields()
	{
		// Returns a new array on every call.
		return new IMappedField[]
		{ 
		   field_nativeContent };
	}
	
	/////////////////////////////////////////////////////////////
	// Status names and status loading
	private boolean m_statusLoaded = false;
	/**
	 * Cached status holder
	 */
	private StatusHolder m_cachedStatusHolder = null;
	@Override
	public StatusHolder getStatusHolder()
	{
		if (m_statusLoaded)
			return m_cachedStatusHolder;
		
		// The flag is set before the lookup, so the holder is resolved once per wrapper. If
		// instantiation throws, later calls return null instead of retrying.
		m_statusLoaded = true;
		@SuppressWarnings("unchecked")
		Class<? extends IDBClass> superClass = (Class<? extends IDBClass>) DBClassFactoryServiceHelper.getDBClass("DBItem");
		if (superClass != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass
						.getSuperclass();
				Constructor<? extends IDBClass> ctr = superClass
						.getConstructor(superBeanClass);
				I_DBFacade superFacade = (I_DBFacade) (ctr.newInstance(m_bean));
				m_cachedStatusHolder = superFacade.getStatusHolder();
			} catch (Exception e) {
				throw new Error("Error instantiating DB Facade class for DBItem", e);
			}
		}
		return m_cachedStatusHolder;
	}

	/**
	 * There is no status field here, and statuses come from the DBItem facade.
	 */
	public boolean hasStatusHoderField() {
		return false;
	}

	public String[] getFiledNames()
	{
		return new String[]
		{"nativeContent"};

	}
	
	@SuppressWarnings("unchecked")
	public Class<? extends IDBClass> getDBClass() {
		// This class is final and extends DBItemWithContent, so this always returns
		// DBItemWithContent.
		return (Class<? extends IDBClass>) getClass().getSuperclass();
	}
	
	/**
	 * @return true if the underlying DBClass is clustered
	 */
	public boolean isClustered(){
		return false;
	}
	
	@Override
	public String getDBClassName() {
		return "DBItemWithContent";
	}

	public ParentLink[] getParentLinks()
	{
		return new ParentLink[]
		{
		
		};
	}

	public ChildLink[] getChildLinks()
	{
		return new ChildLink[]
		{
		
		};
	}

	
	
	
	/////////////////// Statuses 
	/**
	 * @return current active status 
	 * @param group status group name
	 * @param subgroup subgroup name (optional)
	 * @param name status name
	 * @throws UndefinedStatusException if such status is not defined in the model
	 */
	public StatusField<?> status_serialize(String group, String subgroup,
			String name) throws UndefinedStatusException {
		// A missing holder and a missing status both raise UndefinedStatusException.
		StatusHolder hld = getStatusHolder();
		if(hld != null){
			StatusField<?> retval = hld.getStatus(group, subgroup, name);
			if (retval != null)
				return retval;
		}
		throw new UndefinedStatusException(group, subgroup, name, "Status is undefined");
	}

	/**
	 * deserialize a status into the status holder
	 * @param group status group name
	 * @param subgroup subgroup name (optional)
	 * @param name status name
	 * @param value value to set
	 * @param userName user whose signature should be place on status
	 * @param changeDate date of the status
	 * @throws UndefinedStatusException if such status is not defined in the states
	 * @throws WrongDbValueException if such value cannot be set to this status
	 */
	public void status_deserialize(String group, String subgroup, String name,
			Object value, String userName, Date changeDate)throws UndefinedStatusException,
			WrongDbValueException {
		StatusHolder hld = getStatusHolder();
		if(hld != null){
			hld.initStatus(group, subgroup, name, value, userName, changeDate);
		} else {
			throw new UndefinedStatusException(group, subgroup, name, "Status is undefined");
		}
	}
}
