/*
 * Java front end to the native Gef_jni library for reading, building and writing cone penetrometer
 * data. Each public method forwards its arguments unchanged to one private static native method
 * and returns the native result code or value as is, so the Java side keeps no state of its own.
 * Because every native method is static, whatever the library stores is shared by all GefWrapper
 * instances. The pasToDLL methods are generic routes that pass a function name string plus zero,
 * one or two arguments to the library.
 */
package nitg.cptBorStekker.gef;

/**
 * Gef wrapper class for manipulating CPT data, collected from cone penetrometer
 * equipment. Calls are forwarded to the native library Gef_jni.
 */
public class GefWrapper {
    /**
     * Every native method is static and declares GefException, so a native failure can reach the
     * caller as this checked exception as well as through an int result code.
     */
    private static native int tester (int number)       throws GefException;
    private static native int init_gef_for_editing (int columns, int scans)		throws GefException;
    private static native int free_gef ()       throws GefException;
    private static native int init_gef ()	throws GefException;
    private static native int write_gef (String filename) throws GefException;
    private static native int read_gef (String filename) throws GefException;
     private static native int write_error_log (String filename) throws GefException;
    private static native int test_gef (String schemename)	throws GefException;

    /**
     * set_data is the one setter that returns void; with no result code, only a GefException can
     * report a problem.
     */
    private static native void    set_data (int column, int scan, double d)	throws GefException;
    private static native int get_columntext_text_flag (int column)     throws GefException;
    private static native String get_columntext_text (int column)	throws GefException;
    private static native int get_columntext_text_field_flag (int column, int i)	throws GefException;
    private static native String get_columntext_text_field (int column, int i)     throws GefException;
    private static native int  load_codetexts (String codefile)		throws GefException;

    private static native int set_columninfo (int columnnumber, String expandedMonoCode, String description, int cafec)	throws GefException;
    private static native int set_projectid (String id, String locationId, String client) throws GefException;

    private static native int set_columnvoid (int columnnumber, double voidvalue)	throws GefException;
    private static native int set_measurementtext (int code, String value, String unit)	throws GefException;
    private static native int set_zid (int reflevelcode, double groundlevelstart, double ep)	throws GefException;
    private static native int set_xyid (int rdxycode, double rdx, double rdy, double xp, double yp)     throws GefException;
    private static native int set_filedate (int year, int month, int day)	throws GefException;
    private static native int set_fileowner (String fileowner)	throws GefException;
    /**
     * Each separator travels as a single Java char, one 16-bit UTF-16 unit.
     */
    private static native int set_recordseparator (char s)		throws GefException;
    private static native int set_columnseparator (char s)		throws GefException;
    private static native int set_companyid (String name, String address, int id) throws GefException;

    private static native String gbr_code2text (String expandedMonoCode, String defaulttext)		throws GefException;
    /**
     * getExpandedMonoCode is public as well as static, so callers can reach it without an
     * instance; getExpandCode below is an instance route to the same call.
     */
    public static native String getExpandedMonoCode(String expandedMonoCode, String filetype, char filecount) throws GefException;

    /**
     * These overloads share one Java name; JNI binds each to its own native symbol through its
     * argument signature, so the library must export a separate entry for each.
     */
    private static native int pasToDLLReturnInt    (String funcName, int par)		throws GefException;
    private static native int pasToDLLReturnInt    (String funcName, long par)         throws GefException;
    private static native int pasToDLLReturnInt    (String funcName, String par)		throws GefException;
    private static native double pasToDLLReturnDouble (String funcName, int par)		throws GefException;
    private static native double pasToDLLReturnDouble (String funcName, int par1, int par2)		throws GefException;
    private static native String pasToDLLReturnString (String funcName, int par)		throws GefException;

    private static native int pasVoidToDLLReturnInt    (String funcName)		throws GefException;
    private static native String pasVoidToDLLReturnString (String funcName)		throws GefException;
    private static native double pasVoidToDLLReturnDouble (String funcName)		throws GefException;

    /**
     * Two-string overload of pasVoidToDLLReturnString; pasToDLLwithReturnValueString(String,
     * String) is the method that calls it.
     */
    private static native String pasVoidToDLLReturnString (String filename, String nota)     throws GefException;

    static {
      // Runs once when the class is initialized, before any native call can happen; an Exception
      // from loading is rethrown unchecked with its class name and message, so class
      // initialization fails and GefWrapper cannot be used.
      try {
        System.loadLibrary("Gef_jni");
      }
      catch(Exception e) {
        throw new RuntimeException(e.getClass().getName() + ": " + e.getMessage());
      }
    }
    /**
     * Holds no fields, so every instance reaches the same native library.
     */
    public GefWrapper () {
    }

    public int  test (int number) throws GefException {
	return tester (number);
    }
   /**
    * Initializes the 'gef' library for editing.
    * @param columns int number of measurement columns
    * @param scans int number of measurement rows
    * @return int result code of the native library
    */
    public int  initGefForEditing (int columns, int scans) throws GefException {
	return init_gef_for_editing (columns, scans);
    }

