package nitg.cptBorStekker.gef;

/**
 * Gef wrapper class for manipulating CPT data, collected from cone penetrometer
 * equipment. Calls are forwarded to the native library Gef_jni.
 */
public class GefWrapper {
    /**
     * Native entry points implemented in Gef_jni. JNI binds them by class, method name and
     * signature, so renaming, moving or retyping any of them breaks the link to the library.
     */
    private static native int tester (int number)       throws GefException;
    private static native int init_gef_for_editing (int columns, int scans)		throws GefException;
    private static native int free_gef ()       throws GefException;
    private static native int init_gef ()	throws GefException;
    private static native int write_gef (String filename) throws GefException;
    private static native int read_gef (String filename) throws GefException;
     private static native int write_error_log (String filename) throws GefException;
    private static native int test_gef (String schemename)	throws GefException;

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
    private static native int set_recordseparator (char s)		throws GefException;
    private static native int set_columnseparator (char s)		throws GefException;
    private static native int set_companyid (String name, String address, int id) throws GefException;

    private static native String gbr_code2text (String expandedMonoCode, String defaulttext)		throws GefException;
    public static native String getExpandedMonoCode(String expandedMonoCode, String filetype, char filecount) throws GefException;

    /**
     * funcName selects a function in the native library by name. The overloads differ only in
     * parameter type, so Java picks one by the static argument type: 5 reaches the int version and
     * 5L the long version.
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
     * This shares its name with the no-argument version above and is reached only through
     * pasToDLLwithReturnValueString(String, String).
     */
    private static native String pasVoidToDLLReturnString (String filename, String nota)     throws GefException;

    static {
      // Runs once, on first use of the class. Every native method needs Gef_jni loaded before its
      // first call.
      try {
        System.loadLibrary("Gef_jni");
      }
      catch(Exception e) {
        // An exception thrown from a static initializer fails class initialization, so later uses
        // of GefWrapper also fail.
        throw new RuntimeException(e.getClass().getName() + ": " + e.getMessage());
      }
    }
    /**
     * Every method delegates to a static native, so instances hold no state of their own and all
     * share the same native side.
     */
    public GefWrapper () {
    }

    /**
     * Passes the native result through unchanged. No method here checks result codes.
     */
    public int  test (int something) throws GefException {
	return tester (something);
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
	// Returns nothing, so a failure can only surface as GefException.
	set_data (column, scan, value);
    }
    public int writeErrorLog (String logfileName) throws GefException {
        return write_error_log (logfileName);
    }
    public int  write (String filename) throws GefException {
	return write_gef (filename);
    }
    public int  read (String filename) throws GefException {
	return read_gef (filename);
    }
    /**
     * The argument is passed to the native parameter named schemename.
     */
    public int  testGef (String schemefile) throws GefException {
	return test_gef (schemefile);
    }
    public int  getColumntextTextFlag (int number) throws GefException {
	return get_columntext_text_flag (number);
    }
    public String  getColumntextText (int number) throws GefException {
	return get_columntext_text (number);
    }
    public int  getColumntextTextFieldFlag (int number1, int number2) throws GefException {
	return get_columntext_text_field_flag (number1, number2);
    }
    public String  getColumntextTextField (int number1, int number2) throws GefException {
	return get_columntext_text_field (number1, number2);
    }
    public int  loadCodeTexts (String filename) throws GefException {
	return load_codetexts (filename);
    }
    /**
     * splitstring is passed as the native defaulttext argument. Only the position matters.
     */
    public String  convertCodeText (String monocode, String splitstring) throws GefException {
	return gbr_code2text (monocode, splitstring);
    }
    /**
     * getExpandedMonoCode is itself public, so callers may bypass this method.
     */
    public String  getExpandCode (String code, String type, char number) throws GefException {
	return getExpandedMonoCode (code, type, number);
    }
   /**
    * Arguments map by position: info1 is expandedMonoCode, info2 is description, number2 is cafec.
    */
   public int setColumnInfo (int number, String info1, String info2, int number2) throws GefException {
        return set_columninfo(number, info1, info2, number2);
    }
   /**
    * number is the code, info1 the value, info2 the unit.
    */
   public int setMeasurementtext (int number, String info1, String info2) throws GefException {
        return set_measurementtext(number, info1, info2);
    }
   /**
    * number is the column number, and info2 is the void value stored for it.
    */
   public int setColumnVoid (int number, double info2) throws GefException {
        return set_columnvoid(number, info2);
    }
  /**
   * number is reflevelcode, info1 is groundlevelstart, info2 is ep.
   */
  public int setZid (int number, double info1, double info2) throws GefException {
        return set_zid(number, info1, info2);
    }
 /**
  * Order is rdxycode, rdx, rdy, xp, yp.
  */
 public int setXYid (int number, double info1, double info2, double info3, double info4) throws GefException {
        return set_xyid(number, info1, info2, info3, info4);
    }
 /**
  * The native order is year, month, day. Swapping them compiles silently because all are int.
  */
 public int setFiledate (int number1, int number2, int number3) throws GefException {
        return set_filedate(number1, number2, number3);
    }
 /**
  * The separator is passed as a single char.
  */
 public int setRecordSeparator (char number) throws GefException {
        return set_recordseparator(number);
    }
 public int setColumnSeparator (char number) throws GefException {
        return set_columnseparator(number);
    }
 /**
  * info1 is the name, info2 the address, number the id.
  */
 public int setCompanyId (String info1, String info2, int number) throws GefException {
        return set_companyid(info1, info2, number);
    }
    public int setProjectId (String id, String locationId, String client) throws GefException {
        return set_projectid(id, locationId, client);
    }
    public int setFileowner (String name) throws GefException {
        return set_fileowner (name);
    }
/**
 * These overloads route to the native overload of matching parameter type.
 */
public int pasToDLLwithReturnValueInt (String funcName, int par) throws GefException {
    return pasToDLLReturnInt (funcName, par);
 }
public int pasToDLLwithReturnValueInt (String funcName, String par) throws GefException {
    return pasToDLLReturnInt (funcName, par);
 }
public int pasToDLLwithReturnValueInt (String funcName, long par) throws GefException {
    return pasToDLLReturnInt (funcName, par);
 }
/**
 * With no argument, this goes to pasVoidToDLLReturnInt instead.
 */
public int pasToDLLwithReturnValueInt (String funcName) throws GefException {
    return pasVoidToDLLReturnInt    (funcName);
 }
/**
 * This goes to the two-String pasVoidToDLLReturnString, whose native parameters are named filename
 * and nota.
 */
public String pasToDLLwithReturnValueString (String funcName, String par) throws GefException {
    return pasVoidToDLLReturnString (funcName, par);
 }
public double pasToDLLwithReturnValueDouble (String funcName, int par) throws GefException {
    return pasToDLLReturnDouble (funcName, par);
 }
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
