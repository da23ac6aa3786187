/*
 * Full-screen wait screen that shows word 9 over a background chosen by screen size, reloaded and
 * repainted on every size change.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    private Image backgroundImage;

    public SplashCanvas() {
        setFullScreenMode(true);
        loadBackground();
    }

    @Override // javax.microedition.lcdui.Canvas
    public final void sizeChanged(int width, int height) {
        loadBackground();
        repaint();
    }

    private void loadBackground() {
        // Only an exact 240 by 320 screen gets the small background; any other size, including 320
        // by 240, gets the large one.
        if (getWidth() == 240 && getHeight() == 320) {
            this.backgroundImage = ImageAssets.getBackgroundSmall();
        } else {
            this.backgroundImage = ImageAssets.getBackgroundLarge();
        }
    }

    @Override // javax.microedition.lcdui.Canvas
    public final void paint(Graphics g) {
        g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Large bold monospace font, centred horizontally at mid height.
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(255, 255, 255);
        // x centres the text, while y puts its top edge at mid height, so the text sits just below
        // the centre.
        g.drawString(AppState.strings.getWord(9), (getWidth() - g.getFont().stringWidth(AppState.strings.getWord(9))) / 2, getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    }
}
