/*
 * Presents an LCDUI form where the user edits time-calculation settings: a Ramadan start date, a
 * sohur time, a two-entry mode switch, calculation and Asr methods, and a country and city. The
 * constructor builds the items and wires an item command listener to each date field. It also
 * registers one item-state listener for the form, then calls refreshLabels to apply localized
 * text. Every value flows into the static Preferences store. Choice changes are saved at once with
 * a confirmation alert, while plain date edits are only written and wait for Save or Back. The
 * country selection drives loadCities, which reads that country's TimeTable and a per-language
 * city name resource, then stores the selected city's row.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;

public final class SettingsForm extends Form implements CommandListener,
        ItemStateListener {

    /**
     * Supplies the MIDlet, is refreshed after Save, and provides the list screen that Back returns
     * to.
     */
    public CalendarCanvas host;

    public EmsakiaMIDlet midlet;

    /**
     * Two-entry popup whose selection is stored through Preferences.setDst.
     */
    public ChoiceGroup modeChoice;

    /**
     * TimeTable of the current country, replaced by each loadCities call. Its names, values1,
     * values2 and values3 arrays are read in parallel at the city choice's selected index, so a
     * displayed city must sit at the same row as its data.
     */
    public TimeTable cityData;

    public ChoiceGroup countryChoice;

    public ChoiceGroup cityChoice;

    public ChoiceGroup calcChoice;

    public ChoiceGroup asrChoice;

    public DateField dateField;

    public Command saveCommand;

    public Command backCommand;

    public DateField sohurDateField;

    public Command dateCommand;

    public Command sohurCommand;

    /**
     * One confirmation alert shared by all change handlers; its text is set again before each
     * display.
     */
    public Alert alert;

    /**
     * Held as fields by readCityList and closed in its finally block.
     */
    public InputStream resourceStream;

    public DataInputStream dataStream;

    /**
     * Scratch buffer filled by readCityList or readTextList; loadCities copies it into cityChoice
     * and then empties it, so names from one country do not carry over into the next.
     */
    public Vector lines;

    /**
     * Language instance taken from AppState when the form is built; all localized labels and alert
     * text come from its getWord keys.
     */
    private Language strings = AppState.strings;

    /**
     * 74 names, indexed by the stored country index. Each trimmed name also forms the resource
     * paths loadCities opens, so renaming breaks the file lookup and reordering breaks stored
     * indexes and both mapping tables below.
     */
    public static final String[] countryNames = { "Afghanistan", "Albania",
	    "Algeria", "Angola", "Bahrain", "Belgium", "Bosnia", "Bulgaria",
	    "Cameroon", "Chad", "China", "Cote divoire", "Denmark", "Djibouti",
	    "Egypt", "Finland", "France", "Germany", "Ghana", "Greece",
	    "Hong Kong", "Hungary", "Iceland", "India", "Indonesia", "Iran",
	    "Iraq", "Ireland", "Italy", "Japan", "Jordan", "Kenya", "Kuwait",
	    "Lebanon", "Libya", "Luxembourg", "Mali", "Malaysia", "Maldives",
	    "Malta", "Mauritania", "Morocco", "Netherlands", "Nigeria",
	    "Norway", "Oman", "Pakistan", "Palestine", "Poland", "Portugal",
	    "Qatar", "Russia", "Saudi", "Senegal", "Singapore", "Somalia",
	    "South Korea", "South Africa", "Spain", "Srilanka", "Sudan",
	    "Sweden", "Syria", "Taiwan", "Thailand", "Tunisia", "Turkey",
	    "UAE", "UK", "Vietnam", "Yemen", "Yugoslavia", "Zambia", "Zimbabwe" };

    /**
     * Display order used when Language.language is 0; position p here shows the country
     * countryNames[countryOrder[p]].
     */
    public static final String[] arabicCountryNames = {
	    "الجزائر", "البحرين", "مصر", "الأردن", "الكويت", "ليبيا", "موريتانيا",
	    "المغرب", "عمان", "قطر", "السعودية", "تونس", "الإمارات", "اليمن",
	    "سوريا", "لبنان", "العراق", "ايران", "افغانستان", "باكستان",
	    "بلجيكا ", "بلغاريا", "الدنمارك", "فنلندا", "فرنسا", "ألمانيا",
	    "اليونان", "أيرلندا", "إيطاليا", "هولندا", "البرتغال", "روسيا",
	    "أسبانيا", "السويد", "تركيا", "انجلترا", "البانيا", "المجر",
	    "ايزلاندا", "لوكسمبورج", "مالطا", "النوريج", "بولندا", "يوغسلافيا",
	    "الصين", "هونكونج", "الهند", "اندونيسيا", "اليابان", "مالزيا",
	    "الملديف", "فلسطين", "سنغافورة", "كوريا الجنوبية", "سريلانكا",
	    "تايوان", "تايلاند", "فيتنام", "انجولا", "الكاميرون", "تشاد",
	    "كوتيفوار", "جيبوتي", "غانا", "كينيا", "مالي", "نيجيريا",
	    "السنغال", "الصومال", "جنوب افريقيا", "السودان", "زامبيا",
	    "زيمبابوي", "سارايفو" };

    // position in arabicCountryNames -> index in countryNames
    public static final int[] countryOrder = { 2, 4, 14, 30, 32, 34, 40, 41,
	    45, 50, 52, 65, 67, 70, 62, 33, 26, 25, 0, 46, 5, 7, 12, 15, 16,
	    17, 19, 27, 28, 42, 49, 51, 58, 61, 66, 68, 1, 21, 22, 35, 39, 44,
	    48, 71, 10, 20, 23, 24, 29, 37, 38, 47, 54, 56, 59, 63, 64, 69, 3,
	    8, 9, 11, 13, 18, 31, 36, 43, 53, 55, 57, 60, 72, 73, 6 };

    // index in countryNames -> position in arabicCountryNames
    public static final int[] sortOrder = { 18, 36, 0, 58, 1, 20, 73, 21, 59,
	    60, 44, 61, 22, 62, 2, 23, 24, 25, 63, 26, 45, 37, 38, 46, 47, 17,
	    16, 27, 28, 48, 3, 64, 4, 15, 5, 39, 65, 49, 50, 40, 6, 7, 29, 66,
	    41, 8, 19, 51, 42, 30, 9, 31, 10, 67, 52, 68, 53, 69, 32, 54, 70,
	    33, 14, 55, 56, 11, 34, 12, 35, 57, 13, 43, 71, 72 };

    /**
     * Builds all items, selects values from Preferences, then calls refreshLabels, which replaces
     * the provisional labels and entries with localized ones.
     */
    public SettingsForm(CalendarCanvas host) {
	// Empty title for now; refreshLabels sets the localized one.
	super("");
	lines = new Vector();
	this.host = host;
	midlet = host.midlet;
	alert = new Alert("", null, null, AlertType.CONFIRMATION);
	// Both item commands share one label but are distinct objects, so each field's listener can
	// check for its own command. They are attached to the fields in refreshLabels.
	dateCommand = new Command(strings.getWord(69), Command.ITEM, 1);
	sohurCommand = new Command(strings.getWord(69), Command.ITEM, 1);
	dateField = new DateField(strings.getWord(60), DateField.DATE);
	Date date = new Date();
	// The stored Ramadan date is kept as epoch milliseconds.
	date.setTime(Preferences.getRamadanMillis());
	dateField.setDate(date);
	append(dateField);
	dateField.setItemCommandListener(new javax.microedition.lcdui.ItemCommandListener() {

	    // Saves the Ramadan date at once, unlike the form-level itemStateChanged, which only
	    // writes it.
	    public final void commandAction(Command command, Item item) {
		if (command == dateCommand && item == dateField) {

		    alert.setString(strings.getWord(68));

		    Display.getDisplay(midlet).setCurrent(alert);

		    Preferences.setRamadanMillis(dateField.getDate().getTime());
		    Preferences.saveSettings();

		}
	    }
	});
	// backCommand is added to the form in refreshLabels, not here.
	saveCommand = new Command(strings.getWord(67), Command.OK, 1);
	backCommand = new Command(strings.getWord(41), Command.BACK, 1);
	setCommandListener(this);
	// Every ChoiceGroup on this form is a POPUP.
	modeChoice = new ChoiceGroup(strings.getWord(62), Choice.POPUP);
	modeChoice.append(strings.getWord(63), null);
	modeChoice.append(strings.getWord(64), null);
	append(modeChoice);

	// calculation method
	calcChoice = new ChoiceGroup(strings.getWord(51), Choice.POPUP);
	// Entry order is the method index stored in Preferences, so refreshLabels must append its five
	// localized words in the same order.
	calcChoice.append("Um ul-qura,makkah", null);
	calcChoice.append("Egyptian", null);
	calcChoice.append("Karachian", null);
	calcChoice.append("North american", null);
	calcChoice.append("World islamic league", null);
	append(calcChoice);

	// Asr method
	asrChoice = new ChoiceGroup("Asr Method", Choice.POPUP);
	// The entry position, 0 or 1, is the value stored by setAsrMethod.
	asrChoice.append("Shafi", null);
	asrChoice.append("Hanafi", null);
	append(asrChoice);

	sohurDateField = new DateField("Sohur time", DateField.TIME);
	// Only the time part of this Date is shown, since the field uses DateField.TIME.
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(new Date(Preferences.getSohurMillis()));
	sohurDateField.setDate(calendar.getTime());
	append(sohurDateField);
	sohurDateField
		.setItemCommandListener(new javax.microedition.lcdui.ItemCommandListener() {
		    // Like the Ramadan field's listener, this saves immediately after showing the
		    // confirmation.
		    public final void commandAction(Command command, Item item) {

			if (command == sohurCommand && item == sohurDateField) {

			    alert.setString(strings.getWord(68));
			    Display.getDisplay(midlet).setCurrent(alert);

			    Calendar calendar;
			    (calendar = Calendar.getInstance()).setTime(sohurDateField
				    .getDate());
			    Preferences.setSohurMillis(calendar.getTime().getTime());

			    Preferences.saveSettings();
			}
		    }
		});

	// The country list is filled before cityChoice exists; loadCountries touches only
	// countryChoice.
	countryChoice = new ChoiceGroup("Country", Choice.POPUP);
	loadCountries();
	append(countryChoice);
	// cityChoice must exist before loadCities below, which fills and selects it.
	cityChoice = new ChoiceGroup("City", Choice.POPUP);

	// This raw index matches the non-Arabic list. In Arabic mode, refreshLabels later rebuilds the
	// country list, and loadCountries reapplies the mapped position.
	countryChoice.setSelectedIndex(Preferences.getCountryIndex(), true);
	// loadCities also stores and saves the selected city row through storeSelectedCity.
	loadCities(Preferences.getCountryIndex());
	cityChoice.setSelectedIndex(Preferences.getCityIndex(), true);
	append(cityChoice);

	// Every change is written to Preferences and saved at once, with a confirmation alert. When the
	// alert is dismissed, the display goes back to this form.
	setItemStateListener(new javax.microedition.lcdui.ItemStateListener() {
	    // Registered in place of the form itself, so the form's own itemStateChanged runs only
	    // through the delegation at the end.
	    public final void itemStateChanged(Item item) {
		if (item == countryChoice) {

		    alert.setString(strings.getWord(44));

		    // The two branches differ only in how the list position becomes a countryNames index.
		    if (Language.language == 0) {
			Display.getDisplay(midlet).setCurrent(alert);

			// In Arabic mode the list position is mapped through countryOrder, so Preferences always
			// receives a countryNames index. Example: position 2 gives 14 (Egypt).
			Preferences
			.setCountryIndex(countryOrder[countryChoice.getSelectedIndex()]);

			Preferences
				.setCountry(countryNames[countryOrder[countryChoice
					.getSelectedIndex()]]);
			// A new country has a different city table, so the city selection is reset to the
			// first entry before loadCities stores the selected row.
			Preferences.setCityIndex(0);
			// loadCities reads the country index from Preferences, so setCountryIndex must run
			// before it.
			loadCities(Preferences.getCountryIndex());
			cityChoice.setSelectedIndex(0, true);
			Preferences.saveSettings();
		    } else {
			Display.getDisplay(midlet).setCurrent(alert);
			// Outside Arabic mode the list follows countryNames order, so the position is already
			// the index.
			Preferences.setCountryIndex(countryChoice.getSelectedIndex());
			Preferences
				.setCountry(countryNames[countryChoice.getSelectedIndex()]);
			Preferences.setCityIndex(0);
			loadCities(Preferences.getCountryIndex());
			cityChoice.setSelectedIndex(0, true);
			Preferences.saveSettings();
		    }
		} else if (item == cityChoice) {
		    alert.setString(strings.getWord(44));

		    if (Language.language == 0) {
			Display.getDisplay(midlet).setCurrent(alert);
			// One row index picks the same city from all four cityData arrays; values1, values2
			// and values3 become latitude, longitude and timezone.
			Preferences.setCityIndex(cityChoice.getSelectedIndex());
			Preferences
				.setCity(cityData.names[cityChoice.getSelectedIndex()]);
			Preferences
				.setLatitude(cityData.values1[cityChoice.getSelectedIndex()]);
			Preferences
				.setLongitude(cityData.values2[cityChoice.getSelectedIndex()]);
			Preferences
				.setTimezone(cityData.values3[cityChoice.getSelectedIndex()]);
			Preferences.saveSettings();
		    } else {
			Display.getDisplay(midlet).setCurrent(alert);
			Preferences.setCityIndex(cityChoice.getSelectedIndex());
			Preferences
				.setCity(cityData.names[cityChoice.getSelectedIndex()]);
			Preferences
				.setLatitude(cityData.values1[cityChoice.getSelectedIndex()]);
			Preferences
				.setLongitude(cityData.values2[cityChoice.getSelectedIndex()]);
			Preferences
				.setTimezone(cityData.values3[cityChoice.getSelectedIndex()]);
			Preferences.saveSettings();
		    }
		} else if (item == modeChoice) {
		    alert.setString(strings.getWord(44));

		    if (Language.language == 0) {
			Display.getDisplay(midlet).setCurrent(alert);
			// In this listener, entry 0 stores mode true and entry 1 stores false. refreshLabels
			// selects entry 0 when isDst() is true.
			if (modeChoice.getSelectedIndex() == 0) {
			    Preferences.setDst(true);

			    Preferences.saveSettings();
			} else {
			    Preferences.setDst(false);
			    Preferences.saveSettings();
			}
		    } else {
			Display.getDisplay(midlet).setCurrent(alert);
			if (modeChoice.getSelectedIndex() == 0) {
			    Preferences.setDst(true);

			    Preferences.saveSettings();
			} else {
			    Preferences.setDst(false);
			    Preferences.saveSettings();
			}
		    }
		} else if (item == calcChoice) {
		    alert.setString(strings.getWord(44));

		    if (Language.language == 0) {
			Display.getDisplay(midlet).setCurrent(alert);
			// The entry position is stored as the method index, and refreshLabels reselects by the
			// same number.
			Preferences.setMethodIndex(calcChoice.getSelectedIndex());
			Preferences.saveSettings();

		    } else {
			Display.getDisplay(midlet).setCurrent(alert);
			Preferences.setMethodIndex(calcChoice.getSelectedIndex());
			Preferences.saveSettings();

		    }
		} else if (item == asrChoice) {
		    alert.setString(strings.getWord(44));

		    if (Language.language == 0) {
			Display.getDisplay(midlet).setCurrent(alert);
			Preferences.setAsrMethod(asrChoice.getSelectedIndex());
			System.out.println("shafiMethod.getSelectedIndex()"
				+ asrChoice.getSelectedIndex());
			Preferences.saveSettings();

		    } else {
			Display.getDisplay(midlet).setCurrent(alert);
			Preferences.setAsrMethod(asrChoice.getSelectedIndex());
			System.out.println("shafiMethod.getSelectedIndex()"
				+ asrChoice.getSelectedIndex());
			Preferences.saveSettings();
		    }

		} else {
		    // the date and sohur time fields
		    SettingsForm.this.itemStateChanged(item);
		}
	    }
	});
	// Runs after every item exists, since it relabels, refills and reselects them all.
	refreshLabels();
    }

    /**
     * Called after construction to apply the current language. Each ChoiceGroup is cleared,
     * refilled and reselected from Preferences, so stored indexes must stay within the number of
     * entries appended here.
     */
    private void refreshLabels() {
	setTitle(strings.getWord(43));
	alert.setTitle(strings.getWord(43));

	calcChoice.setLabel(strings.getWord(51));

	// Cleared first, so the five localized entries replace the provisional ones instead of being
	// added after them.
	calcChoice.deleteAll();
	calcChoice.append(strings.getWord(52), null);
	calcChoice.append(strings.getWord(53), null);

	calcChoice.append(strings.getWord(54), null);

	calcChoice.append(strings.getWord(55), null);

	calcChoice.append(strings.getWord(56), null);

	// The stored index must be 0 to 4; setSelectedIndex throws IndexOutOfBoundsException for a
	// position outside the appended entries.
	calcChoice.setSelectedIndex(Preferences.getMethodIndex(), true);

	// Asr method

	asrChoice.deleteAll();
	asrChoice.setLabel(strings.getWord(57));
	asrChoice.append(strings.getWord(58), null);
	asrChoice.append(strings.getWord(59), null);

	asrChoice.setSelectedIndex(Preferences.getAsrMethod(), true);

	// Commands are attached here, and refreshLabels is called only from the constructor, so each
	// is added once.
	dateField.addCommand(dateCommand);

	sohurDateField.addCommand(sohurCommand);

	addCommand(backCommand);
	dateField.setLabel(strings.getWord(60));
	sohurDateField.setLabel(strings.getWord(61));
	modeChoice.deleteAll();
	modeChoice.setLabel(strings.getWord(62));
	modeChoice.append(strings.getWord(63), null);
	modeChoice.append(strings.getWord(64), null);

	// Entry 0 is selected when the stored flag is true, matching how the item-state listener
	// stores entry 0.
	if (Preferences.isDst()) {
	    modeChoice.setSelectedIndex(0, true);

	} else {
	    modeChoice.setSelectedIndex(1, true);
	}

	// loadCountries clears the list again itself. loadCities then rebuilds the cities for the
	// stored country and saves the selected row once more.
	countryChoice.deleteAll();
	loadCountries();

	loadCities(Preferences.getCountryIndex());
	countryChoice.setLabel(strings.getWord(65));
	cityChoice.setLabel(strings.getWord(66));
    }

    /**
     * Save copies the two date fields and the mode into Preferences and refreshes the host. Back
     * saves and returns to the host's list screen.
     */
    public final void commandAction(Command command, Displayable displayable) {

	if (command == saveCommand) {
	    Preferences.setRamadanMillis(dateField.getDate().getTime());

	    // The sohur time passes through a Calendar before its milliseconds are stored, as in the
	    // field listeners.
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(sohurDateField.getDate());
	    Preferences.setSohurMillis(calendar.getTime().getTime());

	    if (modeChoice.getSelectedIndex() == 0) {
		Preferences.setDst(false);
	    } else {
		Preferences.setDst(true);
	    }

	    Preferences.saveSettings();
	    System.out.println("DataForm class stored");
	    host.refresh();
	} else if (command == backCommand) {
	    // Persists the date edits that itemStateChanged wrote without saving.
	    Preferences.saveSettings();
	    EmsakiaMIDlet.display.setCurrent(host.listScreen);
	}

	return;
    }

    /**
     * Fills countryChoice in the order for the current language and selects the stored country. In
     * Arabic mode the stored countryNames index is converted through sortOrder; for example,
     * stored 6 selects position 73, and countryOrder[73] gives 6 back.
     */
    private void loadCountries() {
	countryChoice.deleteAll();
	if (Language.language == 0) {
	    for (int j = 0; j < arabicCountryNames.length; j++) {
		// Names are trimmed because some entries end in a space.
		countryChoice.append(arabicCountryNames[j].trim(), null);
	    }

	    // The stored country index is a countryNames index, mapped to its Arabic list position.
	    countryChoice.setSelectedIndex(sortOrder[Preferences.getCountryIndex()], true);
	    if (Preferences.getCountryIndex() == 14) {
		// Egypt is at index 14 in countryNames but at 2 in the Arabic list
		countryChoice.setSelectedIndex(2, true);
	    }
	} else {
	    for (int j = 0; j < countryNames.length; j++) {
		countryChoice.append(countryNames[j].trim(), null);
	    }

	    countryChoice.setSelectedIndex(Preferences.getCountryIndex(), true);
	}
    }

    /**
     * Rebuilds cityChoice for the country at countryNames index i and persists the stored city
     * row. The TimeTable always comes from "/" plus the country name. Display names come from a
     * language-specific resource for languages 0, 2 and 3, and from the TimeTable otherwise.
     * Preferences.getCityIndex() must be a valid row of the new list. Any exception is printed and
     * swallowed, which can leave cityChoice partly filled.
     */
    public final void loadCities(int i) {
	try {
	    if (Language.language == 0) {

		// cityData is replaced before the list is rebuilt, so its rows and the new entries belong
		// to the same country.
		cityData = new TimeTable("/" + countryNames[i].trim());
		cityData.parse();
		cityChoice.deleteAll();
		// This resource must list cities in the same order as the TimeTable rows, because
		// storeSelectedCity indexes cityData by list position.
		readCityList("/arabic/" + countryNames[i].trim());
		for (int j = 0; j < lines.size(); j++) {
		    cityChoice.append((String) lines.elementAt(j), null);
		}
		// Emptied after copying; trimToSize also releases the buffer's capacity.
		lines.removeAllElements();
		lines.trimToSize();
		cityChoice.setSelectedIndex(Preferences.getCityIndex(), true);
		storeSelectedCity();
	    } else if (Language.language == 3) {
		cityData = new TimeTable("/" + countryNames[i].trim());
		cityData.parse();
		cityChoice.deleteAll();
		// readTextList adds ".txt" to this path and reads UTF-16 text lines instead of readUTF
		// records.
		readTextList("/U/" + countryNames[i].trim());

		// read city names from text file
		for (int j = 0; j < lines.size(); j++) {
		    cityChoice.append((String) lines.elementAt(j), null);

		}
		lines.removeAllElements();
		lines.trimToSize();
		cityChoice.setSelectedIndex(Preferences.getCityIndex(), true);
		storeSelectedCity();
	    } else if (Language.language == 2) {
		cityData = new TimeTable("/" + countryNames[i].trim());
		cityData.parse();
		cityChoice.deleteAll();
		readCityList("/F/" + countryNames[i].trim());

		for (int j = 0; j < lines.size(); j++) {
		    cityChoice.append((String) lines.elementAt(j), null);

		}
		lines.removeAllElements();
		lines.trimToSize();
		cityChoice.setSelectedIndex(Preferences.getCityIndex(), true);
		storeSelectedCity();
	    } else {
		cityData = new TimeTable("/" + countryNames[i].trim());
		cityData.parse();
		cityChoice.deleteAll();
		// With no translated list, the TimeTable names are shown directly.
		for (int j = 0; j < cityData.names.length; j++) {
		    cityChoice.append(cityData.names[j], null);

		}
		cityChoice.setSelectedIndex(Preferences.getCityIndex(), true);
		storeSelectedCity();
	    }
	} catch (Exception exception) {
	    exception.printStackTrace();
	}

    }

    // reads UTF strings from a resource until the "EOF" marker
    private void readCityList(String filename) {

	if (filename == null) {
	    return;
	}
	// Each readUTF record is a two-byte length followed by modified UTF-8 bytes, the format
	// DataOutputStream.writeUTF produces.
	resourceStream = getClass().getResourceAsStream(filename);
	dataStream = new DataInputStream(resourceStream);
	String line = null;
	try {
	    do {

		line = dataStream.readUTF();
		// The "EOF" record ends the list and is not added. A stream that ends without it raises
		// EOFException, which is caught below, and the lines read so far are kept.
		if (!line.equals("EOF")) {
		    lines.addElement(line);
		}
	    } while (!line.equals("EOF"));

	} catch (Exception exception) {
	    exception.printStackTrace();

	} finally {

	    try {
		dataStream.close();

		resourceStream.close();
	    } catch (IOException ioException) {
		ioException.printStackTrace();
	    }
	}

    }

    // reads UTF-16 text lines after the byte order mark until a "*" line
    private void readTextList(String fileName) {
	InputStream io = null;
	DataInputStream din = null;
	String st;
	byte[] bomBuffer = new byte[2];
	try {
	    // Unlike readCityList, the ".txt" suffix is added here.
	    io = getClass().getResourceAsStream(fileName + ".txt");
	    din = new DataInputStream(io);
	    // The first two bytes, a byte order mark, are read into bomBuffer so that line reading
	    // starts at the first character.
	    io.read(bomBuffer);
	    ByteArrayInputStream bis = new ByteArrayInputStream(bomBuffer);
	    DataInputStream dis = new DataInputStream(bis);
	    dis.readChar();
	    dis.reset();

	    // The loop ends only on a line equal to "*", and that line is not added.
	    st = readUtf16Line(din);
	    for (; !st.equals(String.valueOf('*')); st = readUtf16Line(din))
		lines.addElement(st);
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		io.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    try {
		din.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
    }

    // reads one little-endian UTF-16 line ending in CR LF
    private static String readUtf16Line(InputStream nis) {
	int b1;
	String cStr = "";
	byte[] buff = new byte[2];
	boolean cond = true;
	try {
	    do {
		// Each pass reads one two-byte code unit. Swapping the bytes lets the big-endian readChar
		// decode little-endian data; for example, bytes 0x41 0x00 become 0x00 0x41, the char 'A'.
		nis.read(buff);
		b1 = buff[0];
		buff[0] = buff[1];
		buff[1] = (byte) b1;
		ByteArrayInputStream bais = new ByteArrayInputStream(buff);
		DataInputStream dis = new DataInputStream(bais);
		char c = dis.readChar();
		dis.reset();
		// A CR starts a line break: the next unit is read, and only LF ends the line, which is
		// returned without CR LF. Any other unit is appended and the CR itself is dropped.
		if (c != '\r')
		    cStr = cStr + c;
		else if (c == '\r') {
		    nis.read(buff);
		    b1 = buff[0];
		    buff[0] = buff[1];
		    buff[1] = (byte) b1;
		    bais = new ByteArrayInputStream(buff);
		    dis = new DataInputStream(bais);
		    char c2 = dis.readChar();
		    if (c2 != '\n')
			cStr = cStr + c2;
		    else if (c2 == '\n')
			return cStr;
		}
		// When no bytes remain, the text gathered so far is returned, so a last line without CR LF
		// still comes back.
		cond = (nis.available() > 0);
	    } while (cond);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return cStr;
    }

    /**
     * Copies the selected row of cityData into Preferences and saves it. The selected index must be
     * a valid row of every cityData array.
     */
    private void storeSelectedCity() {
	Preferences.setCityIndex(cityChoice.getSelectedIndex());
	Preferences.setCity(cityData.names[cityChoice.getSelectedIndex()]);
	Preferences.setLatitude(cityData.values1[cityChoice.getSelectedIndex()]);
	Preferences.setLongitude(cityData.values2[cityChoice.getSelectedIndex()]);
	Preferences.setTimezone(cityData.values3[cityChoice.getSelectedIndex()]);
	// Saving here means every loadCities call persists the city row, including the calls made
	// during construction.
	Preferences.saveSettings();
    }

    /**
     * Writes date and sohur time changes into Preferences without saving. They are saved later by
     * the Save or Back commands.
     */
    public final void itemStateChanged(Item item) {
	// Reached through the form's registered listener, and only for the date and sohur fields.
	if (item == sohurDateField) {

	    Calendar calendar;
	    (calendar = Calendar.getInstance()).setTime(sohurDateField.getDate());
	    Preferences.setSohurMillis(calendar.getTime().getTime());

	    System.out.println("so7or.getTime().getTime()"
		    + calendar.getTime().getTime());
	} else if (item == dateField) {
	    Preferences.setRamadanMillis(dateField.getDate().getTime());
	    System.out.println("dField.getDate().getTime()"
		    + dateField.getDate().getTime());
	}
    }

    /**
     * Static accessor for the form's private Language instance.
     */
    public static Language getStrings(SettingsForm form) {
	return form.strings;
    }

}
