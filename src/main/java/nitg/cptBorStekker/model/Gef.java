/*
 * Converts between measurement data and GEF files through a GefWrapper, and holds what was read.
 * The Nengeo constructor turns each item into one GEF file: it lays out the columns and header,
 * copies the data and adds a corrected-depth column. It then writes the file, reads it back,
 * checks it as a CPT report and writes an error log. The String constructor reads one GEF file,
 * checks it, and copies the data block, column tables and header values into fields that the
 * getters return. Both constructors call init first, and each frees its wrapper once its values
 * have been copied.
 */
package nitg.cptBorStekker.model;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import nitg.cptBorStekker.gef.GefException;
import nitg.cptBorStekker.gef.GefWrapper;

/**
 * Framework voor het lezen, opslaan, valideren of converteren xxx.gef-bestanden
 *  
 */
public class Gef {
	/**
	 * Upper bound of the measurement and specimen index loops, which run from 1 up to 254.
	 */
	private static final int MAXSCANS = 255;
	private static final String PERCENTAGE = "percentage"; 
	private static final String MEDIAN = "median";
	/**
	 * These four defaults are replaced in init by fillVarFromPropsFile from the system properties;
	 * COLUMNVOID is the void marker passed to every item and output column.
	 */
	private char RECORDSEPARATOR = '!';
	private char COLUMNSEPARATOR = ';';
	private double COLUMNVOID = -99999.00;
	private String LANGUAGE = "EN";
	private Vector comments;
	private Properties systemProps;
	private GefWrapper gw;
	private GefWrapper gwtest;
	private String logFile;
	private String inFile;
	private String outFile;
	private Hashtable columnInfo;
	private Hashtable columnVoid;
	private Hashtable measureText;
	private Hashtable measureVar;
	private Hashtable specimText;
	private Hashtable specimVar;
	private Vector columnMembers;
	private Project project;
	private Company company;
	private GefId gefId;
	private ColumnText columnText;
	private XYZ xyz;
	private Date date;
	private String testId;
	private String drawingMethod;
	private int nColumns;
	private int nRows;
	private double[][] dataBlok;
	private Lithodescr ld;
	/**
	 * Indexed by a column's quantity number: 0 to 2 map to "nop", 3 to 7 to admixtures and 8 to 9
	 * to medians; readOtherColumns skips numbers from 10 upward.
	 */
	private String[] valueTypes = {"nop", "nop", "nop",
			"clayAdmix", "siltAdmix", "sandAdmix", "gravelAdmix",
			"humusAdmix",
			"sandMedian", "gravelMedian"};
	private boolean refStatus;
	private File[] filenames;
	private File[] logFilenames;
	private File[] destFilenames;

	public Vector getColMember() {
		return columnMembers;
	}

	public String getTestId() {
		return testId;
	}

	public Lithodescr getLithodescr() {
		return ld;
	}
	public Project getProject() {
		return project;
	}

	/**
	 * Returns null when there is no Lithodescr; otherwise the lookup is left to Lithodescr.get.
	 */
	public String getLithoDescr(int idx) {
		String result = null;
		if(ld!=null) {
			result = ld.get(idx);
		}
		return result;
	}

	/**
	 * Maps a trimmed unit symbol to a value kind: "%" gives percentage, "mm" or "m" gives median,
	 * and anything else gives null.
	 */
	private String resolveUnit(String symbol) {
		String result = null;
		if(symbol.trim().equals("%")) {
			result = PERCENTAGE;
		}
		else if(symbol.trim().equals("mm") || symbol.trim().equals("m")) {
			result = MEDIAN;
		}
		return result;
	}

