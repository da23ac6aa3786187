/*
 * Shows a full-screen alarm for one prayer or reminder type, plays that type's sound and returns
 * to the main screen after a delay. The constructor only builds the canvas, adds the OK command
 * and makes it current. playAlarm then starts the sound and a background thread that runs run. The
 * OK handler and run share the player and the dismissed flag: whichever finishes first stops the
 * sound. run also schedules a PrayerTimeTask in both cases, and only it moves back to the main
 * screen if OK was never pressed.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Full-screen alarm for one prayer or reminder type (0 to 8), playing its sound and falling back
 * to the main screen after a delay unless OK is pressed first.
 */
public final class AlarmCanvas extends Canvas implements Runnable
{
  public EmsakiaMIDlet midlet;
  public Date alarmTime;
  public Image image;
  public String caption;
  public int alarmType;
  public Command okCommand;
  /**
   * Passed to VolumeControl.setLevel, whose scale runs from 0 to 100, so alarms play at full
   * level.
   */
  public int volume = 100;
  public Player player;
  public VolumeControl volumeControl;
  /**
   * Written by the OK handler on the UI thread and read by run on the alarm thread once its sleep
   * ends.
   */
  private boolean dismissed = false;
  private Language strings = AppState.strings;

  public AlarmCanvas(EmsakiaMIDlet midlet, CalendarCanvas mainScreen, int alarmType, Date alarmTime)
  {
    this.midlet = midlet;
    this.alarmTime = alarmTime;
    setFullScreenMode(false);
    this.alarmType = alarmType;
    setTitle(this.strings.getWord(43));
    this.okCommand = new Command(this.strings.getWord(41), Command.BACK, 1);
    setCommandListener(new CommandListener()
    {
      public final void commandAction(Command command, Displayable displayable)
      {
        if (command == AlarmCanvas.this.okCommand)
        {
          AlarmCanvas.this.stopSound();
          // Marking the alarm dismissed stops run from showing the main screen again once its
          // sleep ends.
          AlarmCanvas.setDismissed(AlarmCanvas.this, true);
          EmsakiaMIDlet.display.setCurrent(AppState.mainScreen);
        }
      }
    });
    addCommand(this.okCommand);
    // The canvas becomes current as soon as it is built, so constructing it shows the alarm at
    // once. The sound and the timeout still need playAlarm.
    EmsakiaMIDlet.display.setCurrent(this);
  }

