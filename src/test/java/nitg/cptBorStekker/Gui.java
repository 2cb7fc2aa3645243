package nitg.cptBorStekker;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Finds and waits for the program's windows and components in the GUI tests.
 */
public final class Gui {
    private Gui() {
    }

    /** Waits up to 20 s until the supplier gives a value other than null or false. */
    public static <T> T await(Supplier<T> s) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            T t = s.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(10);
        }
        fail("waited in vain");
        return null;
    }

    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && p.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    public static JLabel label(Container c, String text) {
        return find(c, JLabel.class, l -> text.equals(l.getText()));
    }

    /** The showing frame or dialog of that type and title, or null. */
    public static <T extends Window> T window(Class<T> type, String title) {
        for (Window w : Window.getWindows()) {
            String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
            if (type.isInstance(w) && w.isShowing() && title.equals(t)) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** Clicks the button on the event thread without waiting for what the click opens. */
    public static void click(AbstractButton b) {
        SwingUtilities.invokeLater(() -> b.doClick(0));
    }

    public static void disposeAll() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }
}