	/**
	 * Zero-based row and column; returns 0 when there is no block or an index is at or past
	 * nRows/nColumns, while a negative index reaches the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public double getData(int row, int column) {
		double result = 0d;
		if(dataBlok!=null) {
			if(row<this.nRows && column<this.nColumns) {
				result = dataBlok[row][column];
			}
		}
		return result;
	}

	public int getColumns() {
		return nColumns;
	}

	public int getRows() {
		return nRows;
	}

	public XYZ getXYZ() {
		return xyz;
	}

	public Company getCompany() {
		return company;
	}

	public GefId getGefId() {
		return gefId;
	}

	public ColumnText getColumnText() {
		return columnText;
	}

	public Hashtable getMeasureVar() {
		return measureVar;
	}

	public Hashtable getMeasureText() {
		return measureText;
	}

	public Hashtable specimText() {
		return specimText;
	}

	public Hashtable specimVar() {
		return specimVar;
	}

	/**
	 * Each Nengeo item becomes one output file; systemProps must be set before init, because init
	 * reads the void value and separators from it.
	 */
	public Gef(Nengeo ng, String outFile, Properties systemProps)  throws GefException {
		this.systemProps = systemProps;
		init();
	    String orgFileName = outFile;
		filenames = new File[ng.getNumberOfFiles()];
		logFilenames = new File[ng.getNumberOfFiles()];
		destFilenames = new File[ng.getNumberOfFiles()];
		System.out.println(" number of file in "+ng.getNumberOfFiles());
		for(int i=0; i<ng.getNumberOfFiles(); i++) {
			NengeoItem ngi = ng.getNengeoItems(i);
			ngi.setColumnVoid(COLUMNVOID);
			gw = new GefWrapper();
			gw.init();
			// one extra column for the corrected depth
			gw.initGefForEditing(ngi.getNCol()+1,ngi.getNRow());
			// The upper bound nCol+2 reaches column nCol+1, so the extra depth column also gets
			// the void value.
			for(int j=1;j<ngi.getNCol()+2;j++) {
				gw.setColumnVoid(j, COLUMNVOID);
			}
			gw.setColumnInfo(1,"m","Lengte",1);
			gw.setColumnInfo(2,"MPa","Conuswaarde",2);
			// Wrapper columns 3 to nCol get placeholder info with quantity numbers counting up
			// from 21; for example, nCol=4 gives 21 and 22.
			for(int j=2;j<ngi.getNCol();j++) {
				gw.setColumnInfo(j+1, "unit", "quantity", j+19);
			}
			gw.setColumnInfo(ngi.getNCol()+1,"m","Gecorrigeerde diepte",11);
			gw.setRecordSeparator('!');
			gw.setColumnSeparator(';');
			gw.setZid(31000,ngi.getLevel(),0);
			gw.setCompanyId("bedrijfsnaam","Btw nr.",31);
			java.util.Date today = new java.util.Date();
			gw.setFileowner("TNO");
			// Date.getYear counts from 1900 and getMonth from 0, hence the corrections; a date
			// found in item comment 3 later replaces this one.
			gw.setFiledate(today.getYear()+1900,today.getMonth()+1,today.getDate());
			gw.setProjectId("1","1","1");
			gw.pasToDLLwithReturnValueInt("set_testid", ngi.getId());
			String projectrow = ngi.getComment(1);
		    // Splits on ':' and ','; the token at position 1, the text after the first separator,
		    // becomes the project id.
		    StringTokenizer st = new StringTokenizer(projectrow, ":,");
		    int t=0;
		      while(st.hasMoreTokens()) {
		      	String ss = st.nextToken();
		      	switch (t) {
		      		case 1:System.out.println("projectid = "+ss);gw.setProjectId(ss,"","");break;
		      	}
		      	t++;
		      }
			// Item comments 5, 6 and 7 supply the second token as measurement text 4, 1 and 3
			// respectively.
			String test4 = ngi.getComment(5);
			if(test4!=null){
			    st = new StringTokenizer(test4, ":,");
			    t=0;
			      while(st.hasMoreTokens()) {
			      	String ss = st.nextToken();
			      	System.out.println("test 4 = "+ss);
			      	switch (t) {
			      		case 1:gw.setMeasurementtext(4, ss.trim(), "");break;
			      	}
			      	t++;
			      }
			}  
			String test1 = ngi.getComment(6);
			if(test1!=null){
			    st = new StringTokenizer(test1, ":,");
			    t=0;
			      while(st.hasMoreTokens()) {
			      	String ss = st.nextToken();
			      	System.out.println("test 1 = "+ss);
			      	switch (t) {
			      		case 1:gw.setMeasurementtext(1, ss.trim(), "");break;
			      	}
			      	t++;
			      }
			}  
			
			String test3 = ngi.getComment(7);
			if(test3!=null){
			    st = new StringTokenizer(test3, ":,");
			    t=0;
			      while(st.hasMoreTokens()) {
			      	String ss = st.nextToken();
			      	System.out.println("test 3 = "+ss);
			      	switch (t) {
			      		case 1:gw.setMeasurementtext(3, ss.trim(), "");break;
			      	}
			      	t++;
			      }
			}  
			// In comment 2, tokens 1 and 3 are parsed as x and y; a non-numeric token throws
			// NumberFormatException.
			String odp = ngi.getComment(2);
			if(odp!=null){
			    st = new StringTokenizer(odp, ":,");
			    t=0;
			    double x = 0d;
			    double y = 0d;
			      while(st.hasMoreTokens()) {
			      	String ss = st.nextToken();
			      	switch (t) {
			      		case 1:x = Double.parseDouble(ss);break;
			      		case 3:y = Double.parseDouble(ss);break;
			      	}
			      	t++;
			      }
				gw.setXYid(31000, x, y, 0d,0d);
			}
			String daterow = ngi.getComment(3);
			if(daterow!=null){
			    st = new StringTokenizer(daterow, ":,");
			    t=0;
			      while(st.hasMoreTokens()) {
			      	String ss = st.nextToken().trim();
			      	switch (t) {
			      		// Token 3 is read as yymmdd: "950312" gives 1995-03-12, while "050312"
			      		// gives 2005, because only a two-digit year above 10 is placed in the
			      		// 1900s.
			      		case 3:
					System.out.println("date = "+ss+" "+ss.length());
					if(ss.trim().length()>=6){
						System.out.println("date = "+ss.substring(0,2)+" "+ss.substring(2,4)+" "+ss.substring(4,6));
						int yy = Integer.parseInt(ss.substring(0,2));
						int mm = Integer.parseInt(ss.substring(2,4));
						int dd = Integer.parseInt(ss.substring(4,6));
						if(yy>10) yy=yy+1900;
						else yy=yy+2000;
						gw.setFiledate(yy,mm,dd);
						}
			      		break;
					}
					t++;
			      }
			}  
		      // Throws NullPointerException if the set has no comment 2.
		      gw.setCompanyId(ng.getComment(2).trim(),"Btw nr.",31);
		     
			String comment;
			// Drains comments from the set, then from the item, until each returns null; commas
			// are turned into colons before each is stored.
			while((comment = ng.getComment())!=null) {
			    comment  = comment.replaceAll(",",":");
				gw.pasToDLLwithReturnValueInt("set_comment",comment);
			}  
			 while((comment = ngi.getComment())!=null) {
					comment  = comment.replaceAll(",",":");
					gw.pasToDLLwithReturnValueInt("set_comment",comment);
			 }
			 // Item data is zero-based [row][column], while wrapper columns and rows start at 1.
			 for(int j=0;j<ngi.getNCol();j++) {
				 for(int k=0;k<ngi.getNRow();k++) {
					 gw.setData(j+1,k+1,ngi.getData(k,j));
				 }
			 }
			 double start = ngi.getLevel();
			 for(int k=0;k<ngi.getNRow();k++) {
				 // Corrected depth is the item level minus the first-column length; for example,
				 // level 2.5 and length 1.0 give 1.5.
				 double result = start - ngi.getData(k,0);
				 gw.setData(ngi.getNCol()+1,k+1,result);
			 }
			 // Reads the corrected depths back from the last wrapper column and writes them into
			 // column 1 over the lengths.
			 for(int k=0;k<ngi.getNRow();k++) {
				 double d = gw.pasToDLLwithReturnValueDouble("get_data",ngi.getNCol()+1,k+1);
				 gw.setData(1,k+1,d);
			 }
			 // With several items the name gets a suffix, so "out.gef" gives "out_1.gef",
			 // "out_2.gef", and so on; a single item keeps the given name.
			 if(ng.getNumberOfFiles()>1) {
			 	outFile = generateFileName(orgFileName,i+1);
			 	filenames[i] = new File(outFile);
			 }
			 else filenames[0] = new File(outFile);
				 destFilenames[i] = new File(outFile);
			// Only the last written name stays in outFile; the per-item names stay in
			// destFilenames.
			this.outFile = outFile;
			gw.write(outFile);
			// The written file is reopened in a fresh wrapper so the check runs on what is on
			// disk, not on the state held in memory.
			gw.free();
			gwtest = new GefWrapper();
			gwtest.init();
			gwtest.read(outFile);
			gwtest.testGef("GEF-CPT-Report");
			// generateLogFilename also sets logFile, which is why getLogFilename on the next line
			// returns this item's log.
			gwtest.writeErrorLog(generateLogFilename(outFile));
			logFilenames[i] = new File(getLogFilename());
			System.out.println(" log "+getLogFilename());
			gwtest.free();
		}
	}

