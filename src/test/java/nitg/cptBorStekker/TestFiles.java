/*
 * Gives the tests their input files: copy takes one from the cpt resource folder on the classpath,
 * write makes one from text, and read gives a file's text back, all through java.nio Files.
 */
package nitg.cptBorStekker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The GEF and NENGEO files the tests convert, from src/test/resources/cpt.
 */
public final class TestFiles {
    private TestFiles() {
    }

    /**
     * Files.copy without options throws FileAlreadyExistsException when the name already exists in
     * dir.
     */
    public static File copy(String name, File dir) throws IOException {
        File to = new File(dir, name);
        try (InputStream in = TestFiles.class.getResourceAsStream("/cpt/" + name)) {
            Files.copy(in, to.toPath());
        }
        return to;
    }

    public static File write(File dir, String name, String text) throws IOException {
        File to = new File(dir, name);
        Files.writeString(to.toPath(), text);
        return to;
    }

    public static String read(File f) throws IOException {
        return Files.readString(f.toPath());
    }
}
