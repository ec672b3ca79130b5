package com.beltavia.dm.core;

import com.beltavia.dm.security.IPrincipal;
import com.beltavia.dm.security.PrincipalType;

import java.io.Serializable;

/**
 * Principal class.
 * A simple object representing a principal with a name and a type.
 * Most methods return the stored values.
 * See the interface {@link com.beltavia.dm.security.IPrincipal} for its
 * implemented methods.
 */
public final class Principal implements IPrincipal, Serializable {

	/**
	 * The type of this principal.
	 */
	private final PrincipalType m_type;

	/**
	 * The name of the principal.
	 */
	private final String m_name;
	
	/**
	 * The permission bitmask.
	 */
	private long m_permissionGrantMask;
	
	/**
	 * The deny bitmask.
	 */
	private long m_permissionDenyMask;

	/**
	 * Contains the string representation of the principal.
	 */
	private String m_hashValue = null;

	/**
	 * Contains a simple hashcode for fast retrieval.
	 */
	private int m_hashCode = 0;

	/**
	 * Constructs a new instance of the principal and sets its type, permission
	 * mask and name.
	 * 
	 * @param type
	 *            the type of the principal.
	 * @param name
	 *            the name of the principal.
	 * @param permissionGrantMask the permission mask.
	 * @param permissionDenyMask the permission deny mask.
	 * @throws IllegalArgumentException if the type or the name of the
	 *                                  principal are null or the name is an
	 *                                  empty string.
	 */
	public Principal(final PrincipalType type,
					 final String name,
					 final long permissionGrantMask,
					 final long permissionDenyMask) throws IllegalArgumentException {
		if(null == type) {
			throw new IllegalArgumentException("type"); //$NON-NLS-1$
		}
		if(null == name) {
			throw new IllegalArgumentException("name"); //$NON-NLS-1$
		}
		// An empty name is rejected, but a whitespace-only name is accepted.
		if(name.length() < 1) {
			throw new IllegalArgumentException("name"); //$NON-NLS-1$
		}
		m_type = type;
		m_name = name;
		m_permissionGrantMask = permissionGrantMask;
		m_permissionDenyMask = permissionDenyMask;
	}

	/**
	 * Constructs a new principal of the given type and the name. The mask will be set to grant all permissions
	 * (mask value: -1) and no permissions will be denied (mask value = 0).
	 * 
	 * @param type
	 *            the type of the principal.
	 * @param name
	 *            the name of the principal.
	 * @throws IllegalArgumentException on error.
	 */
	public Principal(final PrincipalType type, final String name) throws IllegalArgumentException {
		// -1L has all 64 bits set, so contains() reports every permission as granted. The deny
		// mask 0 denies nothing except the permission value 0.
		this(type, name, -1L, 0L);
	}

	/**
	 * Constructs a new principal of the given type alias and name. The mask will be set to grant all permissions
	 * (mask value: -1) and no permissions will be denied (mask value = 0).
	 * 
	 * @param type
	 *            the type of the principal.
	 * @param name
	 *            the name of the principal.
	 * @throws IllegalArgumentException on error.
	 */
	public Principal(final String type, final String name) throws IllegalArgumentException {
		this(PrincipalType.valueOfAlias(type), name, -1L, 0L);
	}
	
	/**
	 * Constructs a new principal of the given type alias and name. 
	 * @param type the type of the principal.
	 * @param name the name of the principal.
	 * @param permissionGrantMask the permissions, granted for this group.
	 * @param permissionDenyMask the permissions, denied for this group.
	 */
	
	public Principal(final String type, final String name, final long permissionGrantMask, final long permissionDenyMask) throws IllegalArgumentException {
		this(PrincipalType.valueOfAlias(type), name, permissionGrantMask, permissionDenyMask);
	}

    /**
     * Gets a principal instance from a string.
     * 
     * @param stringPrincipal
     *            the string containing the instance data.
     * @return a new principal instance.
     * @throws IllegalArgumentException
     *             on error while parsing instance.
     */
    public static Principal valueOf(final String stringPrincipal) throws IllegalArgumentException {
        if(null == stringPrincipal) {
            throw new IllegalArgumentException("stringPrincipal"); //$NON-NLS-1$
        }
        // Needs one character for the type alias and at least one for the name.
        if(stringPrincipal.length() < 2) {
            throw new IllegalArgumentException("Principal is too short"); //$NON-NLS-1$
        }
        // For example, "Tabc" gives the alias "T" and the name "abc". Masks are not part of the
        // string, so the result grants all and denies none.
        final String type = stringPrincipal.substring(0, 1);
        final String name = stringPrincipal.substring(1);
        return new Principal(type, name);
    }
    
	/**
	 * Returns the principal's name.
	 * 
	 * @return the name of the principal
	 */
	@Override
	public String getName() {
		return m_name;
	}

	/**
	 * Returns the type of the principal.
	 * 
	 * @return the type of the principal.
	 */
	@Override
	public PrincipalType getType() {
		return m_type;
	}

