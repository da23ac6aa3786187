/*
 * Keeps the chosen interface language and its translated strings in two MIDP record stores.
 * "langSelected" holds a single record with the language number as an int, and "languageDict"
 * holds one UTF string per record, looked up by record id. The constructor seeds the language from
 * the device locale on first run, or reads the saved one, and then fills the dictionary from a
 * bundled resource if it is empty. On the normal path each method opens the store it needs and
 * closes it before returning.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class Language
{
	/**
	 * Each method reopens and reassigns these, so they are only usable between that method's open
	 * and close.
	 */
	private RecordStore langStore, dictStore;
	/**
	 * The numbers match the resource choice in loadDictionary; 0 and 3 are treated as
	 * right-to-left by isRtl.
	 */
	public static int language = 1; //Default language, english

	public Language()
	{
		try
		{
			langStore = RecordStore.openRecordStore("langSelected", true);
			// An empty store means no language has been saved yet.
			if(langStore.getNumRecords() == 0) //First run after install, set it to system default
			{
				// The store is closed here because saveLanguage and readSavedLanguage open it
				// again themselves.
				langStore.closeRecordStore();
				String defaultLocale = null;
				defaultLocale = System.getProperty("microedition.locale");
				//If locale is missing or not matched, keep the default language
				if(defaultLocale == null)
					defaultLocale = "";
				// The prefix test also matches regional locales, so "fr-CA" leads to
				// saveLanguage(2); equalsIgnoreCase adds upper-case forms such as "AR".
				if(defaultLocale.equalsIgnoreCase("ar") || defaultLocale.startsWith("ar"))
				{
					saveLanguage(0);
				}
				else if(defaultLocale.equalsIgnoreCase("en") || defaultLocale.startsWith("en"))
				{
					saveLanguage(1);
				}
				else if(defaultLocale.equalsIgnoreCase("fr") || defaultLocale.startsWith("fr"))
				{
					saveLanguage(2);
				}
				else if(defaultLocale.equalsIgnoreCase("ur") || defaultLocale.startsWith("ur"))
				{
					saveLanguage(3);
				}
				else
				{
					// The default is saved too, so the next start takes the "not first use"
					// branch.
					saveLanguage(language);
					
				}
			}
			else //Not first use
			{
				langStore.closeRecordStore();
				language = readSavedLanguage();
			}
			dictStore = RecordStore.openRecordStore("languageDict", true);
			// The dictionary is filled only when it is empty; switching language later needs an
			// explicit loadDictionary call, which overwrites the records.
			if(dictStore.getNumRecords() == 0)
			{
				//Load dictionary
				loadDictionary(language);
			}
			dictStore.closeRecordStore();
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		catch(NullPointerException g)
		{
			g.printStackTrace();
		}
	}
	
	private int readSavedLanguage()
	{
		int lang = 0;
		try
		{
			langStore = RecordStore.openRecordStore("langSelected", true);
			// Record id 1 is the record that saveLanguage adds to the empty store, and the later
			// saves overwrite that same record.
			byte[] langSelected = langStore.getRecord(1);
			ByteArrayInputStream bas = new ByteArrayInputStream(langSelected);
			DataInputStream dis = new DataInputStream(bas);
			lang = dis.readInt();
			langStore.closeRecordStore();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		catch(NullPointerException g)
		{
			//empty record, returns 0
		}
		// Stays 0 when reading fails, and 0 is the number mapped to Arabic.
		return lang;
	}
	
	public final void saveLanguage(int lang)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			langStore = RecordStore.openRecordStore("langSelected", true);
			dos.writeInt(lang);
			byte[] langData = baos.toByteArray();
			// The first save adds a record and later saves overwrite record 1, so the store keeps
			// a single record.
			if(langStore.getNumRecords() == 0)
			{
				langStore.addRecord(langData, 0, langData.length);
			}
			else //overwrite the existing record
			{
				langStore.setRecord(1, langData, 0, langData.length);
			}
			// The static field changes only after the write has succeeded.
			language = lang;
			langStore.closeRecordStore();
		}
		catch (RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final synchronized void loadDictionary(int lang)
	{
		try
		{
			dictStore = RecordStore.openRecordStore("languageDict", true);
			String strLang = "";

			// An unknown number leaves strLang as "", so the resource path becomes "/".
			switch (lang)
			{
				case 0: strLang = "LocFiles/Arabic";
				break;
				case 1: strLang = "LocFiles/English";
				break;
				case 2:	strLang = "LocFiles/French";
				break;
				case 3: strLang = "LocFiles/Urdo";
				break;
				default:
				break;
			}
			InputStream in = this.getClass().getResourceAsStream("/"+strLang);
			DataInputStream din = new DataInputStream(in);
			String str = "";
			// Strings are read until the sentinel "eof", matched case-insensitively and not
			// stored. For example, a resource of "Yes", "No", "eof" fills records 1 and 2 in that
			// order.
			if(dictStore.getNumRecords() == 0)
			{
				int i = 0;
				try
				{
					str = din.readUTF();
					while(!str.equalsIgnoreCase("eof"))
					{
						appendRecord(str);
						str = din.readUTF();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					dictStore.closeRecordStore();
				}
				catch (RecordStoreNotOpenException e)
				{
					e.printStackTrace();
				}
				catch (RecordStoreException e)
				{
					e.printStackTrace();
				}
			}
			else //Exists, overwrite L10n
			{
				// Overwriting starts at id 1 and follows the file order, so every language file
				// must list its phrases in the same order for getWord(recId) to return the same
				// phrase.
				try
				{
					int recId = 1;
					str = din.readUTF();

					while(!str.equalsIgnoreCase("eof"))
					{
						updateRecord(str, recId);
						str = din.readUTF();
						recId++;
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				try
				{
					dictStore.closeRecordStore();
				}
				catch (RecordStoreNotOpenException e)
				{
					e.printStackTrace();
				}
				catch (RecordStoreException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * Expects dictStore to be open already; loadDictionary opens it and closes it afterwards. The
	 * record holds writeUTF bytes, a two-byte length followed by the text, which getWord decodes
	 * with readUTF.
	 */
	private void updateRecord(String str, int recId)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			dos.writeUTF(str);

			byte[] strBytes = baos.toByteArray();
			dictStore.setRecord(recId, strBytes, 0, strBytes.length);
		}
		catch (RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
		
	/**
	 * Works like updateRecord but adds a new record, so the ids follow the order of the calls.
	 */
	private void appendRecord(String str)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			dos.writeUTF(str);

			byte[] strBytes = baos.toByteArray();
			dictStore.addRecord(strBytes, 0, strBytes.length);
		}
		catch (RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the record cannot be read. Synchronized with loadDictionary: both open and
	 * close "languageDict", and a close from another thread must not cut a reload short.
	 */
	public final synchronized String getWord(int recId)
	{
		String localizedStr = "";
		try
		{
			dictStore = RecordStore.openRecordStore("languageDict", true);
			byte[] langData = dictStore.getRecord(recId);
			ByteArrayInputStream bas = new ByteArrayInputStream(langData);
			DataInputStream dis = new DataInputStream(bas);
			localizedStr = dis.readUTF();
			dictStore.closeRecordStore();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreFullException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		return localizedStr;
	}
	
	public static boolean isRtl()
	{
	    boolean isRtl = false;
	    // Languages 0 and 3 are the right-to-left ones.
	    if (language == 0 || language == 3)
	    {
		    isRtl = true;
		}
		return isRtl;
	}

}
