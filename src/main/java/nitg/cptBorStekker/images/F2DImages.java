package nitg.cptBorStekker.images;

import java.net.URL;

import javax.swing.ImageIcon;

import nitg.cptBorStekker.util.image.ImageResource;

/**
 * Maps the names TNO25, TNO30 and CUR40 to icons built from GIF resources stored beside this
 * class.
 */
public class F2DImages extends ImageResource{
  /**
   * getResource resolves the name against this class's package and gives null when the file is
   * absent.
   */
  public static final URL TNO25 = F2DImages.class.getResource("tnologo25.gif");
  public static final URL TNO30 = F2DImages.class.getResource("tnologo30.gif");
  public static final URL CUR40 = F2DImages.class.getResource("cur40.gif");

  public static ImageIcon getImageIcon(String s) {
      //returns null for an unknown name
      ImageIcon image = null;

      if (s.equals("TNO25")) {
        image = getImageIcon(TNO25);
      }
      else if (s.equals("TNO30")) {
        image = getImageIcon(TNO30);
      }
      else if (s.equals("CUR40")) {
        image = getImageIcon(CUR40);
      }

      return image;
  }
}
