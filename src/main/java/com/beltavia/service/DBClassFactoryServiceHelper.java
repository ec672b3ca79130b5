/*
 * Lazily gathers the DB classes that each IDBClassFactory found by ServiceLoader registers,
 * creates one facade per class, and derives a meta info per class and per link id from the facades
 * and their bean annotations. The first call to any public lookup runs load(), which fills the
 * static maps once and keeps them from then on. Schema problems found along the way are collected
 * into one string instead of thrown, and validateDbSchema raises them later. adaptFieldValue
 * stands apart and converts a raw value to the Java type its field declares.
 */
package com.beltavia.service;

import com.beltavia.db.annotations.DBClass;
import com.beltavia.db.annotations.DBSecurable;
import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.domain.I_DBFacade;
import com.beltavia.db.exceptions.WrongValueException;
import com.beltavia.db.schema.DBClassMetaInfo;
import com.beltavia.db.schema.FromTo;
import com.beltavia.db.schema.LinkMetaInfo;
import com.beltavia.db.schema.fields.IDbField;
import com.beltavia.db.schema.fields.IMappedField;
import com.beltavia.db.schema.links.AbstractLink;
import com.beltavia.db.schema.links.ChildLink;
import com.beltavia.db.schema.links.ParentLink;
import com.beltavia.system.tools.StringTools;
import com.beltavia.system.tools.XmlTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Loads the DB classes of every registered {@link IDBClassFactory} and builds their schema
 */
public final class DBClassFactoryServiceHelper {

  /**
   * Null until load() has finished; it is assigned after buildMetaInfo, so a non-null value means
   * metaInfos and linkMetaInfos are complete.
   */
  private static Map<String, Class<? extends IDBClass>> dbClasses = null;
  private static Map<String, DBClassMetaInfo> metaInfos = null;
  private static Map<String, LinkMetaInfo> linkMetaInfos = null;
  /**
   * Concatenated problem messages of the build, or null when the schema had none.
   */
  private static String schemaProblems = null;

  /**
   * Throwing stops even reflective instantiation; the class has only static members.
   */
  private DBClassFactoryServiceHelper() {
    throw new Error("Attempt to instantiate factory class DBClassFactoryServiceHelper");
  }

  /**
   * Returns null for a name that no factory registered.
   */
  public static Class<? extends IDBClass> getDBClass(String className) {
    return load().get(className);
  }

  public static DBClassMetaInfo getMetaInfo(String className) {
    // Needed because metaInfos stays null until the first load.
    load();
    return metaInfos.get(className);
  }

  public static LinkMetaInfo getKnownLinkMetaInfo(String linkId) {
    // Holds every link id declared as a child or parent link on any registered facade, even one
    // whose ends were not registered.
    load();
    return linkMetaInfos.get(linkId);
  }

  // Fails on a super class or a link end that is not a registered DB class
  public static void validateDbSchema() throws Exception {
    load();
    // The problems were gathered once during load, so every call reports the same text.
    if (schemaProblems != null) {
      throw new Exception("Inconsistent database schema: " + schemaProblems);
    }
  }

  // Converts the value to the type of the field
  public static Object adaptFieldValue(IMappedField field, Object value) throws Exception {
    // Null passes through for every field type.
    if (value == null) {
      return null;
    }
    // A value the case cannot convert leaves the switch by break and ends in WrongValueException;
    // for example, an Integer given to a DateTime field fails, since that case accepts only Date,
    // Long and String.
    switch (field.getFieldType()) {
    case String:
      return value.toString();
    case Boolean:
      if (value instanceof Boolean) {
        return value;
      } else if (value instanceof Number) {
        // Any nonzero number is true: 2 gives true and 0 gives false, but 0.5 gives false because
        // intValue truncates it to 0.
        return ((Number) value).intValue() != 0;
      } else if (value instanceof String) {
        // "1" is true, and parseBoolean accepts "true" in any case; "yes" or "0" give false.
        return "1".equals(value) || Boolean.parseBoolean((String) value);
      }
      break;
    case DateTime:
      if (value instanceof Date) {
        return value;
      } else if (value instanceof Long) {
        // A Long is taken as milliseconds since the epoch.
        return new Date((Long) value);
      } else if (value instanceof String) {
        // The text must match the XmlTools pattern; otherwise a ParseException is thrown rather
        // than WrongValueException.
        return XmlTools.fromXmlDateTime((String) value);
      }
      break;
    case Integer:
      if (value instanceof Number) {
        // Narrowing truncates and wraps: 3.9 becomes 3, and a long beyond the int range loses its
        // high bits.
        return ((Number) value).intValue();
      } else if (value instanceof String) {
        // Text that is not a number throws NumberFormatException, not WrongValueException.
        return Integer.valueOf((String) value);
      }
      break;
    case Long:
      if (value instanceof Number) {
        return ((Number) value).longValue();
      } else if (value instanceof String) {
        return Long.valueOf((String) value);
      }
      break;
    case Double:
      if (value instanceof Number) {
        return ((Number) value).doubleValue();
      } else if (value instanceof String) {
        return Double.valueOf((String) value);
      }
      break;
    case Auto:
      return value;
    }
    // Reached by every break above.
    throw new WrongValueException(field.getName(), "Value " + value + " of type " + value.getClass().getName()
        + " cannot be assigned to the field " + field);
  }

