/*
 * Shows the cities of one country as a scrolling list and, when a row is confirmed, stores that
 * city's name, coordinates and time zone as the app's location. The constructor builds a table
 * from the resource named after the country's English name. It then fills the visible rows from a
 * language-specific resource (a UTF string list, or a byte-swapped two-byte text file) or, for
 * other languages, from the table's own names. After each load, refreshInfo re-syncs the stored
 * city with the new table when this is the stored country. Static arrays hold the country names in
 * several scripts and two index orders.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Rows in entries and in pageData must line up by position, because onFire maps the selected row
 * straight back into pageData's arrays.
 */
public final class CountryBrowser extends ScrollListCanvas
   {
    /**
     * Position of the country in the static name arrays, 0 to 73, given by the caller and fixed
     * for the life of the screen.
     */
    private int index;
    /**
     * Screen restored by the right key; no settings are written on that path.
     */
    public Displayable parentScreen;

    /**
     * Text of each visible row; cleared and refilled by loadCategory and then handed to setItems.
     */
    public Vector entries;
    /**
     * Parsed table whose names, values1, values2 and values3 arrays are read in parallel by city
     * row and stored as city, latitude, longitude and time zone.
     */
    public TimeTable pageData;
    private Language strings;
    /**
     * Held in fields only while loadList reads; both are closed in its finally block.
     */
    public DataInputStream dataStream;
    public InputStream resourceStream;
    /**
     * Permutation of 0 to 73 with one slot per country; shuffleOrder is its exact inverse, e.g.
     * keyOrder[18] is 0 and shuffleOrder[0] is 18.
     */
    public static final int[] keyOrder;

    /**
     * For each value v, shuffleOrder[v] is the slot of keyOrder holding v: keyOrder[0] is 2, so
     * shuffleOrder[2] is 0.
     */
    public static final int[] shuffleOrder;

    /**
     * French labels in the same 74-slot order as englishNames, e.g. slot 14 is Égypte where
     * englishNames has Egypt.
     */
    public static final String[] frenchNames;


    /**
     * The only name array used to build resource paths and the stored country name, so its
     * spellings must match the resource names: index 14 gives the table path /Egypt.
     */
    public static final String[] englishNames;


    public static final String[] arabicNames;
    public static final String[] urduNames;

    /**
     * entries and strings must be set before loadCategory runs, and setItems comes last so the
     * list receives the rows just loaded.
     */
    public CountryBrowser(int countryIndex, Displayable screen)
        {
        this.entries = new Vector();

        this.strings = AppState.strings;

        this.index = countryIndex;
        this.parentScreen = screen;
        setLabels(this.strings.getWord(66), this.strings.getWord(34), this.strings.getWord(41));
        loadCategory(this.index);
        setItems(this.entries);
        }

    /**
     * The left key confirms the current row exactly as fire does.
     */
    public final void onLeftKey()
        {
        System.out.println("pointer num left  " + this.selected);
        onFire();
        }

    /**
     * Leaves without saving; settings only change through onFire or refreshInfo.
     */
    public final void onRightKey()
        {
        EmsakiaMIDlet.display.setCurrent(this.parentScreen);
        }

    /**
     * Shows a confirmation alert, then saves the chosen city. selected counts from 1, so selected
     * 3 becomes row 2 of pageData, whose name, values1, values2 and values3 are stored with the
     * country index and its English name before saveSettings persists them.
     */
    public final void onFire()
        {
        Alert alert = new Alert(AppState.strings.getWord(3), null, null, AlertType.CONFIRMATION);
        alert.setString(this.strings.getWord(68));
        EmsakiaMIDlet.display.setCurrent(alert);
        System.out.println("pointer num fire  " + this.selected);
        int i = this.selected - 1;

        if (Language.language == 0)
            {
            }
        Preferences.setCountryIndex(this.index);

        Preferences.setCountry(englishNames[this.index]);

        Preferences.setCityIndex(i);
        Preferences.setCity(this.pageData.names[i]);
        Preferences.setLatitude(this.pageData.values1[i]);
        Preferences.setLongitude(this.pageData.values2[i]);
        Preferences.setTimezone(this.pageData.values3[i]);
        Preferences.saveSettings();

        // Raised after saving; nothing in this class clears it.
        AppState.settingsChanged = true;
        }

    /**
     * Loads the table and the visible rows for one country. For index 14 the table comes from
     * /Egypt, and the rows come from /arabic/Egypt, /F/Egypt or /U/Egypt.txt depending on the
     * language, or from the table names otherwise.
     */
    private void loadCategory(int countryIndex)
        {
        this.entries.removeAllElements();
        try
            {
            // Languages 0 and 2 take row labels from a UTF list, language 3 from a two-byte text
            // file, and any other value from the table itself. In every case the table path uses
            // the English name, so coordinates never depend on the display language.
            if (Language.language == 0)
                {
                String str = englishNames[countryIndex];

                this.pageData = new TimeTable("/" + str.trim());
                this.pageData.parse();
                // Cleared again after parse, so the vector holds only rows added by this load.
                this.entries.removeAllElements();
                loadList("/arabic/" + str.trim());
                // refreshInfo runs after every successful load and, for the stored country only,
                // rewrites the stored city details from the newly parsed table.
                refreshInfo();
                return;
                }
            if (Language.language == 2)
                {
                String str = englishNames[countryIndex];

                this.pageData = new TimeTable("/" + str.trim());
                this.pageData.parse();
                this.entries.removeAllElements();

                loadList("/F/" + str.trim());
                refreshInfo();
                return;
                }
            if (Language.language == 3)
                {
                String str = englishNames[countryIndex];

                this.pageData = new TimeTable("/" + str.trim());
                this.pageData.parse();
                this.entries.removeAllElements();

                loadText("/U/" + str.trim());
                refreshInfo();
                return;
                }

            String s = englishNames[countryIndex];

            this.pageData = new TimeTable("/" + s.trim());
            this.pageData.parse();
            this.entries.removeAllElements();
            // Here rows and table names match one to one, so onFire's row index lines up with
            // pageData by construction.
            for (int i = 0; i < this.pageData.names.length; ++i)
                this.entries.addElement(this.pageData.names[i]);
            refreshInfo();
            }
        catch (Exception e)
            {
            // Any exception from the table, the row loaders or refreshInfo is only printed;
            // entries keeps whatever rows were added before it, and setItems still shows them.
            e.printStackTrace();
            }
        }

    /**
     * Reads modified UTF-8 strings, one per row, until the sentinel string EOF; the sentinel
     * itself is not added, and a null path adds nothing.
     */
    private void loadList(String path)
        {
        if (path == null)
            return;

        this.resourceStream = getClass().getResourceAsStream(path);
        this.dataStream = new DataInputStream(this.resourceStream);
        try
            {
            // If the stream ends before the sentinel, readUTF throws and the catch below keeps the
            // rows already added.
            for (String str = this.dataStream.readUTF(); !str.equals("EOF"); str = this.dataStream.readUTF())
                this.entries.addElement(str);
            }
        catch (Exception e)
            {
            e.printStackTrace();
            }
        finally
            {
            // Closes the wrapper and then the underlying stream; a close failure is only printed.
            try
                {
                this.dataStream.close();
                this.resourceStream.close();
                }
            catch (IOException closeError)
                {
                closeError.printStackTrace();
                }
            }
        }

    /**
     * Opens path plus .txt, skips a two-byte header, then adds each line from readLine until a
     * line that is exactly an asterisk.
     */
    private void loadText(String path)
        {

        DataInputStream textStream = null;
        InputStream resource = null;

        try
            {
            byte[] header = new byte[2];
            resource = getClass().getResourceAsStream(path + ".txt");
            textStream = new DataInputStream(resource);

            // the first two bytes of the file are read and dropped
            resource.read(header);

            ByteArrayInputStream headerBytes = new ByteArrayInputStream(header);
            DataInputStream headerInput = new DataInputStream(headerBytes);
            // The header is decoded and the result dropped. Row reads go through textStream, which
            // wraps the same resource and so starts just after those two bytes.
            headerInput.readChar();
            headerInput.reset();

            String str = readLine(textStream);
            // A line holding a lone asterisk ends the list and is not added.
            while (!str.equals(String.valueOf('*')))
                    {
                this.entries.addElement(str);
                str = readLine(textStream);
                    }
            }
        catch (Exception e)

            {
            e.printStackTrace();
            }
        finally
            {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // other.
            try
                {
                resource.close();
                }
            catch (IOException closeError)
                {
                closeError.printStackTrace();
                }
            try { textStream.close();
                }
            catch (IOException closeError)
                {
                closeError.printStackTrace();
                }
            }
        }

    // reads one line of byte-swapped two-byte characters, ended by CR LF
    private static String readLine(InputStream input)
        {
        // Builds the line by string concatenation, one character per byte pair.
        String str = "";
        byte[] pair = new byte[2];
        char c;
        try
            {
            do
                {
                input.read(pair);
                // Swapping puts the second byte first because readChar reads big-endian: bytes
                // 0x41 0x00 become 0x00 0x41, which decodes to 'A'.
                byte first = pair[0]; pair[0] = pair[1]; pair[1] = first;

                ByteArrayInputStream bytes = new ByteArrayInputStream(pair);
                DataInputStream charInput = new DataInputStream(bytes);
                c = charInput.readChar();
                charInput.reset();
                // CR is never added to the line; the next pair decides whether the line ends.
                if (c != '\r')
                    str = str + c;
                if (c == '\r')
                        {
                    input.read(pair);
                        byte second = pair[0]; pair[0] = pair[1]; pair[1] = second;
                    ByteArrayInputStream nextBytes = new ByteArrayInputStream(pair);
                    DataInputStream nextInput = new DataInputStream(nextBytes);
                    c = nextInput.readChar();
                    // A CR not followed by LF is dropped and the following character kept, so CR
                    // then X yields just X.
                    if (c != '\n')
                        str = str + c;
                    if (c == '\n') {
                            return str;
                            }
                        }
                }
            while (input.available() > 0);
            }
        catch (IOException e)
            {
            e.printStackTrace();
            }
        // Reached when available() reports no more bytes or a read fails; the partial line is
        // returned without needing CR LF.
        return str;
        }

    private void refreshInfo()
        {
        // Another country's table is only being looked at: the stored city stays until one is chosen.
        if (this.index != Preferences.getCountryIndex())
            return;
        // Writes the stored city index back unchanged.
        Preferences.setCityIndex(Preferences.getCityIndex());
        // The stored city index is read again for each array. If it is past the end of the new
        // table, the throw happens here before any city field is written, and loadCategory's catch
        // prints it.
        Preferences.setCity(this.pageData.names[Preferences.getCityIndex()]);
        Preferences.setLatitude(this.pageData.values1[Preferences.getCityIndex()]);
        Preferences.setLongitude(this.pageData.values2[Preferences.getCityIndex()]);
        Preferences.setTimezone(this.pageData.values3[Preferences.getCityIndex()]);
        // Persists on every load of the stored country, even when the values are unchanged.
        Preferences.saveSettings();
        }

    /**
     * Fills keyOrder slot by slot, while the other arrays are array literals; all six are final
     * and set once when the class loads.
     */
    static
        {
        int[] order = new int[74];
        order[0] = 2;
        order[1] = 4;
        order[2] = 14;
        order[3] = 30;
        order[4] = 32;
        order[5] = 34;
        order[6] = 40;
        order[7] = 41;
        order[8] = 45;
        order[9] = 50;
        order[10] = 52;
        order[11] = 65;
        order[12] = 67;
        order[13] = 70;
        order[14] = 62;
        order[15] = 33;
        order[16] = 26;
        order[17] = 25 ;
        order[18] = 0;
        order[19] = 46;
        order[20] = 5;
        order[21] = 7;
        order[22] = 12;
        order[23] = 15;
        order[24] = 16;
        order[25] = 17;
        order[26] = 19;
        order[27] = 27;
        order[28] = 28;
        order[29] = 42;
        order[30] = 49;
        order[31] = 51;
        order[32] = 58;
        order[33] = 61;
        order[34] = 66;
        order[35] = 68;
        order[36] = 1;
        order[37] = 21;
        order[38] = 22;
        order[39] = 35;
        order[40] = 39;
        order[41] = 44;
        order[42] = 48;
        order[43] = 71;
        order[44] = 10;
        order[45] = 20;
        order[46] = 23;
        order[47] = 24;
        order[48] = 29;
        order[49] = 37;
        order[50] = 38;
        order[51] = 47;
        order[52] = 54;
        order[53] = 56;
        order[54] = 59;
        order[55] = 63;
        order[56] = 64;
        order[57] = 69;
        order[58] = 3;
        order[59] = 8;
        order[60] = 9;
        order[61] = 11;
        order[62] = 13;
        order[63] = 18;
        order[64] = 31;
        order[65] = 36;
        order[66] = 43;
        order[67] = 53;
        order[68] = 55;
        order[69] = 57;
        order[70] = 60;
        order[71] = 72;
        order[72] = 73;
        order[73] = 6;
        keyOrder = order;
        shuffleOrder = new int[] { 18, 36, 0, 58, 1, 20, 73, 21, 59, 60, 44, 61, 22, 62, 2, 23, 24, 25, 63, 26, 45, 37, 38, 46, 47, 17, 16, 27, 28, 48, 3, 64, 4, 15, 5, 39, 65, 49, 50, 40, 6, 7, 29, 66, 41, 8, 19, 51, 42, 30, 9, 31, 10, 67, 52, 68, 53, 69, 32, 54, 70, 33, 14, 55, 56, 11, 34, 12, 35, 57, 13, 43, 71, 72 };

        frenchNames = new String[] { "Afghanistan", "Albanie", "Alg\u00e9rie", "Angola", "Bahre\u00efn", "Belgique", "Bosnie", "Bulgarie", "Cameroun", "Tchad", "Chine", "Cote d'ivoire", "Danemark", "Djibouti", "\u00c9gypte", "Finlande", "France", "Germany", "Ghana", "Gr\u00e8ce", "Hong kong", "Hongrie", "Islande", "Inde", "Indon\u00e9sie", "Iran", "Irak", "Irlande", "Italie", "Japon", "Jordanie", "Kenya", "Kowe\u00eft", "Liban", "Libye", "Luxembourg", "Mali", "Malaisie", "Maldives", "Malte", "Mauritanie", "Maroc", "Hollande", "Nigeria", "Norv\u00e8ge", "Oman", "Pakistan", "Palestine", "Pologne", "Portugal", "Qatar", "Russie", "Arabie saoudite", "S\u00e9n\u00e9gal", "Singapour", "Somalie", "Cor\u00e9e du Sud", "Afrique du Sud", "Espagne", "Sri Lanka", "Soudan", "Su\u00e8de", "Syrie", "Taiwan", "Tha\u00eflande", "Tunisie", "Turquie", "EAU", "R.U", "Vietnam", "Y\u00e9men", "Yougoslavie", "Zambie", "Zimbabwe" };


        englishNames = new String[] { "Afghanistan", "Albania", "Algeria", "Angola", "Bahrain", "Belgium", "Bosnia", "Bulgaria", "Cameroon", "Chad", "China", "Cote divoire", "Denmark", "Djibouti", "Egypt", "Finland", "France", "Germany", "Ghana", "Greece", "Hong Kong", "Hungary", "Iceland", "India", "Indonesia", "Iran", "Iraq", "Ireland", "Italy", "Japan", "Jordan", "Kenya", "Kuwait", "Lebanon", "Libya", "Luxembourg", "Mali", "Malaysia", "Maldives", "Malta", "Mauritania", "Morocco", "Netherlands", "Nigeria", "Norway", "Oman", "Pakistan", "Palestine", "Poland", "Portugal", "Qatar", "Russia", "Saudi", "Senegal", "Singapore", "Somalia", "South Korea", "South Africa", "Spain", "Srilanka", "Sudan", "Sweden", "Syria", "Taiwan", "Thailand", "Tunisia", "Turkey", "UAE", "UK", "Vietnam", "Yemen", "Yugoslavia", "Zambia", "Zimbabwe" };

        arabicNames = new String[] { "\u0627\u0644\u062c\u0632\u0627\u0626\u0631",
            "\u0627\u0644\u0628\u062d\u0631\u064a\u0646", "\u0645\u0635\u0631", "\u0627\u0644\u0623\u0631\u062f\u0646",
            "\u0627\u0644\u0643\u0648\u064a\u062a", "\u0644\u064a\u0628\u064a\u0627",
            "\u0645\u0648\u0631\u064a\u062a\u0627\u0646\u064a\u0627", "\u0627\u0644\u0645\u063a\u0631\u0628",
            "\u0639\u0645\u0627\u0646", "\u0642\u0637\u0631", "\u0627\u0644\u0633\u0639\u0648\u062f\u064a\u0629",
            "\u062a\u0648\u0646\u0633", "\u0627\u0644\u0625\u0645\u0627\u0631\u0627\u062a",
            "\u0627\u0644\u064a\u0645\u0646", "\u0633\u0648\u0631\u064a\u0627", "\u0644\u0628\u0646\u0627\u0646",
            "\u0627\u0644\u0639\u0631\u0627\u0642", "\u0627\u064a\u0631\u0627\u0646",
            "\u0627\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646", "\u0628\u0627\u0643\u0633\u062a\u0627\u0646",
            "\u0628\u0644\u062c\u064a\u0643\u0627 ", "\u0628\u0644\u063a\u0627\u0631\u064a\u0627",
            "\u0627\u0644\u062f\u0646\u0645\u0627\u0631\u0643", "\u0641\u0646\u0644\u0646\u062f\u0627",
            "\u0641\u0631\u0646\u0633\u0627", "\u0623\u0644\u0645\u0627\u0646\u064a\u0627",
            "\u0627\u0644\u064a\u0648\u0646\u0627\u0646", "\u0623\u064a\u0631\u0644\u0646\u062f\u0627",
            "\u0625\u064a\u0637\u0627\u0644\u064a\u0627", "\u0647\u0648\u0644\u0646\u062f\u0627",
            "\u0627\u0644\u0628\u0631\u062a\u063a\u0627\u0644", "\u0631\u0648\u0633\u064a\u0627",
            "\u0623\u0633\u0628\u0627\u0646\u064a\u0627", "\u0627\u0644\u0633\u0648\u064a\u062f",
            "\u062a\u0631\u0643\u064a\u0627", "\u0627\u0646\u062c\u0644\u062a\u0631\u0627",
            "\u0627\u0644\u0628\u0627\u0646\u064a\u0627", "\u0627\u0644\u0645\u062c\u0631",
            "\u0627\u064a\u0632\u0644\u0627\u0646\u062f\u0627",
            "\u0644\u0648\u0643\u0633\u0645\u0628\u0648\u0631\u062c", "\u0645\u0627\u0644\u0637\u0627",
            "\u0627\u0644\u0646\u0648\u0631\u064a\u062c", "\u0628\u0648\u0644\u0646\u062f\u0627",
            "\u064a\u0648\u063a\u0633\u0644\u0627\u0641\u064a\u0627", "\u0627\u0644\u0635\u064a\u0646",
            "\u0647\u0648\u0646\u0643\u0648\u0646\u062c", "\u0627\u0644\u0647\u0646\u062f",
            "\u0627\u0646\u062f\u0648\u0646\u0633\u064a\u0627", "\u0627\u0644\u064a\u0627\u0628\u0627\u0646",
            "\u0645\u0627\u0644\u0632\u064a\u0627", "\u0627\u0644\u0645\u0644\u062f\u064a\u0641",
            "\u0641\u0644\u0633\u0637\u064a\u0646", "\u0633\u0646\u063a\u0627\u0641\u0648\u0631\u0629",
            "\u0643\u0648\u0631\u064a\u0627 \u0627\u0644\u062c\u0646\u0648\u0628\u064a\u0629",
            "\u0633\u0631\u064a\u0644\u0627\u0646\u0643\u0627", "\u062a\u0627\u064a\u0648\u0627\u0646",
            "\u062a\u0627\u064a\u0644\u0627\u0646\u062f", "\u0641\u064a\u062a\u0646\u0627\u0645",
            "\u0627\u0646\u062c\u0648\u0644\u0627", "\u0627\u0644\u0643\u0627\u0645\u064a\u0631\u0648\u0646",
            "\u062a\u0634\u0627\u062f", "\u0643\u0648\u062a\u064a\u0641\u0648\u0627\u0631",
            "\u062c\u064a\u0628\u0648\u062a\u064a", "\u063a\u0627\u0646\u0627", "\u0643\u064a\u0646\u064a\u0627",
            "\u0645\u0627\u0644\u064a", "\u0646\u064a\u062c\u064a\u0631\u064a\u0627",
            "\u0627\u0644\u0633\u0646\u063a\u0627\u0644", "\u0627\u0644\u0635\u0648\u0645\u0627\u0644",
            "\u062c\u0646\u0648\u0628 \u0627\u0641\u0631\u064a\u0642\u064a\u0627",
            "\u0627\u0644\u0633\u0648\u062f\u0627\u0646", "\u0632\u0627\u0645\u0628\u064a\u0627",
            "\u0632\u064a\u0645\u0628\u0627\u0628\u0648\u064a", "\u0633\u0627\u0631\u0627\u064a\u0641\u0648" };

        urduNames = new String[] { "\u0627\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646 ",
            "\u0627\u0644\u0628\u0627\u0646\u064a\u0627", "\u062c\u0632\u0627\u0626\u0631",
            "\u0623\u0646\u062c\u0648\u0644\u0627", "\u0627\u0644\u0628\u062d\u0631\u064a\u0646",
            "\u0628\u0644\u062c\u064a\u0643\u0627",
            "\u0628\u0648\u0633\u0646\u06c1 \u0648\u0627\u0644\u0647\u0631\u0633\u06a9",
            "\u0628\u0644\u06af\u0627\u0631\u064a\u0627", "\u0643\u0627\u0645\u064a\u0631\u0648\u0646",
            "\u0686\u064a\u0688", "\u0686\u0627\u064a\u0646\u0627",
            "\u0633\u0627\u062d\u0644 \u0627\u0644\u0639\u0627\u062c", "\u0688\u0627\u0646\u0645\u0627\u0631\u06a9",
            "\u062c\u064a\u0628\u0648\u062a\u064a", "\u0645\u0635\u0631", "\u0641\u0646\u0644\u064a\u0646\u0688",
            "\u0641\u0631\u0627\u0646\u0633", "\u062c\u0631\u0645\u0646\u064a", "\u063a\u0627\u0646\u0627",
            "\u064a\u0648\u0646\u0627\u0646", "\u0647\u0648\u0646 \u0643\u0648\u0646\u06af",
            "\u06c1\u0646\u06af\u064a\u0631\u064a", "\u0622\u064a\u0633\u0644\u064a\u0646\u0688",
            "\u06be\u0646\u062f\u0648\u0633\u062a\u0627\u0646",
            "\u0627\u0646\u0688\u0648\u0646\u064a\u0633\u064a\u0627", "\u0627\u064a\u0631\u0627\u0646",
            "\u0639\u0631\u0627\u0642", "\u0622\u064a\u0631\u0644\u064a\u0646\u0688", "\u0627\u0679\u0644\u064a",
            "\u062c\u0627\u067e\u0627\u0646", "\u0627\u0631\u062f\u0646", "\u0643\u064a\u0646\u064a\u0627",
            "\u0643\u0648\u064a\u062a", "\u0644\u0628\u0646\u0627\u0646", "\u0644\u064a\u0628\u064a\u0627",
            "\u0644\u0643\u0633\u0645\u0628\u0648\u0631\u06af", "\u0645\u0627\u0644\u064a",
            "\u0645\u0627\u0644\u064a\u0632\u064a\u0627",
            "\u0645\u0627\u0644\u062f\u064a\u0641 \u06a9\u06d2 \u062c\u0632\u064a\u0631\u06d2",
            "\u0645\u0627\u0644\u0679\u0627", "\u0645\u0648\u0631\u064a\u062a\u0627\u0646\u064a\u0627",
            "\u0645\u0648\u0631\u0648\u06a9\u0648", "\u0647\u0648\u0644\u064a\u0646\u0688",
            "\u0646\u0627\u064a\u062c\u0631\u064a\u0627", "\u0646\u0648\u0631\u0648\u06d2", "\u0639\u0645\u0627\u0646",
            "\u067e\u0627\u0643\u0633\u062a\u0627\u0646", "\u0641\u0644\u0633\u0637\u064a\u0646",
            "\u067e\u0648\u0644\u064a\u0646\u0688", "\u067e\u0648\u0631\u0679\u0648\u06af\u0627\u0644",
            "\u0642\u0637\u0631", "\u0631\u0634\u064a\u0627", "\u0633\u0639\u0648\u062f\u064a\u06c1",
            "\u0633\u0646\u064a\u06af\u0627\u0644", "\u0633\u0646\u06af\u0627\u067e\u0648\u0631",
            "\u0635\u0648\u0645\u0627\u0644", "\u062c\u0646\u0648\u0628\u064a \u0643\u0648\u0631\u064a\u0627",
            "\u062c\u0646\u0648\u0628\u064a \u0627\u0641\u0631\u064a\u0642\u0627", "\u0627\u0633\u067e\u064a\u0646",
            "\u0633\u0631\u064a\u0644\u0627\u0646\u0643\u0627", "\u0633\u0648\u062f\u0627\u0646",
            "\u0633\u0648\u064a\u0688\u0646", "\u0633\u064a\u0631\u064a\u0627", "\u062a\u0627\u064a\u0648\u0627\u0646",
            "\u062a\u06be\u0627\u064a\u0644\u064a\u0646\u0688", "\u062a\u0648\u0646\u0633",
            "\u062a\u0631\u0643\u064a\u0627", "\u0627\u0645\u0627\u0631\u0627\u062a",
            "\u064a\u0648\u0646\u064a\u0679\u0688 \u06af\u0646\u06af\u0688\u0645",
            "\u0641\u064a\u062a\u0646\u0627\u0645", "\u064a\u0645\u0646",
            "\u064a\u0648\u063a\u0648\u0633\u0644\u0627\u0641\u064a\u0627", "\u0632\u0627\u0645\u0628\u064a\u0627",
            "\u0632\u064a\u0645\u0628\u0627\u0628\u0648\u064a" };
        }
    }
