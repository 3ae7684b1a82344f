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
        ImageDrawer.getString(TEXT_AUTOSAVE),
        ImageDrawer.getString(TEXT_FLIP_ANIMATION)
    };
    
    private byte[] settings;
    private Command saveCommand;
    
    /**
     * The stored settings are used when present; only when nothing is stored do both options
     * start on.
     */
    public OptionsMenu() {
        super(ImageDrawer.getString(TEXT_OPTIONS), List.MULTIPLE, optionLabels, null);
        saveCommand = new Command(ImageDrawer.getString(TEXT_BACK), Command.BACK, 1);
        try { 
            settings = RecordStoreHelper.readRecord(OPTIONS_KEY); 
        } catch (Exception e) {
        }
        
        if (settings == null) {
            settings = new byte[OPTION_COUNT];
            settings[OPTION_FLIP_ANIMATION] = 1;
            settings[OPTION_AUTOSAVE] = 1;
        }
        setSelectedIndex(OPTION_AUTOSAVE, settings[OPTION_AUTOSAVE] == 1);
        setSelectedIndex(OPTION_FLIP_ANIMATION, settings[OPTION_FLIP_ANIMATION] == 1);
        
        addCommand(saveCommand);
        setCommandListener(this);
    }
    
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            if (settings == null) 
                settings = new byte[OPTION_COUNT];
            // Copies the checkbox states into settings as 1 or 0, then writes them under the same
            // key.
            settings[OPTION_FLIP_ANIMATION] = isSelected(OPTION_FLIP_ANIMATION) ? (byte)1 : (byte)0;
            settings[OPTION_AUTOSAVE] = isSelected(OPTION_AUTOSAVE) ? (byte)1 : (byte)0;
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
