/*
 * Shows intro images one after another, each centred on the screen for a fixed time, then releases
 * them and shows the current menu. A background thread repaints after each stage's duration, and
 * paint moves to the next stage once that time has passed; a key release skips ahead. The finished
 * flag stops the thread and keeps the menu from being shown twice.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SplashCanvas extends FullCanvas implements Constants, Runnable {
    private Font font;

    private int stageImage;
    private int imageHeight;
    private int imageWidth;
    private int imageX;
    private int imageY;
    private int stageIndex;
    private boolean needsClear;
    private long stageStartTime;
    private long stageDuration;
    private boolean finished;
    private String versionText;

    // pairs of image index and display time in milliseconds
    private static final int[] STAGE_TIMINGS = {2, 1000, 1, 2000, 0, 4000};

    /**
     * firstStage picks the starting entry of STAGE_TIMINGS; for example 1 shows image 1 for 2000
     * ms and then image 0 for 4000 ms, while 2 shows only image 0.
     */
    public SplashCanvas(int firstStage) {
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.versionText = new StringBuffer().append("v").append(GameState.midlet.getAppProperty("MIDlet-Version")).toString();

        showStage(firstStage);
        this.finished = false;
        new Thread(this).start();
        Midlet.showScreen(this);
    }

    private void showStage(int index) {
        stageIndex = index;
        stageImage = STAGE_TIMINGS[index * 2];
        stageDuration = STAGE_TIMINGS[index * 2 + 1];

        if (ImageDrawer.getImage(TABLE_INTRO, stageImage) == null) {
            ImageDrawer.loadResourceSet(0);
        }

        imageWidth = ImageDrawer.getImageWidth(TABLE_INTRO, stageImage);
        imageHeight = ImageDrawer.getImageHeight(TABLE_INTRO, stageImage);
        imageX = (getWidth() - imageWidth) >> 1;
        imageY = (getHeight() - imageHeight) >> 1;
        // The white fill in paint is needed only when the image leaves part of the screen
        // uncovered.
        needsClear = imageWidth != getWidth() || imageHeight != getHeight();
        stageStartTime = System.currentTimeMillis();
    }

    /**
     * With three pairs, stage index 2 is the last, computed as 6 / 2 - 1.
     */
    protected void nextStage() {
        if (finished) return;
        if (stageIndex == STAGE_TIMINGS.length / 2 - 1) {
            finished = true;
            ImageDrawer.clearImageSet(TABLE_INTRO);
            GameState.menu.rebuildMenu();
        } else {
            showStage(stageIndex + 1);
            repaint();
            serviceRepaints();
        }
    }

    protected void keyReleased(int key) {
        nextStage();
    }

    public void paint(Graphics g) {
        if (needsClear) {
            g.setColor(Palette.COLOR_WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        ImageDrawer.drawImage(TABLE_INTRO, stageImage, g, imageX, imageY);

        // Only image 0 carries the version string, in its lower right corner.
        if (stageImage == 0) {
            g.setColor(0);
            g.setFont(font);
            g.drawString(versionText, imageX + imageWidth - 2, imageY + imageHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
        }
        if (System.currentTimeMillis() - stageStartTime >= stageDuration) {
            nextStage();
        }
    }

    public void run() {
        try {
            while (!finished) {
                try {
                    // Sleeping 10 ms past the duration lets the time check in paint see the stage
                    // as over on this repaint.
                    Thread.sleep(stageDuration + 10L);
                } catch (Exception e) {
                }
                repaint();
                serviceRepaints();
            }
        } catch (Exception e) {
        }
    }
}