  public final void paint(Graphics g)
  {
    // Content is reloaded on every repaint, so the image and caption always follow the current
    // alarmType; type 1 leaves both unset, and then only the title shows.
    loadAlarmContent();
    if (this.image == null || this.caption == null)
      return;
    setFullScreenMode(false);
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    g.setColor(255, 255, 255);
    g.setFont(font);
    // A 320-pixel-wide screen gets the large background, a centred image and the caption at y 20.
    // Any other width draws the image from the top-left corner and the caption at y 12.
    if (getWidth() == 320)
    {
      g.drawImage(ImageAssets.getBackgroundLarge(), 0, 0, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      g.drawString(this.caption, getWidth() / 2, 20, Graphics.TOP | Graphics.HCENTER);
    }
    else
    {
      g.drawImage(this.image, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.drawString(this.caption, getWidth() / 2, 12, Graphics.TOP | Graphics.HCENTER);
    }
  }

  public final void playAlarm(int type)
  {
      // Types 0 and 2 to 5 play the azan, 6 and 7 the alarm tone and 8 the tabla. Type 1 and
      // values outside 0 to 8 play nothing.
      if (type == 0) {
	  playSound("/azan.amr", "Audio/amr");
      } else if (type == 1) {
	  // no sound for this type
      } else if (type == 2) {
	  playSound("/azan.amr", "Audio/amr");
      } else if (type == 3) {
	  playSound("/azan.amr", "Audio/amr");
      } else if (type == 4) {
	  playSound("/azan.amr", "Audio/amr");
      } else if (type == 5) {
	  playSound("/azan.amr", "Audio/amr");
      } else if (type == 6) {
	  playSound("/alarm.amr", "Audio/amr");
      } else if (type == 7) {
	  playSound("/alarm.amr", "Audio/amr");
      } else if (type == 8) {
	  playSound("/tabla.amr", "Audio/amr");
      }
      // The timeout thread starts for every type, including silent ones, so the screen still goes
      // back to the main screen later.
      new Thread(this).start();
  }

    private void playSound(String fileName, String type)
    {
	if (fileName == null)
	    return;
	// Any exception while creating, realizing or starting the player is printed, and the
	// half-built player is closed through stopSound.
	try
	    {
		player = Manager.createPlayer(getClass().getResourceAsStream(fileName),
					      type);
		// The player is realized before its VolumeControl is fetched, because MMAPI controls are
		// available only once the player is realized.
		player.realize();
		// Set the volume for the tone.
		volumeControl = (VolumeControl)player.getControl("VolumeControl");
		volumeControl.setLevel(volume);
		// Start the tone.
		player.start();
	    }
	catch (Exception ex)
	    {
		ex.printStackTrace();
		stopSound();
	    }
    }

    public final void stopSound()
    {
	// Clearing the field makes repeated calls harmless; both the OK handler and run may call this
	// for the same alarm.
	if (this.player != null)
	    {
		this.player.close();
		this.player = null;
	    }
    }

  /**
   * Types 6 and 8 share the isha image but use different captions, and type 7 reuses the fajr
   * image. Type 1, unknown types and a failed image load leave image and caption as they were.
   */
  private void loadAlarmContent()
  {
    try
    {
      switch (this.alarmType)
      {
      case 0:
        this.image = Image.createImage("/images/alarm_fajr_emsak.png");
        this.caption = this.strings.getWord(70);
        break;
      case 1:
        break;
      case 2:
        this.image = Image.createImage("/images/alarm_duhr.png");
        this.caption = this.strings.getWord(71);
        break;
      case 3:
        this.image = Image.createImage("/images/alarm_asr.png");
        this.caption = this.strings.getWord(72);
        break;
      case 4:
        this.image = Image.createImage("/images/alarm_maghraib_eftar.png");
        this.caption = this.strings.getWord(73);
        break;
      case 5:
        this.image = Image.createImage("/images/alarm_isha_sohour.png");
        this.caption = this.strings.getWord(74);
        break;
      case 6:
        this.image = Image.createImage("/images/alarm_isha_sohour.png");
        this.caption = this.strings.getWord(75);
        break;
      case 7:
        this.image = Image.createImage("/images/alarm_fajr_emsak.png");
        this.caption = this.strings.getWord(77);
        break;
      case 8:
        this.image = Image.createImage("/images/alarm_isha_sohour.png");
        this.caption = this.strings.getWord(76);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public final void sizeChanged(int w, int h)
  {
    repaint();
  }

  public final void run()
  {
    try
    {
      // Delays before timing out: 21 s for type 8, 12 s for type 6, and 155 s for every other
      // type.
      if (this.alarmType == 8)
        Thread.sleep(21000L);
      else if (this.alarmType == 6)
        Thread.sleep(12000L);
      else
        Thread.sleep(155000L);
      // Dismissed or not, a prayer time task is scheduled to start after 2 minutes and then
      // repeat every 59 seconds.
      Preferences.timer.schedule(new PrayerTimeTask(EmsakiaMIDlet.instance, AppState.mainScreen, this.alarmTime), 120000L, 59000L);
      // Only when OK was not pressed during the sleep; otherwise the handler has already stopped
      // the sound and changed screen.
      if (!this.dismissed)
      {
        stopSound();
        EmsakiaMIDlet.display.setCurrent(AppState.mainScreen);
      }
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Static so the anonymous listener can set the private flag. It returns the value it was given.
   */
  public static boolean setDismissed(AlarmCanvas alarm, boolean dismissed)
  {
    alarm.dismissed = dismissed;
    return dismissed;
  }
}