  /**
   * Synchronized so that concurrent first callers build the maps only once. If building throws,
   * dbClasses stays null and the next call starts over.
   */
  private static synchronized Map<String, Class<? extends IDBClass>> load() {
    if (dbClasses == null) {
      // Keeps factory order; when two factories register the same class name, the later one's
      // class wins because putAll overwrites.
      Map<String, Class<? extends IDBClass>> classes = new LinkedHashMap<String, Class<? extends IDBClass>>();
      for (IDBClassFactory factory : ServiceLoader.load(IDBClassFactory.class, DBClassFactoryServiceHelper.class.getClassLoader())) {
        classes.putAll(factory.getDBClasses());
      }
      // Must run before dbClasses is assigned; see that field.
      buildMetaInfo(classes);
      dbClasses = classes;
    }
    return dbClasses;
  }

  /**
   * Three passes whose order matters: class meta infos first, then sub class lists, which need
   * every meta info, then links, which expand over the sub class lists.
   */
  private static void buildMetaInfo(Map<String, Class<? extends IDBClass>> classes) {
    metaInfos = new HashMap<String, DBClassMetaInfo>();
    linkMetaInfos = new HashMap<String, LinkMetaInfo>();
    StringBuilder problems = new StringBuilder();
    Map<Class<?>, String> beanNames = new HashMap<Class<?>, String>();
    Map<String, I_DBFacade> facades = new HashMap<String, I_DBFacade>();
    for (Map.Entry<String, Class<? extends IDBClass>> entry : classes.entrySet()) {
      // The facade's superclass is the annotated bean; this reverse map resolves a super bean
      // whose annotation has no className. If two facades share one bean, the later name is kept.
      beanNames.put(entry.getValue().getSuperclass(), entry.getKey());
      try {
        // Each facade needs a public no-argument constructor and must implement I_DBFacade; any
        // failure, including a failed cast, aborts the whole load with an Error.
        facades.put(entry.getKey(), (I_DBFacade) entry.getValue().getConstructor().newInstance());
      } catch (Exception e) {
        throw new Error("Error instantiating DB Facade class for " + entry.getKey(), e);
      }
    }
    for (String className : classes.keySet()) {
      // buildClassMetaInfo builds a super class on demand and skips classes already built, so the
      // iteration order does not matter.
      buildClassMetaInfo(className, classes, beanNames, facades, problems);
    }
    for (DBClassMetaInfo meta : metaInfos.values()) {
      // The containsKey check covers a super class name that was recorded as a problem and never
      // built. Only direct sub classes are added here; subtree walks the rest.
      if (meta.getSuperClassName() != null && metaInfos.containsKey(meta.getSuperClassName())) {
        metaInfos.get(meta.getSuperClassName()).getSubClassNames().add(meta.getClassName());
      }
    }
    for (Map.Entry<String, I_DBFacade> entry : facades.entrySet()) {
      // A child link declared on X is stored with X as its from end, and a parent link declared on
      // X with X as its to end, so both kinds share one orientation per link id.
      for (ChildLink link : entry.getValue().getChildLinks()) {
        addLink(link, entry.getKey(), link.getDbClassName(), problems);
      }
      for (ParentLink link : entry.getValue().getParentLinks()) {
        addLink(link, link.getDbClassName(), entry.getKey(), problems);
      }
    }
    // An empty builder means a consistent schema.
    schemaProblems = problems.length() > 0 ? problems.toString() : null;
  }

