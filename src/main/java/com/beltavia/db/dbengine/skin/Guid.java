package com.beltavia.db.dbengine.skin;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The IUID is a 128-bit (16-byte) Pseudo Random value. The creation is based on the 3 values: current time,
 * random value and the ID of the host where the program is running on.
 */
public class Guid {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Guid.class);

    protected String valueBeforeMD5 = "";

    /**
     * Holds 32 lowercase hex digits once init has run. It stays empty after the protected int
     * constructor until a subclass calls init.
     */
    protected String valueAfterMD5 = "";

    // The random number generator that is used in this IUID.
    protected final static SecureRandom m_SecureRand = new SecureRandom();

    // The id of the host machine on which this IUID was created.
    protected static String id;
       
    static {
        try {
            // The "localhost" fallback lets IDs still be generated when the local host name cannot
            // be resolved.
            id = InetAddress.getLocalHost().toString();
        } catch (UnknownHostException e) {
            id = "localhost";
        }
    }

    /**
     * Constructs a new IUID which is randomly generated.
     */
    public Guid() {
        getRandomGUID();
    }

    /**
     * @deprecated use {@link Guid#Guid()} instead.
     */
    @Deprecated
    public Guid(boolean secure) {
        getRandomGUID();
    }

    /**
     * Constructs an IUID from the binary value.
     * 
     * @exception ParseException  if <i>binGuid</i> is <tt>null</tt>, or if there are not enough bits in <i>binGuid</i> at <i>offset</i> for creating an IUID.
     */
    public Guid(byte[] binGuid, int offset) throws ParseException {
        if (binGuid == null)
            throw new ParseException("Argument is null", 0);
        // Only the 16 bytes starting at offset are copied. Any further bytes in the array are
        // ignored.
        if (offset + 16 > binGuid.length)
            throw new ParseException("Not enough bits in the array", 0);
        byte[] guidbits = new byte[16];
        for (int i = 0; i < 16; i++)
            guidbits[i] = binGuid[offset + i];
        init(guidbits); // set the correct textual representation
    }

    /**
     * Needed by derived class  
     * @param useless
     */
    protected Guid(int useless) {
        // Do nothing
    }

    protected void getRandomGUID() {
        MessageDigest md5 = null;
        StringBuilder sbValueBeforeMD5 = new StringBuilder();

        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // A failure after the digest is obtained is only logged. In that case valueAfterMD5 keeps
        // its previous value.
        try {
            long time = System.currentTimeMillis();
            long rand = m_SecureRand.nextLong();

            sbValueBeforeMD5.append(id);
            sbValueBeforeMD5.append(":");
            sbValueBeforeMD5.append(Long.toString(time));
            sbValueBeforeMD5.append(":");
            sbValueBeforeMD5.append(Long.toString(rand));

            valueBeforeMD5 = sbValueBeforeMD5.toString();
            md5.update(valueBeforeMD5.getBytes());

            byte[] array = md5.digest();
            init(array);
        } catch (Exception e) {
        	LOGGER.warn("unexpected", e);
        }
    }

    /**
     * Transforms binary data into the text form of the IUID.
     */
    protected void init(byte[] array) {
        StringBuilder sb = new StringBuilder();

        for (int j = 0; j < array.length; ++j) {
            // Masking with 0xFF turns a signed byte into 0..255. Zero padding keeps two digits per
            // byte, so -1 gives "ff", 10 gives "0a", and 16 bytes give 32 characters.
            int b = array[j] & 0xFF;
            if (b < 0x10)
                sb.append('0');
            sb.append(Integer.toHexString(b));
        }
        valueAfterMD5 = sb.toString();
    }

    /**
     * Transforms the hexadecimal string representation form of IUID into the binary form (an array of 16 bytes).
     * 
     * @param guidString the IUID in the hexadecimal string representation.
     * @return bytes array representing the IUID.
     */
    private static byte[] toRawBytes(String guidString) {
        byte[] retval = new byte[16];
        for (int i = 0; i < 16; ++i)
            retval[i] = Integer.valueOf(guidString.substring(i * 2, i * 2 + 2), 16).byteValue();
        return retval;
    }

    /**
     * Returns the string representation of the IUID. The format of the IUID is as follows:
     * <tt>xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx</tt> 
     * where <tt>x</tt> are hexadecimal digits.
     * 
     */
    public String toString() {
        // Splits the 32 digits into groups of 8-4-4-4-12, giving 36 characters with the dashes.
        String raw = valueAfterMD5.toUpperCase(Locale.ENGLISH);
        StringBuilder sb = new StringBuilder();
        sb.append(raw.substring(0, 8));
        sb.append("-");
        sb.append(raw.substring(8, 12));
        sb.append("-");
        sb.append(raw.substring(12, 16));
        sb.append("-");
        sb.append(raw.substring(16, 20));
        sb.append("-");
        sb.append(raw.substring(20));
        return sb.toString();
    }

    /**
     * Parses a string, representing valid IUID, and returns an instance of this class.
     * 
     * @exception ParseException if the input string does not have a valid IUID format.
     * @see #isValidGuidString(String)
     */
    public static Guid parseString(String value) throws ParseException {
        if (!isValidGuidString(value))
            throw new ParseException("Argument is not a valid Guid", 0);
        // Drops the dashes at positions 8, 13, 18 and 23 to get back the 32 digits.
        StringBuilder nosep = new StringBuilder();
        nosep.append(value.substring(0, 8));
        nosep.append(value.substring(9, 13));
        nosep.append(value.substring(14, 18));
        nosep.append(value.substring(19, 23));
        nosep.append(value.substring(24));
        return new Guid(toRawBytes(nosep.toString()), 0);
    }

    /**
     * Returns a representation of this <tt>Guid</tt> instance in the quintet form as 3-digit checksum value.
     * 
     * @return a string object representing this <tt>Guid</tt> instance in the quintet form.
     */
    public String toQuintetStringWithChecksum() {
        String raw = valueAfterMD5.toUpperCase(Locale.ENGLISH);
        // The checksum is the hash of the uppercase digits, taken as an absolute value mod 1000
        // and padded to three digits, so 7 becomes "007". MIN_VALUE is mapped to 0 because
        // Math.abs(Integer.MIN_VALUE) is still negative.
        int checksum = raw.hashCode();
        if (checksum == Integer.MIN_VALUE)
            checksum = 0;
        else
            checksum = Math.abs(checksum) % 1000;
        String chk = "000" + Integer.toString(checksum);
        chk = chk.substring(chk.length() - 3);
        StringBuilder sb = new StringBuilder();
        // Writes six groups of five digits and a final group of two, then the three checksum
        // digits. That is 35 characters plus 6 dashes, 41 in all.
        sb.append(raw.substring(0, 5));
        sb.append("-");
        sb.append(raw.substring(5, 10));
        sb.append("-");
        sb.append(raw.substring(10, 15));
        sb.append("-");
        sb.append(raw.substring(15, 20));
        sb.append("-");
        sb.append(raw.substring(20, 25));
        sb.append("-");
        sb.append(raw.substring(25, 30));
        sb.append("-");
        sb.append(raw.substring(30));
        sb.append(chk);
        return sb.toString();
    }

    /**
     * Returns the IUID of this class as an array of 16 bytes.
     */
    public byte[] toRawBytes() {
        String raw = valueAfterMD5.toUpperCase(Locale.ENGLISH);
        return toRawBytes(raw);
    }

    /**
     * Checks if a string passed as parameter is a valid quintet string. A valid quintet string is of the form:
     * xxxxx-xxxxx-xxxxx-xxxxx-xxxxx-xxxxx-xxCCC,
     * where 'x' are hexadecimal digits and CCC three decimal digits checksum value.
     *
     * @param value the string value to be checked.
     * @return true if the string is a valid quintet string, false otherwise.
     */
    public static boolean isValidQuintetString(String value) {
        if (value == null)
            return false;
        // 41 characters means six five-digit groups, two more digits, three checksum digits and
        // six dashes.
        if (value.length() != 41)
            return false;
        if (value.charAt(5) != '-')
            return false;
        if (value.charAt(11) != '-')
            return false;
        if (value.charAt(17) != '-')
            return false;
        if (value.charAt(23) != '-')
            return false;
        if (value.charAt(29) != '-')
            return false;
        if (value.charAt(35) != '-')
            return false;

        StringBuilder nosep = new StringBuilder();
        nosep.append(value.substring(0, 5));
        nosep.append(value.substring(6, 11));
        nosep.append(value.substring(12, 17));
        nosep.append(value.substring(18, 23));
        nosep.append(value.substring(24, 29));
        nosep.append(value.substring(30, 35));
        nosep.append(value.substring(36, 38));
        String chs = value.substring(38);
        // The checksum must be computed exactly as in toQuintetStringWithChecksum: hash, then
        // MIN_VALUE to 0, otherwise absolute value mod 1000.
        int hash = nosep.toString().hashCode();
        if (hash == Integer.MIN_VALUE)
            hash = 0;
        else
            hash = Math.abs(hash) % 1000;
        try {
            if (Integer.parseInt(chs) == hash)
                return true;
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Checks if a string passed as a parameter is a valid IUID string. A valid IUID string is of the form:
     * xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx, where 'x' are hexadecimal digits.
     * 
     * @param value the string value to be checked.
     * @return true if the string is a valid IUId string, false otherwise.
     */
    public static boolean isValidGuidString(String value) {
        if (value == null)
            return false;
        if (value.length() != 36)
            return false;
        if (value.charAt(8) != '-')
            return false;
        if (value.charAt(13) != '-')
            return false;
        if (value.charAt(18) != '-')
            return false;
        if (value.charAt(23) != '-')
            return false;
        StringBuilder nosep = new StringBuilder();
        nosep.append(value.substring(0, 8));
        nosep.append(value.substring(9, 13));
        nosep.append(value.substring(14, 18));
        nosep.append(value.substring(19, 23));
        nosep.append(value.substring(24));
        // Only uppercase hex digits are accepted, so lowercase input fails even though toString
        // always produces uppercase.
        return Pattern.matches("[0-9A-F]{32}", nosep.toString());
    }

    /**
     * Parses a string, representing valid quintet string, and returns an array of of 16 bytes representing IUID.
     * 
     * @param src the source string containing the IUID in quintet format.
     * @return an array of bytes representing the IUID.
     * @throws ParseException if the input <i>src</i> is not a valid quintet string.
     * @see #isValidQuintetString(String)
     */
    public static byte[] parseQuintetString(String src) throws ParseException {
        // After validation, the remaining 32 digits give the 16 bytes. The checksum digits are
        // dropped.
        if (!isValidQuintetString(src))
            throw new ParseException("Invalid Argument checksum", 0);
        StringBuilder nosep = new StringBuilder();
        nosep.append(src.substring(0, 5));
        nosep.append(src.substring(6, 11));
        nosep.append(src.substring(12, 17));
        nosep.append(src.substring(18, 23));
        nosep.append(src.substring(24, 29));
        nosep.append(src.substring(30, 35));
        nosep.append(src.substring(36, 38));
        return toRawBytes(nosep.toString());
    }

    /**
     * Equality compares the hex text, which init always writes in lowercase. A Guid built from
     * bytes and one parsed from a string are therefore equal when their bytes match.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof Guid))
            return false;
        Guid g = (Guid) obj;
        return this.valueAfterMD5.equals(g.valueAfterMD5);
    }

    /**
     * Stays consistent with equals because it hashes the same hex text.
     */
    public int hashCode() {
        return this.valueAfterMD5.hashCode();
    }

}
