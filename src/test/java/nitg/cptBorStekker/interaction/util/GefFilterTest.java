/*
 * Checks that GefFilter accepts folders and names ending in "." plus a listed extension, compares
 * case-sensitively, and describes the extensions joined by commas.
 */
package nitg.cptBorStekker.interaction.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GefFilterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void choosesFoldersAndTheGivenExtensions() {
        GefFilter filter = new GefFilter(new String[] {"gef", "GEF"});

        assertTrue(filter.accept(tmp.getRoot()));
        assertTrue(filter.accept(new File("s1.gef")));
        assertTrue(filter.accept(new File("S1.GEF")));
        assertFalse(filter.accept(new File("s1.son")));
        // s1.gef.log is refused because only the end of the name is compared, not any part before
        // it.
        assertFalse(filter.accept(new File("s1.gef.log")));
        assertEquals("*.gef, *.GEF", filter.getDescription());
    }
}
