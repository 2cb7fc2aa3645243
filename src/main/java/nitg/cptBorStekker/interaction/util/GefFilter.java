package nitg.cptBorStekker.interaction.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending in "." plus one of the given
 * extensions. The match is case-sensitive, so the callers pass each case they accept.
 */
public class GefFilter extends FileFilter {
    private String[] extensions;

    public GefFilter(String[] extensions) {
        this.extensions = extensions;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        for (int i = 0; i < extensions.length; i++) {
            if (f.getName().endsWith("." + extensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names the extensions, e.g. "*.gef, *.GEF".
     */
    public String getDescription() {
        String result = "";
        for (int i = 0; i < extensions.length; i++) {
            result += (i > 0 ? ", " : "") + "*." + extensions[i];
        }
        return result;
    }
}