	/**
	 * Sets the permission grant mask as a binary mask.
	 * 
	 * @param permissionMask
	 *            the bit mask.
	 */
	@Override
	public void setPermissionGrantMask(final long permissionMask) {
		// The masks can change, but equals, hashCode and toString use only type and name, so
		// changing a mask never changes those results.
		m_permissionGrantMask = permissionMask;
	}

	/**
	 * Gets the permission grant mask as a long integer.
	 * 
	 * @return the permission grant mask.
	 */
	@Override
	public long getPermissionGrantMask() {
		return m_permissionGrantMask;
	}

	/**
	 * @see com.beltavia.dm.security.IPrincipal#setPermissionDenyMask(long).
	 *
	 * @param permissionDenyMask the permission deny mask to set.
	 */
	@Override
	public void setPermissionDenyMask(final long permissionDenyMask) {
		m_permissionDenyMask = permissionDenyMask;
	}

	/**
	 * @see com.beltavia.dm.security.IPrincipal#getPermissionDenyMask().
	 *
	 * @return the deny mask.
	 */
	@Override
	public long getPermissionDenyMask() {
		return m_permissionDenyMask;
	}

	/**
	 * Compares this object with another object to see if they are equal.
	 * 
	 * @param obj
	 *            the reference object with which to compare.
	 * @return true if the object is equal to this object.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (null == obj) {
			return false;
		}
		if (!(obj instanceof IPrincipal)) {
			return false;
		}
		final IPrincipal p = (IPrincipal) obj;
		// Equality uses only type and name, and masks are ignored. Any IPrincipal with the same
		// type and name counts as equal.
		if (getType().equals(p.getType()) && getName().equals(p.getName())) {
			return true;
		}
		return false;
	}

	/**
	 * Gets a hash code value for the object to increase performance for hash-based collections.
	 * 
	 * @return hash code value for this object.
	 */
	@Override
	public int hashCode() {
		// Safe to cache because type and name are final. A hash that happens to be 0 is recomputed
		// on each call.
		if (0 == m_hashCode) {
			m_hashCode = this.toString().hashCode();
		}
		return m_hashCode;
	}

	/**
	 * Gets a string representation of the object.
	 * 
	 * @return a unique string representation.
	 */
	@Override
	public String toString() {
		if (null == m_hashValue) {
			// Built from the type's toString and the name, and cached. hashCode depends on this
			// string.
			m_hashValue = (getType().toString() + getName()).intern();
		}
		return m_hashValue;
	}

	/**
	 * The grant mask as string.
	 */
	@Override
	public String getPermissionGrantMaskAsString() {
        final StringBuilder sb = new StringBuilder();
        sb.append('+');
        sb.append('['); //$NON-NLS-1$
        // Mask 0 prints "+[No]" and mask 6 prints "+[RW]". Mask 1 prints "+[]", because only bits
        // 2, 4, 8 and 16 are shown.
        if (0 == m_permissionGrantMask) {
            sb.append("No"); //$NON-NLS-1$
        } else {
            if (isPermissionGranted(2L)) {
                sb.append('R');
            }
            if (isPermissionGranted(4L)) {
                sb.append('W');
            }
            if (isPermissionGranted(8L)) {
                sb.append('D');
            }
            if (isPermissionGranted(16L)) {
                sb.append('S');
            }
        }
        sb.append(']'); //$NON-NLS-1$
        return sb.toString();
	}

	@Override
	public String getPermissionDenyMaskAsString() {
        final StringBuilder sb = new StringBuilder();
        sb.append('-');
        sb.append('['); //$NON-NLS-1$
        // Same layout as the grant string with a '-' prefix. For example, deny mask 8 prints
        // "-[D]".
        if (0 == m_permissionDenyMask) {
            sb.append("No"); //$NON-NLS-1$
        } else {
            if (isPermissionDenied(2L)) {
                sb.append('R');
            }
            if (isPermissionDenied(4L)) {
                sb.append('W');
            }
            if (isPermissionDenied(8L)) {
                sb.append('D');
            }
            if (isPermissionDenied(16L)) {
                sb.append('S');
            }
        }
        sb.append(']'); //$NON-NLS-1$
        return sb.toString();
	}

	/**
	 * Checks if the given permission is in the grant mask.
	 * 
	 * @param permission
	 *            the permission to check.
	 * @return true, if the permission is in.
	 */
	@Override
	public boolean isPermissionGranted(final long permission) {
		return contains(m_permissionGrantMask, permission);
	}

	/**
	 * Checks if the accessible right is denied.
	 * 
	 * @param permission
	 *            the right to check.
	 * @return true if the permission is denied.
	 */
	@Override
	public boolean isPermissionDenied(final long permission) {
		return contains(m_permissionDenyMask, permission);
	}

	/**
	 * Checks if the permission matches the mask.
	 * 
	 * @param permissionMask
	 *            the total mask.
	 * @param permission
	 *            the permission to test.
	 * @return true if the permission matches.
	 */
	private boolean contains(final long permissionMask, final long permission) {
		// True only when every bit of permission is set in the mask. With mask 2, permission 6
		// gives false, and permission 0 always gives true.
		return (permission == (permission & permissionMask));
	}
}
