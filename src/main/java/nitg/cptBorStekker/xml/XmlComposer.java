/*
 * Converts GEF survey data into an XML document for BORIS CPTU import. The constructor opens the
 * writer, writes the XML prolog and the opening set element, then writes one pointSurvey for the
 * given Gef by calling header, bore, litho and tailer in that order; mode 1 also closes the set at
 * once. For further surveys, call add for each middle one and last for the final one, which writes
 * the closing set tag, and then call close. The fields s, text and var are scratch values shared
 * by these methods and overwritten at each step.
 */
package nitg.cptBorStekker.xml;

import nitg.cptBorStekker.model.Date;
import nitg.cptBorStekker.model.Gef;
import nitg.cptBorStekker.model.Text;
import nitg.cptBorStekker.model.Var;
import nitg.cptBorStekker.model.XYZ;

/**
 * XML Datei Composer voor BORIS CPTU import
 *
 */
public class XmlComposer {

	/* GEF interne data structuur */
	private Gef gef;

	/* XML bestandsnaam */
	private String fileName;

	/* XML schrijver */
	private XmlWriter xw;

	/**
	 * Scratch buffers reused by every section method; their contents are only valid until the next
	 * write.
	 */
	private String s;
	private Text text;
	private Var var;

	private static final String M = "METER";
	private static final String MM = "MILLIMETER";

	/**
	 * With mode 1 the document is complete after the constructor; with any other mode it stays
	 * open for add and last.
	 */
	public XmlComposer(Gef gef, String fileName, int mode) {
		this.gef = gef;
		this.fileName = fileName;
		xw = new XmlWriter(fileName);
		startHeader();
		header();
		bore();
		litho();
		tailer();
		if (mode == 1) tailerSet();
	}

	/**
	 * Scales by 10^digits, adds 0.5 and truncates through the long cast; round(12.345, 2) gives
	 * 1234.5 + 0.5 = 1235, then 12.35.
	 */
	public static final double round (double d, int digits) {

		long factor = 1;

		for ( int i = 0; i < digits; ++i ) factor *= 10;

		long d2 = (long) ( d*factor + 0.5 );

		return ( (double) d2 ) / factor;
	}


	/**
	 * Writes another complete pointSurvey but leaves the set open, so it must be followed by last.
	 */
	public void add(Gef gef) {
		this.gef = gef;
		header();
		bore();
		litho();
		tailer();
	}

	public void last(Gef gef) {
		this.gef = gef;
		header();
		bore();
		litho();
		tailer();
		tailerSet();

	}

	/**
	 * Called once the final survey has been written, because no later write can follow.
	 */
	public void close() {
		xw.close();
	}

	/**
	 * Only "m" and "mm" are expanded; any other unit is returned escaped for XML. unit must not be
	 * null.
	 */
	private String getFullUnit(String unit) {
		if ( unit.equals("m") ) {
			unit = M;
		} else if ( unit.equals("mm") ) {
			unit = MM;
		}
		return XmlWriter.escape(unit);
	}

	private void startHeader() {
		xw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xw.write("<!DOCTYPE set SYSTEM \"location.dtd\">");
		xw.write("<set version=\"1.1\">");
	}

