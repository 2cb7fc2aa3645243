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

	private String s;
	private Text text;
	private Var var;

	private static final String M = "METER";
	private static final String MM = "MILLIMETER";

	/**
	 * Writes the XML prolog and the first survey at once; mode 1 also closes the set, otherwise
	 * add() and last() append further surveys before close().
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
	 * Rounds half up by scaling, e.g. round(1.236, 2): 123.6 + 0.5 = 124.1, truncated to 124,
	 * gives 1.24. With digits of 0 or less the factor stays 1.
	 */
	public static final double round (double d, int digits) {

		long factor = 1;

		for ( int i = 0; i < digits; ++i ) factor *= 10;

		long d2 = (long) ( d*factor + 0.5 );

		return ( (double) d2 ) / factor;
	}


	/**
	 * Appends one more pointSurvey to the open set without closing it.
	 */
	public void add(Gef gef) {
		this.gef = null;
		this.gef = gef;
		header();
		bore();
		litho();
		tailer();
	}

	/**
	 * Like add(), but also writes the closing set tag; only close() may follow.
	 */
	public void last(Gef gef) {
		this.gef = null;
		this.gef = gef;
		header();
		bore();
		litho();
		tailer();
		tailerSet();

	}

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

	private void header() {

		String id = gef.getTestId();
		if ( id == null ) id = "onbekend";
		s = new StringBuffer("<pointSurvey dtdVersion=\"1.1\" id=\"").append(XmlWriter.escape(id)).append("\" >").toString();
		xw.write(s);

		// <surveyLocation>

		Date d = gef.getFileDate();
		if ( d != null ) {
			s = new StringBuffer("<surveyLocation surveyYear=\"").append(d.getYear()).append("\" surveyMonth=\"").append((int) d.getMonth()).append("\" surveyDay=\"").append((int) d.getDay()).append("\">").toString();
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("12");
		if ( text != null ) {
			s = new StringBuffer("<surveyLocationMethod>").append(XmlWriter.escape(text.getText())).append("</surveyLocationMethod>").toString();
			xw.write(s);
		}

		XYZ xyz = gef.getXYZ();
		if ( xyz != null ) {
			// Only map code 31000 gives RD2000; every other code writes "onbekend".
			int referentieCode = xyz.getMapXY();
			String referentie = "onbekend";
			if ( referentieCode == 31000 ) referentie = "RD2000";
			s = new StringBuffer("<coordinates originalMeasurement=\"JA\" projection=\"").append(referentie).append("\" datum=\"ETRS89\" UoM=\"METER\">").toString();
			xw.write(s);
			s = new StringBuffer("<coordinateX>").append(round (gef.getXYZ().getX(), 2)).append("</coordinateX>").toString();
			xw.write(s);
			s = new StringBuffer("<coordinateY>").append(round (gef.getXYZ().getY(), 2)).append("</coordinateY>").toString();
			xw.write(s);
			s = "</coordinates>";
			xw.write(s);
		}

		s = "</surveyLocation>";
		if ( d != null ) xw.write(s);

		// <geoPoliticalLocation>

		text = (Text) gef.getMeasureText().get("3");
		if ( text != null ) {
			s = "<geoPoliticalLocation>";
			xw.write(s);
			s = new StringBuffer("<locationName> ").append(XmlWriter.escape(text.getText())).append("</locationName>").toString();
			xw.write(s);
			s = "</geoPoliticalLocation>";
			xw.write(s);
		}
	}

	private void bore() {

		// <borehole>

		var = (Var) gef.getMeasureVar().get("16");
		if ( var != null ) {
			String unit = var.getUnit();
			double value = var.getValue();
			s = new StringBuffer("<borehole baseDepthUoM=\"").append(getFullUnit(unit)).append("\" dtdVersion=\"1.1\" baseDepth=\"").append(value).append("\">").toString();
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("23");
		if ( text != null )	{
			s = new StringBuffer("<operatorName>").append(XmlWriter.escape(text.getText())).append("</operatorName>").toString();
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("13");
		if ( text != null ) {
			s = new StringBuffer("<operatorOrg>").append(XmlWriter.escape(text.getText())).append("</operatorOrg>").toString();
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("1");
		if ( text != null )	{
			s = new StringBuffer("<ownerOrg>").append(XmlWriter.escape(text.getText())).append("</ownerOrg>").toString();
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("16");
		if ( text != null )	{
			Date date = new Date(text.getText());
			// The start attributes are only held in s here; the element is written when the
			// completion part appends "/>", or alone when there is no completion date.
			s = new StringBuffer("<date startYear=\"").append(date.getYear()).append("\" startMonth=\"").append((int) date.getMonth()).append("\" startDay=\"").append((int) date.getDay()).append("\"").toString();
		} else s = "<date";

		text = (Text) gef.getMeasureText().get("19");
		if ( text != null ) {
			Date date = new Date(text.getText());
			s = new StringBuffer(s).append(" completionYear=\"").append(date.getYear()).append("\" completionMonth=\"").append((int) date.getMonth()).append("\" completionDay=\"").append((int) date.getDay()).append("\"/>").toString();
			xw.write(s);
		} else if ( !s.equals("<date") ) xw.write(s + "/>");

		// <drillMethod>

		for (int i = 0; i < 10; i++) {
			// These locals shadow the fields var and text.
			Var var = (Var) gef.getMeasureVar().get(new Integer(31+i).toString());
			Var diameterVar = (Var) gef.getMeasureVar().get(new Integer(32+i).toString());
			Text text = (Text) gef.getMeasureText().get(new Integer(31+i).toString());
			if ( var != null && text != null && diameterVar != null ) {
				s = new StringBuffer("<drillMethod baseDepth=\"").append(var.getValue()).append("\"></drillMethod>").toString();
				xw.write(s);
				s = new StringBuffer("<drillMethod depthUoM=\"").append(getFullUnit(var.getUnit())).append("\"></drillMethod>").toString();
				xw.write(s);
				s = new StringBuffer("<drillMethod diameter=\"").append(diameterVar.getValue()).append("\"></drillMethod>").toString();
				xw.write(s);
				s = new StringBuffer("<drillMethod diameterUoM=\"").append(getFullUnit(diameterVar.getUnit())).append("\"></drillMethod>").toString();
				xw.write(s);
				s = new StringBuffer("<drillMethod code=\"").append(XmlWriter.escape(text.getBorisId())).append("\"></drillMethod>").toString();
				xw.write(s);
			}
		}

		// <lithoDescr>

		text = (Text) gef.getMeasureText().get("5");
		Date date;
		if ( text != null ) {
			date = new Date(text.getText());
			s = new StringBuffer("<lithoDescr dtdVersion=\"1.1\" lithoDescrStandard=\"").append(XmlWriter.escape(gef.getDrawingMethod())).append("\"").toString();
			s = new StringBuffer(s).append(" layerDepthUoM=\"METER\" lithoDescrYear=\"").append(date.getYear()).append("\" lithoDescrMonth=\"").append((int) date.getMonth()).append("\"").toString();
			// The closing quote of lithoDescrDay is left open so the optional wet/dry attribute
			// can follow; the next append closes the quote and the tag.
			s = new StringBuffer(s).append(" lithoDescrDay=\"").append((int) date.getDay()).toString();

			text = (Text) gef.getMeasureText().get("17");
			if ( text != null ) s = new StringBuffer(s).append("\" lithoDescrWetDry=\"").append(XmlWriter.escape(text.getText().toUpperCase())).toString();

			s = new StringBuffer(s).append("\">").toString();
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("6");
		if ( text != null ) {
			s = new StringBuffer("<describerName>").append(XmlWriter.escape(text.getText())).append("</describerName>").toString();
			xw.write(s);
		}

		text = (Text) gef.getMeasureText().get("13");
		if ( text != null ) {
			s = new StringBuffer("<organisation>").append(XmlWriter.escape(text.getText())).append("</organisation>").toString();
			xw.write(s);
		}
	}

	private void litho() {
		// Rows are written in index order and as given; null rows are skipped.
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
		if ( gef.getMeasureText().get("5") != null ) xw.write("</lithoDescr>");
		if ( gef.getMeasureVar().get("16") != null ) xw.write("</borehole>");
		xw.write("</pointSurvey>");
	}

	private void tailerSet() {
		xw.write("</set>");
	}
}
