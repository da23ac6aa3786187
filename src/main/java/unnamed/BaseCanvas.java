/*
 * Shared base for framed screens: subclasses paint their content and call drawFrame for the
 * background, header, footer, centred title and two soft-key labels. The images are static, so
 * every instance shares them. backgroundImage stays null until updateImages has run, so that call
 * must come before drawFrame.
 */
package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseCanvas extends Canvas implements CommandListener {
    public static Image backgroundImage;
    public static Image bottomImage;
    public static Image topImage;
    public String title;

    public abstract void paint(Graphics graphics);

    public BaseCanvas() {
        topImage = ImageAssets.getHeader();
        bottomImage = ImageAssets.getFooter();
    }

    /**
     * 240 pixel widths have the small background; 320 and other widths the large one.
     */
    public final void updateImages() {
        if (getWidth() == 240) {
            backgroundImage = ImageAssets.getBackgroundSmall();
        } else if (getWidth() == 320) {
            backgroundImage = ImageAssets.getBackgroundLarge();
        } else {
            System.out.println("Not Supported Resolution");
            backgroundImage = ImageAssets.getBackgroundLarge();
        }
    }

    @Override // javax.microedition.lcdui.CommandListener
    public void commandAction(Command command, Displayable displayable) {
    }

    public final void drawFrame(Graphics g) {
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // At width 320 the header and footer sit at x 0, with the header 6 pixels up; at any other
        // width both shift 40 pixels left.
        if (getWidth() == 320) {
            g.drawImage(topImage, 0, -6, Graphics.TOP | Graphics.LEFT);
            g.drawImage(bottomImage, 0, getHeight() - bottomImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(bottomImage, -40, getHeight() - bottomImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            g.drawImage(topImage, -40, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(AppState.smallFont);
        g.drawImage(bottomImage, getWidth() == 320 ? 0 : -40, getHeight() - bottomImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        // The title is centred on x.
        g.drawString(this.title, getWidth() / 2, 13, Graphics.TOP | Graphics.HCENTER);
        String leftButton = AppState.strings.getWord(67);
        String rightButton = AppState.strings.getWord(41);
        // At width 240, or when IsE71() is true, word 67 goes at the left edge and word 41 flush
        // right.
        if (getWidth() == 240 || EmsakiaMIDlet.IsE71()) {
            // y centres the text in the footer band: height 320, footer 40 and font 16 give 320 -
            // 28 = 292, so the text spans 292 to 308 around the band's middle at 300.
            g.drawString(leftButton, 3, getHeight() - ((bottomImage.getHeight() + AppState.smallFont.getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
            g.drawString(rightButton, getWidth() - AppState.smallFont.charsWidth(rightButton.toCharArray(), 0, rightButton.length()), getHeight() - ((bottomImage.getHeight() + AppState.smallFont.getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
            return;
        }
        // Otherwise both labels are right-aligned, the word-67 label 4 pixels lower in the footer
        // and the word-41 label at the top edge.
        g.drawString(leftButton, getWidth() - AppState.smallFont.charsWidth(leftButton.toCharArray(), 0, leftButton.length()), getHeight() + 4 - ((bottomImage.getHeight() + AppState.smallFont.getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
        g.drawString(rightButton, getWidth() - AppState.smallFont.charsWidth(rightButton.toCharArray(), 0, rightButton.length()), 0, Graphics.TOP | Graphics.LEFT);
    }
}
