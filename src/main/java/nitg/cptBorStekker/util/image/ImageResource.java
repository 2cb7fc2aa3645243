package nitg.cptBorStekker.util.image;

import java.net.URL;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;

/**
 * Diese Klasse für Symbole, Grafiken und Icons,<br>
 * die in den Programmen und Applets verwendet werden.
 *
 */
public class ImageResource {

	/* Speicher für die Symbole, Grafiken, Piktogramme und Applets */
	private static WeakHashMap images = new WeakHashMap();

	/* gesperrter Konstruktor */
	protected ImageResource() {}

	/**
	 * Symbol als Image-Icon einlesen
	 * 
	 * @param url Quelle des Symbols; gefunden z.B. über: 
	 * application: <code>ImageResource.class.getResource("~/kunden.gif")</code>
	 * applet: <code>getCodeBase() + "~/kunden.gif"</code>
	 * @return ImageIcon, angepasst an <code>URL</code>
	 */
	public static ImageIcon getImageIcon(URL url) {

		// A null url skips the cache and returns null.
		ImageIcon image = null;

		if ( url != null ) {
			// Icons are cached per URL, so repeated calls share one ImageIcon; since the map is a
			// WeakHashMap, an entry can vanish once its URL key is no longer referenced.
			image = (ImageIcon) images.get (url);
			if ( image == null ) {
				image = new ImageIcon (url);
				images.put (url, image);
			}
		}
		return image;
	}
}