  private static DBClassMetaInfo buildClassMetaInfo(String className, Map<String, Class<? extends IDBClass>> classes,
      Map<Class<?>, String> beanNames, Map<String, I_DBFacade> facades, StringBuilder problems) {
    // Memoized, so a class reached first as another class's super class is not built twice.
    DBClassMetaInfo meta = metaInfos.get(className);
    if (meta != null) {
      return meta;
    }
    // Annotations are read from the bean, which is the facade's superclass.
    Class<?> beanClass = classes.get(className).getSuperclass();
    DBClass dbClass = beanClass.getAnnotation(DBClass.class);
    String superClassName = null;
    List<IDbField> fields = new ArrayList<IDbField>();
    List<ParentLink> parents = new ArrayList<ParentLink>();
    List<ChildLink> children = new ArrayList<ChildLink>();
    Class<?> superBean = beanClass.getSuperclass();
    // Only an annotated super bean counts; an unannotated superclass gives no super class name.
    if (superBean.isAnnotationPresent(DBClass.class)) {
      superClassName = superBean.getAnnotation(DBClass.class).className();
      if (StringTools.isEmpty(superClassName)) {
        // An empty className in the annotation falls back to the name registered for that bean.
        superClassName = beanNames.get(superBean);
      }
      if (superClassName == null || !classes.containsKey(superClassName)) {
        // The class is still built, without inherited members, and keeps the unresolved
        // superClassName.
        problems.append("Super class ").append(superBean.getName()).append(" of ").append(className).append(" is not registered. ");
      } else {
        DBClassMetaInfo superMeta = buildClassMetaInfo(superClassName, classes, beanNames, facades, problems);
        // Inherited members come first: super fields a and b plus own field c give a, b, c.
        fields.addAll(Arrays.asList(superMeta.getAllFields()));
        parents.addAll(Arrays.asList(superMeta.getAllParents()));
        children.addAll(Arrays.asList(superMeta.getAllChildren()));
      }
    }
    I_DBFacade facade = facades.get(className);
    fields.addAll(Arrays.asList(facade.getFields()));
    parents.addAll(Arrays.asList(facade.getParentLinks()));
    children.addAll(Arrays.asList(facade.getChildLinks()));
    DBSecurable securable = beanClass.getAnnotation(DBSecurable.class);
    // A bean without @DBClass counts as abstract with version 1; one without @DBSecurable gets no
    // security contexts.
    meta = new DBClassMetaInfo(className, superClassName, dbClass == null || dbClass.isAbstract(),
        securable != null ? securable.securityContexts() : new String[0], dbClass != null ? dbClass.version() : 1,
        fields.toArray(new IDbField[fields.size()]), parents.toArray(new ParentLink[parents.size()]),
        children.toArray(new ChildLink[children.size()]));
    metaInfos.put(className, meta);
    return meta;
  }

  private static void addLink(AbstractLink link, String from, String to, StringBuilder problems) {
    // The first link seen with an id fixes its cardinalities; later links with that id only add
    // pairs.
    LinkMetaInfo linkInfo = linkMetaInfos.get(link.getLinkId());
    if (linkInfo == null) {
      linkInfo = new LinkMetaInfo(link.getLinkId(), link.getFromCardinality(), link.getToCardinality());
      linkMetaInfos.put(link.getLinkId(), linkInfo);
    }
    // The link info stays registered even when an end is unknown.
    if (!metaInfos.containsKey(from) || !metaInfos.containsKey(to)) {
      problems.append("Link ").append(link.getLinkId()).append(" joins ").append(from).append(" and ").append(to)
          .append(", not both are registered. ");
      return;
    }
    // Pairs every class under from with every class under to: a from class with one sub class and
    // a to class with two give 2 × 3 = 6 pairs.
    for (String fromClass : subtree(from)) {
      for (String toClass : subtree(to)) {
        linkInfo.addLink(new FromTo(fromClass, toClass));
      }
    }
  }

  // The class and all its sub classes
  private static List<String> subtree(String className) {
    List<String> retval = new ArrayList<String>();
    retval.add(className);
    // Recursion reaches every descendant, not only direct sub classes; addLink checks both names
    // against metaInfos before calling this.
    for (String subClass : metaInfos.get(className).getSubClassNames()) {
      retval.addAll(subtree(subClass));
    }
    return retval;
  }
}
