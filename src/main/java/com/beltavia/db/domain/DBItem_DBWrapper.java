/*
 * Exposes the eight persistent fields of a DBItem to generic storage code by name. A static map
 * links each field name to an accessor that reads or writes the matching DBItem field and carries
 * its mapped-field descriptor. field_serialize reads raw values through that map.
 * field_deserialize adapts the incoming value to the field's type, writes it, and can fire a
 * property-change event on the target item. The target is the wrapper itself or another DBItem
 * given to the constructor. DBItem has no status holder and no parent or child links here, so the
 * status and link methods report none.
 */
package com.beltavia.db.domain;

import com.beltavia.db.exceptions.UndefinedFieldException;
import com.beltavia.db.exceptions.UndefinedStatusException;
import com.beltavia.db.exceptions.WrongDbValueException;
import com.beltavia.db.schema.fields.DateTimeMappedField;
import com.beltavia.db.schema.fields.IMappedField;
import com.beltavia.db.schema.fields.StringMappedField;
import com.beltavia.db.schema.links.ChildLink;
import com.beltavia.db.schema.links.ParentLink;
import com.beltavia.service.DBClassFactoryServiceHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class DBItem_DBWrapper extends DBItem implements I_DBFacade {
	
	/**
	 * Accessor for one DBItem field: get and setValue touch the bean's field directly, and
	 * getMappedField supplies the descriptor used to adapt incoming values.
	 */
	private static abstract class GetSet<T> {

		abstract T get(DBItem bean);
		abstract void setValue(DBItem bean, T newValue);
		/**
		 * newValue is adapted with the field descriptor before it is written. With notify, the old
		 * value is read first and the new value is read back after the write, so listeners see the
		 * adapted value rather than the raw input. The cast to T is unchecked, so a value of the
		 * wrong type fails with ClassCastException inside the anonymous setValue, and
		 * field_deserialize wraps that failure.
		 */
		@SuppressWarnings("unchecked")
		final void set(DBItem bean, Object newValue, boolean notify) throws Exception {
			if( notify ) {
				T oldValue = get(bean);
				setValue(bean,(T)DBClassFactoryServiceHelper.adaptFieldValue(getMappedField(), newValue));
				bean.dispatchFirePropertyChange(getMappedField().getName(), oldValue, get(bean));
			} else {
				setValue(bean,(T)DBClassFactoryServiceHelper.adaptFieldValue(getMappedField(), newValue));
			}
		}
		abstract IMappedField getMappedField();	
	}
	
	private static final IMappedField field_itemId = new StringMappedField(
		"itemId",
		(String)null,
		true,
		64);


	private static final IMappedField field_itemName = new StringMappedField(
		"itemName",
		(String)null,
		true,
		400);


	private static final IMappedField field_createdBy = new StringMappedField(
		"createdBy",
		"createdBy",
		true,
		256);


	private static final IMappedField field_createdOn = new DateTimeMappedField(
		"createdOn",
		"createdOn",
		true);


	private static final IMappedField field_lastChangedBy = new StringMappedField(
		"lastChangedBy",
		"lastChangedBy",
		true,
		256);


	private static final IMappedField field_lastChangedOn = new DateTimeMappedField(
		"lastChangedOn",
		"lastChangedOn",
		true);


	private static final IMappedField field_lockedBy = new StringMappedField(
		"lockedBy",
		"LockedBy",
		false,
		256);


	private static final IMappedField field_lockedOn = new DateTimeMappedField(
		"lockedOn",
		"LockedOn",
		false);


	/**
	 * Keys match getFiledNames and the DBItem_Field constants; any name not in this map is treated
	 * as undefined.
	 */
	private static final Map<String,GetSet<?>> access = new HashMap <String,GetSet<?>>(8);
	static {
		access.put(
			"itemId",
			new GetSet<String>() {
				@Override
				String get(DBItem bean) {
					return bean.m_id;
				}
				@Override
				void setValue( DBItem bean, String newValue ) {
					bean.m_id = newValue;	
				}
				@Override
				IMappedField getMappedField() {
					return field_itemId;
				}
			} );
		access.put(
			"itemName",
			new GetSet<String>() {
				@Override
				String get(DBItem bean) {
					return bean.m_itemName;
				}
				@Override
				void setValue( DBItem bean, String newValue ) {
					bean.m_itemName = newValue;	
				}
				@Override
				IMappedField getMappedField() {
					return field_itemName;
				}
			} );
		access.put(
			"createdBy",
			new GetSet<String>() {
				@Override
				String get(DBItem bean) {
					return bean.m_createdBy;
				}
				@Override
				void setValue( DBItem bean, String newValue ) {
					bean.m_createdBy = newValue;	
				}
				@Override
				IMappedField getMappedField() {
					return field_createdBy;
				}
			} );
		access.put(
			"createdOn",
			new GetSet<Date>() {
				@Override
				Date get(DBItem bean) {
					return bean.m_createdOn;
				}
				@Override
				void setValue( DBItem bean, Date newValue ) {
					bean.m_createdOn = newValue;	
				}
				@Override
				IMappedField getMappedField() {
					return field_createdOn;
				}
			} );
		access.put(
			"lastChangedBy",
			new GetSet<String>() {
				@Override
				String get(DBItem bean) {
					return bean.m_changedBy;
				}
				@Override
				void setValue( DBItem bean, String newValue ) {
					bean.m_changedBy = newValue;	
				}
				@Override
				IMappedField getMappedField() {
					return field_lastChangedBy;
				}
			} );
		access.put(
			"lastChangedOn",
			new GetSet<Date>() {
				@Override
				Date get(DBItem bean) {
					return bean.m_changedOn;
				}
				@Override
				void setValue( DBItem bean, Date newValue ) {
					bean.m_changedOn = newValue;	
				}
				@Override
				IMappedField getMappedField() {
					return field_lastChangedOn;
				}
			} );
		access.put(
			"lockedBy",
			new GetSet<String>() {
				@Override
				String get(DBItem bean) {
					return bean.m_lockedBy;
				}
				@Override
				void setValue( DBItem bean, String newValue ) {
					bean.m_lockedBy = newValue;	
				}
				@Override
				IMappedField getMappedField() {
					return field_lockedBy;
				}
			} );
		access.put(
			"lockedOn",
			new GetSet<Date>() {
				@Override
				Date get(DBItem bean) {
					return bean.m_lockedOn;
				}
				@Override
				void setValue( DBItem bean, Date newValue ) {
					bean.m_lockedOn = newValue;	
				}
				@Override
				IMappedField getMappedField() {
					return field_lockedOn;
				}
			} );
	}
	
	
	/**
	 * Item whose fields are read and written; fixed at construction.
	 */
	private final DBItem m_bean;
	
	/**
	 * The wrapper acts on its own inherited DBItem fields.
	 */
	public DBItem_DBWrapper() {
		m_bean = this;
	}
	
	/**
	 * Reads, writes and change events go to src rather than to this object's own fields.
	 */
	public DBItem_DBWrapper(DBItem src) {
		this.m_bean = src;
	}
	
	
	/**
	 * A null name yields null without touching the map, so callers report it as an undefined
	 * field.
	 */
	private GetSet<?> accessor( String fieldName) {
		return (fieldName != null ? access.get(fieldName) : null);
	}

	/**
	 * Returns the stored value without adaptation; for example, "createdOn" yields the Date in
	 * m_createdOn.
	 */
	@Override
	public Object field_serialize(String fieldName) throws UndefinedFieldException {
		GetSet<?> acc =accessor(fieldName);
		if( acc != null )
			return acc.get(m_bean);
		else
			throw new UndefinedFieldException(fieldName, "Field " + fieldName + " is undefined in DBclass DBItem");
	}

	/**
	 * Any exception from adapting or writing becomes WrongDbValueException with the cause
	 * attached. An unknown or null name skips the try body and reaches the UndefinedFieldException
	 * below, so that exception is never wrapped.
	 */
	@Override
	public void field_deserialize(String fieldName, Object newValue, boolean notify)
			throws WrongDbValueException, UndefinedFieldException {
		try {
			GetSet<?> acc =accessor(fieldName);
			if( acc != null ) {
				acc.set(m_bean, newValue, notify);
				return;
			}
		} catch ( Exception e ) {
			throw new WrongDbValueException("DBItem", fieldName,"Error loading value of the field " + fieldName 
					+ " from the class DBItem",e);
		}
		throw new UndefinedFieldException(fieldName, "Field " + fieldName + " is undefined in DBclass DBItem");
	}

	/**
	 * A new array is built on each call, in the same order as getFiledNames, so callers may change
	 * it freely.
	 */
	@Override
	public IMappedField[] getFields() {
		return new IMappedField [] {
			field_itemId,
			field_itemName,
			field_createdBy,
			field_createdOn,
			field_lastChangedBy,
			field_lastChangedOn,
			field_lockedBy,
			field_lockedOn
		};
	}

	/**
	 * With no holder, status_serialize and status_deserialize always throw
	 * UndefinedStatusException.
	 */
	public StatusHolder getStatusHolder() {
		return null;
	}

	public boolean hasStatusHoderField() {
		return false;
	}

	
	public String[] getFiledNames() {
		return new String[] {
				"itemId",
				"itemName",
				"createdBy",
				"createdOn",
				"lastChangedBy",
				"lastChangedOn",
				"lockedBy",
				"lockedOn"
			};
	}

	/**
	 * The wrapper is final and extends DBItem directly, so this returns DBItem.class.
	 */
	@SuppressWarnings("unchecked")
	public Class<? extends IDBClass> getDBClass() {
		return (Class<? extends IDBClass>) this.getClass().getSuperclass();
	}

	public boolean isClustered() {
		return false;
	}

	public String getDBClassName() {
		return "DBItem";
	}

	/**
	 * Empty arrays rather than null, so callers can loop without a null check.
	 */
	public ParentLink[] getParentLinks() {
		return new ParentLink[0];
	}

	public ChildLink[] getChildLinks() {
		return new ChildLink[0];
	}

	public StatusField<?> status_serialize(String group, String subgroup, String status)
			throws UndefinedStatusException {
		StatusHolder hld = getStatusHolder();
		StatusField<?> retval;
		if( hld != null ) {
			retval = hld.getStatus(group, subgroup, status);
			if( retval != null )
				return retval;
		}
		throw new UndefinedStatusException(group,subgroup,status,"Status is undefined");
	}
	
	public void status_deserialize(String group, String subgroup, String status, Object newValue, String lastchangedby, Date lastchangedon)
			throws UndefinedStatusException, WrongDbValueException {
		StatusHolder hld = getStatusHolder();
		if( hld != null ) {
			hld.initStatus(group, subgroup, status, newValue, lastchangedby, lastchangedon);
			return;
		}
		throw new UndefinedStatusException(group,subgroup,status,"Status is undefined");

	}


}
