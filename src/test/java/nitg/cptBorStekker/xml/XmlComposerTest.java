package nitg.cptBorStekker.xml;

import static nitg.cptBorStekker.TestFiles.copy;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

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
        File out = new File(tmp.getRoot(), "out.xml");

        XmlComposer composer = new XmlComposer(s1, out.toString(), 0);
        composer.last(s2);
        composer.close();

        String xml = TestFiles.read(out);
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"));
        assertTrue(xml.contains("<pointSurvey dtdVersion=\"1.1\" id=\"S1\" >\n"
            + "<surveyLocation surveyYear=\"2002\" surveyMonth=\"5\" surveyDay=\"12\">\n"
            + "<coordinates originalMeasurement=\"JA\" projection=\"RD2000\" datum=\"ETRS89\" UoM=\"METER\">\n"
            + "<coordinateX>120000.0</coordinateX>\n<coordinateY>480000.0</coordinateY>\n"));
        assertTrue(xml.contains("<pointSurvey dtdVersion=\"1.1\" id=\"S2\" >"));
        assertTrue(xml.endsWith("</pointSurvey>\n</set>\n"));
    }
}
