/*
 * Builds one XML file from three Gef objects through XmlComposer: the constructor takes the first
 * survey and the output name, add appends another, last appends the final one, and close ends the
 * file. The expected text shows one pointSurvey per GEF file in call order. The measurement texts
 * of the header appear as elements and attributes, and any field the GEF file lacks is left out.
 */
package nitg.cptBorStekker.xml;

import static nitg.cptBorStekker.TestFiles.copy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import nitg.cptBorStekker.TestFiles;
import nitg.cptBorStekker.model.Gef;

public class XmlComposerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesOneSurveyForEachGefFile() throws Exception {
        Gef s1 = new Gef(copy("s1.gef", tmp.getRoot()).toString(), new Properties());
        Gef s2 = new Gef(copy("s2.gef", tmp.getRoot()).toString(), new Properties());
        // s1 without its completion date
        Gef s3 = new Gef(TestFiles.write(tmp.getRoot(), "s3.gef", TestFiles.read(new File(tmp.getRoot(), "s1.gef"))
            .replace("#MEASUREMENTTEXT= 19, 2007-04-09\n", "")).toString(), new Properties());
        File out = new File(tmp.getRoot(), "out.xml");

        // Order of calls: s1 starts the file, s3 is added and s2 comes last, so the file ends with
        // s2's survey and the closing set tag.
        XmlComposer composer = new XmlComposer(s1, out.toString(), 0);
        composer.add(s3);
        composer.last(s2);
        composer.close();

        String xml = TestFiles.read(out);
        // The prolog declares UTF-8, the encoding XmlWriter uses for the bytes.
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"));
        assertTrue(xml.contains("<pointSurvey dtdVersion=\"1.1\" id=\"S1\" >\n"
            + "<surveyLocation surveyYear=\"2002\" surveyMonth=\"5\" surveyDay=\"12\">\n"
            + "<surveyLocationMethod>GPS</surveyLocationMethod>\n"
            + "<coordinates originalMeasurement=\"JA\" projection=\"RD2000\" datum=\"ETRS89\" UoM=\"METER\">\n"
            + "<coordinateX>120000.0</coordinateX>\n<coordinateY>480000.0</coordinateY>\n"));
        // the measurement texts and values of the GEF header
        assertTrue(xml.contains("<locationName> Zwolle</locationName>\n</geoPoliticalLocation>\n"
            + "<borehole baseDepthUoM=\"METER\" dtdVersion=\"1.1\" baseDepth=\"12.5\">\n"
            + "<operatorName>P. de Vries</operatorName>\n<operatorOrg>Grond BV</operatorOrg>\n<ownerOrg>Gemeente Zwolle &amp; Kampen</ownerOrg>\n"
            + "<date startYear=\"2007\" startMonth=\"4\" startDay=\"8\" completionYear=\"2007\" completionMonth=\"4\" completionDay=\"9\"/>\n"
            + "<lithoDescr dtdVersion=\"1.1\" lithoDescrStandard=\"NEN 5140\" layerDepthUoM=\"METER\" lithoDescrYear=\"2007\""
            + " lithoDescrMonth=\"4\" lithoDescrDay=\"10\" lithoDescrWetDry=\"NAT\">\n"
            + "<describerName>J. Jansen</describerName>\n"));
        // s3 lacks only the completion date, so its date element carries just the start
        // attributes.
        assertTrue(xml.contains("</ownerOrg>\n<date startYear=\"2007\" startMonth=\"4\" startDay=\"8\"/>\n<lithoDescr "));
        // a GEF file without them gives the id, coordinates and completion date alone
        assertTrue(xml.contains("<pointSurvey dtdVersion=\"1.1\" id=\"S2\" >\n<coordinates "));
        assertTrue(xml.endsWith("<coordinateY>481000.0</coordinateY>\n</coordinates>\n"
            + "<date completionYear=\"2007\" completionMonth=\"4\" completionDay=\"9\"/>\n</pointSurvey>\n</set>\n"));
        // well-formed, with the text as written in the GEF file
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Loading an external DTD is switched off with this parser feature, so parsing needs no
        // DTD file.
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The escaped ampersand comes back from the parser as "&", which shows both the escaping
        // and that the file is well-formed.
        assertEquals("Gemeente Zwolle & Kampen", f.newDocumentBuilder().parse(out).getElementsByTagName("ownerOrg").item(0).getTextContent());
    }
}