	/**
	 * The id falls back to "onbekend" when the Gef has no test id.
	 */
	private void header() {

		String id = gef.getTestId();
		if ( id == null ) id = "onbekend";
		s = "<pointSurvey dtdVersion=\"1.1\" id=\"" + XmlWriter.escape(id) + "\" >";
		xw.write(s);

		// <surveyLocation>

		Date d = gef.getFileDate();
		if ( d != null ) {
			s = "<surveyLocation surveyYear=\"" + d.getYear() + "\" surveyMonth=\"" + d.getMonth() + "\" surveyDay=\"" + d.getDay() + "\">";
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("12");
		if ( text != null ) {
			s = "<surveyLocationMethod>" + XmlWriter.escape(text.getText()) + "</surveyLocationMethod>";
			xw.write(s);
		}

		XYZ xyz = gef.getXYZ();
		if ( xyz != null ) {
			int referentieCode = xyz.getMapXY();
			String referentie = "onbekend";
			// Only map code 31000 is named RD2000; any other code is written as "onbekend".
			if ( referentieCode == 31000 ) referentie = "RD2000";
			s = "<coordinates originalMeasurement=\"JA\" projection=\"" + referentie + "\" datum=\"ETRS89\" UoM=\"METER\">";
			xw.write(s);
			s = "<coordinateX>" + round (gef.getXYZ().getX(), 2) + "</coordinateX>";
			xw.write(s);
			s = "<coordinateY>" + round (gef.getXYZ().getY(), 2) + "</coordinateY>";
			xw.write(s);
			s = "</coordinates>";
			xw.write(s);
		}

		// Written under the same condition as the opening surveyLocation tag, so the two stay
		// paired.
		s = "</surveyLocation>";
		if ( d != null ) xw.write(s);

		// <geoPoliticalLocation>

		text = (Text) gef.getMeasureText().get("3");
		if ( text != null ) {
			s = "<geoPoliticalLocation>";
			xw.write(s);
			s = "<locationName> " + XmlWriter.escape(text.getText()) + "</locationName>";
			xw.write(s);
			s = "</geoPoliticalLocation>";
			xw.write(s);
		}
	}

	/**
	 * Opens borehole only when measurement variable 16 exists, and opens lithoDescr only when text
	 * 5 exists; tailer checks the same keys to decide which to close.
	 */
	private void bore() {

		// <borehole>

		var = (Var) gef.getMeasureVar().get("16");
		if ( var != null ) {
			String unit = var.getUnit();
			double value = var.getValue();
			s = "<borehole baseDepthUoM=\"" + getFullUnit(unit) + "\" dtdVersion=\"1.1\" baseDepth=\"" + value + "\">";
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("23");
		if ( text != null )	{
			s = "<operatorName>" + XmlWriter.escape(text.getText()) + "</operatorName>";
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("13");
		if ( text != null ) {
			s = "<operatorOrg>" + XmlWriter.escape(text.getText()) + "</operatorOrg>";
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("1");
		if ( text != null )	{
			s = "<ownerOrg>" + XmlWriter.escape(text.getText()) + "</ownerOrg>";
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("16");
		if ( text != null )	{
			Date date = new Date(text.getText());
			// The start attributes are only held in s here; the element is written when the
			// completion part appends "/>", or alone when there is no completion date.
			s = "<date startYear=\"" + date.getYear() + "\" startMonth=\"" + date.getMonth() + "\" startDay=\"" + date.getDay() + "\"";
		} else s = "<date";

		text = (Text) gef.getMeasureText().get("19");
		if ( text != null ) {
			Date date = new Date(text.getText());
			s += " completionYear=\"" + date.getYear() + "\" completionMonth=\"" + date.getMonth() + "\" completionDay=\"" + date.getDay() + "\"/>";
			xw.write(s);
		} else if ( !s.equals("<date") ) xw.write(s + "/>");

		// <drillMethod>

		for (int i = 0; i < 10; i++) {
			Var var = (Var) gef.getMeasureVar().get(Integer.toString(31+i));
			Var diameterVar = (Var) gef.getMeasureVar().get(Integer.toString(32+i));
			Text text = (Text) gef.getMeasureText().get(Integer.toString(31+i));
			if ( var != null && text != null && diameterVar != null ) {
				s = "<drillMethod baseDepth=\"" + var.getValue() + "\"></drillMethod>";
				xw.write(s);
				s = "<drillMethod depthUoM=\"" + getFullUnit(var.getUnit()) + "\"></drillMethod>";
				xw.write(s);
				s = "<drillMethod diameter=\"" + diameterVar.getValue() + "\"></drillMethod>";
				xw.write(s);
				s = "<drillMethod diameterUoM=\"" + getFullUnit(diameterVar.getUnit()) + "\"></drillMethod>";
				xw.write(s);
				s = "<drillMethod code=\"" + XmlWriter.escape(text.getBorisId()) + "\"></drillMethod>";
				xw.write(s);
			}
		}

		// <lithoDescr>

		text = (Text) gef.getMeasureText().get("5");
		Date date;
		if ( text != null ) {
			date = new Date(text.getText());
			s = "<lithoDescr dtdVersion=\"1.1\" lithoDescrStandard=\"" + XmlWriter.escape(gef.getDrawingMethod()) + "\"";
			s += " layerDepthUoM=\"METER\" lithoDescrYear=\"" + date.getYear() + "\" lithoDescrMonth=\"" + date.getMonth() + "\"";
			// The day attribute's quote is left open here and is closed either by the wet/dry
			// attribute or by the final "\">".
			s += " lithoDescrDay=\"" + date.getDay();

			text = (Text) gef.getMeasureText().get("17");
			if ( text != null ) s += "\" lithoDescrWetDry=\"" + XmlWriter.escape(text.getText().toUpperCase());

			s += "\">";
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("6");
		if ( text != null ) {
			s = "<describerName>" + XmlWriter.escape(text.getText()) + "</describerName>";
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("13");
		if ( text != null ) {
			s = "<organisation>" + XmlWriter.escape(text.getText()) + "</organisation>";
			xw.write(s);
		}
	}

	/**
	 * Each row's description string is written as is, without escaping, and rows with no
	 * description are skipped.
	 */
	private void litho() {
		for ( int i = 0; i < gef.getRows(); i++) {
			s = gef.getLithoDescr(i);
			if ( s != null ) xw.write(s);
		}
	}

	/**
	 * Closes lithoDescr and borehole, where bore() opened them, and pointSurvey in reverse nesting
	 * order.
	 */
	private void tailer() {
		// The same key checks as in bore ensure that every opened element is closed and no
		// unopened one is.
		if ( gef.getMeasureText().get("5") != null ) xw.write("</lithoDescr>");
		if ( gef.getMeasureVar().get("16") != null ) xw.write("</borehole>");
		xw.write("</pointSurvey>");
	}

	private void tailerSet() {
		xw.write("</set>");
	}
}
