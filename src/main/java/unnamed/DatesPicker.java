/*
 * Shows a two-entry menu. One entry opens a date editor, and the other fetches the Eid prayer time
 * and date for the saved country and city. The fetch runs on its own thread and splits the reply.
 * If both parts are present it shows a DatesForm; on any exception it shows an error alert that
 * leads back to the previous screen.
 */
package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class DatesPicker extends ScrollListCanvas
{
  private String[] menuItems;
  public String eidPrayerTime;
  public String eidDate;
  public Alert alert;
  public Displayable previousScreen;

  public DatesPicker(Displayable previousScreen)
  {
    this.menuItems = new String[2];
    this.previousScreen = previousScreen;
    this.menuItems[0] = AppState.strings.getWord(80);
    this.menuItems[1] = AppState.strings.getWord(81);
    setLabels(AppState.strings.getWord(82), AppState.strings.getWord(34), AppState.strings.getWord(41));
    setItems(this.menuItems);
  }

  public final void onLeftKey()
  {
    // The left soft key acts the same as fire on the current selection.
    System.out.println("pointer num left  " + this.selected);
    onFire();
  }

  public final void onRightKey()
  {
    EmsakiaMIDlet.display.setCurrent(this.previousScreen);
  }

  public final void onFire()
  {
    // selected 1 opens the date editor and 2 starts the fetch; any other value does nothing.
    switch (this.selected)
    {
    case 1:
      EmsakiaMIDlet.display.setCurrent(new DateEditorScreen(this));
      break;
    case 2:
      getEidPrayDate();
      break;
    }
  }

  // The server answers with "prayerTime|date".
  public final void parseDates(String reply)
  {
    // For "A|B", eidPrayerTime becomes "A" and eidDate "B". A reply without '|' makes substring
    // throw, and the fetch thread's catch then shows the error alert.
    this.eidPrayerTime = reply.substring(0, reply.indexOf('|'));
    this.eidDate = reply.substring(reply.indexOf('|') + 1, reply.length());
    System.out.println("eidePrayerTime       = " + this.eidPrayerTime);
    System.out.println("eidDate   = " + this.eidDate);
  }

  /**
   * Spaces and hyphens become underscores, dots are dropped and other characters are kept. For
   * example, "St. John-Town" becomes "St_John_Town".
   */
  public static String urlSafe(String name)
  {
    System.out.println("the string actuaall =" + name);
    String str = "";
    for (int i = 0; i < name.length(); i++)
      if ((name.charAt(i) == ' ') || (name.charAt(i) == '-'))
        str = str + '_';
      else if (name.charAt(i) != '.')
        str = str + name.charAt(i);
    System.out.println("the new string = " + str);
    return str;
  }


    private void getEidPrayDate()
    {
	// The request runs off the UI thread so the screen stays responsive while waiting.
	new Thread()
	{
	    public final void run()
	    {
		try
		    {

			HttpLoader loader = new HttpLoader(previousScreen);

			HttpLoader.showLoadingAlert();

			String url = "http://www.prayer-times.example/backend/Emsakya/get_Dates.php?eid_date=1&country=" + DatesPicker.urlSafe(Preferences.getCountry()) + "&city=" + DatesPicker.urlSafe(Preferences.getCity());

			String reply = loader.fetch(url);

			if (reply != null)
			    parseDates(reply);
			// The form is shown only when a reply arrived and both parts were parsed; a null reply
			// leaves the screen unchanged.
			if ((reply != null) && (eidPrayerTime != null) && (eidDate != null))
			    EmsakiaMIDlet.display.setCurrent(new DatesForm(eidDate, eidPrayerTime, previousScreen));
		    }
		catch (Exception e)
		    {
			// Each of language indices 0 to 3 gets its own title and message for the error alert.
			switch (Language.language)
			    {
			    case 0:
				alert = new Alert("خطأ", "حاول مرة أخرى", null, AlertType.ERROR);
				break;
			    case 1:
				alert = new Alert("Error", "Connection failed,check your network settings or application access set to be not allowed.", null, AlertType.ERROR);
				break;
			    case 2:
				alert = new Alert("Erreur", "veuillez ressayer", null, AlertType.ERROR);
				break;
			    case 3:
				alert = new Alert("غلطی", " پھر کوشش کریں", null, AlertType.ERROR);
				break;
			    }

			// The error stays up until the user dismisses it.
			alert.setTimeout(Alert.FOREVER);
			EmsakiaMIDlet.display.setCurrent(alert, previousScreen);
		    }
	    }
	}.start();
    }
}