	/**
	 * Inserts "_idx" before the last dot, for example "a.gef" with 2 gives "a_2.gef"; with no dot
	 * the result is the name plus "%" and idx.
	 */
	private String generateFileName(String file, int idx) {
		String result = "";
		int i=0;
		if((i = file.lastIndexOf("."))!=-1) {
			result = file.substring(0,i)+"_"+idx+file.substring(i, file.length());
		}
		else result = file + "%"+idx;
		return result;
	}

	/**
	 * The order matters: counts come before the block, and both column tables come before
	 * readOtherColumns, which reads them; every value is copied before gw.free.
	 */
	public Gef(String inFile, Properties systemProps) throws GefException {
		this.inFile = inFile;
		this.systemProps = systemProps;
		init();
		gw = new GefWrapper();
		gw.init();
		gw.read(inFile);
		// Runs the "TAAL" check, then the CPT report check, and writes both results to the log
		// derived from the input name.
		gw.testGef("TAAL");
		gw.testGef("GEF-CPT-Report");
		gw.writeErrorLog(generateLogFilename(inFile));
		refStatus = true;
		nColumns = this.getNCols();
		nRows = this.getNRows();
		createDataBlok();
		System.out.println("created datablok");
		fillColumnInfo();
		fillColumnVoid();
		readOtherColumns();
		if(refStatus) {
			System.out.println("created read cpt");
			fillGefId();
			fillTestID();
			System.out.println("created gefid");
			fillHeaderBasic();
			System.out.println("headerbasic");
			fillXYZ();
			System.out.println("xyz");
			fillMeasurementText();
			fillMeasurementVar();
		}
		gw.free();
	}

