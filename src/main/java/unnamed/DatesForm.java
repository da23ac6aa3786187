/*
 * Draws a full-screen page with two caller-supplied strings, each under a localized caption, over
 * a background, header and footer with a back label. The constructor makes the page the current
 * display at once. Key code -7 switches back to the screen passed in. A size change reloads the
 * background and repaints.
 */
package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DatesForm extends Canvas {

	public Displayable returnScreen;
	public String valueOne;
	public String valueTwo;
	private Language strings;
	public Image backgroundImage;
	/**
	 * Y position of the first caption. The next three lines sit one medium bold monospace font
	 * height apart, so a 16-pixel font puts them at 100, 116, 132 and 148.
	 */
	public int top = 100;

	public DatesForm(String valueOne, String valueTwo,
			Displayable returnScreen) {

		this.returnScreen = returnScreen;
		this.valueOne = valueOne;
		this.valueTwo = valueTwo;
		strings = AppState.strings;
		setFullScreenMode(true);
		loadBackground();
		// The page shows itself here, so the caller does not call setCurrent.
		EmsakiaMIDlet.display.setCurrent(this);
	}

	public final void paint(Graphics g) {
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);

		g.setColor(255, 255, 255);
		g.setFont(font);
		// backgroundImage is set by loadBackground, which runs when built and from sizeChanged.
		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(ImageAssets.getHeader(), 0, 0, Graphics.TOP | Graphics.LEFT);
		// The four lines below are drawn in the small font, but their spacing uses the height of
		// the font chosen above.
		g.setFont(AppState.smallFont);
		g.setColor(255, 255, 255);
		g.drawString(strings.getWord(82), this.getWidth() / 2, 13, Graphics.TOP
				| Graphics.HCENTER);
		g.drawImage(ImageAssets.getFooter(), 0, this.getHeight()
				- ImageAssets.getFooter().getHeight(), Graphics.TOP
				| Graphics.LEFT);

		String backLabel = strings.getWord(41);
		g.drawString(strings.getWord(83), this.getWidth() / 2, top, Graphics.TOP
				| Graphics.HCENTER);
		g.drawString(valueOne, this.getWidth() / 2, top + font.getHeight(), Graphics.TOP
				| Graphics.HCENTER);
		g.drawString(strings.getWord(84), this.getWidth() / 2, top + 2 * font.getHeight(), Graphics.TOP
				| Graphics.HCENTER);
		g
				.drawString(valueTwo, this.getWidth() / 2, top + 3 * font.getHeight(),
						Graphics.TOP | Graphics.HCENTER);
		
		// At a width of exactly 240 the back label is centred vertically in the footer. At any
		// other width it sits at the top. In both cases its right edge meets the screen edge.
		if (this.getWidth() == 240)
		{
			g.drawString(
					backLabel,
					this.getWidth()
							- AppState.smallFont.charsWidth(backLabel
									.toCharArray(), 0, backLabel.length()),
					this.getHeight()
							- (ImageAssets.getFooter().getHeight() + AppState.smallFont
									.getHeight()) / 2, Graphics.TOP
							| Graphics.LEFT);
		}
		else
		{
		g.drawString(
				backLabel,
				this.getWidth()
						- AppState.smallFont.charsWidth(backLabel
								.toCharArray(), 0, backLabel.length()), 0,
				Graphics.TOP | Graphics.LEFT);
		}

	}

	public final void keyPressed(int key) {
		// Any other key does nothing.
		if (key == -7)
			EmsakiaMIDlet.display.setCurrent(returnScreen);

	}

	/**
	 * Only a width of exactly 240 selects the small background; every other width uses the large
	 * one.
	 */
	private void loadBackground() {
		if (getWidth() == 240)
			backgroundImage = ImageAssets.getBackgroundSmall();
		else
			backgroundImage = ImageAssets.getBackgroundLarge();

	}

	public final void sizeChanged(int w, int h) {
		loadBackground();
		repaint();
	}

}
