/*
 * Database facade for Document: fields are read and written by name through a static table of
 * typed accessors. Any name not in the table goes to the facade of the class registered as
 * "SecureDBItemWithContent", which is built by reflection around the same bean. The wrapper also
 * reports the field metadata, the class name and two parent links from Folder. The no-argument
 * constructor makes the wrapper its own bean; the other wraps a given Document, and superFacade
 * calls that form on a parent wrapper.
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
 * Database interface to access business bean of the class Document, written as the generator writes it
 */
public final class Document_DBWrapper extends Document implements I_DBFacade {

	/**
	 * One accessor per own field; set converts the raw value with adaptFieldValue for the field's
	 * type before storing it.
	 */
	private static abstract class GetSet<T> {
		abstract T get(Document bean);

		abstract void setValue(Document bean, T newValue);

		@SuppressWarnings("unchecked")
		final void set(Document bean, Object newValue, boolean notify) throws Exception {
			// The old value is taken before the store and the new one is read back after it, so
			// the change event carries the converted value rather than the argument.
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

	private static final IMappedField field_folderName = field("folderName", "folderName", DbFieldType.String, false);
	private static final IMappedField field_pages = field("pages", "pages", DbFieldType.Integer, true);
	private static final IMappedField field_price = field("price", "price", DbFieldType.Double, false);
	private static final IMappedField field_size = field("size", "size", DbFieldType.Long, false);

	private static final Map<String, GetSet<?>> access = new HashMap<String, GetSet<?>>();
	static {
		access.put("folderName", new GetSet<String>() {
			@Override
			String get(Document bean) {
				return bean.m_folderName;
			}

			@Override
			void setValue(Document bean, String newValue) {
				bean.m_folderName = newValue;
			}

			@Override
			IMappedField getMappedField() {
				return field_folderName;
			}
		});
		access.put("pages", new GetSet<Integer>() {
			@Override
			Integer get(Document bean) {
				return bean.m_pages;
			}

			@Override
			void setValue(Document bean, Integer newValue) {
				bean.m_pages = newValue;
			}

			@Override
			IMappedField getMappedField() {
				return field_pages;
			}
		});
		access.put("price", new GetSet<Double>() {
			@Override
			Double get(Document bean) {
				return bean.m_price;
			}

			@Override
			void setValue(Document bean, Double newValue) {
				bean.m_price = newValue;
			}

			@Override
			IMappedField getMappedField() {
				return field_price;
			}
		});
		access.put("size", new GetSet<Long>() {
			@Override
			Long get(Document bean) {
				return bean.m_size;
			}

			@Override
			void setValue(Document bean, Long newValue) {
				bean.m_size = newValue;
			}

			@Override
			IMappedField getMappedField() {
				return field_size;
			}
		});
	}

	/**
	 * The bean whose fields are accessed: this wrapper itself, or the Document given to the second
	 * constructor.
	 */
	private final Document m_bean;

	public Document_DBWrapper() {
		m_bean = this;
	}

	public Document_DBWrapper(Document src) {
		m_bean = src;
	}

	/**
	 * Built anew on each call: the registered wrapper's direct superclass is taken as its bean
	 * type, and its one-argument constructor is invoked with m_bean. Any lookup or reflection
	 * failure is thrown from here and wrapped by the callers.
	 */
	private I_DBFacade superFacade() throws Exception {
		Class<? extends IDBClass> superClass = DBClassFactoryServiceHelper.getDBClass("SecureDBItemWithContent");
		@SuppressWarnings("unchecked")
		Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass.getSuperclass();
		Constructor<? extends IDBClass> ctr = superClass.getConstructor(superBeanClass);
		return (I_DBFacade) ctr.newInstance(m_bean);
	}

	@Override
	public Object field_serialize(String fieldName) throws UndefinedFieldException {
		// Own fields come from the table; other names, such as itemId, go to the parent facade.
		GetSet<?> acc = access.get(fieldName);
		if (acc != null) {
			return acc.get(m_bean);
		}
		try {
			return superFacade().field_serialize(fieldName);
		} catch (UndefinedFieldException e) {
			throw e;
		} catch (Exception e) {
			throw new UndefinedFieldException(fieldName, "Error instantiating DB Facade class for SecureDBItemWithContent", e);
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
			throw new WrongDbValueException("Document", fieldName, "Error loading value of the field " + fieldName + " from the class Document", e);
		}
	}

	@Override
	public IMappedField[] getFields() {
		return new IMappedField[] { field_folderName, field_pages, field_price, field_size };
	}

	@Override
	public StatusHolder getStatusHolder() {
		return null;
	}

	@Override
	public String getDBClassName() {
		return "Document";
	}

	/**
	 * These must mirror the ChildLink entries in Folder_DBWrapper.getChildLinks, with the same ids
	 * and cardinality pairs, since both sides describe the same two links.
	 */
	@Override
	public ParentLink[] getParentLinks() {
		return new ParentLink[] { 
				new ParentLink(Folder.DOCUMENTS, "Folder", LinkCardinality.ZeroOrMany, LinkCardinality.ZeroOrOne),
				new ParentLink(Folder.ATTACHMENTS, "Folder", LinkCardinality.ZeroOrOne, LinkCardinality.ExactlyOne)  };
	}

	@Override
	public ChildLink[] getChildLinks() {
		return new ChildLink[] {  };
	}
}