	/**
	 * Values whose flag is not 1 stay 0, so a file without a position or height still yields an
	 * XYZ of zeros.
	 */
	private void fillXYZ() throws GefException {
		int exist;
		int cs = 0;
		double xco=0,yco=0,epsx=0,epsy=0,epsz=0;
		int zi=0;
		double z = 0d;
		exist =gw.pasToDLLwithReturnValueInt("get_xyid_flag");
		if(exist == 1) {
			cs =gw.pasToDLLwithReturnValueInt("get_xyid_kaarttype");
			xco =gw.pasToDLLwithReturnValueDouble("get_xyid_x");
			yco =gw.pasToDLLwithReturnValueDouble("get_xyid_y");
			epsx =gw.pasToDLLwithReturnValueDouble("get_xyid_epsx");
			epsy =gw.pasToDLLwithReturnValueDouble("get_xyid_epsy");
		}
		exist =gw.pasToDLLwithReturnValueInt("get_zid_flag");
		if(exist == 1) {
			zi =gw.pasToDLLwithReturnValueInt("get_zid_hoogtetype");
			z =gw.pasToDLLwithReturnValueDouble("get_zid_z");
			epsz =gw.pasToDLLwithReturnValueDouble("get_zid_epsz");
		}
		xyz = new XYZ(cs,xco,yco,epsx,epsy,zi,z,epsz);
	}

