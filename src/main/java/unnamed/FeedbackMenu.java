/*
 * Shows a two-entry menu whose selection opens a feedback or a support web page through the
 * MIDlet's platformRequest. The left key acts like fire, and the right key returns to
 * previousScreen. The feedback request carries a random per-install id from getDeviceId, kept in a
 * record store, along with the platform property and Language.language. A failed request shows a
 * localized error alert through showAccessError.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Menu whose entries open the feedback and support pages through the platform.
 */
public final class FeedbackMenu extends ScrollListCanvas{
  /**
   * Instance field initializers run before this body, so menuItems is already filled when setItems
   * receives it. The three labels come from string indices 85, 34 and 41.
   */
  public FeedbackMenu (Displayable previousScreen) {
	   this.previousScreen = previousScreen;
	   setLabels (AppState.strings.getWord(85), AppState.strings.getWord(34), AppState.strings.getWord(41)); 
	    super.setItems(menuItems);
	   
  }


  private String menuItems [] =
  {AppState.strings.getWord(86), AppState.strings.getWord(87)};
  public Displayable previousScreen;

  /**
   * Selecting with the left key does the same as fire.
   */
  public final void onLeftKey() { 
	  System.out.println("pointer num left  "+super.selected);
    onFire();
  }

  public final void onRightKey() 
  { 
	  EmsakiaMIDlet.display.setCurrent(previousScreen); 
  }

  /**
   * selected values 1 and 2 open the feedback and the support page; any other value does nothing.
   */
  public final void onFire() { 
	  System.out.println("pointer num fire  "+super.selected);
    // Execute the active command.
    switch(super.selected)
    {
    case 1: 
    	try{

    // The feedback query carries the stored device id, the microedition.platform property and the
    // language index.
    EmsakiaMIDlet.instance.platformRequest("http://www.feedback-host.example/backend/FeedBack/FeedBack.php?appli_id=YOUR_APP_ID&iemi=Java-"+getDeviceId()+"&type=1"+"&platform="+System.getProperty("microedition.platform")+"&v=2.00&feed=1&Lang="+Language.language);
    // The menu is set as current again once the request returns.
    EmsakiaMIDlet.display.setCurrent(this);}
    	catch (Exception err){
          // A failed platformRequest shows the access error, which returns to this menu.
          showAccessError(); 
        }
       
       break;
    case 2:  
    	
    try{
    	// The support query sends no device id.
    	String h="http://www.feedback-host.example/backend/FeedBack/FeedBack.php?platform="
                +System.getProperty("microedition.platform")
                +"&appli_id=YOUR_APP_ID"+"&type=1&v=2.00&Support=1&Lang="+Language.language;

    	EmsakiaMIDlet.instance.platformRequest(h); }


    	catch (Exception err) {    showAccessError(); }

    break;
    default:

    }
 }
  private static void showAccessError()
  {
      Alert alert = new Alert (AppState.strings.getWord (15), 
      "", null, AlertType.ERROR);
      // Messages exist for languages 0 to 3; any other value leaves the empty text passed to the
      // constructor.
      switch(Language.language){
	    case 0:
	    	alert.setString("تم ضبط الوصول الى التطبيق فى وضع غير متاح");
	            break;
	    case 1:
	    	alert.setString("Application access set to not allowed");
	            break;
	    case 2:
	    	alert.setString("Application d'acce's est d'efinie comme non antoris'e");
	            break;
	    case 3:   
	    	alert.setString("\u063a\u064a\u0631 \u062f\u0633\u062a\u064a\u0627\u0628 \u0648\u0636\u0639 \u0645\u064a\u06ba \u067e\u0631\u0648\u06af\u0631\u0627\u0645 \u06a9\u064a \u0631\u0633\u0627\u0626\u064a \u0645\u0631\u062a\u0628 \u06a9\u064a \u06af\u0626\u064a \u06c1\u06d2");
	        
	   }  
      
    // The user must dismiss the alert.
    alert.setTimeout (Alert.FOREVER);
    EmsakiaMIDlet.display.setCurrent(alert);
  }
 
  // random 16-digit id kept in the record store, created on first use
  private static String getDeviceId() {
      // The first call creates the store and writes one record, and later calls read it back, so
      // the id stays the same across runs.
      try {
              String imei = null;
              
              RecordStore store = RecordStore.openRecordStore("IMEI", true);
              
              if(store.getNumRecords() == 0)
              {	                               
                      java.io.ByteArrayOutputStream b = new ByteArrayOutputStream();
                      java.io.DataOutputStream outputStream = new    DataOutputStream(b);
                      
            	      Random rand = new Random();
                      int i = 0; 
                      StringBuffer token = new StringBuffer("");
                      // nextInt(9) gives 0 to 8, so each of the 16 characters is a digit from 0 to
                      // 8.
                      for(;i<16;i++){
                          int val = rand.nextInt(9);
                          token.append(val);
                      }
                      imei = token.toString();
                      outputStream.writeUTF(imei);
                      
                      store.addRecord(b.toByteArray(), 0, b.toByteArray().length);
                      
              	      outputStream.close();
              	      store.closeRecordStore();
              }
              else
              {                	
                      // Record 1 is the one added on first use, because a new store gives its
                      // first record the id 1.
                      byte[] bytes = store.getRecord(1);
                      ByteArrayInputStream baos = new ByteArrayInputStream(bytes);
                      DataInputStream dataInputStream = new DataInputStream(baos);
                      imei = dataInputStream.readUTF();                    
                      dataInputStream.close();
              	      store.closeRecordStore();
              }                  
              return imei;
      } 
      catch (IOException e) 
      {
              e.printStackTrace();
              // On a storage failure the id is the empty string, and the feedback query is sent
              // with it empty.
              return "";
      }			
      catch (RecordStoreException e) 
      {
              e.printStackTrace();
              return "";
      }                
      
 }
  
}
