import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Options screen with two on/off settings that are written to a
 * record store when its command is chosen.
 */
public class OptionsMenu extends List implements CommandListener, Constants {
    private static final String OPTIONS_KEY = "options";
    private static final int OPTION_COUNT = 2;
    public static final int OPTION_FLIP_ANIMATION = 1;
    public static final int OPTION_AUTOSAVE = 0;
    
    private static final String[] optionLabels = {
        ImageDrawer.getString(23),
        ImageDrawer.getString(22)
    };
    
    private byte[] settings;
    private Command saveCommand;
    
    /**
     * The stored settings are used when present; only when nothing is stored do both options
     * start on.
     */
    public OptionsMenu() {
        super(ImageDrawer.getString(15), List.MULTIPLE, optionLabels, null);
        saveCommand = new Command(ImageDrawer.getString(18), Command.BACK, 1);
        try { 
            settings = RecordStoreHelper.readRecord(OPTIONS_KEY); 
        } catch (Exception e) {
        }
        
        if (settings == null) {
            settings = new byte[OPTION_COUNT];
            settings[1] = 1;
            settings[0] = 1;
        }
        setSelectedIndex(0, settings[0] == 1);
        setSelectedIndex(1, settings[1] == 1);
        
        addCommand(saveCommand);
        setCommandListener(this);
    }
    
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            if (settings == null) 
                settings = new byte[OPTION_COUNT];
            // Copies the checkbox states into settings as 1 or 0, then writes them under the same
            // key.
            settings[1] = isSelected(1) ? (byte)1 : (byte)0;
            settings[0] = isSelected(0) ? (byte)1 : (byte)0;
            try { 
                RecordStoreHelper.writeRecord(OPTIONS_KEY, settings); 
            } catch (Exception ex) {
                // Silently ignore save failures
            }
            // Returns to the screen held by GameState.menu whether or not the save worked.
            Midlet.showScreen(GameState.menu);
        }
    }
    
    /**
     * Out-of-range indices give false. A negative index is not guarded against.
     */
    public boolean isOptionOn(int optionIndex) {
        return settings != null && optionIndex < OPTION_COUNT && settings[optionIndex] == 1;
    }
}
