package unnamed;

import core.EmsakiaMIDlet;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen splash shown at launch; it hands over to AppState.mainScreen after a key press, a tap
 * or the RefreshTask scheduled in showNotify.
 */
public final class SplashScreen extends Canvas
{
	private Image splashImage;

	private Timer timer;
    public int navigated = 0;

	public SplashScreen( EmsakiaMIDlet parent)
	{
		this.setFullScreenMode(true);

		timer = new Timer();

		loadSplashImage();
		// The Alert is built and dropped at once; nothing keeps a reference to it.
		new Alert("","",null, AlertType.INFO);
		EmsakiaMIDlet.imageStore = new ImageAssets();
		
		// The calendar screen is built here, before the splash closes, so advance() can show
		// AppState.mainScreen at once.
		AppState.mainScreen = new CalendarCanvas(parent, 8);
	}

	public final void paint(Graphics g)
	{
		g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void advance()
	{
		// Cancelling stops a pending timeout from calling advance() a second time after a key or
		// tap has already done so.
		timer.cancel();

		EmsakiaMIDlet.display.setCurrent(AppState.mainScreen);
		try
		{
			Thread.sleep(500);
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		if(TrialDateStore.checkTrial())
		{
			FeedbackPrompt feedbackPrompt = new FeedbackPrompt(AppState.mainScreen);
		}
	}
	
	public static void advanceFrom(SplashScreen splashScreen)
	{
		if (splashScreen.navigated == 0)
		{
			splashScreen.navigated = 1;
			splashScreen.advance();
		}
	}

	public final void keyPressed(int keyCode)
	{
        // The flag lets only the first key press, tap or timeout advance.
        if (navigated == 0)
        {
            navigated = 1;
            advance();
        }
	}

	public final void showNotify()
	{
		timer.schedule(new RefreshTask(this), 2000);
	}

	public final void pointerPressed(int x, int y)
	{
		advanceFrom(this);
	}

	public final void sizeChanged(int w, int h)
	{
		loadSplashImage();
		repaint();
	}

	private void loadSplashImage()
	{
		try
		{
			// Only a width of exactly 320 gets the wider image; every other width uses the default
			// one.
			if (getWidth() == 320)
			{
				splashImage = Image.createImage("/images/emsakiaSplash_320.png");
			}
			else
			{
				splashImage = Image.createImage("/images/emsakiaSplash.png");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
