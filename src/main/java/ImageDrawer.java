/*
 * Wraps one shared ResourceBank in static calls that load resource sets by number, read images by
 * set and index, and draw them from a top-left point. Strings come from the string table picked
 * for the device's language.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageDrawer implements Constants {
    public static final int IMAGE_BACKGROUND = 0;
    public static final int IMAGE_BOARD = 1;
    public static final int IMAGE_WHITE_PIECE = 2;
    public static final int IMAGE_BLACK_PIECE = 3;

    /**
     * Sized from the table counts and sizes in Constants.
     */
    private static final ResourceBank resources = new ResourceBank(Constants.TABLE_COUNT, Constants.TABLE_SIZES);

    // loads the resource set named "s" followed by the set number
    public static final void loadResourceSet(int set) {
        resources.loadResource(new StringBuffer().append("s").append(set).toString());
    }

    public static final void clearImageSet(int index) {
        resources.clearTable(index);
    }

    /**
     * The size queries return 0 when the image is not loaded, rather than failing.
     */
    public static final int getImageWidth(int setIndex, int imageIndex) {
        Image image = resources.getImage(setIndex, imageIndex);

        if (image != null) {
            return image.getWidth();
        }
        return 0;
    }

    public static int getImageHeight(int setIndex, int imageIndex) {
        Image image = resources.getImage(setIndex, imageIndex);

        if (image != null) {
            return image.getHeight();
        }
        return 0;
    }

    public static void drawImage(int setIndex, int imageIndex, Graphics g, int x, int y) {
        Image image = resources.getImage(setIndex, imageIndex);

        if (image != null) {
            // x,y is the image's top-left corner.
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Starts from entry 0 of the language lists, then matches the first two letters of the device
     * locale, such as en, against the known codes; the set is loaded before its string table is
     * selected, and getString reads from that table afterwards.
     */
    public static final void initLocale() {
        int languageTable = Constants.LANGUAGE_TABLES[0];
        int languageSet = Constants.LANGUAGE_RESOURCE_SETS[0];

        String locale = System.getProperty("microedition.locale");

        if (locale != null) {
            locale = locale.substring(0, 2);
            for (int i = 0; i < Constants.LANGUAGE_CODES.length; i++) {
                if (Constants.LANGUAGE_CODES[i].equals(locale)) {
                    languageTable = Constants.LANGUAGE_TABLES[i];
                    languageSet = Constants.LANGUAGE_RESOURCE_SETS[i];
                }
            }
        }

        loadResourceSet(languageSet);
        resources.selectTable(languageTable);
    }

    public static final String getString(int index) {
        return resources.getCurrentString(index);
    }

    public static final Image getImage(int setIndex, int imageIndex) {
        return resources.getImage(setIndex, imageIndex);
    }
}