	/**
	 * Zero-based index into the header comments; returns null past the end, and the list is filled
	 * only by the reading constructor.
	 */
	public String getComment(int idx) {
		String result = null;
		if(idx<comments.size()) {
			result = (String)comments.get(idx);
		}
		return result;
	}

	private void fillHeaderBasic() throws GefException {
		comments = new Vector();
		// Comments are numbered from 1, and reading stops at the first number whose flag is not 1.
		for(int i = 0;gw.pasToDLLwithReturnValueInt("get_comment_flag",i+1)==1;i++) {
			String result = gw.pasToDLLwithReturnValueString("get_comment",i+1);
			System.out.println(" getcomment "+result);
			comments.add(result);
		}
		int exist;
		exist = gw.pasToDLLwithReturnValueInt("get_companyid_flag");
		if(exist == 1) {
			gw.pasToDLLwithReturnValueString("get_companyid_nummer");
			gw.pasToDLLwithReturnValueInt("get_companyid_landcode");
		}
		String projectName = "";
		String projectType = "";
  		String projectSub = "";
        String projectNumber = "";
		String result = "";
		exist = gw.pasToDLLwithReturnValueInt("get_projectname_flag");
		if(exist == 1) {
			projectName = gw.pasToDLLwithReturnValueString("get_projectname");
		}
		exist = gw.pasToDLLwithReturnValueInt("get_projectid_flag");
		if(exist == 1) {
			projectType = gw.pasToDLLwithReturnValueString("get_projectid_type");
            projectNumber = gw.pasToDLLwithReturnValueString("get_projectid_nummer");
			projectSub = gw.pasToDLLwithReturnValueString("get_projectid_subproject");
			// Joins type, number and subproject with spaces, e.g. "CPT 12 A"; the result is left
			// empty when there is no project id.
			result = result+projectType+" ";
			result = result+projectNumber+" ";
			result = result+projectSub;
			System.out.println(" project id "+result);
		}
		project = new Project(projectName,result);

		exist = gw.pasToDLLwithReturnValueInt("get_columntext_flag");
		if(exist==1){
			int mode = gw.pasToDLLwithReturnValueInt("get_columntext_schakelaar");
			String text = gw.pasToDLLwithReturnValueString("get_columntext_tekst");
			columnText = new ColumnText(mode,text);
		}
		exist = gw.pasToDLLwithReturnValueInt("get_filedate_flag");
		if(exist==1){
			int year = gw.pasToDLLwithReturnValueInt("get_filedate_jaar");
			int month = gw.pasToDLLwithReturnValueInt("get_filedate_maand");
			int day = gw.pasToDLLwithReturnValueInt("get_filedate_dag");
			date = new Date(year,month,day);
		}
		exist =gw.pasToDLLwithReturnValueInt("get_measurementcode_flag");
		if(exist==1){
			drawingMethod =gw.pasToDLLwithReturnValueString("get_measurementcode_code");
		}
	}

	public String getDrawingMethod() {
		return drawingMethod;
	}

	public Date getFileDate() {
		return date;
	}
	private void fillTestID() throws GefException {
		int exist;
		exist =gw.pasToDLLwithReturnValueInt("get_testid_flag");
		if(exist == 1) {
			testId =gw.pasToDLLwithReturnValueString("get_testid");
		}
	}

