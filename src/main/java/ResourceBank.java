/*
 * Loads images and strings from a binary stream into numbered tables of slots, caches them, and
 * returns them by table and entry index. loadResource opens a classpath resource and passes it to
 * loadResources. That method checks a header number and then reads entries, each with a table, an
 * entry, a type and a payload. Each table is allocated on first use with the size given to the
 * constructor. selectTable sets the table that getCurrentString reads, and clearTable drops a
 * table.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads and caches typed resources (images, strings) from a binary resource file.
 * Supports multiple tables indexed by integer keys.
 */
public class ResourceBank {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_STRING = 1;

    private Object[][] tables;
    private Object[] currentTable;
    private int[] sizes;

    public ResourceBank(int tableCount, int[] tableSizes) {
        tables = new Object[tableCount][];
        sizes = tableSizes;
    }

    public final void loadResource(String name) {
        InputStream stream = getClass().getResourceAsStream(name);
        loadResources(stream);
        try {
            stream.close();
        } catch (Exception ignored) {
        }
    }

    public final void loadResources(InputStream stream) {
        try {
            DataInputStream in = new DataInputStream(stream);
            // If the header does not match, nothing is loaded and no exception is raised.
            if (in.readInt() == 305419896) {
                short count = in.readShort();
                for (int i = 0; i < count; i++) {
                    short tableIndex = in.readShort();
                    short entryIndex = in.readShort();
                    byte type = in.readByte();
                    Object data = null;
                    switch (type) {
                        case TYPE_IMAGE:
                            // The image length is 24-bit: one unsigned byte supplies bits 16 to 23
                            // and an unsigned short the rest. For example, bytes 0x01 0x00 0x10
                            // give 65552.
                            int length = (in.readUnsignedByte() << 16) | in.readUnsignedShort();
                            byte[] buffer = new byte[length];
                            // read may return fewer bytes than asked for, so it repeats until the
                            // whole image buffer is filled.
                            for (int j = 0; j < length; j += in.read(buffer, j, length - j)) {
                            }
                            data = Image.createImage(buffer, 0, length);
                            break;
                        case TYPE_STRING:
                            data = in.readUTF();
                            break;
                    }
                    // An index beyond a table's size throws, and the outer catch then ends loading
                    // with the remaining entries unread. An unknown type stores null in the slot.
                    if (tables[tableIndex] == null) {
                        tables[tableIndex] = new Object[sizes[tableIndex]];
                    }
                    tables[tableIndex][entryIndex] = data;
                }
            }
            System.gc();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null for an unloaded table, an index out of range, or a slot that holds a string.
     */
    public final Image getImage(int tableIndex, int entryIndex) {
        try {
            return (Image) tables[tableIndex][entryIndex];
        } catch (Exception ignored) {
            return null;
        }
    }

    public final String getString(int tableIndex, int entryIndex) {
        try {
            return (String) tables[tableIndex][entryIndex];
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Needs a prior selectTable. Unlike getString, it lets a bad index or a missing table throw.
     */
    public final String getCurrentString(int entryIndex) {
        return (String) currentTable[entryIndex];
    }

    public final void selectTable(int tableIndex) {
        currentTable = tables[tableIndex];
    }

    public void clearTable(int tableIndex) {
        tables[tableIndex] = null;
        System.gc();
    }
}