    public int  free () throws GefException {
	return free_gef ();
    }
    /**
     * Initializes the 'gef' library.
     * @return int result code of the native library
     */
    public int  init () throws GefException {
	return init_gef ();
    }
    /**
     * set double value. is placed inside internal gef storage at column and scan position
     * @param column int number of the column
     * @param scan int number of the measurement row
     * @param value double value to be set in gef storage object
     */
    public void   setData (int column, int scan, double value) throws GefException {
	// No bounds check happens in Java; column and scan go straight to the native side.
	set_data (column, scan, value);
    }
    public int writeErrorLog (String logfileName) throws GefException {
        return write_error_log (logfileName);
    }
    /**
     * write and read pass the file name as a Java String and return the result code without
     * interpreting it, so callers must check it themselves.
     */
    public int  write (String filename) throws GefException {
	return write_gef (filename);
    }
    public int  read (String filename) throws GefException {
	return read_gef (filename);
    }
    public int  testGef (String schemename) throws GefException {
	return test_gef (schemename);
    }
    /**
     * The columntext getters come in pairs: a flag call and a text call for the same column, or
     * for the same column and field.
     */
    public int  getColumntextTextFlag (int column) throws GefException {
	return get_columntext_text_flag (column);
    }
    public String  getColumntextText (int column) throws GefException {
	return get_columntext_text (column);
    }
    public int  getColumntextTextFieldFlag (int column, int field) throws GefException {
	return get_columntext_text_field_flag (column, field);
    }
    public String  getColumntextTextField (int column, int field) throws GefException {
	return get_columntext_text_field (column, field);
    }
    public int  loadCodeTexts (String filename) throws GefException {
	return load_codetexts (filename);
    }
    public String  convertCodeText (String monocode, String defaulttext) throws GefException {
	return gbr_code2text (monocode, defaulttext);
    }
    public String  getExpandCode (String code, String filetype, char filecount) throws GefException {
	return getExpandedMonoCode (code, filetype, filecount);
    }
   public int setColumnInfo (int columnnumber, String expandedMonoCode, String description, int cafec) throws GefException {
        return set_columninfo(columnnumber, expandedMonoCode, description, cafec);
    }
   public int setMeasurementtext (int code, String value, String unit) throws GefException {
        return set_measurementtext(code, value, unit);
    }
   public int setColumnVoid (int columnnumber, double voidvalue) throws GefException {
        return set_columnvoid(columnnumber, voidvalue);
    }
  public int setZid (int reflevelcode, double groundlevelstart, double ep) throws GefException {
        return set_zid(reflevelcode, groundlevelstart, ep);
    }
 public int setXYid (int rdxycode, double rdx, double rdy, double xp, double yp) throws GefException {
        return set_xyid(rdxycode, rdx, rdy, xp, yp);
    }
 public int setFiledate (int year, int month, int day) throws GefException {
        return set_filedate(year, month, day);
    }
 public int setRecordSeparator (char separator) throws GefException {
        return set_recordseparator(separator);
    }
 public int setColumnSeparator (char separator) throws GefException {
        return set_columnseparator(separator);
    }
 public int setCompanyId (String name, String address, int id) throws GefException {
        return set_companyid(name, address, id);
    }
    public int setProjectId (String id, String locationId, String client) throws GefException {
        return set_projectid(id, locationId, client);
    }
    public int setFileowner (String name) throws GefException {
        return set_fileowner (name);
    }
/**
 * In the pasToDLLwithReturnValue family, the argument count and static types pick the native
 * entry, and funcName is passed through unchanged.
 */
public int pasToDLLwithReturnValueInt (String funcName, int par) throws GefException {
    return pasToDLLReturnInt (funcName, par);
 }
public int pasToDLLwithReturnValueInt (String funcName, String par) throws GefException {
    return pasToDLLReturnInt (funcName, par);
 }
/**
 * An int argument binds to the int overload above, so only a value whose static type is long
 * reaches this one.
 */
public int pasToDLLwithReturnValueInt (String funcName, long par) throws GefException {
    return pasToDLLReturnInt (funcName, par);
 }
/**
 * Calls without an argument go to the pasVoid natives.
 */
public int pasToDLLwithReturnValueInt (String funcName) throws GefException {
    return pasVoidToDLLReturnInt    (funcName);
 }
/**
 * Unlike the other String-returning variants, this forwards to the two-string
 * pasVoidToDLLReturnString native, so par travels as its second argument.
 */
public String pasToDLLwithReturnValueString (String funcName, String par) throws GefException {
    return pasVoidToDLLReturnString (funcName, par);
 }
public double pasToDLLwithReturnValueDouble (String funcName, int par) throws GefException {
    return pasToDLLReturnDouble (funcName, par);
 }
/**
 * Two int arguments reach the only native overload that takes a pair.
 */
public double pasToDLLwithReturnValueDouble (String funcName, int par1, int par2) throws GefException {
    return pasToDLLReturnDouble (funcName, par1, par2);
 }
public String pasToDLLwithReturnValueString (String funcName, int par) throws GefException {
    return pasToDLLReturnString  (funcName, par);
 }
public String pasToDLLwithReturnValueString (String funcName) throws GefException {
    return pasVoidToDLLReturnString (funcName);
 }
public double pasToDLLwithReturnValueDouble (String funcName) throws GefException {
    return pasVoidToDLLReturnDouble (funcName);
 }
}