	private void fillGefId() throws GefException {
		int exist;
		exist = gw.pasToDLLwithReturnValueInt("get_gefid_flag");
		if(exist == 1) {
			int release = gw.pasToDLLwithReturnValueInt("get_gefid_release");
			int version = gw.pasToDLLwithReturnValueInt("get_gefid_versie");
			int update = gw.pasToDLLwithReturnValueInt("get_gefid_update");
			gefId = new GefId(release,version,update);
		}
	}

	/**
	 * Returns true only when loading the code table returns status 1.
	 */
	private boolean loadReferenceTable() throws GefException {
		int status =gw.loadCodeTexts("XMLCode.dat");
		if(status==1) {
			return true;
		}
		else {
			return false;
		}
	}

	private int getIndexOf(String item)throws GefException {
		for(int i = 1; i<=getRows(); i++) {
			String result = gw.pasToDLLwithReturnValueString("get_columninfo_grootheid",i);
			if(result.equals(item)) {
				return i;
			}
		}
		return -1;
	}

	private void readOtherColumns() throws GefException {
		columnMembers = new Vector();
		for(int i=2; i<nColumns; i++) {
			double[] c = new double[nRows];
			for(int j=0; j<nRows; j++) {
				c[j] = dataBlok[j][i];
			}
			ColumnInfo ci = (ColumnInfo)columnInfo.get(i);
			ColumnVoid cv = (ColumnVoid)columnVoid.get(i);
			if(ci.getNQuantity()<valueTypes.length){
				columnMembers.add(new ColElement(valueTypes[ci.getNQuantity()], resolveUnit(ci.getUnit()), c, cv));
			}
			c=null;
		}
	}
	/**
	 * For each 1-based row with column text, fields 1 and 2 are joined in upper case and
	 * converted, field 3 becomes the remark, and the result goes into ld with the first two column
	 * values; status becomes 0 if any row lacks text.
	 */
	private int readBore() throws GefException {
		int status = 1;
		for(int i=1; i<=nRows ; i++) {
			int exist = gw.getColumntextTextFlag(i);
			if(exist==1) {
				String all = "";
				String remark = null;
				for(int j=1; j<3; j++) {
					exist = gw.getColumntextTextFieldFlag(i,j);
					if(exist==1) {
						all +=gw.getColumntextTextField(i,j).toUpperCase();
					}
				}
				exist = gw.getColumntextTextFieldFlag(i,3);
				if(exist==1) {
					remark = gw.getColumntextTextField(i,3);
				}
				String n = gw.convertCodeText(all," ");
				ld.add(n,getData(i-1,0),getData(i-1,1), getColumnData(i-1), remark);
			}
			else status = 0;
		}
		return status;
	}

	/**
	 * Concatenates the XML tag of every column member for one zero-based row.
	 */
	private String getColumnData(int idx) {
		String result = "";
		for(int i=0; i<columnMembers.size(); i++) {
			ColElement ce = (ColElement)columnMembers.elementAt(i);
			result += ce.getXMLTag(idx);
		}
		return result;
	}

	/**
	 * The wrapper takes a 1-based column then row; the block is zero-based [row][column].
	 */
	private void createDataBlok() throws GefException{
		dataBlok = new double[nRows][nColumns];
		for(int i=1;i<=nRows;i++){
			for(int j =1;j<=nColumns;j++){
				dataBlok[i-1][j-1] = gw.pasToDLLwithReturnValueDouble("get_data",j,i);
			}
		}
	}

	/**
	 * Returns 0 when the column count flag is missing, which leaves an empty data block.
	 */
	private int getNCols() throws GefException {
		int result = 0;
		int exist = gw.pasToDLLwithReturnValueInt("get_column_flag");
		if(exist==1){
			result = gw.pasToDLLwithReturnValueInt("get_column");
		}
		return result;
	}

	/**
	 * The row count is the last scan number, and it is 0 when that flag is missing.
	 */
	private int getNRows() throws GefException {
		int result = 0;
		int exist = gw.pasToDLLwithReturnValueInt("get_lastscan_flag");
		if(exist==1){
			result = gw.pasToDLLwithReturnValueInt("get_lastscan");
		}
		return result;
	}

