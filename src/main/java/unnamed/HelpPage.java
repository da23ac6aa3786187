/*
 * Shows a help text read from a resource file, split into pages that fit between a title bar and a
 * footer. The constructor loads images chosen by screen width, then layoutText reads the file
 * once, wraps each line to the text width and works out lines per page, page count and
 * scroll-thumb height. Up and down keys move pageIndex one page at a time, and paint draws that
 * page's lines plus a scroll track and a thumb offset by the page. Key code -7 returns to the
 * saved screen, and a size change reloads images and lays out the cached lines again.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HelpPage extends Canvas  {

	public Language localizer = AppState.strings;

	public Displayable returnScreen;
	private int pages;
	private Image headerImage;
	private Image scrollTrack;
	private Image thumb;
	private Image scrollThumb;
	public Vector lines = null; // Formatted lines
	public Vector sourceLines = null; // Lines read from the source file
	private int textWidth;
	private int lineHeight;
	/**
	 * Thumb height for one page: paint crops the thumb image to this height and moves it down by
	 * this much per page.
	 */
	private int thumbStep;
	public static int margin = 5;
	/**
	 * Static, so every HelpPage shares it; layoutText resets it to 0.
	 */
	public static int pageIndex;
	/**
	 * True for a right-to-left language, which draws the scroll bar at the left edge and
	 * right-aligns the text.
	 */
	private boolean scrollOnLeft;
	private int thumbY = 3;
	private String url;
	private int linesPerPage;
	private  Language  strings;
	private ArabicJustifier wrapper;
	public static Image titleBar;
	public static Image footerBar;
	

	private void loadImages() {
		try {
			titleBar = ImageAssets.getHeader();
			footerBar = ImageAssets.getFooter();
			// Widths other than 240 load the larger scroll images from resources. If that load
			// throws IOException, the scroll fields keep their earlier values.
			if (getWidth() != 240)	{
				headerImage = ImageAssets.getBackgroundLarge();
				try {
					scrollTrack = Image
							.createImage("/BasicImages/em_scroll_bg_320.png");
					scrollThumb = Image
							.createImage("/BasicImages/em_scroll_ind_320.png");
				} catch (IOException ex) {
				}
			} else {
				headerImage = ImageAssets.getBackgroundSmall();
				scrollTrack = ImageAssets.getScrollBackground();
				scrollThumb = ImageAssets.getScrollIndicator();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private static Image getTitleBar() {
		return titleBar;
	}

	private void paintHeader(Graphics g) {

		g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(titleBar, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFFFFFF);

		paintFooter(g);

	}

	private void paintFooter(Graphics g) {
		g.drawImage(footerBar, 0, getHeight() - footerBar.getHeight(),
				Graphics.TOP | Graphics.LEFT);
		g.setFont(AppState.smallFont);
		g.drawString(strings.getWord(32), this.getWidth() / 2, 13, Graphics.TOP
				| Graphics.HCENTER);
		String backLabel = strings.getWord(41);
		// The label is drawn at the top only when the width is not 240 and the MIDlet check is
		// false. Otherwise it is centred in the footer, so height 320, footer 30 and font 14 give
		// y = 320 - 22 = 298.
		if (this.getWidth() != 240 && !EmsakiaMIDlet.IsE71())
		{
			g.drawString(
					backLabel,
					this.getWidth() - AppState.smallFont.charsWidth(backLabel.toCharArray(), 0 ,backLabel.length()),
					0, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			g.drawString(
					backLabel,
					this.getWidth() - AppState.smallFont.charsWidth(backLabel.toCharArray(), 0 ,backLabel.length()),
					this.getHeight() - (footerBar.getHeight() + AppState.smallFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}


	public HelpPage(String url, Image backCommand, Displayable returnScreen) {

		this.returnScreen = returnScreen;
		strings = AppState.strings;
		wrapper = new ArabicJustifier();
		scrollOnLeft = Language.isRtl(); // RTL
		this.url = url;
		loadBackCommand(backCommand);
		// Images must load before layoutText, which reads the title, footer and scroll-thumb
		// heights.
		loadImages();
		layoutText();
		setFullScreenMode(true);

	}
	
	private void loadBackCommand(Image backCommand)
	{
		try
		{
			// Each of the four language indices picks its own back-command image path; any other
			// index loads nothing.
			switch(Language.language)
			{
			case 0:				
              	backCommand = Image.createImage("/Commands/Ar/em_cmnd_back_ar.png");	
			break;
			case 1:
			 backCommand = Image.createImage("/Commands/En/em_cmnd_back_en.png");
			break;
			case 2:
				backCommand = Image.createImage("/Commands//Fr/em_cmnd_back_fr.png");
			break;
			case 3:
				backCommand = Image.createImage("/Commands/Ur/em_cmnd_back_ur.png");
			break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Reads two-byte characters until a line break or the end of the stream.
	 */
	private static String sReadLine(InputStream in) {
		String s = "";

		byte[] buff = new byte[2];
		ByteArrayInputStream bin;
		DataInputStream din;

		try {

			do {
				in.read(buff);
				// Swap the two bytes: characters are stored low byte first
				byte temp = buff[0];
				buff[0] = buff[1];
				buff[1] = temp;
				bin = new ByteArrayInputStream(buff);
				din = new DataInputStream(bin);
				// DataInputStream.readChar is big-endian, so after the swap the pair gives the
				// stored character.
				char ch = din.readChar();
				din.reset();

				// A \r followed by \n ends the line and neither is kept. A \r followed by any
				// other character is dropped and that character kept, so "a\rb" yields "ab".
				if ((ch == '\r')) {

					in.read(buff);
					temp = buff[0];
					buff[0] = buff[1];
					buff[1] = temp;
					bin = new ByteArrayInputStream(buff);
					din = new DataInputStream(bin);
					ch = din.readChar();

					if ((ch == '\n')) {
						break;
					} else {
						s += ch;
					}

				} else {
					s += ch;
				}

			} while (in.available() > 0);

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return s;

	}

	/**
	 * Collects lines from the resource named by url, reading until a line equal to "*".
	 */
	private Vector readLines() {
		Vector lines = new Vector();
		byte[] buff = new byte[2];

		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		InputStream in = null;

		try {
			in = getClass().getResourceAsStream(url);
			din = new DataInputStream(in);
			// Skip the first character of the file (byte-order mark)
			in.read(buff);
			bin = new ByteArrayInputStream(buff);
			DataInputStream markIn = new DataInputStream(bin);
			markIn.readChar();
			markIn.reset();
			String str = null;
			// The "*" line is added before the test stops the loop, so it is always the last
			// element.
			do {
				str = sReadLine(din);
				lines.addElement(str);

			} while (str.equals("" + '*') != true);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				din.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Drops that terminator, leaving only the text lines.
		lines.removeElement(lines.lastElement());
		return lines;
	}

	private void layoutText() {

		// The file is read only once; sizeChanged lays out the cached lines again.
		if (sourceLines == null)
			sourceLines = readLines();

		lines = new Vector();

		lineHeight = AppState.boldFont.getHeight();

		// Width 240 and margin 5 give textWidth 230, and lines wrap at 225.
		textWidth = getWidth() - 2 * margin;
		for (int i = 0; i < sourceLines.size(); ++i) {

			String str = ((String) sourceLines.elementAt(i)).replace('\t', ' ');
			String[] formatedStrings;
			try {
				formatedStrings = wrapper.wrapText(str, textWidth - 5);
				for (int j = 0; j < formatedStrings.length; ++j)
					lines.addElement(formatedStrings[j]);
			} catch (TextException e) {
				e.printStackTrace();
			}

		}

		pageIndex = 0;
		// Height 320, title 30, footer 30 and a bold height of 20 give (320-30-30-10)/20 = 12
		// lines per page.
		linesPerPage = (this.getHeight() - titleBar.getHeight()
				- footerBar.getHeight() - 2 * margin)
				/ (AppState.boldFont.getHeight());
		// Rounds up, so 30 lines at 12 per page make 3 pages.
		int ss = lines.size() % linesPerPage;
		if (ss > 0)
			pages = lines.size() / linesPerPage + 1;
		else
			pages = lines.size() / linesPerPage;
		// A 90-pixel thumb image over 3 pages gives a 30-pixel step.
		thumbStep = scrollThumb.getHeight() / pages;
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		switch (gameAction) {
		case Canvas.UP:
			scrollUp();
			repaint();
			break;
		case Canvas.DOWN:
			scrollDown();
			repaint();
			break;
		}
		// Checked apart from the game actions above, so this key leaves the help page whatever its
		// action.
		if (keyCode == -7) {
			
			EmsakiaMIDlet.display.setCurrent(returnScreen);
			
			
			repaint();
		}


	}

	private void scrollUp() {
		// Scrolling stops at the first page.
		if (pageIndex > 0) {

			thumbY -= thumbStep;
			pageIndex--;
		}
	}

	private void scrollDown() {
		// Scrolling stops at the last page, pages - 1.
		if (pageIndex < pages - 1) {
			thumbY += thumbStep;
			pageIndex++;
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		paintHeader(g);
	   // The thumb is rebuilt on each paint as the top thumbStep pixels of the thumb image.
	   thumb = Image.createImage(scrollThumb, 0, 0, scrollThumb.getWidth(),
				thumbStep, Sprite.TRANS_NONE);

		if (scrollOnLeft) {
			g.drawImage(scrollTrack, 2, getTitleBar().getHeight(),
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(thumb, 4, getTitleBar().getHeight() + 3 + thumbStep
					* pageIndex, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(scrollTrack, this.getWidth() - 7, getTitleBar()
					.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(thumb, this.getWidth() - 5, getTitleBar().getHeight()
					+ 3 + thumbStep * pageIndex, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0xffffff);
		g.setFont(AppState.boldFont);
		int i = pageIndex * linesPerPage;
		// The leftover height is shared out between lines. With the figures above, 320-30-30-5-240
		// = 15, and 15/12 gives 1 extra pixel per line.
		int free = this.getHeight() - titleBar.getHeight()
				- footerBar.getHeight() - margin - (AppState.boldFont.getHeight() * linesPerPage);
		int over = free / linesPerPage;
		int x = 0, y = getTitleBar().getHeight() + 10;

		while (i < (pageIndex + 1) * linesPerPage && i < lines.size()) {
			String str = null;
			try {
				// Only language indices 0 and 3 justify each line to the wrap width; the others
				// draw the wrapped line as is.
				if (Language.language == 0 || Language.language == 3)
					str = wrapper.justify((String) lines.elementAt(i), textWidth - 5);
				else
					str = (String) lines.elementAt(i);
			} catch (TextException e) {
				e.printStackTrace();
			}
			if (Language.isRtl()) {
				// A leading space left by wrapping is stripped before drawing.
				if (str.length() > 0 && str.charAt(0) == ' ') {
					g.drawString(str.substring(1), textWidth + 8 , y,
							Graphics.TOP | Graphics.RIGHT);
				} else
					g.drawString(str, textWidth + 8 , y,
							Graphics.TOP | Graphics.RIGHT);

			} else {
				if (str.length() > 0 && str.charAt(0) == ' ')
					g.drawString(str.substring(1), 15, y,
							Graphics.TOP | Graphics.LEFT);
				else
					g.drawString(str, 15, y,
							Graphics.TOP | Graphics.LEFT);

			}

			y += AppState.boldFont.getHeight() + over;
			++i;
		}
	}

	/**
	 * Reloads images for the new width, then lays out again, which resets to the first page.
	 */
	public final void sizeChanged(int w, int h) {
		loadImages();
		layoutText();
		repaint();

	}


}
