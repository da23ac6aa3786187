/*
 * Asks the user, in a confirmation Alert, whether the application may go online to send feedback,
 * and acts on the chosen command. The constructor picks the message and command labels by
 * Language.language, reading the Urdu message from the /feedback.txt resource, and shows the alert
 * at once, so no further call is needed. commandAction then handles the choice. The yes command
 * opens a feedback web request through platformRequest. The later command stores the long from
 * TrialDateStore.dateAfterDays(1) in the FeedBack record store. The dismiss command creates the
 * FeedBackDisable record store. Each of the three commands ends with returnScreen displayed.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class FeedbackPrompt implements CommandListener {

	public  Displayable returnScreen;
	public  Alert prompt ;
    public Command yesCommand ;
    public Command laterCommand ;
    public Command dismissCommand ;
    
	public FeedbackPrompt(Displayable returnMe) {
		returnScreen = returnMe ;
		 switch (Language.language) {
		 case 1: // English
	        	
			 prompt = new Alert(AppState.strings.getWord(3),"Allow the application to connect to the internet to submit feedback?", null,AlertType.CONFIRMATION);
	         	
			 yesCommand = new Command(AppState.strings.getWord(1), Command.ITEM, 1);
			 laterCommand = new Command("Later", Command.ITEM, 1);
			 dismissCommand = new Command("Dismiss", Command.ITEM, 1);			 
			 
	        break;
		 case 2: // French
	        	
			 prompt = new Alert(AppState.strings.getWord(3),"Permettez-vous \u00e0 l'application de se connecter \u00e0 l'Internet pour envoyer des r\u00e9troactions?", null,AlertType.CONFIRMATION);
	         	
			 yesCommand = new Command(AppState.strings.getWord(1), Command.ITEM, 1);
		     laterCommand = new Command("Ult\u00e9rieurement", Command.ITEM, 1);
		     dismissCommand = new Command("Ecarter", Command.ITEM, 1);			    
					   
	        break;
		 case 0: // Arabic
	       prompt = new Alert(AppState.strings.getWord(3),"\u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u0644\u0633\u0645\u0627\u062d \u0644\u0644\u062a\u0637\u0628\u064a\u0642 \u0628\u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0644\u0625\u0631\u0633\u0627\u0644 \u062a\u0639\u0644\u064a\u0642\u0627\u062a", null,AlertType.CONFIRMATION);
	         
			 // The Arabic commands are Command.SCREEN with priorities 0, 1 and 2, which orders
			 // them; the other languages give all three Command.ITEM with the same priority 1,
			 // leaving their order to the device.
			 yesCommand = new Command(AppState.strings.getWord(1),  Command.SCREEN, 0);
			 laterCommand = new Command("\u0644\u0627\u062d\u0642\u064b\u0627",  Command.SCREEN, 1);
			 dismissCommand = new Command("\u0627\u0633\u062a\u0628\u0639\u0627\u062f",  Command.SCREEN, 2);			    
					   
	        break;  
		 case 3: // Urdu
		       // If reading the resource fails, the alert shows whatever partial or empty text
		       // loadFeedbackText returned.
		       String v = loadFeedbackText();
			   prompt = new Alert(AppState.strings.getWord(3),v, null,AlertType.CONFIRMATION);         
				 yesCommand = new Command(AppState.strings.getWord(1),  Command.ITEM, 1);
				 laterCommand = new Command("\u0628\u0639\u062f \u0645\u06cc\u06ba",  Command.ITEM, 1);
				 dismissCommand = new Command("\u0628\u0631\u062e\u0627\u0633\u062a",  Command.ITEM, 1);			    
						   
		        break; 
		 }
		 
	              
		 prompt.addCommand(yesCommand);
		 prompt.addCommand(laterCommand);
		 prompt.addCommand(dismissCommand);
		 prompt.setCommandListener(this);
		 EmsakiaMIDlet.display.setCurrent(prompt);	 
		
	}
	
	/**
	 * Decodes two-byte characters until a CR followed by LF, or until available() reports no bytes
	 * left. A CR followed by any other character is dropped and that character kept. Example:
	 * stored bytes 0x41 0x00 become 0x00 0x41 after the swap, and readChar yields 'A'. On
	 * IOException the text gathered so far is returned.
	 */
	private  static String readFeedbackText(InputStream i )
    {
        String text       = "";      
        char temp=' ';

        byte[] temp1 = new byte[2];
        
        try {
			do 
	        {
				// each char is stored low byte first; swap before reading it
				i.read(temp1);
				byte temp2 = temp1[0];
				temp1[0] = temp1[1];
				temp1[1] = temp2;
				DataInputStream data = new DataInputStream(new ByteArrayInputStream(temp1));
				temp = data.readChar();
				data.reset();
	    
	    		if(temp!='\r') {
					text += temp;
				}
				else if(temp=='\r') {
					// The character after a CR is read right away, so a CR LF pair ends the text
					// without either being appended.
					i.read(temp1);
					byte temp3 = temp1[0];
					temp1[0] = temp1[1];
					temp1[1] = temp3;
					DataInputStream data1 = new DataInputStream(new ByteArrayInputStream(temp1));
					temp = data1.readChar();
				
					if(temp!='\n')
						text += temp;  
					else if(temp=='\n')
						break;
				}
	        }
			while( i.available() > 0 ); 
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return text;
    }

	 private String loadFeedbackText() 
	 {
		 InputStream i=null;
		 String tmp = "";
		 byte [] temp1 = new byte[2];
		 try {
		     	i =  this.getClass().getResourceAsStream("/feedback.txt"); 
		     	// skip the two-byte header
		     	i.read(temp1);
		     	   
		     	tmp =	readFeedbackText( i   );
		     	
		     	
		    } catch (IOException e) {
				e.printStackTrace();
			}	
		 finally      
		{
			if(i!=null ){
		 	try {
		 			i.close();
		 	}
			catch (IOException e) {
				e.printStackTrace();
				// A failed close discards the text already read, so the prompt gets an empty
				// message.
				tmp = "";
			}
		 }
		}
		 
		 
		return tmp;
	 
	}
 
	@Override
	public void commandAction(Command aCmd, Displayable arg1) {
		
		if (aCmd == this.yesCommand) {
			  try {
					// The return screen is set before the pause and the request, so it stays
					// displayed if the request throws or the sleep is interrupted.
					EmsakiaMIDlet.display.setCurrent(returnScreen);
					
					Thread.sleep(500);
					// The query carries the IMEI from AboutScreen.loadImei(), the
					// microedition.platform system property and the Language.language number.
					EmsakiaMIDlet.instance.platformRequest(
							"http://www.vendor.example/backend/FeedBack/FeedBack.php?appli_id=YOUR_APP_ID&iemi=Java-"+ AboutScreen.loadImei()+ "&type=1&platform=" + System.getProperty("microedition.platform") + "&v=3.00&feed=1&Lang="+Language.language);
                    
 	            } catch (InterruptedException e) {
 	            	return;
 	         } catch (ConnectionNotFoundException c) {
					EmsakiaMIDlet.display.setCurrent(returnScreen);  
				}
				
			} else if(aCmd == this.laterCommand) {
		 		try
				{
					boolean alreadyExists = false;

					// Opening with createIfNecessary true makes the store on first use. An empty
					// store gets a new record, otherwise record 1 is overwritten, so this branch
					// never adds a second 8-byte record.
					RecordStore rs = RecordStore.openRecordStore("FeedBack", true);

					if (rs.getNumRecords() == 0) {
						alreadyExists = false;
					} else {
						alreadyExists = true;
					}

					if (alreadyExists == false) {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						DataOutputStream output = new DataOutputStream(bytes);

						output.writeLong(TrialDateStore.dateAfterDays(1));

						byte[] record = bytes.toByteArray();
						rs.addRecord(record, 0, record.length);
						
						rs.closeRecordStore();
					} else {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						DataOutputStream output = new DataOutputStream(bytes);
						
		        			output.writeLong(TrialDateStore.dateAfterDays(1));
		        
								byte[] record = bytes.toByteArray();
								
								rs.setRecord(1,
										record,0, record.length);
		        			rs.closeRecordStore();
					}
					 }
					catch (Exception e)
					{
						 EmsakiaMIDlet.display.setCurrent(returnScreen); 
					}			   

					 EmsakiaMIDlet.display.setCurrent(returnScreen); 
		 	 
			} else if (aCmd == this.dismissCommand) {
			
			try
			{
				// Only the store's existence is recorded: it is created if absent and closed at
				// once, with no records written.
				RecordStore rs = RecordStore.openRecordStore("FeedBackDisable", true);
				rs.closeRecordStore();
			}
			catch (RecordStoreException recStoreException)
			{
				EmsakiaMIDlet.display.setCurrent(returnScreen);
			} 
		   
			EmsakiaMIDlet.display.setCurrent(returnScreen);
		 }
		
	}
 
}
