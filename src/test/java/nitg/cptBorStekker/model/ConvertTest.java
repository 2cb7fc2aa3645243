/*
 * Runs Convert on copied test files in both directions: with true, GEF files go into one .son
 * file; with false, each NENGEO sounding goes into its own GEF file, numbered after the
 * destination's name. The tests check doConvert's result, getFailed, the names Convert reports and
 * the text of the files, some of them read back through Gef.
 */
package nitg.cptBorStekker.model;

import static nitg.cptBorStekker.TestFiles.copy;
import static nitg.cptBorStekker.TestFiles.read;
import static nitg.cptBorStekker.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import nitg.cptBorStekker.gef.GefException;

public class ConvertTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Properties props = new Properties();

    @Test
    public void gefFilesIntoOneNengeoFile() throws Exception {
        File cases = tmp.newFolder("Cases");
        File son = new File(cases, "both.son");
        Convert c = new Convert(new File[] {copy("s1.gef", cases), copy("s2.gef", cases)}, new File[] {son}, true);

        assertTrue(c.doConvert(null, props));
        List<String> lines = Arrays.asList(read(son).split("\n"));
        // The ninth line of the .son file holds the sounding count, here 2 for the two GEF files.
        assertEquals("2 : sondering(en) in de file", lines.get(8));
        // each sounding with its surface level from #ZID, a negative one rounded right too
        assertTrue(lines.contains("1.25"));
        assertTrue(lines.contains("-0.4"));
        // a void value is left empty
        assertTrue(lines.contains("0.02\t0.8\t\t"));
        assertTrue(lines.contains("1.0\t4.25\t"));
        // each GEF file read is tested and its log written beside it, in a folder with capitals too
        File log = new File(cases, "s1.log");
        assertEquals(Arrays.asList(log, new File(cases, "s2.log")), Arrays.asList(c.getLogFilenames()));
        assertTrue(read(log).contains("GEF-CPT-Report\n0 finding(s)"));

        // a second run writes the same file, not the first run's soundings once more
        String first = read(son);
        // A second doConvert on the same object must give identical text, so soundings are not
        // carried over from one run to the next.
        assertTrue(c.doConvert(null, props));
        assertEquals(first, read(son));
    }

    @Test
    public void aNengeoFileThatCannotBeWrittenCountsAsFailed() throws Exception {
        // The missing folder makes the .son file unwritable; doConvert still returns true and the
        // failure shows only in getFailed.
        File son = new File(tmp.getRoot(), "missing/x.son");
        Convert c = new Convert(new File[] {copy("s2.gef", tmp.getRoot())}, new File[] {son}, true);

        assertTrue(c.doConvert(null, props));
        assertEquals(1, c.getFailed());
    }

    @Test
    public void nengeoSoundingsIntoNumberedGefFiles() throws Exception {
        File dir = tmp.getRoot();
        // With the destination out.gef, each sounding of two.son gets out_1.gef or out_2.gef, each
        // with a log of the same base name.
        Convert c = new Convert(new File[] {copy("two.son", dir)}, new File[] {new File(dir, "out.gef")}, false);

        assertTrue(c.doConvert(null, props));
        File gef = new File(dir, "out_1.gef");
        assertEquals(Arrays.asList(gef, new File(dir, "out_2.gef")), Arrays.asList(c.getDestinationFilenames()));
        assertEquals(Arrays.asList(new File(dir, "out_1.log"), new File(dir, "out_2.log")), Arrays.asList(c.getLogFilenames()));
        assertTrue(read(new File(dir, "out_1.log")).contains("0 finding(s)"));

        // Reading the GEF file back through Gef shows the NENGEO header values carried over: the
        // test id, the coordinates, Z and the file year.
        Gef back = new Gef(gef.toString(), props);
        assertEquals("P-17", back.getTestId());
        assertEquals(-1.5, back.getXYZ().getZ(), 0);
        assertEquals(155000.5, back.getXYZ().getX(), 0);
        assertEquals(2002, back.getFileDate().getYear());
        // column 1 and the last hold the level less the length; an empty column the void value
        assertEquals(-1.52, back.getData(1, 0), 1e-9);
        // -1.52 is the level -1.5 less a length of 0.02, the length of the first row.
        assertEquals(-1.52, back.getData(1, 3), 1e-9);
        assertEquals(-99999, back.getData(1, 1), 0);
        assertEquals(0.015, back.getData(1, 2), 0);
    }

    @Test
    public void severalNengeoFilesCountTheUnreadableOne() throws Exception {
        File dir = tmp.getRoot();
        File one = copy("one.son", dir);
        File two = copy("two.son", dir);
        // cut.son is one.son cut off just before the first "-1.50", so it ends partway through and
        // can't be read.
        File cut = write(dir, "cut.son", read(one).substring(0, read(one).indexOf("-1.50")));
        File[] gefs = {new File(dir, "one.gef"), new File(dir, "cut.gef"), new File(dir, "two.gef"), new File(dir, "gone.gef")};
        Convert c = new Convert(new File[] {one, cut, two, new File(dir, "gone.son")}, gefs, false);

        assertTrue(c.doConvert(null, props));
        // the cut file and the missing one
        assertEquals(2, c.getFailed());
        // Failed files get no name in the list; two.son's two soundings replace two.gef with
        // two_1.gef and two_2.gef.
        assertEquals(Arrays.asList(gefs[0], new File(dir, "two_1.gef"), new File(dir, "two_2.gef")),
            Arrays.asList(c.getDestinationFilenames()));
        assertTrue(gefs[0].exists());
        assertFalse(gefs[1].exists());
    }

    @Test
    public void gefTestFindingsGoToTheLog() throws Exception {
        // Removing the #ZID line gives one finding, logged under the GEF file's base name even
        // with the upper-case .GEF extension.
        File noZid = write(tmp.getRoot(), "nozid.GEF", read(copy("s2.gef", tmp.getRoot())).replaceAll("#ZID=.*\n", ""));
        Convert c = new Convert(new File[] {noZid}, new File[] {tmp.newFile("x.son")}, true);

        assertTrue(c.doConvert(null, props));
        String log = read(new File(tmp.getRoot(), "nozid.log"));
        assertTrue(log, log.contains("#ZID is missing\n1 finding(s)"));
    }

    @Test
    public void gefFileWithoutEndOfHeaderStopsWithItsName() throws Exception {
        // Without the #EOH= line the header has no end; the GefException must name the file and
        // comes out of doConvert rather than being counted as failed.
        File noEoh = write(tmp.getRoot(), "noeoh.gef", read(copy("s2.gef", tmp.getRoot())).replace("#EOH=\n", ""));
        try {
            new Convert(new File[] {noEoh}, new File[] {tmp.newFile("x.son")}, true).doConvert(null, props);
            fail();
        } catch (GefException e) {
            assertTrue(e.getMessage().contains(noEoh.toString()));
        }
    }
}
