/*
 * Database facade for Folder, built the same way as Document_DBWrapper. Its one own field,
 * description, goes through a static accessor table. Any other name goes to the facade of the
 * class registered as "SecureDBItem", built by reflection around the same bean. It declares the
 * two links to Document from the parent side and no parent links.
 */
package com.beltavia.testdomain;

import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.domain.I_DBFacade;
import com.beltavia.db.domain.StatusHolder;
import com.beltavia.db.exceptions.UndefinedFieldException;
import com.beltavia.db.exceptions.WrongDbValueException;
import com.beltavia.db.schema.LinkCardinality;
import com.beltavia.db.schema.fields.DbFieldType;
import com.beltavia.db.schema.fields.IMappedField;
import com.beltavia.db.schema.fields.MappedField;
import com.beltavia.db.schema.links.ChildLink;
import com.beltavia.db.schema.links.ParentLink;
import com.beltavia.service.DBClassFactoryServiceHelper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Database interface to access business bean of the class Folder, written as the generator writes it
 */
public final class Folder_DBWrapper extends Folder implements I_DBFacade {

	/**
	 * Typed accessor for one own field; set converts through adaptFieldValue and, when asked,
	 * fires a property change with the old value and the read-back new value.
	 */
	private static abstract class GetSet<T> {
		abstract T get(Folder bean);

		abstract void setValue(Folder bean, T newValue);

		@SuppressWarnings("unchecked")
		final void set(Folder bean, Object newValue, boolean notify) throws Exception {
			T oldValue = get(bean);
			setValue(bean, (T) DBClassFactoryServiceHelper.adaptFieldValue(getMappedField(), newValue));
			if (notify) {
				bean.dispatchFirePropertyChange(getMappedField().getName(), oldValue, get(bean));
			}
		}

		abstract IMappedField getMappedField();
	}

	private static IMappedField field(String name, String property, DbFieldType type, boolean mandatory) {
		return new MappedField(name, property, type, mandatory) {
		};
	}

	private static final IMappedField field_description = field("description", "description", DbFieldType.String, false);

	private static final Map<String, GetSet<?>> access = new HashMap<String, GetSet<?>>();
	static {
		access.put("description", new GetSet<String>() {
			@Override
			String get(Folder bean) {
				return bean.m_description;
			}

			@Override
			void setValue(Folder bean, String newValue) {
				bean.m_description = newValue;
			}

			@Override
			IMappedField getMappedField() {
				return field_description;
			}
		});
	}

	/**
	 * This wrapper itself, or the Folder wrapped by the second constructor.
	 */
	private final Folder m_bean;

	public Folder_DBWrapper() {
		m_bean = this;
	}

	public Folder_DBWrapper(Folder src) {
		m_bean = src;
	}

	/**
	 * Same lookup as in Document_DBWrapper, one level higher in the chain: the "SecureDBItem"
	 * wrapper must extend its bean directly and offer a constructor taking it.
	 */
	private I_DBFacade superFacade() throws Exception {
		Class<? extends IDBClass> superClass = DBClassFactoryServiceHelper.getDBClass("SecureDBItem");
		@SuppressWarnings("unchecked")
		Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass.getSuperclass();
		Constructor<? extends IDBClass> ctr = superClass.getConstructor(superBeanClass);
		return (I_DBFacade) ctr.newInstance(m_bean);
	}

	@Override
	public Object field_serialize(String fieldName) throws UndefinedFieldException {
		GetSet<?> acc = access.get(fieldName);
		if (acc != null) {
			return acc.get(m_bean);
		}
		try {
			return superFacade().field_serialize(fieldName);
		} catch (UndefinedFieldException e) {
			throw e;
		} catch (Exception e) {
			throw new UndefinedFieldException(fieldName, "Error instantiating DB Facade class for SecureDBItem", e);
		}
	}

	@Override
	public void field_deserialize(String fieldName, Object newValue, boolean notify) throws WrongDbValueException, UndefinedFieldException {
		GetSet<?> acc = access.get(fieldName);
		try {
			if (acc != null) {
				acc.set(m_bean, newValue, notify);
			} else {
				superFacade().field_deserialize(fieldName, newValue, notify);
			}
		} catch (WrongDbValueException | UndefinedFieldException e) {
			throw e;
		} catch (Exception e) {
			throw new WrongDbValueException("Folder", fieldName, "Error loading value of the field " + fieldName + " from the class Folder", e);
		}
	}

	@Override
	public IMappedField[] getFields() {
		return new IMappedField[] { field_description };
	}

	@Override
	public StatusHolder getStatusHolder() {
		return null;
	}

	@Override
	public String getDBClassName() {
		return "Folder";
	}

	@Override
	public ParentLink[] getParentLinks() {
		return new ParentLink[] {  };
	}

	/**
	 * Ids and cardinality pairs match the ParentLink entries in Document_DBWrapper; a change on
	 * one side needs the same change on the other.
	 */
	@Override
	public ChildLink[] getChildLinks() {
		return new ChildLink[] { 
				new ChildLink(DOCUMENTS, "Document", LinkCardinality.ZeroOrMany, LinkCardinality.ZeroOrOne),
				new ChildLink(ATTACHMENTS, "Document", LinkCardinality.ZeroOrOne, LinkCardinality.ExactlyOne)  };
	}
}