	private void fillColumnInfo() throws GefException {
		columnInfo = new Hashtable();
		for(int i=1; i<=nColumns ; i++) {
			int exist = gw.pasToDLLwithReturnValueInt("get_columninfo_flag",i);
			if(exist==1) {
				int nQuantity = gw.pasToDLLwithReturnValueInt("get_columninfo_nummer",i);
				String unit = gw.pasToDLLwithReturnValueString("get_columninfo_eenheid",i);
				String quantity = gw.pasToDLLwithReturnValueString("get_columninfo_grootheid",i);
				ColumnInfo ci = new ColumnInfo(i,unit, quantity, nQuantity);
				// Keyed by the zero-based index as an Integer, although the ColumnInfo itself
				// receives the 1-based number; lookups must use an int, not a String.
				columnInfo.put(i-1,ci);
			}
		}
	}
	private void fillColumnVoid() throws GefException {
columnVoid = new Hashtable();
		for(int i=1; i<=nColumns ; i++) {
		        int exist = gw.pasToDLLwithReturnValueInt("get_columnvoid_flag",i);
			if(exist==1){
		        	double value = gw.pasToDLLwithReturnValueDouble("get_columnvoid",i);
                		// The void table is keyed zero-based, like the column info table.
                		ColumnVoid cv = new ColumnVoid(i-1,value);
				columnVoid.put(i-1,cv);
			}
		}
	}
	/**
	 * The argument is a zero-based column index.
	 */
	public boolean isColumnVoidFor(int column) {
		if(columnVoid.containsKey(column)) {
			return true;
		}
		else return false;
	}
	/**
	 * Throws NullPointerException when the column has no void value, so isColumnVoidFor should be
	 * checked first.
	 */
	public double getColumnVoid(int column) {
		return ((ColumnVoid)columnVoid.get(column)).getValue();
	}
	public ColumnInfo getColumnInfo(int column) {
		return (ColumnInfo)columnInfo.get(column);
	}

	/**
	 * Keys are the index as a String, e.g. "4", unlike the Integer keys of the column tables.
	 */
	private void fillMeasurementText() throws GefException {
		for(int i = 1; i<MAXSCANS ; i++) {
			int exist = gw.pasToDLLwithReturnValueInt("get_measurementtext_flag",i);
			if(exist == 1) {
				Text mt = new Text(i);
				fillText(mt,"get_measurementtext_tekst");
				fillRemark(mt,"get_measurementtext_toelichting");
				measureText.put(Integer.toString(i),mt);
			}
		}
	}

	private void fillSpecimenText() throws GefException {
		for(int i = 1; i<MAXSCANS ; i++) {
			int exist = gw.pasToDLLwithReturnValueInt("get_specimentext_flag",i);
			if(exist == 1) {
				Text mt = new Text(i);
				fillText(mt,"get_specimentext_tekst");
				fillRemark(mt,"get_specimentext_toelichting");
				specimText.put(Integer.toString(i),mt);
			}
		}
	}

	/**
	 * When the converted text still contains "???" the raw code is kept as the text; the raw code
	 * is stored as the id in both cases.
	 */
	private void fillText(Text mt, String method) throws GefException {
		String s =gw.pasToDLLwithReturnValueString(method,mt.getId());
		String full = gw.convertCodeText(s," ");
		int x = full.lastIndexOf("???");
		if(x==-1) {
			mt.setText(full);
			mt.setBorisId(s);
		}
		else {
			mt.setBorisId(s);
			mt.setText(s);
		}
	}
	private void fillRemark(Text mt, String method) throws GefException {
		String s =gw.pasToDLLwithReturnValueString(method,mt.getId());
		mt.setRemark(s);
	}

