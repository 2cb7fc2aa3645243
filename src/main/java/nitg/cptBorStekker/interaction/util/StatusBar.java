package nitg.cptBorStekker.interaction.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel to be used as a status message display.
 */
@SuppressWarnings(value = { "serial" })
public class StatusBar extends JPanel {
    /* Swing components */
    private JLabel label;

    /**
     * Constructs a status bar.
     */
    public StatusBar() {

        setLayout(new BorderLayout());
        label = new JLabel("");

        // The 5 px left padding keeps the text off the etched border.
        label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        // WEST keeps the label at its preferred width on the left edge.
        add(label, BorderLayout.WEST);
        setBorder(BorderFactory.createEtchedBorder());
    }

    /**
     * Sets the status message text.
     *
     * @param text  text to display in the status bar.
     * @param color color of the text.
     */
    public void setText(final String text, Color color) {
        label.setForeground(color);
        label.setText(text);
    }

    // Returns whatever the inner label's labelFor is set to.
    public Component getLabelFor() {
        return label.getLabelFor();
    }
}