	private void fillValue(Var mt, String method) throws GefException {
		double s =gw.pasToDLLwithReturnValueDouble(method,mt.getId());
		mt.setValue(s);
	}
	private void fillUnit(Var mt, String method) throws GefException {
		String s =gw.pasToDLLwithReturnValueString(method,mt.getId());
		mt.setUnit(s);
	}
	/**
	 * The remark of a Var is filled from whatever method name is passed; the var loops pass the
	 * quantity getter.
	 */
	private void fillRemark(Var mt, String method) throws GefException {
		String s =gw.pasToDLLwithReturnValueString(method,mt.getId());
		mt.setRemark(s);
	}

	/**
	 * Each found index is stored under the key returned by getBorisId of a Var built with that
	 * index as a String.
	 */
	private void fillMeasurementVar() throws GefException {
		for(int i = 1; i<MAXSCANS ; i++) {
			int exist = gw.pasToDLLwithReturnValueInt("get_measurementvar_flag",i);
			if(exist == 1) {
				Var mt = new Var(i, Integer.toString(i));
				fillValue(mt,"get_measurementvar_waarde");
				fillUnit(mt,"get_measurementvar_eenheid");
				fillRemark(mt,"get_measurementvar_grootheid");
				measureVar.put(mt.getBorisId(),mt);
			}
		}
	}
	private void fillSpecimenVar() throws GefException {
		for(int i = 1; i<MAXSCANS ; i++) {
			int exist = gw.pasToDLLwithReturnValueInt("get_specimentvar_flag",i);
			if(exist == 1) {
				Var mt = new Var(i, Integer.toString(i));
				fillValue(mt,"get_specimentvar_waarde");
				fillUnit(mt,"get_specimentvar_eenheid");
				fillRemark(mt,"get_specimentvar_grootheid");
				specimVar.put(mt.getBorisId(),mt);
			}
		}
	}

	/**
	 * Must run before any fill method, because they write into these tables and into ld.
	 */
	private void init() {
		measureText = new Hashtable();
		measureVar = new Hashtable();
		specimText = new Hashtable();
		specimVar = new Hashtable();
		ld = new Lithodescr();
		fillVarFromPropsFile();
	}

	/**
	 * Missing keys fall back to the defaults; an empty separator value throws
	 * StringIndexOutOfBoundsException, and a non-numeric void value throws NumberFormatException.
	 */
	private void fillVarFromPropsFile() {
		LANGUAGE = systemProps.getProperty("Language", LANGUAGE);
		RECORDSEPARATOR = systemProps.getProperty("RecordSeparator", "!").charAt(0);
		COLUMNSEPARATOR = systemProps.getProperty("ColumnSeparator", ";").charAt(0);
		COLUMNVOID = Double.parseDouble(systemProps.getProperty("ColumnVoid","-99999.00"));
	}

	/**
	 * Geeft log filename terug
	 * @return log filename
	 */
	public String getLogFilename() {
		// Holds the log name from the latest generateLogFilename call, i.e. the last item's log
		// when several are written.
		return logFile;
	}

	/**
	 * Geeft naam van gegenereerde gef filename terug
	 */
	public String getDestinationFilename() {
		// The last file written by the Nengeo constructor; stays null for an instance that was
		// read from a file.
		return outFile;
	}

	public File [] getDestinationFilenames() {
		return destFilenames;
	}

	public File [] getLogFilenames() {
		return logFilenames;
	}

	/**
	 * Replaces the first double quote with the file separator. ".gef", in any case, becomes ".log",
	 * otherwise ".log" is appended, e.g. "C:\Data\A.GEF" gives "C:\Data\A.log". This method
	 * also sets logFile.
	 */
	private String generateLogFilename(String fileName) {
		String file = fileName.replaceFirst("\"", System.getProperty("file.separator")).trim();
		// The last ".gef" is searched in a lower-case copy and cut from the original, so
		// "x.gef.bak" gives "x.log".
		int idx = file.toLowerCase().lastIndexOf(".gef");
		if(idx!=-1) {
			String fileTemp = file.substring(0, idx);
			fileTemp = fileTemp + ".log";
			logFile = fileTemp; 
		}
		else logFile = file + ".log";
		return logFile;
	}
}
